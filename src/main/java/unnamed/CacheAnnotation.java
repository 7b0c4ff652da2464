package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How NetCacheInterceptor caches a service method's response: requestType 1 network only, 2 network
 * first with the cache as fallback, 3 the cache when present, 4 like 2 with the cached cache_ver sent;
 * cacheKey replaces the URL-and-body key when given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheAnnotation {

    int requestType();

    String cacheKey() default "";
}

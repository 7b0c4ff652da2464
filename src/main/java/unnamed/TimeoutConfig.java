/*
 * Annotation that gives a service method its own connect, read and write timeouts, each 15 seconds
 * unless set, and is kept at run time for reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A service method's timeouts in seconds, applied by TimeoutInterceptor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TimeoutConfig {

    int connectTimeout() default 15;

    int readTimeout() default 15;

    int writeTimeout() default 15;
}

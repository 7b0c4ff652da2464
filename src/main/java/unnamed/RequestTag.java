/*
 * Wraps the service method that made a request, so that it can ride on an OkHttp request as a tag
 * keyed by this class.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Tags a request with the service method that made it (read by NetCacheInterceptor).
 */
public class RequestTag {

    private final Method method;

    public RequestTag(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}

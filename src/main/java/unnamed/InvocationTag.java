/*
 * An immutable holder that attaches to a request the reflective Method of the service call that
 * created it, so later code can look at that method.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Tags a request with the service method that made it (read by TimeoutInterceptor).
 */
public class InvocationTag {

    private final Method method;

    public InvocationTag(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}

package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The base of the app's interceptors: an enabled interceptor does its work in doIntercept, a disabled
 * one passes the request on unchanged.
 */
public abstract class BaseInterceptor implements Interceptor {

    public boolean isEnabled() {
        return true;
    }

    /** Whether to intercept this call; by default what isEnabled() says. */
    public boolean isEnabled(Interceptor.Chain chain) {
        return isEnabled();
    }

    public abstract Response doIntercept(Interceptor.Chain chain) throws IOException;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (isEnabled(chain)) {
            return doIntercept(chain);
        }
        return chain.proceed(chain.request());
    }
}

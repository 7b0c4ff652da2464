/*
 * Creates Retrofit service proxies on one Retrofit instance, whose call factory rewrites each
 * request before handing it to ClientHolder's OkHttp client. Services are declared against a
 * placeholder base; at call time the factory replaces that prefix with the current main base
 * address, so a base change applies to later calls without rebuilding anything. The factory also
 * copies Retrofit's Invocation method into RequestTag and InvocationTag for the interceptors. get
 * keeps one proxy per interface in a concurrent map, while create always builds a new one.
 */
package unnamed;

import com.kmxs.reader.app.MainApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the app's backend services (Retrofit interfaces) on the app's one client. Each call goes to the
 * "main" base address set at the time of the call (BaseUrlProvider) and carries the service method as
 * RequestTag and InvocationTag, so that its cache and timeout annotations are read.
 */
public class ServiceLocator {

    /** Retrofit's base for the services; reserved, it never resolves (RFC 2606). */
    private static final String SERVICE_BASE = "http://backend.invalid/";

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * One proxy per service interface, keyed by its Class.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(SERVICE_BASE)
            .callFactory(new Call.Factory() {
                @Override
                public Call newCall(Request request) {
                    Request.Builder builder = request.newBuilder();
                    String url = request.url().toString();
                    // The main address is read on every call, so a changed address takes effect on
                    // the next request.
                    HttpUrl main = HttpUrl.parse(BaseUrlProvider.getBaseUrl(MainApplication.getContext(), BaseUrlProvider.MAIN));
                    // Only URLs built on the placeholder are rewritten; other absolute URLs, or
                    // any request when the main address does not parse, pass through unchanged.
                    // The remainder after the prefix, such as v1/book, is resolved by
                    // HttpUrl.resolve with relative-URL rules, so a main base whose last path
                    // segment has no trailing slash loses that segment.
                    if (main != null && url.startsWith(SERVICE_BASE)) {
                        builder.url(main.resolve(url.substring(SERVICE_BASE.length())));
                    }
                    // Retrofit tags the requests it builds with an Invocation; a request without
                    // one gets no method tags.
                    Invocation invocation = request.tag(Invocation.class);
                    if (invocation != null) {
                        builder.tag(RequestTag.class, new RequestTag(invocation.method()));
                        builder.tag(InvocationTag.class, new InvocationTag(invocation.method()));
                    }
                    // The rewritten request goes to the shared client, so its interceptors see
                    // both tags.
                    return ClientHolder.getInstance().newCall(builder.build());
                }
            })
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getInstance().getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** A new instance of the service. */
    public <T> T create(Class<T> service) {
        // Returns a fresh proxy on each call; use get to share one.
        return retrofit.create(service);
    }

    /** The app's shared instance of the service. */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> service) {
        // The proxy is built lazily on first use and then stored, so later calls with the same
        // interface return it.
        Object instance = services.get(service);
        if (instance == null) {
            instance = create(service);
            services.put(service, instance);
        }
        return (T) instance;
    }
}

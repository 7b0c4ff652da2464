/*
 * Calls a Retrofit interface made by ServiceLocator against a local BackendServer. It then checks,
 * from the requests the server recorded, what the client adds: the encrypted path and body, ts and
 * sign query values, signed headers, caching by CacheAnnotation type, retries on error codes,
 * params kept in step through the sec response header, domain switching through the KM_BASE_URL
 * header and per-call read timeouts. setUp starts a fresh server, stores its URL as the MAIN base
 * URL and only then creates the API. The calls counter shows, through each answer's n, whether the
 * network or a cache served it.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;
import com.km.repository.net.config.interceptor.HeaderInterceptor;
import com.torlebex.qmsdk.tools.encryption.Encryption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The app's client (ServiceLocator on ClientHolder) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /**
     * The annotations on these methods are what the client reads to choose caching, domain and
     * timeout for each call.
     */
    interface TestApi {
        @GET("api/v1/echo")
        Observable<JsonObject> echo(@Query("x") String x);

        @FormUrlEncoded
        @POST("api/v1/echo")
        Observable<JsonObject> post(@Field("name") String name);

        @POST("api/v1/echo")
        Observable<JsonObject> postJson(@Body JsonObject body);

        @CacheAnnotation(requestType = 2)
        @GET("api/v1/echo")
        Observable<JsonObject> networkFirst();

        @CacheAnnotation(requestType = 3)
        @GET("api/v1/count")
        Observable<JsonObject> cacheIfPresent();

        @Headers("KM_BASE_URL: other")
        @GET("api/v1/echo")
        Observable<JsonObject> otherDomain();

        @TimeoutConfig(readTimeout = 1)
        @GET("api/v1/slow")
        Observable<JsonObject> slow();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Incremented by the handlers on every answer, so a reply's n tells how many calls had reached
     * the server up to and including it.
     */
    private final AtomicInteger calls = new AtomicInteger();
    private BackendServer backend;
    private TestApi api;

    @Before
    public void setUp() throws IOException {
        backend = BackendServer.start().on("/api/v1/echo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Exchange exchange) {
                // String concatenation turns an absent param into the text "null", which
                // theDomainHeaderReplacesSchemeAndHost expects for x.
                return "{\"data\":{\"x\":\"" + exchange.param("x") + "\",\"name\":\"" + exchange.param("name") + "\",\"n\":" + calls.incrementAndGet() + "}}";
            }
        }).on("/api/v1/count", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Exchange exchange) {
                return "{\"data\":{\"n\":" + calls.incrementAndGet() + "}}";
            }
        });
        // The base URL must be stored before create, so that the API's calls go to this test's
        // server.
        BaseUrlProvider.setBaseUrl(context, BaseUrlProvider.MAIN, backend.baseUrl());
        api = ServiceLocator.getInstance().create(TestApi.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String data(JsonObject answer, String name) {
        return answer.getAsJsonObject("data").get(name).getAsString();
    }

    @Test
    public void headersSignAndEncryptionAreAddedAndTheAnswerDecrypted() {
        // blockingFirst waits for the first item. The server encrypts its answer to an encrypted
        // request, so reading x back proves the client decrypted it.
        assertEquals("1", data(api.echo("1").blockingFirst(), "x"));
        BackendServer.Exchange get = backend.received.get(0);
        assertTrue(get.encrypted && get.rawPath.startsWith("/encrypt/"));
        assertEquals("/api/v1/echo", get.path);
        String ts = get.query.get("ts");
        assertNotNull(ts);
        // The query sign covers ts and then x, each written as name=value with no separator; for
        // ts=100 and x=1 the signed text is "ts=100x=1".
        assertEquals(Encryption.sign("ts=" + ts + "x=1"), get.query.get("sign"));
        assertTrue(get.header("User-Agent").startsWith("Dalvik/"));
        assertEquals("1", get.header("e"));
        assertNotNull(get.header("no-permiss"));
        // TreeMap orders the eight headers by name, so the expected header sign covers them
        // alphabetically as concatenated name=value pairs, built the same way as the query sign.
        Map<String, String> signed = new TreeMap<>();
        for (String name : new String[] {"channel", "app-version", "application-id", "brand", "model", "sys-ver", "platform", "qm-params"}) {
            assertNotNull(name, get.header(name));
            signed.put(name, get.header(name));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        assertEquals(Encryption.sign(text.toString()), get.header("sign"));

        assertEquals("abc", data(api.post("abc").blockingFirst(), "name"));
        BackendServer.Exchange post = backend.received.get(1);
        assertTrue(post.encrypted);
        // Form fields decrypt to exactly the plain form encoding, and POSTs also carry the ts
        // query value.
        assertEquals("name=abc", post.body);
        assertNotNull(post.query.get("ts"));

        JsonObject json = new JsonObject();
        json.addProperty("name", "abc");
        api.postJson(json).blockingFirst();
        assertTrue(backend.received.get(2).encrypted);
        // A JSON body must decrypt to exactly the JSON text that was sent.
        assertEquals(json.toString(), backend.received.get(2).body);
    }

    @Test
    public void headerInterceptorLoadsItsOwnPreferences() throws IOException {
        // Built outside ServiceLocator with only an AppHeaderProvider, to show that this
        // interceptor alone produces a sign header.
        HeaderInterceptor headers = new HeaderInterceptor();
        headers.addHeaderProvider(new AppHeaderProvider());
        new OkHttpClient.Builder().addInterceptor(headers).build()
                .newCall(new Request.Builder().url(backend.baseUrl() + "api/v1/echo").build()).execute().close();
        assertNotNull(backend.received.get(0).header("sign"));
    }

    @Test
    public void cacheModesTwoAndThreeFallBackToTheCacheWhenTheServerIsDown() {
        // Traced with the shared counter: networkFirst reaches the server (n=1), cacheIfPresent
        // fetches once (n=2), networkFirst reaches it again (n=3), and cacheIfPresent then returns
        // its cached 2 without a call.
        assertEquals("1", data(api.networkFirst().blockingFirst(), "n"));
        assertEquals("2", data(api.cacheIfPresent().blockingFirst(), "n"));
        assertEquals("3", data(api.networkFirst().blockingFirst(), "n"));
        assertEquals("2", data(api.cacheIfPresent().blockingFirst(), "n"));
        // With the server down, networkFirst falls back to its last cached 3 and cacheIfPresent
        // still gives 2; only three requests ever arrived.
        backend.stop();
        assertEquals("3", data(api.networkFirst().blockingFirst(), "n"));
        assertEquals("2", data(api.cacheIfPresent().blockingFirst(), "n"));
        assertEquals(3, backend.received.size());
    }

    @Test
    public void retryCodesRepeatTheCallOnceAndSetTheEncryptionSwitch() {
        backend.on("/api/v1/echo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Exchange exchange) {
                int n = calls.incrementAndGet();
                // Call 1 answers code 44440002 and call 3 answers code 44440006, while every other
                // call succeeds, so each echo below takes exactly two requests.
                String code = n == 1 ? "44440002" : n == 3 ? "44440006" : null;
                return code != null ? "{\"errors\":{\"code\":" + code + "}}" : "{\"data\":{\"x\":\"" + exchange.param("x") + "\"}}";
            }
        });
        assertEquals("1", data(api.echo("1").blockingFirst(), "x"));
        assertEquals(2, backend.received.size());
        // After the first code the repeated request is still encrypted; after the second, the
        // repeat (the fourth request) goes out plain, with header e set to 0 and the same x.
        assertTrue(backend.received.get(1).encrypted);

        assertEquals("2", data(api.echo("2").blockingFirst(), "x"));
        BackendServer.Exchange retried = backend.received.get(3);
        assertFalse(retried.encrypted);
        assertEquals("0", retried.header("e"));
        assertEquals("2", retried.query.get("x"));
    }

    @Test
    public void theSecHeaderUpdatesTheStoredParamsThatAreSentBack() {
        // With uid set, the server's sec header asks the app to hold uid=42; the stored preference
        // and the QM-uid header on the next request show the round trip.
        backend.params.put("uid", "42");
        api.echo("1").blockingFirst();
        assertEquals("42", PreferenceManager.getInstance().getPreferences(context, "km-network").getString("uid", ""));
        api.echo("2").blockingFirst();
        assertEquals("42", backend.received.get(1).header("QM-uid"));

        // With params empty while the app still sends a QM- header, the server answers -1, which
        // must empty the km-network preferences so the next request carries no QM-uid.
        backend.params.clear();
        api.echo("3").blockingFirst();
        assertEquals(0, PreferenceManager.getInstance().getPreferences(context, "km-network").getKeys().length);
        api.echo("4").blockingFirst();
        assertNull(backend.received.get(3).header("QM-uid"));
    }

    @Test
    public void theDomainHeaderReplacesSchemeAndHost() {
        // The other domain is stored as localhost with no port, yet the test expects the reply
        // from the test server, a Host header of localhost with a port, and no KM_BASE_URL header
        // on the wire.
        BaseUrlProvider.setBaseUrl(context, "other", "http://localhost/");
        assertEquals("null", data(api.otherDomain().blockingFirst(), "x"));
        BackendServer.Exchange exchange = backend.received.get(0);
        assertTrue(exchange.header("Host").startsWith("localhost:"));
        assertNull(exchange.header("KM_BASE_URL"));
    }

    @Test
    public void theTimeoutAnnotationAppliesToItsOwnCall() {
        // The handler sleeps 2.5 seconds, longer than the 1 second read timeout that the
        // annotation sets for this call.
        backend.on("/api/v1/slow", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Exchange exchange) throws IOException {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return "{\"data\":{}}";
            }
        });
        try {
            api.slow().blockingFirst();
            fail("no timeout");
        } catch (RuntimeException e) {
            // blockingFirst wraps the checked SocketTimeoutException in a RuntimeException, so the
            // cause is what gets checked.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SocketTimeoutException);
        }
        // The shared client's own read timeout must still be 15000 ms afterwards, so the 1 second
        // applied only to that one call.
        assertEquals(15000, ClientHolder.getInstance().readTimeoutMillis());
    }
}

package unnamed;

import android.content.Context;
import android.os.Build;

import com.km.repository.net.config.interceptor.DomainInterceptor;
import com.km.repository.net.config.interceptor.EnvironmentSwitchInterceptor;
import com.km.repository.net.config.interceptor.HeaderInterceptor;
import com.km.repository.net.config.interceptor.HttpLoggingInterceptor;
import com.km.repository.net.config.interceptor.NetCacheInterceptor;
import com.km.repository.net.config.interceptor.ParameterInterceptor;
import com.km.repository.net.config.interceptor.ResponseDecryptInterceptor;
import com.km.repository.net.config.interceptor.ResponseErrorLogInterceptor;
import com.km.repository.net.config.interceptor.ResponseRetryInterceptor;
import com.km.repository.net.config.interceptor.ServerParamsInterceptor;
import com.km.repository.net.config.interceptor.TimeoutInterceptor;
import com.km.repository.net.config.interceptor.UserAgentInterceptor;
import com.kmxs.reader.app.MainApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's one OkHttpClient (one per Application), with the interceptors outer to inner in the order
 * their work needs: the URL is settled first (Domain, EnvironmentSwitch) and the timeouts set; the cache
 * sees the plain request and the decrypted response; a retry re-runs the header, sign and encryption
 * work, so a changed encryption switch takes effect; the server's params and the decryption act on the
 * response before anything outside reads it.
 */
public class ClientHolder {

    private static OkHttpClient client;
    private static Context owner;

    public static synchronized OkHttpClient getInstance() {
        Context context = MainApplication.getContext();
        if (client == null || owner != context) {
            owner = context;
            client = build(context);
        }
        return client;
    }

    private static OkHttpClient build(Context context) {
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        headerInterceptor.addHeaderProvider(new AppHeaderProvider());
        headerInterceptor.setPreferences(PreferenceManager.getInstance().getPreferences(context, "km-network"),
                PreferenceManager.getInstance().getSwitchPreferences(context));
        String userAgent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor(userAgent))
                .addInterceptor(new DomainInterceptor())
                .addInterceptor(new EnvironmentSwitchInterceptor())
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new NetCacheInterceptor())
                .addInterceptor(new ResponseRetryInterceptor())
                .addInterceptor(headerInterceptor)
                .addInterceptor(new ParameterInterceptor())
                .addInterceptor(new ResponseErrorLogInterceptor())
                .addInterceptor(new ServerParamsInterceptor())
                .addInterceptor(new ResponseDecryptInterceptor())
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
    }
}

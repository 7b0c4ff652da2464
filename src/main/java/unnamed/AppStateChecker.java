package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.kmxs.reader.app.MainApplication;

import java.util.Date;

/**
 * The app's state: values that the app and its network layer keep between runs.
 */
public class AppStateChecker {

    private static final AppStateChecker INSTANCE = new AppStateChecker();

    public static AppStateChecker getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /** The stored long, 0 when none is stored. */
    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    /** Stores the date as epoch milliseconds; a null date stores nothing. */
    public void putDate(Date date, String key) {
        if (date != null) {
            prefs().edit().putLong(key, date.getTime()).apply();
        }
    }
}

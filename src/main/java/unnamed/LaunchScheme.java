/*
 * Keeps the launch intent's data URI as a string only when the intent is a VIEW with no MIME type
 * and its URI scheme is neither file nor content. Otherwise getScheme() returns null and isValid()
 * returns false.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * The app link that started the launch: the data of a VIEW intent that names no file type (an intent
 * with a text/* or application/* type opens a file instead).
 */
public class LaunchScheme {

    private final String scheme;

    public LaunchScheme(Intent intent) {
        // A null intent or an intent without data leaves data null, which the check below treats
        // as "no link".
        Uri data = intent == null ? null : intent.getData();
        boolean link = data != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getType() == null
                && !"file".equals(data.getScheme()) && !"content".equals(data.getScheme());
        scheme = link ? data.toString() : null;
    }

    public boolean isValid() {
        return scheme != null;
    }

    public String getScheme() {
        return scheme;
    }
}

/*
 * Appends a page tag to a debug button's label and hooks the button up to the network diagnosis
 * for that page.
 */
package unnamed;

import android.widget.TextView;

/**
 * Debug builds: a page's "network diagnosis" button names the page and opens the diagnosis.
 */
public class WebDebugHelper {

    public static void setDebugTag(TextView button, String tag) {
        button.setText(button.getText() + " (" + tag + ")");
        NetDiagnosisHelper.bindDiagnosis(button, tag);
    }
}

/*
 * Turns a TextView into the entry to the diagnosis screen. The button is made visible, and each
 * tap starts NetDiagnosisActivity with the calling page's name and reports the click to the
 * tracking helper.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.km.app.diagnosis.NetDiagnosisActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Lets a page's "network diagnosis" button open the diagnosis screen, telling it which page asked.
 */
public class NetDiagnosisHelper {

    /**
     * Key under which the asking page's name travels in the intent.
     */
    public static final String EXTRA_BIND_FROM = "EXTRA_BIND_FROM";

    public static void bindDiagnosis(TextView button, final String from) {
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tapped view's own context, so each tap starts a new screen.
                v.getContext().startActivity(new Intent(v.getContext(), NetDiagnosisActivity.class)
                        .putExtra(EXTRA_BIND_FROM, from));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

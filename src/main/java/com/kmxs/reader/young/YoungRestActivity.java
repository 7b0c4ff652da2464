package com.kmxs.reader.young;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.kmxs.reader.R;

/**
 * The teen mode's rest screen: today's reading time is used up (type 0), or it is the protected hours
 * (type 1). Back leaves the app rather than the screen.
 */
public class YoungRestActivity extends Activity {

    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(getIntent().getIntExtra(EXTRA_TYPE, 0) == 0 ? R.string.km_young_rest_time_up : R.string.km_young_rest_protect);
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}

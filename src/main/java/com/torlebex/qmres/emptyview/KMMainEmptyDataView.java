/*
 * Builds three centred texts with addText, top to bottom: a grey message, then the retry and
 * network diagnosis texts that act as buttons. The view attaches no click handling itself, so the
 * screen wires the two buttons through their getters.
 */
package com.torlebex.qmres.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kmxs.reader.R;

/**
 * What a page shows when its content could not be loaded: a message, a retry button and the network
 * diagnosis link.
 */
public class KMMainEmptyDataView extends LinearLayout {

    private final TextView emptyDataButton;
    private final TextView netDiagnosisButton;

    public KMMainEmptyDataView(Context context) {
        this(context, null);
    }

    public KMMainEmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The message text is not kept in a field; only the two buttons can be reached from
        // outside.
        addText(R.string.km_empty_net_error, 0xFF666666);
        emptyDataButton = addText(R.string.km_empty_retry, 0xFF222222);
        emptyDataButton.setBackgroundColor(0xFFFFD21E);
        netDiagnosisButton = addText(R.string.setting_item_net_diagnosis, 0xFF3377CC);
    }

    /**
     * Appends a centred, wrap-content text as the next child, so the order of calls decides the
     * vertical order.
     */
    private TextView addText(int textRes, int color) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // 10 dip in pixels. At density 2 this gives 20 px top and bottom padding, 40 px left and
        // right, and a 20 px gap above each text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        addView(view, params);
        return view;
    }

    public TextView getEmptyDataButton() {
        return emptyDataButton;
    }

    public TextView getNetDiagnosisButton() {
        return netDiagnosisButton;
    }
}

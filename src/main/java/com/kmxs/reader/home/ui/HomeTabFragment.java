/*
 * Stands in for a home tab with a centred title, plus a tappable link that opens another activity
 * of this program when newInstance is given one. The link class travels in the arguments, so a
 * re-created fragment still has it.
 */
package com.kmxs.reader.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kmxs.reader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import unnamed.TopClickable;

/**
 * A page of the bookstore and bookshelf modules, which this program does not hold: it shows the page's
 * name, and under it the link to a screen of this program when one is given.
 */
public class HomeTabFragment extends Fragment implements TopClickable {

    private static final String ARG_TITLE = "title";
    private static final String ARG_LINK = "link";
    private static final String ARG_LINK_TEXT = "link_text";

    public static HomeTabFragment newInstance(String title) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static HomeTabFragment newInstance(String title, String linkText, Class<? extends Activity> link) {
        HomeTabFragment fragment = newInstance(title);
        // Class is Serializable, so the activity class can be stored in the Bundle and read back
        // in onCreateView.
        fragment.getArguments().putString(ARG_LINK_TEXT, linkText);
        fragment.getArguments().putSerializable(ARG_LINK, link);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        // 18 in scaled pixels, TextView's default unit.
        view.setTextSize(18);
        view.setTextColor(0xFF222222);
        // With no arguments the page shows an empty title and no link.
        view.setText(getArguments() == null ? "" : getArguments().getString(ARG_TITLE));
        final Class<?> link = getArguments() == null ? null : (Class<?>) getArguments().getSerializable(ARG_LINK);
        // Without a link the bare title view is the whole page.
        if (link == null) {
            return view;
        }
        TextView linkView = new TextView(inflater.getContext());
        linkView.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_16);
        linkView.setPadding(padding, padding, padding, padding);
        linkView.setTextColor(0xFF3377CC);
        linkView.setText(getArguments().getString(ARG_LINK_TEXT));
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the stored activity class directly, then reports the click to the Sensors
                // Data click tracker.
                startActivity(new Intent(v.getContext(), link));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With a link, the title and the link stack vertically, centred in the page.
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.addView(view);
        page.addView(linkView);
        return page;
    }

    @Override
    public void clickToTop() {
        // Scrolls the page's root view back to the top; before the view exists, or after it is
        // gone, nothing happens.
        if (getView() != null) {
            getView().scrollTo(0, 0);
        }
    }
}

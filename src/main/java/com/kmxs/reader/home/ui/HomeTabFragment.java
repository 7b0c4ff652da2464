package com.kmxs.reader.home.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import unnamed.TopClickable;

/**
 * A page of the bookstore and bookshelf modules, which this program does not hold: it shows the page's
 * name.
 */
public class HomeTabFragment extends Fragment implements TopClickable {

    private static final String ARG_TITLE = "title";

    public static HomeTabFragment newInstance(String title) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(0xFF222222);
        view.setText(getArguments() == null ? "" : getArguments().getString(ARG_TITLE));
        return view;
    }

    @Override
    public void clickToTop() {
        if (getView() != null) {
            getView().scrollTo(0, 0);
        }
    }
}

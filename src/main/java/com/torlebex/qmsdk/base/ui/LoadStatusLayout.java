package com.torlebex.qmsdk.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kmxs.reader.R;
import com.torlebex.qmres.emptyview.KMMainEmptyDataView;

/**
 * A page's body by its load status: 1 loading, 2 the page's content (built when first shown),
 * 3 (no data) and 4 (load failed) the empty view.
 */
public class LoadStatusLayout extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_SUCCESS = 2;

    /** Builds what the layout shows. */
    public interface Pages {
        View createSuccessView();

        void onEmptyViewCreated(KMMainEmptyDataView emptyView);
    }

    private final Pages pages;
    private View loadingView;
    private View successView;
    private KMMainEmptyDataView emptyView;

    public LoadStatusLayout(Context context, Pages pages) {
        super(context);
        this.pages = pages;
    }

    public void setStatus(int status) {
        if (status == STATUS_SUCCESS && successView == null) {
            successView = pages.createSuccessView();
            if (successView != null) {
                addView(successView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else if (status == STATUS_LOADING && loadingView == null) {
            TextView loading = new TextView(getContext());
            loading.setText(R.string.km_loading);
            loading.setTextColor(0xFF999999);
            loadingView = loading;
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (status > STATUS_SUCCESS && emptyView == null) {
            emptyView = new KMMainEmptyDataView(getContext());
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.onEmptyViewCreated(emptyView);
        }
        show(loadingView, status == STATUS_LOADING);
        show(successView, status == STATUS_SUCCESS);
        show(emptyView, status > STATUS_SUCCESS);
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}

/*
 * Wraps each fragment's view in a LoadStatusLayout that switches between the loading, content and
 * empty pages. Subclasses fill in the hooks, and notifyLoadStatus drives the switch once the view
 * exists.
 */
package com.kmxs.reader.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlebex.qmres.emptyview.KMMainEmptyDataView;
import com.torlebex.qmsdk.base.ui.LoadStatusLayout;

/**
 * The reading app's fragments: onCreateView runs inject(), then shows the content from
 * createSuccessView(container) at once (when !isNeedLoadCreateView()) or on the first
 * notifyLoadStatus(2); onLoadData() runs once the view exists. mActivity is the host activity.
 */
public abstract class BaseAppFragment extends Fragment {

    public Activity mActivity;
    private LoadStatusLayout mLoadStatusLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Left null when attached to a context that is not an Activity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // inject runs first, before any page is built, on every view creation.
        inject();
        mLoadStatusLayout = new LoadStatusLayout(inflater.getContext(), new LoadStatusLayout.Pages() {
            @Override
            public View createSuccessView() {
                // By the time notifyLoadStatus below asks for content the field is assigned, so
                // the content's container is this layout.
                return BaseAppFragment.this.createSuccessView(mLoadStatusLayout);
            }

            @Override
            public void onEmptyViewCreated(KMMainEmptyDataView emptyView) {
                BaseAppFragment.this.onEmptyViewCreated(emptyView);
            }
        });
        // With isNeedLoadCreateView false the content is built here, inside onCreateView;
        // otherwise the loading page shows until a subclass reports status 2.
        notifyLoadStatus(isNeedLoadCreateView() ? LoadStatusLayout.STATUS_LOADING : LoadStatusLayout.STATUS_SUCCESS);
        return mLoadStatusLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for each new view, so a fragment whose view is rebuilt from the back stack loads
        // again.
        onLoadData();
    }

    public abstract View createSuccessView(ViewGroup container);

    public abstract void onLoadData();

    public abstract void inject();

    public boolean needInject() {
        return false;
    }

    public boolean isNeedLoadCreateView() {
        return true;
    }

    /** 1 loading, 2 the content (built the first time), 3 and 4 the empty view. */
    public void notifyLoadStatus(int status) {
        // Calls made before onCreateView are dropped.
        if (mLoadStatusLayout != null) {
            mLoadStatusLayout.setStatus(status);
        }
    }

    /** Called once, when the empty view is first shown. */
    protected void onEmptyViewCreated(KMMainEmptyDataView emptyView) {
    }
}

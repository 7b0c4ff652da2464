package com.kmxs.reader.taskcenter;

import android.net.Uri;
import android.os.Bundle;

import com.kmxs.reader.webview.ui.BaseInnerWebFragment;
import com.torlebex.qmutil.TextUtil;

import unnamed.WebConfig;
import unnamed.WebConfigFactory;

/**
 * The task center: the backend's task page (the host screen's page, see WebConfigFactory), asked for
 * the new user's tasks when the user is a new one. The host screen has no title bar and the page none.
 */
public class TaskCenterFragment extends BaseInnerWebFragment {

    private static final String ARG_NEW_USER = "ARG_NEW_USER";

    public static TaskCenterFragment newInstance(boolean newUser) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEW_USER, newUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public WebConfig createWebConfig() {
        String url = getWebUrl();
        if (TextUtil.isNotEmpty(url)) {
            boolean newUser = getArguments() != null && getArguments().getBoolean(ARG_NEW_USER);
            url = Uri.parse(url).buildUpon().appendQueryParameter("new_user", newUser ? "1" : "0").build().toString();
        }
        return WebConfigFactory.create(mActivity, true, url, getWebExtra());
    }
}

/*
 * Lets code ask for runtime permissions through any activity: request adds a headless fragment and
 * asks through it, and the result handler removes the fragment before passing the answer on.
 */
package com.km.social.result;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * A fragment without a view that asks for permissions on behalf of an activity and hands the
 * answer to a callback, then removes itself.
 */
public class PermissionResultFragment extends Fragment {

    private static final String TAG = "km_social_permission";

    private PermissionCallback callback;

    public static void request(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        PermissionResultFragment fragment = new PermissionResultFragment();
        // Kept in a field, not in the arguments, so a fragment the system re-creates has no
        // callback; the null check below covers that.
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commit();
        // Runs the add now, so the fragment is attached before requestPermissions, which needs an
        // attached fragment.
        manager.executePendingTransactions();
        fragment.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // commitAllowingStateLoss because the answer can arrive after the activity has saved its
        // state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionCallback {

        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

/*
 * Exercises the share manager singleton through a listener and a save callback that log each event
 * as a string. Text shares to QQ or WeChat fail with a not-installed message until the package
 * exists in Robolectric's package manager, and then complete at once. The invite dialog lists one
 * row per share_list entry. A link row is handed back through onItemSelected and closes the
 * dialog, while a QQ image row writes the invite image under the app's kmshare/image folder before
 * completing. Saving a bitmap reports its path, and on Android P a permission fragment's answer
 * decides whether the album save fails.
 */
package com.km.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.tencent.tauth.UiError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImmediateSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    private final ShareManager.ShareListener listener = new ShareManager.ShareListener() {
        @Override
        public void onStarted() {
            heard.add("started");
        }

        @Override
        public void onComplete(Object response) {
            Bundle shared = (Bundle) response;
            // Text shares carry their text under "summary" and image shares carry a file path
            // under "imageLocalUrl", so this fallback lets one entry format serve both. The invite
            // test cuts off the "complete " prefix to get the path.
            heard.add("complete " + shared.getString("summary", shared.getString("imageLocalUrl")));
        }

        @Override
        public void onError(UiError e) {
            heard.add("error " + e);
        }

        @Override
        public void onItemSelected(KMShareEntity entity) {
            heard.add("selected " + entity.getLink());
        }

        @Override
        public void onFailed(String errorMsg) {
            heard.add("failed " + errorMsg);
        }
    };

    private final ShareManager.SaveCallback saveCallback = new ShareManager.SaveCallback() {
        @Override
        public void onSuccess(String savedImagePath) {
            // Only the path is logged, so a test can open it as a File.
            heard.add(savedImagePath);
        }

        @Override
        public void onFailure(Throwable throwable) {
            heard.add("failure " + throwable);
        }

        @Override
        public void onPermissionResult(boolean isAllow) {
            heard.add("permission " + isAllow);
        }
    };

    @Rule
    public final ImmediateSchedulers schedulers = new ImmediateSchedulers();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds entities from JSON, so the tests depend on the serialized field names such as
     * share_type and not on setters.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** The test's own call: QQ is installed. */
    private void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A bare package name is enough for the QQ text and image paths these tests take.
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    @Test
    public void shareTextNeedsTheAppAndTheListenerHearsTheOutcome() {
        ShareManager manager = ShareManager.getInstance();
        manager.share(activity, json("{\"share_type\":3,\"type\":\"text\",\"desc\":\"hello\"}", KMShareEntity.class), listener);
        // share_type 3 ends in the QQ not-installed message and 0 in the WeChat one, each
        // delivered synchronously through onFailed.
        manager.share(activity, json("{\"share_type\":0,\"type\":\"text\",\"desc\":\"hello\"}", KMShareEntity.class), listener);
        assertEquals("[failed " + activity.getString(R.string.km_social_text_share_no_install_qq)
                + ", failed " + activity.getString(R.string.km_social_text_share_no_install_wechat) + "]", heard.toString());

        heard.clear();
        installQq();
        manager.share(activity, json("{\"share_type\":3,\"type\":\"text\",\"desc\":\"hello\"}", KMShareEntity.class), listener);
        // With QQ installed, the text share reports started and then complete with the summary
        // "hello".
        assertEquals("[started, complete hello]", heard.toString());
    }

    @Test
    public void inviteDialogRowsHandBackOrShareTheInviteImage() {
        KMInviteShareEntity invite = json("{\"invite_code\":\"AB12\",\"share_list\":["
                + "{\"share_type\":4,\"type\":\"local_image\",\"qrcode_url\":\"https://example.com/invite\"},"
                + "{\"share_type\":2,\"type\":\"link\",\"link\":\"https://example.com/x\"}]}", KMInviteShareEntity.class);
        ShareManager.getInstance().showInviteShareDialog(activity, invite, listener, true);
        RecyclerView rows = shownRows();
        // share_type 4 gives the qzone title and 2 gives the "other" title, in share_list order.
        assertEquals(activity.getString(R.string.km_social_share_qzone), rowTitle(rows, 0));
        assertEquals(activity.getString(R.string.km_social_share_other), rowTitle(rows, 1));
        rows.getChildAt(1).performClick();
        assertEquals("[selected https://example.com/x]", heard.toString());
        // Picking the link row closes the dialog as well as passing the entity back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        heard.clear();
        installQq();
        ShareManager.getInstance().showInviteShareDialog(activity, invite, listener, true);
        shownRows().getChildAt(0).performClick();
        // The two events are started, then complete with the image path.
        assertEquals(2, heard.size());
        File image = new File(heard.get(1).substring("complete ".length()));
        assertTrue(image.getPath(), image.exists());
        // The invite image is written to the same folder that saveBitmapToAppDirAsync uses.
        assertEquals(new File(activity.getExternalFilesDir(null), "kmshare/image"), image.getParentFile());
    }

    private static RecyclerView shownRows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list creates its row views only on a layout pass, which idling the main looper runs;
        // without it getChildAt would return null.
        shadowOf(Looper.getMainLooper()).idle();
        // A child's index equals its row position here because the freshly shown list has not been
        // scrolled.
        return findRows(dialog.getWindow().getDecorView());
    }

    private static RecyclerView findRows(android.view.View view) {
        // Searches depth first and returns the first RecyclerView found; it returns null when the
        // tree has none, which makes the caller fail on use.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRows(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String rowTitle(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_invite_way_item)).getText().toString();
    }

    @Test
    public void savesAnImageToTheAppFolderAndTheAlbum() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShareManager.getInstance().saveBitmapToAppDirAsync(activity, bitmap, saveCallback);
        ShareManager.getInstance().saveBitmapWithPermission(activity, bitmap, saveCallback);
        // Both saves must have reported before returning, one entry each, with no permission entry
        // at the test run's default SDK level.
        assertEquals(heard.toString(), 2, heard.size());
        File appCopy = new File(heard.get(0));
        assertTrue(appCopy.exists());
        assertTrue(appCopy.getName().startsWith("qm_shared_"));
        assertEquals(new File(activity.getExternalFilesDir(null), "kmshare/image"), appCopy.getParentFile());
        // The second entry is the album copy's path, which must exist as a file.
        assertTrue(heard.get(1), new File(heard.get(1)).exists());
    }

    @Test
    public void aDismissedPermissionRequestFailsTheSave() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P only for the save call, so the save takes the runtime-permission
        // path; finally restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            ShareManager.getInstance().saveBitmapWithPermission(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), saveCallback);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Empty permission and result arrays are what Android delivers when a request is
        // interrupted; the answer goes to the fragment, tagged km_social_permission, that the save
        // added to the activity.
        activity.getFragmentManager().findFragmentByTag("km_social_permission").onRequestPermissionsResult(1122, new String[0], new int[0]);
        // The dismissal is reported twice: first permission false, then a failure whose message is
        // PERMISSION_DENIED_CODE.
        assertEquals("[permission false, failure java.lang.IllegalStateException: " + ShareManager.PERMISSION_DENIED_CODE + "]", heard.toString());
    }
}

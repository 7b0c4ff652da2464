/*
 * Drives the splash screen from the launch intent to the next screen. launch() records the intent,
 * gets the three view models from the activity, migrates stored preferences, and then takes one of
 * three paths: consent already given starts up, an earlier refusal (home mode 2) opens the basic
 * home, and otherwise the privacy dialog asks. startUp() runs the start-up work and asks for
 * permissions at most once; afterPermissions() then waits for data init and calls refresh() on the
 * UI thread. refresh() either places the guide fragment on a first start, or routes the launch and
 * finishes the splash. intent and scheme are shared state that handleIntent() may replace at any
 * point before refresh() reads them.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.km.app.basic.HomeBasicActivity;
import com.km.app.home.view.FirstStartAppFragment;
import com.km.app.home.view.LoadingActivity;
import com.km.app.home.viewmodel.LoadingPermissionViewModel;
import com.km.app.home.viewmodel.LoadingPrivacyViewModel;
import com.km.app.home.viewmodel.LoadingViewModel;
import com.kmxs.reader.R;
import com.torlebex.qmres.dialog.AbstractNormalDialog;
import com.torlebex.qmres.dialog.KMDialogHelper;

import java.util.List;

/**
 * The splash's flow. First the privacy consent: agreeing starts the app's work, declining leads to
 * the basic mode (home mode 2, HomeBasicActivity), where later starts go until the user agrees. With
 * the consent: the SDKs and start-up work of LoadingViewModel, the permissions (asked once), the device
 * id, then on the first start the guide (FirstStartAppFragment, which hands the launch back through
 * refresh() and then decides where it goes), else the app link or the home that the mode asks for.
 */
public class LaunchHelper {

    /**
     * Saved when the user declines the privacy dialog; launch() compares the stored mode with this
     * value to skip straight to the basic home.
     */
    public static final int HOME_MODE_BASIC = 2;
    /**
     * Both permissions are requested together, and every outcome leads to the same next step.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The privacy consent shown over the splash: disagree (left) or agree (right). */
    public static class PrivacyDialog extends AbstractNormalDialog {

        public PrivacyDialog(Activity activity) {
            super(activity);
        }

        @Override
        public String getTitle() {
            return mContext.getString(R.string.splash_privacy_title);
        }

        @Override
        public String getContent() {
            return mContext.getString(R.string.splash_privacy_content);
        }

        @Override
        public String[] getBottomBtnNames() {
            return new String[]{mContext.getString(R.string.splash_privacy_disagree), mContext.getString(R.string.privacy_agree)};
        }
    }

    private final LoadingActivity activity;
    private LoadingViewModel loadingViewModel;
    private LoadingPrivacyViewModel privacyViewModel;
    private LoadingPermissionViewModel permissionViewModel;
    private Intent intent;
    private LaunchScheme scheme;
    /**
     * Non-null only after the guide fragment was added. It is both the guard against adding a
     * second guide and the receiver that the launch is handed to afterwards.
     */
    private FragmentCallback fragmentCallback;

    public LaunchHelper(LoadingActivity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        // Runs before anything else, so scheme and intent are set before any path can reach
        // refresh().
        handleIntent(intent);
        ViewModelProvider provider = new ViewModelProvider(activity);
        loadingViewModel = provider.get(LoadingViewModel.class);
        privacyViewModel = provider.get(LoadingPrivacyViewModel.class);
        permissionViewModel = provider.get(LoadingPermissionViewModel.class);
        // Runs before the consent and home-mode checks, so those checks read the values the
        // migration moves into the store.
        loadingViewModel.migrateSharedPreferences();
        // Consent was already given on an earlier start, so the dialog is skipped.
        if (privacyViewModel.isPrivacyDialogShown()) {
            startUp();
        } else if (AppStateChecker.getInstance().getHomeMode(activity) == HOME_MODE_BASIC) {
            openBasicHome();
        } else {
            showPrivacyDialog();
        }
    }

    /** A new launch intent while the splash runs: the launch goes where it asks. */
    public void handleIntent(Intent intent) {
        this.intent = intent;
        // The scheme is parsed at once, so refresh() routes by the latest intent received.
        this.scheme = new LaunchScheme(intent);
    }

    /** Takes the next step: the guide on the first start, else where the launch goes. */
    public void refresh() {
        // On the first start the only action is showing the guide; routing waits until isFirstOpen
        // reports false.
        if (AppStateChecker.getInstance().isFirstOpen(activity)) {
            // Keeps a single guide fragment, even if refresh() runs again while the first start is
            // still in progress.
            if (fragmentCallback == null) {
                FirstStartAppFragment guide = new FirstStartAppFragment();
                fragmentCallback = guide;
                activity.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, guide).commitAllowingStateLoss();
            }
            return;
        }
        // Runs before every route, including the one handed to the guide.
        loadingViewModel.onLaunchComplete(activity);
        if (fragmentCallback != null) {
            // The guide decides where the launch goes and finishes the splash itself, so this
            // method returns here without finishing.
            fragmentCallback.handleLaunch(activity, scheme, intent);
            return;
        }
        // Short-circuit: the router is tried only for a valid scheme. It is built with
        // finishAfterJump false, so the splash is finished once, below, on both paths. The home
        // opens when the scheme is invalid or no screen takes it.
        if (!scheme.isValid() || !((UrlHandler) JumpRouterFactory.create(activity, false, true)).handleScheme(scheme.getScheme())) {
            ReaderNavigator.openHome(activity, true, 0);
        }
        activity.finish();
    }

    private void showPrivacyDialog() {
        KMDialogHelper dialogHelper = activity.getDialogHelper();
        // The helper creates the dialog from its class, so addDialog must come before getDialog
        // returns it.
        dialogHelper.addDialog(PrivacyDialog.class);
        final AbstractNormalDialog dialog = dialogHelper.getDialog(PrivacyDialog.class);
        dialog.setOnClickListener(new AbstractNormalDialog.OnClickListener() {
            @Override
            public void onLeftClick(View v) {
                dialog.dismissDialog();
                // The stored mode makes later starts go to the basic home without asking again.
                AppStateChecker.getInstance().setHomeMode(activity, HOME_MODE_BASIC);
                openBasicHome();
            }

            @Override
            public void onRightClick(View v) {
                dialog.dismissDialog();
                // Marked before startUp(), so a later start takes the consent path in launch()
                // directly.
                privacyViewModel.markPrivacyDialogShown();
                startUp();
            }
        });
        dialogHelper.showDialog(PrivacyDialog.class);
    }

    private void openBasicHome() {
        activity.startActivity(new Intent(activity, HomeBasicActivity.class));
        activity.finish();
    }

    private void startUp() {
        // SDKs first, then the app services that may depend on them; the intent, stats and
        // user-config steps follow.
        loadingViewModel.initSdkModules();
        loadingViewModel.initAppServices(activity.getApplicationContext());
        loadingViewModel.handleBaiduTaskScheme(intent);
        loadingViewModel.reportLaunchStats();
        loadingViewModel.fetchUserConfig(false, null);
        // Permissions were asked on an earlier start, so the splash continues without asking
        // again.
        if (permissionViewModel.isPermissionsShown()) {
            afterPermissions();
            return;
        }
        // Granted, denied and "don't ask again" all continue the same way, so no answer can stall
        // the splash.
        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                afterPermissions();
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions) {
                afterPermissions();
            }

            @Override
            public void onPermissionsDontAskAgain(List<String> deniedPermissions) {
                afterPermissions();
            }
        }, activity, PERMISSIONS);
    }

    private void afterPermissions() {
        // Marked whatever the answer was, so the splash never repeats the request on a later
        // start.
        permissionViewModel.markPermissionsShown();
        loadingViewModel.runAfterDataInit(new Runnable() {
            @Override
            public void run() {
                // Whatever thread runAfterDataInit calls back on, refresh() runs on the UI thread,
                // because it commits fragments, starts activities and finishes the splash.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        });
    }
}

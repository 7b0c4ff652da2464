/*
 * Shows a floating banner at the top of the home tab and limits how often each banner id appears.
 * The constructor loads a saved map of banner id to entity from preferences. setData copies the
 * saved show count for the same id and resets it on a new day. execute asks canShowPopup and
 * either shows the popup or hands over to the next one. showDialog fills the views, tracks the
 * show, marks the id as shown for this process, saves the updated map and schedules an automatic
 * close after the entity's countdown. Each close path records a close event, and dismissDialog
 * cancels the pending auto-close and runs the optional callback.
 */
package com.km.app.marketing.popup.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.km.pay.R;
import com.km.widget.UpSlideCloseConstraintLayout;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmmodulecore.appinfo.entity.HomeTabActivityEntity;
import com.torlebex.qmres.imageview.KMImageView;
import com.torlebex.qmres.textview.KMEllipsizeEndTextView;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmutil.DateTimeUtil;
import com.torlebex.qmutil.TextUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;

import com.kmxs.reader.app.MainApplication;
import unnamed.UrlHandler;
import unnamed.JumpRouterFactory;
import unnamed.AppLogger;
import unnamed.AppConfig;
import unnamed.PreferenceHelper;
import unnamed.AppStateChecker;
import unnamed.StatusBarUtils;
import unnamed.BookShelfManager;
import unnamed.GsonProvider;

public class HomeTabFloatTask extends PopupTaskDialog<HomeTabActivityEntity.PopupEntity> {

    /**
     * Preferences key whose value is the JSON form of popupEntities.
     */
    public static final String TAB_FLOAT_INFO_KEY = "KEY_TAB_FLOAT_INFO";

    public View closeButton;
    public KMImageView imageView;
    public KMEllipsizeEndTextView titleView;
    public TextView buttonView;

    public Runnable dismissCallback;

    /**
     * Keyed by banner id, loaded once per instance, and written back to preferences as a whole on
     * every show.
     */
    public HashMap<String, HomeTabActivityEntity.PopupEntity> popupEntities;
    /**
     * Static, so it is shared by all instances for the life of the process; once an id is shown,
     * canShowPopup rejects it until the process restarts, whatever its count.
     */
    public static final HashSet<String> SHOWN_IDS = new HashSet<>();

    /**
     * Created lazily in showDialog and set back to null when it runs.
     */
    public Runnable dismissRunnable;

    public HomeTabFloatTask(Activity context) {
        super(context);
        // With an empty default and a Gson parse, a missing or empty entry yields null, and the
        // check below replaces it with an empty map.
        String jsonString = PreferenceHelper.getCommonPreferences().getString(TAB_FLOAT_INFO_KEY, "");
        // The anonymous TypeToken subclass keeps the generic type, so the map values are parsed as
        // PopupEntity objects.
        Type type = new TypeToken<HashMap<String, HomeTabActivityEntity.PopupEntity>>(){}.getType();
        popupEntities = GsonProvider.getInstance().getGson().fromJson(jsonString, type);
        if (popupEntities == null) {
            popupEntities = new HashMap<>();
        }
    }

    public View createDialogView(Activity activity) {
        mDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_home_tab_float, null, true);
        findView(mDialogView);
        return mDialogView;
    }

    public final void findView(View dialogView) {
        titleView = ((KMEllipsizeEndTextView) dialogView.findViewById(R.id.title));
        titleView.setAlertColor(ContextCompat.getColor(mContext,R.color.red_ff2121));

        imageView = (KMImageView) dialogView.findViewById(com.km.qmid.R.id.image);

        buttonView = (TextView) dialogView.findViewById(com.km.qmid.R.id.dialog_button);

        closeButton = dialogView.findViewById(R.id.id_tab_float_close_ll);
        // Closes first and then records a close event for the current tab.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                dismissAndTrackClose();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        UpSlideCloseConstraintLayout upSlide = dialogView.findViewById(R.id.id_tab_float_content_cl);
        // Both the end and the cancel of the slide-up animation count as a user close; the end
        // that follows a cancel finds the popup closed already.
        upSlide.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowing()) {
                    return;
                }
                dismissDialog();
                dismissAndTrackClose();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissDialog();
                dismissAndTrackClose();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Posting defers the offset until the view is attached; the content moves down by the
        // status bar height, or by the dp_40 dimension if that lookup throws.
        upSlide.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivityContext());
                    upSlide.setTranslationY(statusBarHeight);
                }catch (Exception exception){
                    upSlide.setTranslationY(MainApplication.getContext().getResources().getDimensionPixelOffset(com.km.social.R.dimen.dp_40));
                }
            }
        });


        // A tap opens the entity's jump URL when data is set and then closes the popup. The click
        // event goes to the shelf name for tab 0, the other name for tab 1, and nowhere for any
        // other tab.
        upSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupData() != null) {
                    UrlHandler urlDispatcher = (UrlHandler) JumpRouterFactory.create(getActivityContext(), false,false);
                    urlDispatcher.handleUrl(getPopupEntity().getJump_url());
                }
                dismissDialog();
                HashMap<String, String> params = new HashMap<>(4);
                params.put("tagid", getPopupEntity().getId());
                switch (BookShelfManager.getInstance().currentHomeTabIndex()) {
                    case 0:
                        CommonMethod.trackEventWithParams("shelf_topwin_#_click",params);
                        break;
                    case 1:
                        CommonMethod.trackEventWithParams("bs_topwin_#_click",params);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only records a close event, for tab 0 or 1; the callers close the popup themselves.
     */
    public final void dismissAndTrackClose() {
        switch (BookShelfManager.getInstance().currentHomeTabIndex()) {
            case 0:
                CommonMethod.trackEvent("shelf_topwin_close_click");
                break;
            case 1:
                CommonMethod.trackEvent("bs_topwin_close_click");
                break;
        }
    }

    private HomeTabActivityEntity.PopupEntity getPopupEntity() {
        return mData;
    }

    private Object getPopupData() {
        return mData;
    }

    private Activity getActivityContext() {
        return mContext;
    }

    public int getPriority() {
        return 2147471647;
    }

    /**
     * Returns false for missing data, for a launch right after an app update, or when float popups
     * are turned off in config. Otherwise the entity must be in its active period and hour, still
     * under its show count, and not yet shown in this process.
     */
    public boolean canShowPopup() {
        if (mData == null) {
            return false;
        }
        if (PreferenceHelper.getAppPreferences().getInt("KEY_APP_ON_UPDATED", 0) == 1 && AppStateChecker.getInstance().isUpdatedLaunch(mContext)) {
            return false;
        }
        if (!AppConfig.getInstance().isFloatPopupEnabled()) {
            return false;
        }
        boolean notCurrentDay = true;
        boolean existedId = SHOWN_IDS.contains(getPopupEntity().getId());
        boolean actTime = getPopupEntity().isActTime() && getPopupEntity().isValidHour();

        // Diagnostic log only; none of these values feeds the result.
        AppLogger.log("运营浮层", String.format("gap?%1s, cold?%2s, actTime?%3s, showedCount?%4s, canshowCount?%5s, id?%6s",
                notCurrentDay, existedId, actTime, getPopupEntity().getShowedCount(), getPopupEntity().getShow_count(), getPopupEntity().getId()));

        // For example, an active entity with id "a" under its count passes the first time, and
        // after showDialog adds "a" to SHOWN_IDS the next check returns false.
        return mData != null && getPopupEntity().isActTime() && getPopupEntity().isValidHour() && getPopupEntity().canShowByCount() && !SHOWN_IDS.contains(getPopupEntity().getId());
    }

    public void execute() {
        if (canShowPopup()) {
            showDialog();
        } else {
            showNextPopup();
        }
    }

    /**
     * Records the close before the base class handles the back key.
     */
    @Override
    public boolean interceptOnKeyBack() {
        dismissAndTrackClose();
        return super.interceptOnKeyBack();
    }

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void dismissDialog() {
        // Removed while the view is still attached, so a closed popup gets no auto-dismiss later.
        if (mDialogView != null) {
            mDialogView.removeCallbacks(dismissRunnable);
        }
        super.dismissDialog();
        // Runs after every dismissDialog call, whether from a tap, a swipe, the close button or
        // the countdown.
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    /**
     * Cancels the pending post and runs the runnable at once, which closes the popup now.
     * dismissRunnable is only set in showDialog, and that method also uses mDialogView.
     */
    public void removeDismissCallback() {
        if (dismissRunnable != null) {
            AppLogger.log("运营浮层", "removeRunnable");
            mDialogView.removeCallbacks(dismissRunnable);
            dismissRunnable.run();
        }
    }

    /**
     * Only the count comes from the saved entity; the other fields keep the new values. A saved
     * count of 2 stays 2 if the banner was last shown today, and becomes 0 if it was shown on an
     * earlier day.
     */
    @Override
    public void setData(HomeTabActivityEntity.PopupEntity entity) {
        super.setData(entity);
        if (entity != null) {
            HomeTabActivityEntity.PopupEntity existedEntity = popupEntities.get(entity.getId());
            if (existedEntity != null) {
                entity.setShowedCount(existedEntity.getShowedCount());
                if (!DateTimeUtil.isInSameDay2(existedEntity.getLastShowTime(), System.currentTimeMillis())) {
                    entity.setShowedCount(0);
                }
            }
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        if (mData != null) {
            titleView.setText(getPopupEntity().getTitle());
            String imageUrl = getPopupEntity().getImage();
            if (TextUtil.isNotEmpty(getPopupEntity().getButton_title())){
                buttonView.setText(getPopupEntity().getButton_title());
            }
            // With an image, the title's left margin is 10dp, and without one it is 16dp.
            // requestLayout below is needed because the margin is changed in place.
            if (TextUtil.isNotEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(getPopupEntity().getImage());
                ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).leftMargin = mContext.getResources().getDimensionPixelOffset(com.km.social.R.dimen.dp_10);
            } else {
                imageView.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).leftMargin = mContext.getResources().getDimensionPixelOffset(com.km.social.R.dimen.dp_16);
            }
            titleView.requestLayout();
            HashMap<String, String> params = new HashMap<>(4);
            params.put("tagid", getPopupEntity().getId());
            switch (BookShelfManager.getInstance().currentHomeTabIndex()) {
                case 0:
                    CommonMethod.trackEventWithParams("shelf_topwin_#_show",params);
                    break;
                case 1:
                    CommonMethod.trackEventWithParams("bs_topwin_#_show",params);
                    break;
            }
            // The id, count and time are updated before the map is saved, so the stored count
            // includes this show.
            SHOWN_IDS.add(getPopupEntity().getId());
            getPopupEntity().addShowedCount();
            getPopupEntity().setLastShowTime(System.currentTimeMillis());

            popupEntities.put(getPopupEntity().getId(), getPopupEntity());
            PreferenceHelper.getCommonPreferences().putString(TAB_FLOAT_INFO_KEY, GsonProvider.getInstance().getGson().toJson(popupEntities));

            // 倒计时结束后自动关闭弹窗
            if (dismissRunnable == null) {
                dismissRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Cleared so that the next showDialog builds a fresh runnable.
                        dismissRunnable = null;
                    }
                };
            }
            // The countdown is in seconds, so 5 becomes 5000 ms; a second showDialog before it
            // fires posts the same runnable again.
            mDialogView.postDelayed(dismissRunnable, getPopupEntity().getCountdown() * 1000);
        }
    }
}

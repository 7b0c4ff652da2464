/*
 * Shows and hides a bottom edit bar in a PopupWindow that slides in or out over 200 ms. The window
 * and its click handlers are built on the first show and reused after that. Button clicks go to an
 * EditMenuListener as select-all, cancel-select or delete, and dismissEditMenu also reports the
 * dismissal. updateSelectedCount keeps the delete label, its colour and the select-all label in
 * step with the selection, and sets isAllSelect, which decides which callback the select-all
 * button fires.
 */
package com.km.app.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.km.social.R;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmutil.devices.KMScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import unnamed.EditMenuListener;
import unnamed.SkinHelper;

public class HomeYoungPopManager implements LifecycleObserver {
    /**
     * Zero means not yet computed. It is set once to 48 dp in pixels and then used both as the
     * popup height and as the slide distance of every animation.
     */
    public int popupHeight = 0;
    /**
     * 编辑栏
     */
    public View editMenuView;
    public PopupWindow popupWindow;
    /**
     * 全选
     */
    public TextView selectAllView;
    /**
     * 删除
     */
    public TextView selectedCountView;
    public final Lifecycle lifecycle;
    public EditMenuListener editMenuListener;
    /**
     * True while fewer items are chosen than exist, so the button offers "select all". It starts
     * false, so a click before any updateSelectedCount call fires onCancelSelected.
     */
    public boolean isAllSelect;


    /**
     * A null lifecycle is accepted, and in that case the manager is simply not registered as an
     * observer.
     */
    public HomeYoungPopManager(Lifecycle inLifecycle) {
        lifecycle = inLifecycle;
        if (inLifecycle != null) {
            inLifecycle.addObserver(this);
        }
    }

    /**
     * 切换底部编辑栏
     *
     * @param activity 上下文
     * @param parent   父view
     * @param isShow   是否显示
     */
    public void togglePopup(final Activity activity, final View parent, boolean isShow,
                            final EditMenuListener listener) {
        // Stored on every call, so dismissEditMenu reports to the latest listener. The button
        // handlers keep the listener passed on the call that built the popup.
        editMenuListener = listener;
        if (popupHeight == 0) {
            popupHeight = KMScreenUtil.dpToPx(activity, 48.0f);
        }
        if (isShow) {
            // Built only once. Later shows reuse these views and the listeners bound here.
            if (popupWindow == null) {
                View vContentView = LayoutInflater.from(activity).inflate(R.layout.popup_history_menu, null);
                selectAllView = vContentView.findViewById(R.id.tv_action_all);
                editMenuView = vContentView.findViewById(R.id.fl_action_edit);
                selectedCountView = vContentView.findViewById(R.id.tv_action_count);
                // The delete label starts at a count of zero until updateSelectedCount is called.
                selectedCountView.setText(activity.getString(R.string.delete_count, 0));
                //全选按钮
                selectAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // isAllSelect true means some items are still unselected, so the click
                            // selects all; false means everything is selected, so it cancels.
                            if (isAllSelect) {
                                listener.onAllSelected();
                            } else {
                                listener.onCancelSelected();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                //删除按钮
                selectedCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.deleteItems();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Full width with the fixed popupHeight, which keeps the window height equal to
                // the slide distance.
                popupWindow = new PopupWindow(vContentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // 位置平移动画
            View contentView = popupWindow.getContentView();
            // A show request while the bar is already visible slides it out and dismisses it, so
            // isShow=true acts as a toggle.
            if (popupWindow.isShowing()) {
                contentView.setTranslationY(0);
                // Dismissal runs only in the end action, so the bar stays visible while it slides
                // down.
                contentView.animate().translationY(popupHeight).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();

            } else {
                // The edit view is adjusted and the skin reapplied on every show, so theme changes
                // made since the last show take effect.
                CommonMethod.adjustView(editMenuView);
                // 更新皮肤
                SkinHelper.getInstance().applyTo(popupWindow.getContentView());
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                // The content starts one full height below its place and animates to 0, sliding up
                // from the bottom edge.
                contentView.setTranslationY(popupHeight);
                contentView.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(200)
                        .start();
            }
        } else {
            // Hiding does nothing when the popup was never built or is already hidden.
            if (isPopupShowing()) {
                View contentView = popupWindow.getContentView();
                contentView.setTranslationY(0);
                contentView.animate().translationY(popupHeight).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }
        }
    }

    /**
     * 隐藏底部编辑栏
     */
    public void dismissEditMenu() {
        // Unlike togglePopup(false), this also calls onDismissEditMenu, and it does so at once
        // rather than when the slide-out animation ends.
        if (isPopupShowing()) {
            View contentView = popupWindow.getContentView();
            contentView.setTranslationY(0);
            contentView.animate().translationY(popupHeight).withEndAction(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            if (editMenuListener != null) {
                editMenuListener.onDismissEditMenu();
            }
        }
    }

    /**
     * 编辑栏是否弹窗显示
     *
     * @return 是否显示
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 更新选中数量
     *
     * @param context  上下文
     * @param chooseNum 选择个数
     * @param totalNum  总数
     */
    public void updateSelectedCount(Context context, int chooseNum, int totalNum) {
        // selectAllView is set together with selectedCountView when the popup is built, so the
        // non-null check covers both.
        if (selectedCountView != null) {
            // A negative count leaves both labels unchanged, but the colour block below still
            // runs.
            if (context != null && chooseNum >= 0) {
                selectedCountView.setText(context.getString(R.string.delete_count, chooseNum));
                // For example, 3 of 10 gives isAllSelect=true and the select-all label, while 10
                // of 10, or 0 of 0, gives false and the cancel label.
                if (chooseNum < totalNum) {//全选按钮更新
                    isAllSelect = true;
                    selectAllView.setText(context.getResources().getString(R.string.history_select_all));
                } else {
                    isAllSelect = false;
                    selectAllView.setText(context.getResources().getString(R.string.cancel_select_all));
                }
            }
        }
        if (selectedCountView != null && context != null) {//删除按钮更新
            // Zero selected greys out the delete label; any other count turns it yellow.
            if (chooseNum == 0) {
                selectedCountView.setTextColor(context.getResources().getColor(R.color.color_d3d0cf));
            } else {
                selectedCountView.setTextColor(context.getResources().getColor(R.color.qmskin_text_yellow_day));
            }
        }
    }
}

/*
 * Shows a popup warning that the phone's storage is low. It offers to open the system storage
 * settings, or to mute the warning for seven days. needShow decides whether the popup is due,
 * using a timestamp in the "com.kmxs.reader" preferences and the free bytes of the data directory.
 * createDialogView inflates a common dialog layout, binds its views through bindView (which also
 * wires button clicks to clickListener) and appends a "7天内不再提醒" check box; initView and initData
 * then fill texts and install handlers on those views. The check box reaches needShow only through
 * the KEY_NO_REMINDERS_7_DAYS value, and each show and click sends a tracking event.
 */
package com.km.app.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.km.social.R;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmres.KMCheckBox;
import com.torlebex.qmres.dialog.AbstractNormalDialog;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmutil.devices.KMScreenUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import unnamed.SharedPrefs;
import unnamed.SkinUtils;

/**
 * @description sd卡容量不足弹窗
 */
public class SDCardAvailableDialog extends PopupTaskDialog<Object> {
    /**
     * Root view inflated by createDialogView; the other view fields are looked up inside it by
     * bindView and stay null until then.
     */
    public View dialogView;
    public LinearLayout dialogLayout;
    public View backgroundView;
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public View verticalLine;
    /**
     * Read only when a button is clicked, so it may be set after bindView has wired the buttons,
     * as initData does.
     */
    public AbstractNormalDialog.OnClickListener clickListener;
    /**
     * Created in createDialogView rather than found in the layout; initData and its click handlers
     * dereference it, so createDialogView must run before them.
     */
    public KMCheckBox noRemindCheckBox;

    public void setOnClickListener(AbstractNormalDialog.OnClickListener listener) {
        this.clickListener = listener;
    }

    public SDCardAvailableDialog(FragmentActivity activity) {
        super(activity);
    }

    /** Free space of the phone's storage below which the dialog is due. */
    public static final long LOW_SPACE_BYTES = 200L * 1024 * 1024;

    /**
     * Due when the phone's storage is low, unless "7天内不再提醒" was ticked less than 7 days ago (a
     * positive KEY_NO_REMINDERS_7_DAYS is the time it was ticked).
     */
    public static boolean needShow(Context context) {
        // Example: ticked 3 days ago gives a positive value and a gap under 7 days, so false. A
        // zero (never ticked) or a negative value (unticked later) skips this check and leaves
        // storage to decide.
        long noReminders = SharedPrefs.getInstance().getPreferences(context, "com.kmxs.reader").getLong("KEY_NO_REMINDERS_7_DAYS", 0L);
        if (noReminders > 0 && System.currentTimeMillis() - noReminders < TimeUnit.DAYS.toMillis(7)) {
            return false;
        }
        // A storage that reports no size at all is not known to be low.
        StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
        // With the limit at 200 × 1024 × 1024 = 209,715,200 bytes, 150 MiB free returns true and
        // 300 MiB free returns false.
        return storage.getTotalBytes() > 0 && storage.getAvailableBytes() < LOW_SPACE_BYTES;
    }

    @Override
    public void initView() {
        // setContent writes contentView without a null check, so bindView must already have run
        // before these setters.
        super.initView();
        setTitle(getTitle());
        setContent(getContent());
        setBottomBtnName(getBottomBtnNames());
        initData();
    }

    /**
     * An empty array leaves the buttons unchanged. One name makes the left button the only action,
     * with yellow text and the single-button bottom background, and hides the divider and right
     * button. Two or more names fill both buttons, and any further names are ignored.
     */
    public void setBottomBtnName(String[] names) {
        if (names.length <= 0) {
            return;
        }
        if (names.length == 1) {
            leftButton.setText(names[0]);
            SkinUtils.setTextColor(leftButton, R.color.qmskin_text_yellow_day);
            verticalLine.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            SkinUtils.setBackground(leftButton, R.drawable.qmskin_ui_dialog_shape_bottom_selector_day);
        } else {
            leftButton.setText(names[0]);
            rightButton.setText(names[1]);
        }
    }

    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        // Only the exact empty string hides the title; a null title is not equal to "" and leaves
        // the view visible.
        if ("".equals(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Each button handler forwards to whatever clickListener holds at click time, then reports the
     * click to the Sensors Data tracker; the background only reports.
     */
    public void initOnClickListener() {
        if (backgroundView != null) {
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onLeftClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRightClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Any exception during the lookups is swallowed, leaving the fields found so far set and the
     * rest null; initOnClickListener then wires only the non-null views.
     */
    public void bindView(View view) {
        try {
            dialogLayout = view.findViewById(R.id.common_ui_dialog_ll);
            backgroundView = view.findViewById(R.id.ll_dialog_normal_view_bg);
            titleView = view.findViewById(R.id.common_ui_dialog_title_tv);
            contentView = view.findViewById(R.id.common_ui_dialog_content_tv);
            leftButton = view.findViewById(R.id.common_ui_dialog_btn_tv_left);
            rightButton = view.findViewById(R.id.common_ui_dialog_btn_tv_right);
            verticalLine = view.findViewById(R.id.common_ui_dialog_vertical_line);
        } catch (Exception e) {
        }
        initOnClickListener();
    }

    public String[] getBottomBtnNames() {
        // Two names, so setBottomBtnName fills both buttons: the left one dismisses and the right
        // one opens storage settings.
        return new String[]{"以后再说", "去清理"};
    }

    public String getTitle() {
        return "手机存储空间不足";
    }

    public String getContent() {
        return "可能导致部分功能无法正常使用，请及时清理";
    }


    // Priority of this dialog among the popup tasks
    public int getPriority() {
        return 2147474647;
    }

    public View createDialogView(Activity activity) {
        // Inflated without a parent; bindView then fills the view fields from this tree, and the
        // gravity calls below depend on them.
        dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.km_ui_dialog_normal_view, null);
        bindView(dialogView);
        contentView.setGravity(Gravity.CENTER);
        dialogLayout.setGravity(Gravity.CENTER);
        noRemindCheckBox = new KMCheckBox(activity);
        // getDimension returns pixels, hence the pxToSp conversion before setTextSize.
        float textSize = activity.getResources().getDimension(R.dimen.km_ui_text_size_12);
        noRemindCheckBox.setText("7天内不再提醒");
        noRemindCheckBox.setTextSize(KMScreenUtil.pxToSp(activity, textSize));
        noRemindCheckBox.setPadding(KMScreenUtil.dpToPx(mContext, 8), 0, 0, 0);
        noRemindCheckBox.setTextColor(ContextCompat.getColor(activity, R.color.km_ui_dialog_text_color_content));
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.topMargin = KMScreenUtil.dpToPx(mContext, 8);
        checkParams.bottomMargin = KMScreenUtil.dpToPx(mContext, 8);
        // Inserting at the current child count appends the check box after every existing child of
        // the dialog layout, with 8 dp above and below.
        dialogLayout.addView(noRemindCheckBox, dialogLayout.getChildCount(), checkParams);

        // Replaces the content text's layout params with wrap-content ones, so whatever sizes or
        // margins the layout gave it are dropped in favour of an 8 dp top margin.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = KMScreenUtil.dpToPx(mContext, 8);
        contentView.setLayoutParams(textParams);
        return dialogView;
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // The show event is sent after the superclass has shown the dialog, once per call.
        CommonMethod.trackEvent("everypages_memorywindow_#_show");
    }

    /**
     * 执行弹窗
     */
    public void execute() {
        showDialog();
    }

    public void initData() {
        if (backgroundView != null) {
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Replaces any listener set earlier through setOnClickListener; the button handlers from
        // initOnClickListener pick this one up on the next click.
        setOnClickListener(new AbstractNormalDialog.OnClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The 7-day cancel event is sent whenever a button is pressed while the box is
                // unticked.
                if (!noRemindCheckBox.isChecked()) {
                    CommonMethod.trackEvent("everypages_memorywindow_7daycancel_click");
                }
                dismissDialog();
            }

            @Override
            public void onRightClick(View v) {
                if (!noRemindCheckBox.isChecked()) {
                    CommonMethod.trackEvent("everypages_memorywindow_7daycancel_click");
                }
                // Opening storage settings can throw, for instance when no activity handles the
                // intent. In that case the toclean event is skipped, but the dialog is still
                // dismissed.
                try {
                    Intent internalIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    mContext.startActivity(internalIntent);
                    CommonMethod.trackEvent("everypages_memorywindow_toclean_click");
                } catch (Exception e) {

                }
                dismissDialog();
            }
        });
        noRemindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking stores the current time, which needShow treats as the start of a 7-day
                // mute. Unticking stores its negative, which fails needShow's greater-than-zero
                // test and so lifts the mute at once.
                if (isChecked) {
                    CommonMethod.trackEvent("everypages_memorywindow_7daynotice_click");
                    SharedPrefs.getInstance().getPreferences(mContext, "com.kmxs.reader").putLong("KEY_NO_REMINDERS_7_DAYS", System.currentTimeMillis());
                } else {
                    // stored negated when the box is unchecked
                    SharedPrefs.getInstance().getPreferences(mContext, "com.kmxs.reader").putLong("KEY_NO_REMINDERS_7_DAYS", -System.currentTimeMillis());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }
}

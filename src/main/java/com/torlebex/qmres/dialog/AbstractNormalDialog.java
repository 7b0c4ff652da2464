package com.torlebex.qmres.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kmxs.reader.R;

/**
 * The app's standard dialog (layout km_ui_dialog_normal_view: a title, a content text and one or two
 * buttons), shown over its activity's content. Subclasses have a public (Activity) constructor, so that
 * KMDialogHelper creates them from their class, and give their texts through getTitle, getContent and
 * getBottomBtnNames and their actions through setOnClickListener; without a listener both buttons close
 * the dialog.
 */
public abstract class AbstractNormalDialog {

    public interface OnClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    protected final Activity mContext;
    protected View mDialogView;
    protected LinearLayout dialogLayout;
    protected View backgroundView;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected View verticalLine;
    protected OnClickListener clickListener;
    private boolean showing;

    public AbstractNormalDialog(Activity activity) {
        mContext = activity;
    }

    public View createDialogView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.km_ui_dialog_normal_view, null);
        bindView(view);
        return view;
    }

    public void bindView(View view) {
        dialogLayout = view.findViewById(R.id.common_ui_dialog_ll);
        backgroundView = view.findViewById(R.id.ll_dialog_normal_view_bg);
        titleView = view.findViewById(R.id.common_ui_dialog_title_tv);
        contentView = view.findViewById(R.id.common_ui_dialog_content_tv);
        leftButton = view.findViewById(R.id.common_ui_dialog_btn_tv_left);
        rightButton = view.findViewById(R.id.common_ui_dialog_btn_tv_right);
        verticalLine = view.findViewById(R.id.common_ui_dialog_vertical_line);
        initOnClickListener();
    }

    public void initOnClickListener() {
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onLeftClick(v);
                    } else {
                        dismissDialog();
                    }
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRightClick(v);
                    } else {
                        dismissDialog();
                    }
                }
            });
        }
    }

    public void initView() {
        setTitle(getTitle());
        setContent(getContent());
        setBottomBtnName(getBottomBtnNames());
    }

    public String getTitle() {
        return "";
    }

    public String getContent() {
        return "";
    }

    /** One name shows a single button; none keeps the layout's two default buttons. */
    public String[] getBottomBtnNames() {
        return new String[0];
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility("".equals(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setBottomBtnName(String[] names) {
        if (names == null || names.length == 0 || leftButton == null) {
            return;
        }
        leftButton.setText(names[0]);
        if (names.length == 1) {
            rightButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            rightButton.setText(names[1]);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void showDialog() {
        if (showing) {
            return;
        }
        showing = true;
        if (mDialogView == null) {
            mDialogView = createDialogView(mContext);
            initView();
        }
        ViewGroup content = mContext.findViewById(android.R.id.content);
        if (mDialogView.getParent() == null && content != null) {
            mDialogView.setTag(R.id.km_dialog_owner, this);
            content.addView(mDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void dismissDialog() {
        showing = false;
        if (mDialogView != null && mDialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDialogView.getParent()).removeView(mDialogView);
        }
    }

    public boolean isShow() {
        return showing;
    }
}

/*
 * Runs a network diagnosis screen. It starts on a hint with a tappable retest link, and a tap
 * switches to a progress view where diagnosis output streams into a scrolling text view. The state
 * field picks which of the two views is live: switchState flips it, and setExitSwichLayout reads
 * it to go back to the hint rather than take the base exit behaviour. A NetDiagnosisRunner
 * listener delivers output and completion, and completion reveals the report text and the copy
 * button. The copy button puts the log on the clipboard and opens feedback, as a dialog or as a
 * page depending on configuration.
 */
package com.km.app.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.km.qmid.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmres.span.CustomMovementMethod;
import com.torlebex.qmres.titlebar.KMBaseTitleBar;
import com.torlebex.qmutil.TextUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import com.kmxs.reader.app.MainApplication;
import unnamed.ClickUtil;
import unnamed.ColorUtil;
import unnamed.ColoredSpan;
import unnamed.ConfigManager;
import unnamed.FeedbackDialog;
import unnamed.ReaderNavigator;

public class NetDiagnosisActivity extends BaseAppActivity {

    public final static int REQUEST_CODE = 666;

    /**
     * state holds idleState while the hint is shown and finishedState from the moment a run is
     * started, whether or not that run has completed yet.
     */
    public final int idleState = 0x01;
    public final int finishedState = 0x02;
    /**
     * Reset at every run start, so only the first onOutput of each run changes the load status.
     */
    public boolean hasOutput = false;

    public int state = idleState;
    public TextView hintView;
    public View contentView;
    public View progressView;
    public ScrollView resultScroll;
    public TextView resultView;
    public TextView reportView;
    public View copyButton;

    /**
     * Kept so that going back to the hint can cancel the current run; startDiagnosis replaces it
     * on every run.
     */
    public NetDiagnosisRunner runner;
    /**
     * Read from the launching intent and passed through to feedback unchanged; stays null when the
     * extra is absent or there is no intent.
     */
    public String bindFrom;

    public void inject() {
    }

    @Override
    public String getTitleBarName() {
        return getString(R.string.setting_item_net_diagnosis);
    }

    @Override
    public View createSuccessView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.net_diagnosis_content, null);
        // Fills the view fields; setHintText, switchState and the listener callbacks all rely on
        // them, so this must run first.
        findView(contentView);

        Intent intent = getIntent();
        if (intent != null) {
            bindFrom = intent.getStringExtra("EXTRA_BIND_FROM");
        }
        setHintText(hintView);
        return contentView;
    }

    public final void findView(View root) {
        contentView = root.findViewById(R.id.diagnosis_layout);
        hintView = root.findViewById(R.id.hint_text);
        progressView = root.findViewById(R.id.diagnosis_progress_layout);
        resultScroll = root.findViewById(R.id.scrollView);
        resultView = root.findViewById(R.id.diagnosis_result);
        reportView = root.findViewById(R.id.report);
        copyButton = root.findViewById(R.id.diagnosis_copy_button);
        copyButton.setOnClickListener(v -> {
            handleCopyClick(NetDiagnosisActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onLoadData() {
        // Uses the same status value that the first diagnosis output sets again after a run
        // begins.
        this.notifyLoadStatus(2);
    }

    @Override
    public void setExitSwichLayout() {
        // While a run view is showing, exiting passes finishedState to switchState, which restores
        // the hint and cancels the runner instead of leaving.
        if (state == finishedState) {
            switchState(state);
        } else {
            super.setExitSwichLayout();
        }
    }

    // Toggles between the hint view and the running diagnosis view.
    public final void switchState(int state) {
        KMBaseTitleBar topBar = getTitleBarView();
        // Example: the first retest tap passes idleState, so the else branch sets finishedState
        // and starts a run; a later tap or exit passes finishedState and this branch resets to the
        // hint.
        if (state == finishedState) {
            this.state = idleState;
            if (topBar != null) topBar.setTitleBarName(getString(R.string.setting_item_net_diagnosis));
            contentView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            // Report and copy button stay hidden until the next run's onComplete makes them
            // visible again.
            reportView.setVisibility(View.INVISIBLE);
            copyButton.setVisibility(View.INVISIBLE);
            if (runner != null) {
                runner.cancel();
            }
        } else {
            this.state = finishedState;
            // This status holds until the first onOutput of the run switches it to 2.
            notifyLoadStatus(1);
            hasOutput = false;
            if (topBar != null)
                topBar.setTitleBarName(getString(R.string.reader_net_probe));
            contentView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            startDiagnosis();
        }
    }

    public final void copyAndFeedback() {
        // Repeated taps in quick succession are dropped so the clipboard copy and the feedback
        // screen happen once.
        if (ClickUtil.isFastClick()) {
            return;
        }
        String content = null;
        if (resultView == null) {
            return;
        }
        content = resultView.getText().toString();
        // Nothing is copied or opened when the diagnosis has produced no text yet.
        if (TextUtil.isEmpty(content)) {
            return;
        }
        // A clipboard failure is swallowed so the feedback step still runs.
        try {
            TextUtil.setTextToClipboard(this, content);
        } catch (Exception e) {
        }
        if (!ConfigManager.getInstance().useFeedbackPage()) {
            try {
                // The dialog is registered lazily and fetched again after adding; if it is still
                // null, nothing is shown.
                FeedbackDialog feedbackDialog = (FeedbackDialog) getDialogHelper().getDialog(FeedbackDialog.class);
                if (feedbackDialog == null) {
                    getDialogHelper().addDialog(FeedbackDialog.class);
                    feedbackDialog = (FeedbackDialog) getDialogHelper().getDialog(FeedbackDialog.class);
                }
                if (feedbackDialog != null) {
                    feedbackDialog.setFeedbackData("0", content, "MORE_WORDS", bindFrom);
                    getDialogHelper().showDialog(FeedbackDialog.class);
                }
            } catch (Exception e) {
            }
        } else {
            ReaderNavigator.startFeedback(NetDiagnosisActivity.this, "0", content, "MORE_WORDS", bindFrom);
        }
    }

    public static void handleCopyClick(NetDiagnosisActivity activity) {
        activity.copyAndFeedback();
    }

    public final void startDiagnosis() {
        try {
            // Clears the previous run's log so each run's output starts from empty.
            resultView.setText("");
            runner = new NetDiagnosisRunner(NetDiagnosisActivity.this, new NetDiagnosisRunner.DiagnosisListener() {
                @Override
                public void onOutput(String output) {
                    if (!hasOutput) {
                        notifyLoadStatus(2);
                        hasOutput = true;
                    }
                    // Each chunk is appended and the scroll view jumps to the bottom so the newest
                    // line stays visible.
                    resultView.append(output);
                    resultScroll.fullScroll(ScrollView.FOCUS_DOWN);
                }

                @Override
                public void onComplete() {
                    reportView.setVisibility(View.VISIBLE);
                    copyButton.setVisibility(View.VISIBLE);
                }
            });
            // Whatever the runner throws here, including from its constructor, is swallowed,
            // leaving the progress view shown with no output.
            runner.start();
        } catch (Exception e) {
        }
    }


    public final void setHintText(TextView textView) {
        if (textView == null) {
            return;
        }
        Context context = this;
        String prefixStr = context.getString(R.string.net_diagnosis_hint);
        SpannableStringBuilder spanString = new SpannableStringBuilder(prefixStr);
        // The clickable range runs from the end of the hint to the end of the retest text; for a
        // 10-character hint and a 4-character suffix it covers indices 10 to 13.
        int start = spanString.length();
        String suffixStr = context.getString(R.string.global_retest);
        spanString.append(suffixStr);
        int end = spanString.length();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!ClickUtil.isFastClick()) {
                    // Passes the current state, so the same link starts a run from the hint.
                    switchState(state);
                }
                // The click is tracked even when the fast-click guard skipped the state change.
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The clickable span itself draws no underline and a transparent colour; the
                // ColoredSpan added next supplies the visible yellow.
                ds.setColor(ContextCompat.getColor(MainApplication.getContext(), com.km.social.R.color.transparent));
            }
        };
        spanString.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int textYellow = ColorUtil.getColor(textView.getContext(), com.km.social.R.color.qmskin_text_yellow_day);
        spanString.setSpan(new ColoredSpan(textYellow, false), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without a movement method, taps on the ClickableSpan would not reach onClick.
        textView.setMovementMethod(CustomMovementMethod.getInstance());
        textView.setHighlightColor(ColorUtil.getColor(textView.getContext(), com.km.social.R.color.qmskin_bg3_day));
        textView.setText(spanString);

    }

}

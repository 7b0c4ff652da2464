package com.welrivan.qcatbox.UI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.encryption.generator.ViewHelper;
import com.kmxs.reader.R;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.Utils.ViewUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * The download dialog of a book: cover, title, message, progress bar and status, with a cancel and
 * a download button. Built in code; its download work runs on a single-thread executor and posts
 * its view updates to the main-thread handler.
 */
public class BookDownloadDialog extends Dialog {

    public interface OnDownloadCompleteListener {
        void onComplete(String path);
    }

    final Context context;
    OnDownloadCompleteListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = ViewUtils.newSingleExecutor();
    String bookTitle = "";
    String downloadUrl = "";
    String coverUrl = "";
    String downloadDirectory = "";
    /** The ordered chapter files that the chapter task hands to the merge; null after a failure. */
    File[] chapterFiles;
    private ImageView imageView;
    private TextView titleView;
    private TextView textView;
    private TextView statusView;
    private ProgressBar progressBar;

    public BookDownloadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BookDownloadDialog setBookTitle(String title) {
        this.bookTitle = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public BookDownloadDialog setDownloadUrl(String url) {
        this.downloadUrl = url;
        return this;
    }

    public BookDownloadDialog setCoverUrl(String url) {
        this.coverUrl = url;
        return this;
    }

    public BookDownloadDialog setDownloadDirectory(String directory) {
        this.downloadDirectory = directory;
        return this;
    }

    public BookDownloadDialog setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = computeInset(this, 312);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.32f);
        }
        if (coverUrl != null && coverUrl.length() > 0) {
            new Thread(new ImageDownloadTask(this, coverUrl)).start();
        }
    }

    private LinearLayout buildContent() {
        int padding = computeInset(this, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFECE6F0);
        background.setCornerRadius(computeInset(this, 28));
        root.setBackground(background);
        root.setOutlineProvider(new ShadowOutlineProvider(this));
        root.setElevation(computeInset(this, 6));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFCAC4D0);
        imageView.setOutlineProvider(new RoundOutlineProvider(this));
        imageView.setClipToOutline(true);
        header.addView(imageView, new LinearLayout.LayoutParams(computeInset(this, 64), computeInset(this, 88)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(computeInset(this, 16), 0, 0, 0);
        titleView = new TextView(context);
        titleView.setText(bookTitle);
        titleView.setTextColor(0xFF1D1B20);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(titleView);
        textView = new TextView(context);
        textView.setTextColor(0xFF49454F);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(textView);
        header.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = padding;
        root.addView(progressBar, barParams);
        statusView = new TextView(context);
        statusView.setTextColor(0xFF49454F);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(statusView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        TextView cancel = buildButton(R.string.book_download_cancel, 0x00000000, 0xFF6750A4);
        cancel.setOnClickListener(new DialogClickListener(this));
        buttons.addView(cancel);
        TextView confirm = buildButton(R.string.book_download_start, 0xFF6750A4, 0xFFFFFFFF);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmParams.leftMargin = computeInset(this, 8);
        buttons.addView(confirm, confirmParams);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRowParams.topMargin = padding;
        root.addView(buttons, buttonRowParams);
        return root;
    }

    private TextView buildButton(int text, int fillColor, int textColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        int horizontal = computeInset(this, 24);
        button.setPadding(horizontal, 0, horizontal, 0);
        button.setMinHeight(computeInset(this, 40));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(computeInset(this, 20));
        button.setBackground(shape);
        return button;
    }

    static ProgressBar getProgressBar(BookDownloadDialog dialog) {
        return dialog.progressBar;
    }

    static TextView getTitleView(BookDownloadDialog dialog) {
        return dialog.titleView;
    }

    static TextView getTextView(BookDownloadDialog dialog) {
        return dialog.textView;
    }

    static TextView getStatusView(BookDownloadDialog dialog) {
        return dialog.statusView;
    }

    static ImageView getImageView(BookDownloadDialog dialog) {
        return dialog.imageView;
    }

    static Handler getHandler(BookDownloadDialog dialog) {
        return dialog.handler;
    }

    static ExecutorService getExecutor(BookDownloadDialog dialog) {
        return dialog.executor;
    }

    static Context accessContext(BookDownloadDialog dialog) {
        return dialog.context;
    }

    static OnDownloadCompleteListener accessListener(BookDownloadDialog dialog) {
        return dialog.listener;
    }

    static int computeInset(BookDownloadDialog dialog, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                dialog.context.getResources().getDisplayMetrics());
    }

    static long extractNumber(String name) {
        String digits = name == null ? "" : name.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }

    /**
     * Asks for the book's chapter list; both callbacks receive it: DownloadDialogOwner queues the
     * chapter download, BookDownloadCallback the merge behind it.
     */
    static void handleDownload(BookDownloadDialog dialog) {
        final DownloadDialogOwner owner = new DownloadDialogOwner(dialog, dialog.bookTitle);
        final BookDownloadCallback callback = new BookDownloadCallback(dialog, dialog.bookTitle);
        ViewHelper.getChapterList(dialog.downloadUrl, new HttpInfo.Callback() {
            @Override
            public void onResult(String result) {
                owner.onResult(result);
                callback.onResult(result);
            }
        });
    }
}

/*
 * Shows a popup that presents one book, either text or audio, taken from the dialog's mData. The
 * user can add it to the bookshelf and open it, close the popup, or report that they never browsed
 * it. createDialogView picks the layout from mData's audio flag and calls initData, which binds
 * the views and then wires the click listeners; initView later fills in the name and cover. The
 * feedback link first runs a login check, then hides the main panel (km_ui_df_parent) and shows an
 * embedded confirmation panel (parentView). The left button or the back key swaps the two back,
 * and the right button posts the book id as feedback. The nested listener and observer classes
 * keep explicit references back to the dialog to reach mData, its views and dismissDialog.
 */
package com.km.app.home.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.km.social.R;
import com.kmxs.reader.loading.model.response.PresentBookResponse;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmreader.bookshelf.model.cloud.KMRequestBody2;
import com.torlebex.qmres.button.KMMainButton;
import com.torlebex.qmres.imageview.KMBookShadowImageView;
import com.torlebex.qmres.span.CustomMovementMethod;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmsdk.tools.SetToast;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmservice.reader.entity.KMBook;
import com.torlebex.qmutil.TextUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import unnamed.AppLogger;
import unnamed.BookShelfManager;
import unnamed.BookShelfService;
import unnamed.FeedbackApi;
import unnamed.LoginChecker;
import unnamed.ReaderNavigator;
import unnamed.RequestObserver;
import unnamed.RxSchedulers;
import unnamed.ServiceLocator;

/**
 * A prioritised popup task whose data is a CommonBook; mData and mDialogView come from the base
 * class.
 */
public class SendBookDialog extends PopupTaskDialog<CommonBook> {
    public TextView bookNameView;
    public KMMainButton submitButton;
    public ImageView closeView;
    public TextView feedbackView;
    public KMBookShadowImageView bookCoverView;
    public ImageView bookSpineView;
    public Space bookSpace;
    /*======以下为反馈内容======*/
    public View parentView;
    /**
     * The fields from here down belong to the confirmation panel shown inside parentView when
     * feedback is requested.
     */
    public LinearLayout dialogLayout;
    public View normalViewBg;

    public TextView titleView;
    public TextView contentView;
    public TextView leftButtonView;
    public TextView rightButtonView;
    public View dividerView;

    public SendBookDialog(Activity context) {
        super(context);
    }

    @Override
    public View createDialogView(Activity context) {
        if (mData != null && mData.isAudioBook()) {
            mDialogView = context.getLayoutInflater().inflate(R.layout.home_dialog_send_book_audio, null);
        } else {
            mDialogView = context.getLayoutInflater().inflate(R.layout.home_dialog_send_book, null);
        }
        initData(context);
        return mDialogView;
    }

    @Override
    public void execute() {
        // Reads mData without a null check, so it assumes data was set; the id key is album_id for
        // audio books and book_id otherwise.
        showDialog();
        CommonMethod.reportSensorsEvent("Overall_SendbookPop_Show", new String[]{
                mData.isAudioBook() ? "album_id" : "book_id", mData.getBookId()
        });
    }

    @Override
    public int getPriority() {
        // A fixed value handed to the base class for ordering popup tasks.
        return 2147476647;
    }

    /**
     * Binding runs in one try block, so a throwable logs and skips every later step, leaving those
     * fields null. initOnClickListener still runs afterwards, which is why it null-checks each
     * view.
     */
    public final void initData(final Activity context) {
        try {
            //拦截点击，避免穿透到弹窗下方
            mDialogView.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
            bookNameView = mDialogView.findViewById(R.id.tv_book_name);
            submitButton = mDialogView.findViewById(R.id.submit);
            if (mData != null && mData.isAudioBook()) {//有声
                submitButton.setText("加入书架并立即播放");
            } else {//文本
                submitButton.setText("加入书架并立即阅读");
            }
            closeView = mDialogView.findViewById(R.id.iv_close);
            bookCoverView = mDialogView.findViewById(R.id.img_book);
            bookSpineView = mDialogView.findViewById(R.id.img_book_spine);
            bookSpace = mDialogView.findViewById(R.id.sp_book);
            feedbackView = mDialogView.findViewById(R.id.tv_book_feedback);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("我没浏览过这本书，");
            builder.append("我要反馈>");
            // Offset 9 equals the length of the first nine-character segment, so the underline
            // covers only the trailing "我要反馈>" segment, indices 9 to 14.
            builder.setSpan(new UnderlineSpan(), 9, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            feedbackView.setText(builder);
            // parentView is assigned only further down, but the listener reads the field at click
            // time, so it is bound by then.
            feedbackView.setOnClickListener(v -> {
                AppLogger.log("SendBook", "------> feed click");
                CommonMethod.reportSensorsEvent("Overall_SendbookPop_Click", new String[]{
                        mData.isAudioBook() ? "album_id" : "book_id", mData.getBookId(),
                        "btn_name", "我要反馈"
                });
                // filter drops a false login result, so the panel swap happens only once the check
                // emits true; errors are only logged.
                LoginChecker.checkLogin(v.getContext(), true)
                        .filter(value -> value)
                        .subscribe(result -> {
                            AppLogger.log("SendBook", "------>feed click logined");
                            parentView.setVisibility(View.VISIBLE);
                            mDialogView.findViewById(R.id.km_ui_df_parent).setVisibility(View.GONE);
                        }, throwable -> {
                            AppLogger.log("SendBook", "------>feed click error=" + throwable.getMessage());
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            feedbackView.setMovementMethod(CustomMovementMethod.getInstance());
            parentView = mDialogView.findViewById(R.id.qmres_rl_parent);
            parentView.setBackgroundColor(ContextCompat.getColor(super.context, android.R.color.transparent));
            dialogLayout = mDialogView.findViewById(R.id.common_ui_dialog_ll);
            normalViewBg = mDialogView.findViewById(R.id.ll_dialog_normal_view_bg);
            titleView = mDialogView.findViewById(R.id.common_ui_dialog_title_tv);
            titleView.setText("是否确认反馈？");
            contentView = mDialogView.findViewById(R.id.common_ui_dialog_content_tv);
            // The confirmation shows just the fixed title question, so the content line is hidden.
            contentView.setVisibility(View.GONE);
            leftButtonView = mDialogView.findViewById(R.id.common_ui_dialog_btn_tv_left);
            rightButtonView = mDialogView.findViewById(R.id.common_ui_dialog_btn_tv_right);
            dividerView = mDialogView.findViewById(R.id.common_ui_dialog_vertical_line);
        } catch (Throwable t) {
            AppLogger.error("SendBook", String.valueOf(t));
        }
        initOnClickListener();
    }

    public final void initOnClickListener() {
        if (normalViewBg != null) {
            // Takes clicks on the confirmation background the same way the root view does, so taps
            // there do nothing further.
            normalViewBg.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
        }
        if (leftButtonView != null) {
            // Undoes the feedback swap, matching what interceptOnKeyBack does for the back key.
            leftButtonView.setOnClickListener(view -> {//返回
                parentView.setVisibility(View.GONE);
                mDialogView.findViewById(R.id.km_ui_df_parent).setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        if (rightButtonView != null) {
            rightButtonView.setOnClickListener(new FeedbackClickListener(this));
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new ReadClickListener(this));
        }
        if (closeView != null) {
            closeView.setOnClickListener(view -> {
                // Reports both the legacy event and the tracking event before dismissing, so both
                // fire even if dismissal tears down the view.
                CommonMethod.reportEvent("launch_sendbook_#_cancel");
                CommonMethod.reportSensorsEvent("Overall_SendbookPop_Click", new String[]{
                        mData.isAudioBook() ? "album_id" : "book_id", mData.getBookId(),
                        "btn_name", "关闭"
                });
                dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (mData != null && bookNameView != null) {
            bookNameView.setText(TextUtil.appendStrings("《", mData.getBookName(), "》"));
        }
        if (mData != null && bookCoverView != null) {
            bookSpace.setVisibility(View.VISIBLE);
            bookCoverView.setVisibility(View.VISIBLE);
            bookSpineView.setVisibility(mData.isAudioBook() ? View.GONE : View.VISIBLE);
            bookCoverView.setImageURI(mData.getImageUrl(),
                    bookCoverView.getLayoutParams().width, bookCoverView.getLayoutParams().height);
        } else {
            bookSpace.setVisibility(View.GONE);
            bookCoverView.setVisibility(View.GONE);
            bookSpineView.setVisibility(View.GONE);
        }
    }

    @Override
    public View setAnimatedView(View dialogView) {
        // The main panel is the animated view, the same one hidden while the confirmation panel is
        // up.
        return dialogView.findViewById(R.id.km_ui_df_parent);
    }

    public final void openReader() {
        // Hands the current mData to the reader with the loading-source action and a false flag;
        // ShelfQueryObserver may have replaced mData's KMBook just before.
        ReaderNavigator.startReader(context, mData, "action.fromLoading", false);
    }

    @Override
    public boolean interceptOnKeyBack() {
        // While the confirmation panel is visible, back returns to the main panel and is consumed
        // (true) instead of closing the dialog.
        if (parentView != null && parentView.getVisibility() == View.VISIBLE) {
            parentView.setVisibility(View.GONE);
            mDialogView.findViewById(R.id.km_ui_df_parent).setVisibility(View.VISIBLE);
            return true;
        } else {
            return super.interceptOnKeyBack();
        }
    }

    /**
     * Submit-button handler; it holds the dialog explicitly and reads mData, which must be
     * non-null.
     */
    public class ReadClickListener implements View.OnClickListener {
        public final SendBookDialog dialog;

        public ReadClickListener(SendBookDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The legacy event uses the keys albumid/bookid, while the tracking event uses
            // album_id/book_id plus the button's current text as set in initData.
            Map<String, String> pageParam = new HashMap<>();
            pageParam.put(dialog.mData.isAudioBook() ? "albumid" : "bookid",
                    dialog.mData.getBookId());
            CommonMethod.reportEventWithParams("launch_sendbook_#_read", pageParam);
            CommonMethod.reportSensorsEvent("Overall_SendbookPop_Click", new String[]{
                    dialog.mData.isAudioBook() ? "album_id" : "book_id", dialog.mData.getBookId(),
                    "btn_name", dialog.submitButton.getText().toString()
            });
            BookShelfService service = BookShelfManager.getBookShelfService();
            // With no shelf service, nothing is added, the reader is not opened and the dialog
            // stays open; only the click is tracked.
            if (service != null) {
                // Audio books are added on the io scheduler without waiting for the result, and
                // the reader opens at once. Text books are opened by ShelfQueryObserver after the
                // shelf lookup.
                if (dialog.mData.isAudioBook()) {
                    //加入书架
                    service.addAudioBookToShelf(dialog.mData.getAudioBook())
                            .subscribeOn(Schedulers.io()).subscribe();
                    dialog.openReader();
                } else {
                    //检测书籍是否已在书架
                    service.findBookInShelf(dialog.mData.getBookId(), dialog.mData.getBookType())
                            .subscribe(new ShelfQueryObserver(this,service));
                }
                // Dismissal is requested right after starting the shelf work, without waiting for
                // the lookup.
                dialog.dismissDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    /**
     * Right-button handler of the confirmation panel; it submits the feedback request.
     */
    public class FeedbackClickListener implements View.OnClickListener {

        public final SendBookDialog dialog;

        public FeedbackClickListener(SendBookDialog dialog) {
            this.dialog = dialog;
        }

        public FeedbackApi feedbackApi;

        /**
         * Creates the API once per listener and caches it in feedbackApi for later clicks.
         */
        public final FeedbackApi getFeedbackApi() {
            if (feedbackApi == null) {
                feedbackApi = ServiceLocator.getInstance().create(FeedbackApi.class);
            }
            return feedbackApi;
        }

        @Override
        public void onClick(View v) {
            if (dialog.mData != null) {
                KMRequestBody2 requestBody = new KMRequestBody2();
                // The feedback body carries only the book id under "content".
                requestBody.put("content", dialog.mData.getBookId());
                RxSchedulers.getInstance()
                        .applySchedulers(getFeedbackApi().submitFeedback(requestBody))
                        .subscribe(new FeedbackObserver(this));
            } else {
                // Without data there is nothing to report, so the dialog is dismissed with a false
                // argument.
                dialog.dismissDialog(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Turns the feedback response into a toast, and dismisses only on success.
     */
    public class FeedbackObserver extends RequestObserver<PresentBookResponse> {
        public final FeedbackClickListener clickListener;

        public FeedbackObserver(FeedbackClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void doOnNext(PresentBookResponse response) {
            // A null response shows nothing. A missing data title means failure: the server's
            // error title is shown if present, else a generic retry message, and the dialog stays
            // open so the user can try again.
            if (response != null) {
                if (response.getData() == null ||
                        TextUtil.isEmpty(response.getData().title)) {//弹文案
                    if (response.getErrors() != null) {
                        SetToast.setToastStrShort(clickListener.dialog.context, response.getErrors().title);
                    } else {
                        SetToast.setToastStrShort(clickListener.dialog.context, "服务器异常，请重试～");
                    }
                } else {
                    SetToast.setToastStrShort(clickListener.dialog.context, response.getData().title);
                    // Only a response with a non-empty data title closes the dialog, after showing
                    // that title.
                    clickListener.dialog.dismissDialog();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Network or request errors show a retry toast and leave the dialog open.
            super.onError(e);
            SetToast.setToastStrShort(clickListener.dialog.context, "反馈失败，请重试～");
        }

    }

    /**
     * Finishes the text-book read path; every outcome ends in openReader.
     */
    public class ShelfQueryObserver extends RequestObserver<KMBook>{
        public final BookShelfService bookShelfService;
        public final ReadClickListener readListener;

        public ShelfQueryObserver(ReadClickListener readListener,BookShelfService service) {
            this.readListener = readListener;
            this.bookShelfService = service;
        }

        @Override
        public void doOnNext(KMBook kmBook) {
            // A null result means the book is not on the shelf, so mData's KMBook is added first.
            if (kmBook == null) {
                //加入书架
                bookShelfService.addBookToShelf(readListener.dialog.mData.getKmBook());
                readListener.dialog.openReader();
            } else {
                //刷新数据
                readListener.dialog.mData.setKmBook(kmBook);
                readListener.dialog.openReader();
            }
        }

        @Override
        public void onError(Throwable e) {
            //加入书架
            bookShelfService.addBookToShelf(readListener.dialog.mData.getKmBook());
            readListener.dialog.openReader();
        }

    }

}

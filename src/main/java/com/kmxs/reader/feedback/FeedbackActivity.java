/*
 * Builds the form from the intent, and on submit posts the text with the intent's other extras. A
 * response without errors shows a toast and finishes the page, one with errors toasts its title,
 * and a failed request toasts a generic message.
 */
package com.kmxs.reader.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.kmxs.reader.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmreader.bookshelf.model.cloud.KMRequestBody2;
import com.torlebex.qmsdk.base.entity.BaseResponse;
import com.torlebex.qmsdk.tools.SetToast;
import com.torlebex.qmutil.TextUtil;

import unnamed.FeedbackApi;
import unnamed.RequestObserver;
import unnamed.RxSchedulers;
import unnamed.ServiceLocator;

/**
 * The feedback page: the text it was opened with ("content", e.g. a network diagnosis), which the user
 * may edit, sent to the backend with its "type", "tag" and "from"; a sent feedback closes the page.
 */
public class FeedbackActivity extends BaseAppActivity {

    private EditText contentView;

    @Override
    public String getTitleBarName() {
        return getString(R.string.feedback_title);
    }

    @Override
    public void inject() {
    }

    @Override
    public View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
        contentView = view.findViewById(R.id.feedback_content);
        // A missing extra leaves the box empty, since TextView shows null as empty text.
        contentView.setText(getIntent().getStringExtra("content"));
        view.findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onLoadData() {
        // Reports status 2 at once, as the page has nothing to load first.
        notifyLoadStatus(2);
    }

    private void submit() {
        String content = contentView.getText().toString();
        // Text that is empty after trimming sends nothing and shows no message; otherwise the
        // untrimmed text is what is sent.
        if (TextUtil.isEmpty(content.trim())) {
            return;
        }
        // Every field except content is copied from the intent extras unchanged.
        KMRequestBody2 body = new KMRequestBody2().put("type", getIntent().getStringExtra("type")).put("content", content)
                .put("tag", getIntent().getStringExtra("tag")).put("from", getIntent().getStringExtra("from"));
        RxSchedulers.getInstance().applySchedulers(ServiceLocator.getInstance().get(FeedbackApi.class).sendFeedback(body))
                .subscribe(new RequestObserver<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        // Only a response whose errors are null counts as sent; the page then
                        // closes, otherwise it stays open for another try.
                        if (response.getErrors() == null) {
                            SetToast.setToastStrShort(FeedbackActivity.this, getString(R.string.feedback_sent));
                            finish();
                        } else {
                            SetToast.setToastStrShort(FeedbackActivity.this, response.getErrors().title);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then a generic message; the page stays open.
                        super.onError(e);
                        SetToast.setToastStrShort(FeedbackActivity.this, getString(R.string.service_error_tips));
                    }
                });
    }
}

package com.kmxs.reader.reader;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kmxs.reader.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmutil.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import unnamed.BookApi;
import unnamed.ReaderNavigator;
import unnamed.RxSchedulers;
import unnamed.ServiceLocator;

/**
 * The reader: shows the book it is opened with (ReaderNavigator's INTENT_BOOK), its name and its text
 * from the backend, or the text file it is opened on (the intent's data).
 */
public class ReaderActivity extends BaseAppActivity {

    private CommonBook book;
    private Disposable request;

    @Override
    public void inject() {
        book = (CommonBook) getIntent().getSerializableExtra(ReaderNavigator.INTENT_BOOK);
    }

    @Override
    public String getTitleBarName() {
        return book != null ? book.getBookName() : null;
    }

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_reader, null);
    }

    @Override
    public void onLoadData() {
        Uri file = getIntent().getData();
        if (file != null) {
            try (InputStream in = getContentResolver().openInputStream(file)) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                show(file.getLastPathSegment(), new String(text.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | SecurityException e) {
                notifyLoadStatus(3);
            }
            return;
        }
        if (book == null) {
            notifyLoadStatus(3);
            return;
        }
        request = RxSchedulers.getInstance().applySchedulers(ServiceLocator.getInstance().get(BookApi.class)
                .getBookContent(book.getBookId())).subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject answer) {
                JsonObject data = answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
                show(book.getBookName(), data != null && data.has("content") ? data.get("content").getAsString() : null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                notifyLoadStatus(3);
            }
        });
    }

    private void show(String name, String content) {
        notifyLoadStatus(2);
        ((TextView) findViewById(R.id.reader_book_name)).setText(name);
        ((TextView) findViewById(R.id.reader_content)).setText(TextUtil.isEmpty(content) ? getString(R.string.reader_empty) : content);
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}

package com.welrivan.qcatbox.UI;

import android.app.Activity;

import com.km.encryption.aes.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;

/** The book download: chapters into files, ordered, merged into one book file; its failures. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {

    @Test
    public void everyChapterComparatorPutsTwoBeforeTen() {
        BookDownloadDialog dialog = new BookDownloadDialog(Robolectric.buildActivity(Activity.class).setup().get());
        DownloadDialogOwner owner = new DownloadDialogOwner(dialog, "book");
        ChapterDownloadTask chapterTask = new ChapterDownloadTask(owner, "book", new ArrayList<String>());
        BookDownloadCallback callback = new BookDownloadCallback(dialog, "book");
        BookDownloadDialogInner mergeTask = new BookDownloadDialogInner(callback, "", "book");
        Comparator[] comparators = {new BookFileComparator(chapterTask), new ChapterFileComparator(chapterTask),
                new FileSizeComparator(mergeTask), new FileNameComparator(callback)};
        for (Comparator comparator : comparators) {
            File[] files = {new File("/books/book_10.part"), new File("/books/book_2.part")};
            CryptoHelper.sortArray(files, comparator);
            assertEquals(comparator.getClass().getSimpleName(), "book_2.part", files[0].getName());
        }
    }
}

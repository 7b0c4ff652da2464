/*
 * Runs BookDownloadDialog against a local BookServer. Each test starts the server, points HttpInfo
 * at its base URL and gives the dialog a fresh books folder. download() shows the dialog, clicks
 * its start button, found by its text, and pumps the main looper until a toast appears. Success is
 * judged on the merged file's content, the folder's contents, the completion listener's paths, the
 * toast text and the progress bar; the failure cases expect an empty folder and no completion. The
 * last test feeds two part-file names through each of four comparators and expects numeric rather
 * than text order.
 */
package com.welrivan.qcatbox.UI;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.encryption.aes.CryptoHelper;
import com.kmxs.reader.R;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;

import bookserver.BookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book download: chapters into files, ordered, merged into one book file; its failures. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {
    /**
     * TemporaryFolder creates a new folder for each test and deletes it afterwards, so every
     * download starts from an empty directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BookServer server;
    private File directory;
    /**
     * Paths passed to the completion listener during one test; JUnit creates a new instance per
     * test, so the list starts empty each time.
     */
    private final List<String> completed = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BookServer.start();
        // The download code takes its base URL from HttpInfo, so this must be set before any
        // dialog is built.
        HttpInfo.setBaseUrl(server.baseUrl());
        directory = folder.newFolder("books");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the book's download dialog, presses its download button and waits for the closing toast. */
    private BookDownloadDialog download(BookServer.Book book) throws InterruptedException {
        BookDownloadDialog dialog = new BookDownloadDialog(Robolectric.buildActivity(Activity.class).setup().get())
                .setBookTitle(book.title).setDownloadUrl(book.id).setDownloadDirectory(directory.getPath())
                .setOnDownloadCompleteListener(new BookDownloadDialog.OnDownloadCompleteListener() {
                    @Override
                    public void onComplete(String path) {
                        completed.add(path);
                    }
                });
        dialog.show();
        // Clearing earlier toasts first makes the wait loop below stop only on a toast raised by
        // this download.
        ShadowToast.reset();
        // Finds the button by the exact text of the start string resource; if nothing matches,
        // button returns null and the click throws NullPointerException.
        button(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.book_download_start)).performClick();
        // Up to 1000 rounds of running queued main-thread work and sleeping 20 ms, about 20
        // seconds in all, so background work can post its result back to the main looper.
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return dialog;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; Buttons
     * match as well, since Button extends TextView.
     */
    private static View button(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aServerBookEndsInOneFileWithEveryChapterInOrder() throws Exception {
        BookServer.Book book = server.books.get(0);
        BookDownloadDialog dialog = download(book);
        // The merged book is named after the title with .txt added, and its expected content is
        // each chapter's text followed by a newline, in server order; for example, chapters "a"
        // and "b" give "a\nb\n".
        File bookFile = new File(directory, book.title + ".txt");
        StringBuilder expected = new StringBuilder();
        for (String text : book.chapterTexts) {
            expected.append(text).append('\n');
        }
        assertEquals(expected.toString(), new String(Files.readAllBytes(bookFile.toPath()), StandardCharsets.UTF_8));
        // Only the merged file may remain, so any per-chapter files must be gone once merging
        // ends.
        assertEquals(1, directory.listFiles().length);
        assertEquals(1, completed.size());
        assertEquals(bookFile.getPath(), completed.get(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(book.title));
        // A finished download leaves the bar at 100, closes the dialog and raises a toast that
        // starts with the book title.
        assertEquals(100, BookDownloadDialog.getProgressBar(dialog).getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailingChapterOrAnUnreachableServerEndsInTheErrorToast() throws Exception {
        BookServer.Book book = server.books.get(0);
        // The test expects a null chapter text to make that chapter fail, which must abort the
        // whole book with a toast that doesn't start with the title and must leave no files.
        book.chapterTexts[1] = null;
        download(book);
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith(book.title));
        assertEquals(0, directory.listFiles().length);

        // With the server stopped, the connection fails and the error toast must carry the
        // exception's text; neither failure may call the completion listener.
        server.stop();
        download(server.books.get(1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertEquals(0, directory.listFiles().length);
        assertTrue(completed.isEmpty());
    }

    @Test
    public void everyChapterComparatorPutsTwoBeforeTen() {
        // The owner, tasks and callback are built only to reach their comparators; no download
        // runs here.
        BookDownloadDialog dialog = new BookDownloadDialog(Robolectric.buildActivity(Activity.class).setup().get());
        DownloadDialogOwner owner = new DownloadDialogOwner(dialog, "book");
        ChapterDownloadTask chapterTask = new ChapterDownloadTask(owner, "book", new ArrayList<String>());
        BookDownloadCallback callback = new BookDownloadCallback(dialog, "book");
        BookDownloadDialogInner mergeTask = new BookDownloadDialogInner(callback, "", "book");
        Comparator[] comparators = {new BookFileComparator(chapterTask), new ChapterFileComparator(chapterTask),
                new FileNumberComparator(mergeTask), new FileNameComparator(callback)};
        for (Comparator comparator : comparators) {
            // book_10 is put first because a plain string comparison orders "10" before "2" and
            // would leave it there; a numeric comparison must move book_2 to the front. The array
            // is rebuilt for each comparator.
            File[] files = {new File("/books/book_10.part"), new File("/books/book_2.part")};
            CryptoHelper.sortArray(files, comparator);
            // The assertion message names the class of the comparator that failed.
            assertEquals(comparator.getClass().getSimpleName(), "book_2.part", files[0].getName());
        }
    }
}

/*
 * Launches one of two programs under Robolectric and reports what its first screen shows. The
 * start property picks the program and its server, and the server's base URL is set before the
 * activity is built so the first requests reach it. Once things settle, the texts of the visible
 * window are gathered in screen order and printed; a showing dialog's window is used instead when
 * there is one. That window is then drawn into a PNG under target.
 */
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import bookserver.BookServer;
import com.km.app.home.view.LoadingActivity;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.welrivan.qcatbox.MainActivity;
import unnamed.BaseUrlProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of either program under Robolectric: {@code mvn test -Dtest=AppStart -Dstart=book|reader}.
 * It starts the stand-in servers the program needs on loopback, launches the program's launcher
 * activity, prints the texts the screen shows (top to bottom) and writes target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Any value other than reader, including a missing property, runs the book program.
        String program = System.getProperty("start", "book");
        Class<? extends Activity> activityClass = "reader".equals(program) ? LoadingActivity.class : MainActivity.class;
        if ("reader".equals(program)) {
            BackendServer backend = BackendServer.start();
            BaseUrlProvider.setBaseUrl(RuntimeEnvironment.getApplication(), BaseUrlProvider.MAIN, backend.baseUrl());
        } else {
            HttpInfo.setBaseUrl(BookServer.start().baseUrl());
        }
        // setup drives the activity through create, start and resume and makes its window visible.
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        // A dialog has a window of its own. When one is showing, its texts and image are captured
        // instead of the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        List<float[]> places = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(root, places, texts);
        System.out.println("START " + program + ": " + activity.getClass().getName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File("target/start-" + program + ".png");
        // Bitmap.createBitmap rejects a width or height of zero, so a window that was never laid
        // out still gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes the transparent parts of the window come out white in the
        // file.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START " + program + ": screen written to " + png.getPath());
    }

    /** Lets the main looper and the program's background threads finish their work. */
    private static void settle() throws InterruptedException {
        // Forty rounds of running the main looper's due work and then sleeping 50 ms give
        // background threads about two seconds to post their results back.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown, non-empty texts, ordered by their place on the screen (top, then left). */
    private static void collect(View view, List<float[]> places, List<String> texts) {
        // A view that is not shown hides its whole subtree, so none of its children are visited.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts and texts of only whitespace are skipped.
            if (text != null && text.toString().trim().length() > 0) {
                int[] at = new int[2];
                view.getLocationOnScreen(at);
                int index = 0;
                // This is an insertion sort by row, then column. The index moves past every entry
                // above the new one, and past every entry on the same row at or left of it, so
                // equal places keep the order they were visited in. For example, with places
                // (0,100), (50,100) and (0,200), a text at (50,100) goes in at index 2.
                while (index < places.size() && (places.get(index)[1] < at[1]
                        || (places.get(index)[1] == at[1] && places.get(index)[0] <= at[0]))) {
                    index++;
                }
                places.add(index, new float[] {at[0], at[1]});
                // Newlines become spaces so that each text prints on one line.
                texts.add(index, text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), places, texts);
            }
        }
    }
}

/*
 * Runs the diagnosis screen against a local BackendServer or against a closed port, and checks its
 * report. Each run points the main base URL at the target and starts the probes through the hint's
 * link. It waits for the copy button, then returns the activity so the test can check the report,
 * the copied text and the feedback flow. The server is stopped after each test.
 */
package com.km.app.diagnosis;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.kmxs.reader.R;
import com.kmxs.reader.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

import backend.BackendServer;
import unnamed.BaseUrlProvider;
import unnamed.ClickUtil;
import unnamed.FeedbackDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network diagnosis against the stand-in backend: its probes, report, copy and feedback. */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @After
    public void tearDown() {
        // Stays null when a test never starts a server, as in the closed-port test.
        if (backend != null) {
            backend.stop();
        }
    }

    /** The pause before a tap (ClickUtil drops taps that come too soon after the last one). */
    private static void pause() {
        // Idling moves Robolectric's main-looper clock forward by the minimum interval, so the
        // next tap is not dropped as coming too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickUtil.MIN_INTERVAL));
    }

    /** Lets the main thread run until the view shows (the probes run on a thread of their own). */
    private static void waitUntilShown(View view) throws InterruptedException {
        // Runs up to 500 rounds, each moving the looper clock 20 ms and sleeping 20 ms so the
        // probe thread can post. On timeout it returns quietly, and the caller's next assertion
        // fails instead.
        for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private NetDiagnosisActivity diagnose(String baseUrl) throws InterruptedException {
        BaseUrlProvider.setBaseUrl(context, BaseUrlProvider.MAIN, baseUrl);
        NetDiagnosisActivity activity = Robolectric.buildActivity(NetDiagnosisActivity.class).setup().get();
        // The start control is the first clickable span in the hint text. It is clicked directly,
        // because a span has no view of its own.
        Spanned hint = (Spanned) activity.hintView.getText();
        pause();
        hint.getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(activity.hintView);
        // The progress view shows as soon as the probes begin.
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        waitUntilShown(activity.copyButton);
        assertEquals(View.VISIBLE, activity.reportView.getVisibility());
        return activity;
    }

    @Test
    public void diagnosisEndsWithItsReportAndTheCopyGoesToFeedback() throws Exception {
        backend = BackendServer.start();
        NetDiagnosisActivity activity = diagnose(backend.baseUrl());
        String output = activity.resultView.getText().toString();
        assertTrue(output, output.contains("HTTP 200") && output.endsWith(activity.getString(R.string.diagnosis_passed) + "\n"));
        // The first request the server received is the probe of the root path.
        assertEquals("/", backend.received.get(0).path);

        pause();
        // Copy puts the whole report on the clipboard and opens the feedback dialog.
        activity.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(output, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.getDialogHelper().getDialog(FeedbackDialog.class).isShow());
        // Confirming the dialog opens the feedback screen.
        activity.findViewById(R.id.common_ui_dialog_btn_tv_right).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), page.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, page).setup().get();
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The submit request runs off the main thread, so the test waits up to 250 rounds of 20 ms
        // for the screen to finish.
        for (int i = 0; i < 250 && !feedback.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        // The newest exchange the server recorded is the submitted feedback.
        BackendServer.Exchange sent = backend.received.get(backend.received.size() - 1);
        assertEquals("/api/v1/feedback", sent.path);
        assertTrue(sent.body.contains("MORE_WORDS"));
    }

    @Test
    public void aClosedPortIsReportedAsAFailure() throws Exception {
        // Binding port 0 gets a free port from the system. Closing it leaves a loopback port where
        // nothing listens, so the probes cannot connect.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        NetDiagnosisActivity activity = diagnose("http://127.0.0.1:" + port + "/");
        String output = activity.resultView.getText().toString();
        // The report names the host and ends with the failed line.
        assertTrue(output, output.contains("127.0.0.1") && output.endsWith(activity.getString(R.string.diagnosis_failed) + "\n"));
    }
}

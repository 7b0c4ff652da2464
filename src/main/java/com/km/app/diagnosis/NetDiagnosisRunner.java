/*
 * Wraps a NetDiagnoser run in a FutureTask so it can be started and cancelled, and relays
 * diagnosis text and completion to a DiagnosisListener. The runner hands itself to the diagnoser
 * as its callback; forwardOutput and onFinished pass through to the listener and do nothing when
 * it is null.
 */
package com.km.app.diagnosis;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import unnamed.DiagnosisCallback;
import unnamed.NetDiagnoser;

public class NetDiagnosisRunner implements DiagnosisCallback {

    public NetDiagnoser diagnosis;
    public FutureTask<String> task;
    public DiagnosisListener listener;

    public interface DiagnosisListener {
        void onOutput(String output);

        void onComplete();
    }

    public NetDiagnosisRunner(Context context, DiagnosisListener listener) {
        // The task is built before diagnosis is assigned; the callable reads the field only when
        // run, and start can only be called after the constructor finishes.
        task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                try {
                    // An interrupt raised by cancel before the callable begins skips the diagnosis
                    // entirely.
                    if (!Thread.currentThread().isInterrupted() && diagnosis != null) {
                        diagnosis.startDiagnosis();
                    }
                } catch (Exception e) {
                }
                return null  ;
            }
        });
        this.listener = listener;
        Context appContext = context.getApplicationContext();
        diagnosis = new NetDiagnoser(appContext, "7.39.20", this);
    }


    public void forwardOutput(String output) {
        if (listener != null) {
            listener.onOutput(output);
        }
    }


    public void cancel() {
        if (task != null) {
            // cancel(true) interrupts the thread running the task if it is running, and guarantees
            // an unstarted task never runs.
            task.cancel(true);
        }
        if (diagnosis != null) {
            diagnosis.stopDiagnosis();
        }
    }

    public void onFinished() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void start() {
        if (task != null) {
            // FutureTask.run executes the callable on the calling thread, so start returns only
            // after diagnosis.startDiagnosis returns or throws.
            task.run();
        }
    }


}

/*
 * A diagnosis calls forwardOutput once per step's text, then onFinished once when the run ends.
 */
package unnamed;

/**
 * Receives a network diagnosis as it runs: each step's text, then the end of the run.
 */
public interface DiagnosisCallback {
    void forwardOutput(String output);

    void onFinished();
}

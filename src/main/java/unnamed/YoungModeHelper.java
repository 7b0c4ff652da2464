/*
 * Contract for the teen-mode pieces: a settings fragment and the recording of activity statistics.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The teen mode's own parts: its settings page and its activity statistics.
 */
public interface YoungModeHelper {
    void activeRecordStatistic();

    Fragment getYoungModelFragment();
}

package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the skin engine's setters: with the one day skin, they set the resource directly.
 */
public class SkinUtils {

    public static void setTextColor(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    public static void setBackground(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }
}

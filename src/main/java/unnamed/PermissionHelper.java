/*
 * Filters out permissions already granted and asks for the rest through a one-off registration on
 * the activity's result registry. Each request uses a new key, and the registration is removed as
 * soon as the answer arrives. The activity must be a ComponentActivity, or the cast throws.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions and tells the callback the answer: all granted, some denied, or some
 * denied for good ("don't ask again", when the system would show no rationale any more). Permissions
 * that are already granted are not asked for.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionsGranted(List<String> grantedPermissions);

        void onPermissionsDenied(List<String> deniedPermissions);

        void onPermissionsDontAskAgain(List<String> deniedPermissions);
    }

    /**
     * Gives each request its own registry key, so requests that overlap never replace each other's
     * callback.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public static void requestPermissions(final PermissionCallback callback, final Activity activity, final String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When nothing is missing, the callback runs synchronously inside this call with the
            // full list, and no registration is made.
            callback.onPermissionsGranted(Arrays.asList(permissions));
            return;
        }
        // A one-slot array lets the result callback reach the launcher, which only exists after
        // register returns.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // Registering directly on the registry, rather than through registerForActivityResult,
        // allows a request after onCreate, but the registration then has to be removed by hand.
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "km_permission_" + NEXT_KEY.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Unregistering first frees the key even if a callback method below
                        // throws.
                        launcher[0].unregister();
                        List<String> denied = new ArrayList<>();
                        boolean askAgain = false;
                        // The result holds only the permissions actually asked for, so ones that
                        // were already granted never show up as denied here.
                        for (Map.Entry<String, Boolean> answer : result.entrySet()) {
                            if (!Boolean.TRUE.equals(answer.getValue())) {
                                denied.add(answer.getKey());
                                // A single denied permission whose rationale would still show is
                                // enough to make the whole answer an ordinary denial.
                                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, answer.getKey());
                            }
                        }
                        // The granted list holds every requested permission, not only the ones
                        // just asked for.
                        if (denied.isEmpty() && !result.isEmpty()) {
                            callback.onPermissionsGranted(Arrays.asList(permissions));
                        } else if (askAgain || result.isEmpty()) {
                            callback.onPermissionsDenied(denied);
                        } else {
                            // Reached only when every denied permission would show no rationale.
                            // For example, a camera denial with "don't ask again" ends here.
                            callback.onPermissionsDontAskAgain(denied);
                        }
                    }
                });
        launcher[0] = request;
        request.launch(missing.toArray(new String[0]));
    }
}

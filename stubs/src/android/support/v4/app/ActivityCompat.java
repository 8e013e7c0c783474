package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the support library's ActivityCompat: the runtime permission helpers, handed
 * on to the framework (API 23 and later).
 */
public final class ActivityCompat {

    private ActivityCompat() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED if this app holds the permission, else
     * PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** Asks for permissions; the answer arrives in the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23 here; the library also works on older versions.
        activity.requestPermissions(permissions, requestCode);
    }
}

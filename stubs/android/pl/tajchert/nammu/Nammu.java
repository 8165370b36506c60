// Stand-in for Nammu (not served): runtime permission checks and requests on the platform API.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class Nammu {
    private static final int FIRST_REQUEST_CODE = 5100;

    private static Context context;
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    private static int nextRequest;

    private Nammu() {
    }

    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    // Before API 23 every permission in the manifest is granted at install time.
    public static boolean checkPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (checkPermission(permission)) {
            callback.permissionGranted();
            return;
        }
        int requestCode = FIRST_REQUEST_CODE + nextRequest;
        nextRequest = (nextRequest + 1) % 100;
        pending.put(requestCode, callback);
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}

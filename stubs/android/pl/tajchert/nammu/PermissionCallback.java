// Stand-in for Nammu's PermissionCallback (not served): result of Nammu.askForPermission.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}

// Stand-in for EasyImage 1.x DefaultCallback (not served): Callbacks with an empty onCanceled.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}

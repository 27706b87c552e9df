// Stand-in for xcodescanner (cn.simonlee.xcodescanner): core.OldCameraScanner (android.hardware.Camera); no camera
// here, it behaves as NewCameraScanner.
package cn.simonlee.xcodescanner.core;

public class OldCameraScanner extends NewCameraScanner {

    public OldCameraScanner(CameraListener listener) {
        super(listener);
    }
}

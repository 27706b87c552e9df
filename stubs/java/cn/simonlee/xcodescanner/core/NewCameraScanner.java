// Stand-in for xcodescanner (cn.simonlee.xcodescanner): core.NewCameraScanner (camera2). There is no camera here, so
// opening one reports openCameraError to the listener and the other calls do nothing.
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class NewCameraScanner implements CameraScanner {
    private final CameraListener mListener;

    public NewCameraScanner(CameraListener listener) {
        mListener = listener;
    }

    @Override
    public void openCamera(Context context) {
        mListener.openCameraError();
    }

    @Override
    public void closeCamera() {
    }

    @Override
    public void openFlash() {
    }

    @Override
    public void closeFlash() {
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void setPreviewSize(int width, int height) {
    }

    @Override
    public void setFrameRect(int left, int top, int right, int bottom) {
    }

    @Override
    public void setGraphicDecoder(GraphicDecoder graphicDecoder) {
    }

    @Override
    public void detach() {
    }
}

// Stand-in for xcodescanner (cn.simonlee.xcodescanner): core.CameraScanner, the camera preview scanner's interface.
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

public interface CameraScanner {

    void openCamera(Context context);

    void closeCamera();

    void openFlash();

    void closeFlash();

    void setPreviewTexture(SurfaceTexture surfaceTexture);

    void setPreviewSize(int width, int height);

    void setFrameRect(int left, int top, int right, int bottom);

    void setGraphicDecoder(GraphicDecoder graphicDecoder);

    void detach();

    interface CameraListener {
        void openCameraSuccess(int previewWidth, int previewHeight, int imageOrientation);

        void openCameraError();

        void noCameraPermission();

        void cameraDisconnected();

        void cameraBrightnessChanged(int brightness);
    }
}

// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): GalleryFinal, which picks images through the system picker
// (PhotoSelectActivity) instead of its own gallery screens. init(CoreConfig) must run first, as with the real one.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    private static CoreConfig sCoreConfig;
    static FunctionConfig sFunctionConfig;
    static int sRequestCode;
    static OnHandlerResultCallback sCallback;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static CoreConfig getCoreConfig() {
        return sCoreConfig;
    }

    public static void openGallerySingle(int requestCode, OnHandlerResultCallback callback) {
        openGalleryMuti(requestCode, new FunctionConfig(), callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHandlerResultCallback callback) {
        if (sCoreConfig == null) {
            if (callback != null) {
                callback.onHandlerFailure(requestCode, "GalleryFinal is not initialized");
            }
            return;
        }
        sRequestCode = requestCode;
        sFunctionConfig = config;
        sCallback = callback;
        sCoreConfig.context.startActivity(new Intent(sCoreConfig.context, PhotoSelectActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHandlerFailure(int requestCode, String errorMsg);
    }
}

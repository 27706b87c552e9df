// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the picking screen, here an invisible step that asks the
// system picker for images, copies each into the app's cache and hands them to the callback. The app's manifest
// needs <activity android:name="cn.finalteam.galleryfinal.PhotoSelectActivity"
// android:theme="@android:style/Theme.Translucent.NoTitleBar" />.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryFinal.sFunctionConfig.maxSize > 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        GalleryFinal.OnHandlerResultCallback callback = GalleryFinal.sCallback;
        GalleryFinal.sCallback = null;
        if (callback == null || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<PhotoInfo> result = new ArrayList<>(GalleryFinal.sFunctionConfig.selected);
        try {
            for (Uri uri : uris) {
                if (result.size() >= GalleryFinal.sFunctionConfig.maxSize) {
                    break;
                }
                result.add(copy(uri));
            }
        } catch (Exception e) {
            callback.onHandlerFailure(GalleryFinal.sRequestCode, e.getMessage());
            return;
        }
        callback.onHandlerSuccess(GalleryFinal.sRequestCode, result);
    }

    private PhotoInfo copy(Uri uri) throws Exception {
        PhotoInfo info = new PhotoInfo();
        String segment = uri.getLastPathSegment();
        try {
            info.setPhotoId(Integer.parseInt(segment.substring(segment.lastIndexOf(':') + 1)));
        } catch (RuntimeException ignore) {
        }
        File file = new File(getCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        info.setPhotoPath(file.getAbsolutePath());
        return info;
    }
}

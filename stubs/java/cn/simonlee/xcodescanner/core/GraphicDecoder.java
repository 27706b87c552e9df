// Stand-in for xcodescanner (cn.simonlee.xcodescanner): core.GraphicDecoder. The ZBar native decoder is not here; an
// image is decoded with ZXing instead, and one without a readable code answers no result (null), as the real one does.
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

public abstract class GraphicDecoder {
    private DecodeListener mDecodeListener;

    public GraphicDecoder(DecodeListener listener) {
        mDecodeListener = listener;
    }

    public void setDecodeListener(DecodeListener listener) {
        mDecodeListener = listener;
    }

    public void decodeForResult(Context context, Uri uri, int requestCode) {
        String result = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // no image there, or no code in it
        }
        if (mDecodeListener != null) {
            mDecodeListener.decodeComplete(result, 0, 0, requestCode);
        }
    }

    public void detach() {
        mDecodeListener = null;
    }

    public interface DecodeListener {
        void decodeComplete(String result, int type, int quality, int requestCode);
    }
}

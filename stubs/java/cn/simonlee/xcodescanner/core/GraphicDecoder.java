// Stand-in for xcodescanner (cn.simonlee.xcodescanner): core.GraphicDecoder. The ZBar native decoder is not here, so a
// decode request answers with no result (null), as the real one does for an image without a code.
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.net.Uri;

public abstract class GraphicDecoder {
    private DecodeListener mDecodeListener;

    public GraphicDecoder(DecodeListener listener) {
        mDecodeListener = listener;
    }

    public void setDecodeListener(DecodeListener listener) {
        mDecodeListener = listener;
    }

    public void decodeForResult(Context context, Uri uri, int requestCode) {
        if (mDecodeListener != null) {
            mDecodeListener.decodeComplete(null, 0, 0, requestCode);
        }
    }

    public void detach() {
        mDecodeListener = null;
    }

    public interface DecodeListener {
        void decodeComplete(String result, int type, int quality, int requestCode);
    }
}

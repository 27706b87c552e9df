// Stand-in for WlMedia (com.ywl5320.wlmedia): WlMedia, an FFmpeg-based player. The player is not rebuilt here:
// prepared() reports an error to the listener, as the real one does for a source it cannot open.
package com.ywl5320.wlmedia;

import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnMediaInfoListener;

public class WlMedia {
    private WlOnMediaInfoListener mListener;
    private String mSource;

    public void setPlayModel(WlPlayModel playModel) {
    }

    public void setOnMediaInfoListener(WlOnMediaInfoListener listener) {
        mListener = listener;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void prepared() {
        if (mListener != null) {
            mListener.onError(-1, "no player in this build for " + mSource);
        }
    }

    public void start() {
    }

    public void stop() {
    }
}

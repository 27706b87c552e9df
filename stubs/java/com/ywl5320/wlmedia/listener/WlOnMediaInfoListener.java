// Stand-in for WlMedia (com.ywl5320.wlmedia): listener.WlOnMediaInfoListener.
package com.ywl5320.wlmedia.listener;

import com.ywl5320.wlmedia.enums.WlComplete;

public interface WlOnMediaInfoListener {

    void onPrepared();

    void onError(int code, String msg);

    void onComplete(WlComplete complete, String completeUrl);

    void onTimeInfo(double currentSec, double totalSec);

    void onSeekFinish();

    void onLoopPlay(int loop);

    void onLoad(boolean load);

    byte[] decryptBuffer(byte[] encryptBuffer);

    byte[] readBuffer(int bufferSize);

    void onPause(boolean pause);
}

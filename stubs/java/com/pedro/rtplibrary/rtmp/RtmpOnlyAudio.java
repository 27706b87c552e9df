// Stand-in for rtmp-rtsp-stream-client-java (com.github.pedroSG94): rtplibrary.rtmp.RtmpOnlyAudio, microphone audio
// pushed to an RTMP server. Neither the microphone encoder nor the RTMP client is rebuilt here: prepareAudio answers
// false (no audio input) and startStream reports a failed connection.
package com.pedro.rtplibrary.rtmp;

import com.pedro.rtmp.utils.ConnectCheckerRtmp;

public class RtmpOnlyAudio {
    private final ConnectCheckerRtmp mConnectChecker;

    public RtmpOnlyAudio(ConnectCheckerRtmp connectChecker) {
        mConnectChecker = connectChecker;
    }

    public void setLogs(boolean enable) {
    }

    public boolean prepareAudio() {
        return false;
    }

    public void startStream(String url) {
        mConnectChecker.onConnectionFailedRtmp("no RTMP client in this build");
    }

    public boolean isStreaming() {
        return false;
    }

    public void stopStream() {
    }

    public void stopRecord() {
    }
}

package com.solriria.admin.utils;

import com.work.util.SLog;

import cn.simonlee.xcodescanner.core.ZBarDecoder;

/**
 * The scan screen's ZBar decoder; it logs each decode result before handing it to the listener.
 */
public class DebugZBarDecoder extends ZBarDecoder {

    public DebugZBarDecoder(DecodeListener listener, int[] symbolTypeArray) {
        super((result, type, quality, requestCode) -> {
            // Results are logged at error level so they show under default log filters. The
            // listener must not be null, or each decode throws after logging.
            SLog.e("decode " + requestCode + ": " + result + " type " + type + " quality " + quality);
            listener.decodeComplete(result, type, quality, requestCode);
        }, symbolTypeArray);
    }
}

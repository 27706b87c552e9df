// Stand-in for WlMedia (com.ywl5320.wlmedia): enums.WlComplete, why playback ended.
package com.ywl5320.wlmedia.enums;

public enum WlComplete {
    WL_COMPLETE_EOF
}

// Stand-in for WlMedia (com.ywl5320.wlmedia): enums.WlPlayModel.
package com.ywl5320.wlmedia.enums;

public enum WlPlayModel {
    PLAYMODEL_ONLY_AUDIO
}

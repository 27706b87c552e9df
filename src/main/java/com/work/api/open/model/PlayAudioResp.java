/*
 * Extends BaseResp; getData returns one OpenAudio object, or null.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenAudio;

public class PlayAudioResp extends BaseResp {
    private OpenAudio data;

    public OpenAudio getData() {
        return data;
    }
}

/*
 * Holds one audio string and one video string, both read through getters.
 */
package com.work.api.open.model.client;

public class OpenAudio {
    private String audio;
    private String video;

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }
}

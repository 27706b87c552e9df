/*
 * Download result holding a saved file path and an in-memory Bitmap, both of which can be read and
 * written freely.
 */
package com.work.api.open.model;

import android.graphics.Bitmap;

public class DownFileResp extends BaseResp {
    /**
     * transient keeps the Bitmap out of Java serialization.
     */
    private transient Bitmap bitmap;
    private String saveFilePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}

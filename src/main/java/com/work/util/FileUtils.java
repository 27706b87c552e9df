/*
 * Resolves file-system paths: an instance method picks a cache directory through the stored
 * Context, preferring external storage, and a static method turns a Uri into a path, taken
 * directly for file Uris and read through a content-resolver query otherwise.
 */
package com.work.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    private final Context mContext;

    public FileUtils(Context context) {
        mContext = context;
    }

    /**
     * 应用的存储目录(外部缓存目录,没有时为内部缓存目录)
     */
    public String getStorageDirectory() {
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Uri对应的文件路径,解析不到时为null
     */
    public static String getUriPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the MediaStore DATA column is queried; try-with-resources closes the cursor, and a
        // null cursor or an empty result gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}

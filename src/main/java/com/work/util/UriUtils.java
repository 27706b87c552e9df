/*
 * Converts between File and Uri: file2Uri gives a FileProvider content Uri on Android N and later
 * and a file Uri before that, and uri2File returns the path of a file Uri but copies a content
 * Uri's data into a cache file named after its display name.
 */
package com.work.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

    /**
     * 需要在AndroidManifest中声明authorities为"包名.fileprovider"的FileProvider
     */
    public static Uri file2Uri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider"; if no provider is declared
            // with it, getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * file的Uri直接取路径,content的Uri复制到缓存目录
     */
    public static File uri2File(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The last path segment is the fallback name, used when the query returns no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        // new File(name).getName() keeps only the text after the last separator, so "a/b.jpg" is
        // written as b.jpg in the cache directory, and an existing file with that name is
        // overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }
}

// Stand-in for Luban (top.zibin:Luban): Luban.with(context).load(path).ignoreBy(kb).setTargetDir(dir)
// .setCompressListener(listener).launch(). On a background thread it writes a JPEG copy (quality 60, long side
// brought down to 1280 px or less by halving) into the target folder; a file of at most ignoreBy KB is copied as it
// is. The listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    private String mPath;
    private int mIgnoreBy = 100;
    private String mTargetDir;
    private OnCompressListener mListener;

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(String path) {
        mPath = path;
        return this;
    }

    public Luban ignoreBy(int size) {
        mIgnoreBy = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        Handler handler = new Handler(Looper.getMainLooper());
        mListener.onStart();
        new Thread(() -> {
            try {
                File file = compress();
                handler.post(() -> mListener.onSuccess(file));
            } catch (Exception e) {
                handler.post(() -> mListener.onError(e));
            }
        }).start();
    }

    private File compress() throws IOException {
        File source = new File(mPath);
        boolean small = source.length() <= mIgnoreBy * 1024L;
        int dot = source.getName().lastIndexOf('.');
        String suffix = small && dot >= 0 ? source.getName().substring(dot) : ".jpg";
        File target = new File(mTargetDir, System.currentTimeMillis() + (int) (Math.random() * 1000) + suffix);
        target.getParentFile().mkdirs();
        if (small) {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + mPath);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        bitmap.recycle();
        return target;
    }
}

/*
 * Receives a handwritten signature from the web page as base64 data, writes the decoded bytes to a
 * PNG file in the app cache directory and returns that file's absolute path to the caller.
 * startWebView passes the page address under the parent's extra key, so the parent loads it
 * unchanged.
 */
package com.solriria.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名网页: 网页交回签名图片(base64), 存为本地图片后以 extra "SignatureActivity" 返回其路径
 */
public class SignatureActivity extends WebHighActivity {

    public static void startWebView(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignatureActivity.class)
                .putExtra(WebHighActivity.class.getSimpleName(), url), requestCode);
    }

    @Override
    public void signature(String signature) {
        // data:image/png;base64,xxxx 只取逗号后的数据
        byte[] image = Base64.decode(signature.substring(signature.indexOf(',') + 1), Base64.DEFAULT);
        // The current time in the name gives each saved signature its own file.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure no result is set and the screen stays open.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(SignatureActivity.class.getSimpleName(), file.getAbsolutePath()));
        finish();
    }
}

/*
 * Wraps Fresco calls behind one shared instance. String addresses go through toUri, then either to
 * a SimpleDraweeView's controller or to a decode-and-subscribe request for an ordinary ImageView.
 * clearCache uses the same toUri, so it targets the entry that a load with that string created.
 */
package com.pelrono.factory;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Fresco加载图片,使用前须Fresco.initialize
 */
public class ImageHelper {

    /**
     * Eagerly created and holds no state, so every caller shares it.
     */
    private static final ImageHelper INSTANCE = new ImageHelper();

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * url为网络地址、Uri或本地文件路径,null清空图片
     */
    public void loadImageWork(SimpleDraweeView view, String url) {
        loadImageWork(view, url, true);
    }

    public void loadImageWork(SimpleDraweeView view, String url, boolean autoPlayAnimations) {
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // on every load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setAutoPlayAnimations(autoPlayAnimations)
                .setOldController(view.getController())
                .build());
    }

    /**
     * radius大于0时为圆角
     */
    public void loadImageWork(SimpleDraweeView view, int resId, int radius) {
        // With radius 0 or less the hierarchy's rounding is left as it was, so a view rounded
        // earlier stays rounded.
        if (radius > 0) {
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        view.setActualImageResource(resId);
    }

    /**
     * 普通ImageView: 解码后设置Bitmap
     */
    public void loadImageWork(ImageView view, String url, Object callerContext) {
        // The request is decoded in memory and delivered on the UI thread, where touching the view
        // is allowed.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(toUri(url)), callerContext)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The pipeline releases its bitmap once this callback returns, so the
                            // view keeps a copy; a null result leaves the view unchanged.
                            view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                        }
                    }

                    // Failures are ignored; the view keeps whatever it showed before.
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    public void clearCache(String url) {
        // Evicts the entry for this address from Fresco's memory and disk caches.
        Fresco.getImagePipeline().evictFromCache(toUri(url));
    }

    private static Uri toUri(String url) {
        if (url == null) {
            return null;
        }
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }
}

package com.solriria.admin;

import android.content.Context;
import android.widget.ImageView;

import com.pelrono.factory.ImageHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page's image from its address (a URL or a local path).
 */
public class BannerImageLoader extends ImageLoader {

    private final Context mContext;

    public BannerImageLoader(Context context) {
        mContext = context;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String. mContext is only the pipeline's caller context and plays no part
        // in loading.
        ImageHelper.getInstance().loadImageWork(imageView, (String) path, mContext);
    }
}

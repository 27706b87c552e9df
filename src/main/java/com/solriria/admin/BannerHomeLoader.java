package com.solriria.admin;

import android.content.Context;
import android.widget.ImageView;

import com.work.api.open.model.client.OpenBroadcast;

/**
 * The home banner's loader: its pages are broadcasts, shown by their icon.
 */
public class BannerHomeLoader extends BannerImageLoader {

    public BannerHomeLoader() {
        // A null context is passed on as the caller context of every image fetch.
        super(null);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Every page must be an OpenBroadcast. Any other type throws ClassCastException.
        super.displayImage(context, ((OpenBroadcast) path).getIconUrl(), imageView);
    }
}

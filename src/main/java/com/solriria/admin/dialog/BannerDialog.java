/*
 * Full-screen promotional dialog that shows a broadcast's icon image on a transparent background.
 * Tapping the image opens the broadcast's URL in WebHighActivity and closes the dialog, and the
 * close button just dismisses it. setOpenBroadcast must be called before the views are built,
 * because onInitView reads it.
 */
package com.solriria.admin.dialog;

import android.widget.ImageView;

import com.solriria.admin.R;
import com.solriria.admin.activity.WebHighActivity;
import com.work.api.open.model.client.OpenBroadcast;
import com.pelrono.factory.ImageHelper;

public class BannerDialog extends BaseDialog {

    private OpenBroadcast openBroadcast;

    @Override
    public void onInitView() {
        super.onInitView();

        ImageView image = findViewById(R.id.image);
        ImageHelper.getInstance().loadImageWork(image, openBroadcast.getIconUrl(), null);

        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        image.setOnClickListener(v -> {

            // The web page is started before dismiss so that the dialog context is still usable
            // for the launch.
            WebHighActivity.startWebView(getDialogContext(), openBroadcast.getUrl());

            dismiss();
        });
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        setBackgroundTransparent();
    }

    /**
     * Returns this so it can be chained straight after construction.
     */
    public BannerDialog setOpenBroadcast(OpenBroadcast openBroadcast) {
        this.openBroadcast = openBroadcast;
        return this;
    }
}

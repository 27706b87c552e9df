/*
 * Loads each image url into a thumbnail through ImageHelper and opens ImageActivity when a
 * thumbnail is tapped; the one-argument constructor supplies the default layout.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrono.factory.ImageHelper;
import com.solriria.admin.R;
import com.solriria.admin.activity.ImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only image thumbnails; a tap opens the images full screen at the tapped one.
 */
public class DetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailImageAdapter(List<String> data) {
        this(R.layout.adapter_detail_image, data);
    }

    public DetailImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageHelper.getInstance().loadImageWork(helper.getView(R.id.image), item);
        // The position is read when the tap happens and the header count is subtracted, so it
        // indexes the data list: with one header, layout position 3 opens image 2. The activity
        // receives a new ArrayList built from the data.
        helper.itemView.setOnClickListener(v -> ImageActivity.launcherImageActivity(getContext(),
                new ArrayList<>(getData()), helper.getLayoutPosition() - getHeaderLayoutCount()));
    }
}

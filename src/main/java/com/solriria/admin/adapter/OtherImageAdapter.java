/*
 * Holds picked photos for an upload grid, up to a maximum count. An item with an empty path at
 * index 0 acts as the add slot and gets no delete button. Deleting, adding and getImageDataList
 * keep that slot in place or remove it as the count changes.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  其它类型（图片）
 */
public class OtherImageAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    /**
     * Maximum number of grid cells, including the add slot.
     */
    private final int mMax;

    public OtherImageAdapter(List<PhotoInfo> data, int max) {
        super(R.layout.adapter_other_image, data);
        mMax = max;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PhotoInfo item) {
        SimpleDraweeView imageView = helper.getView(R.id.image);
        final ImageView deleteButton = helper.getView(R.id.delete);
        String path = item.getPhotoPath();
        ImageHelper.getInstance().loadImageWork(imageView,path);

        // An empty path marks the add slot, which has no delete button.
        if (TextUtils.isEmpty(path)) {
            deleteButton.setVisibility(View.GONE);

        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setEnabled(true);
            deleteButton.setOnClickListener(v ->{
                // The button is disabled at once so a second tap cannot remove another item before
                // the list refreshes.
                deleteButton.setEnabled(false);
                remove(helper.getLayoutPosition());
                PhotoInfo info = getItem(0);
                // After a removal, if the first item has a real path there is no add slot, so one
                // is inserted at index 0; a null first item also gets a new slot.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getPhotoPath())) {
                        addData(0, new PhotoInfo());
                    }
                } else {
                    addData(0, new PhotoInfo());
                }
            });
        }
    }

    /**
     * Returns a copy without a leading empty add slot, so callers get only real photos and changes
     * to it don't touch the adapter list.
     */
    public List<PhotoInfo> getImageDataList() {
        List<PhotoInfo> data = new ArrayList<>(getData());
        if (data.size() > 0) {
            PhotoInfo info = data.get(0);
            if (info != null && TextUtils.isEmpty(info.getPhotoPath())) {
                data.remove(0);
            }
        }
        return data;
    }

    @Override
    public void addData(final PhotoInfo data) {

        PhotoInfo info = getItem(0);
        // When full, the add slot is dropped before appending; for example with mMax 3 and [slot,
        // a, b], adding c gives [a, b, c].
        if (getItemCount() >= mMax && info != null && TextUtils.isEmpty(info.getPhotoPath())) {
            remove(0);
        }
        super.addData(data);
    }
}

/*
 * Hooks image pickers to an image view and to an image list. For a single slot, the view's tag
 * holds the chosen local path: clicking the view opens a picker when the tag is empty and a
 * full-screen viewer when it is set, and a separate delete button clears it. For a list, an
 * OtherImageAdapter starts with one empty PhotoInfo as its add slot. Clicking that slot opens a
 * multi-select picker, and clicking a real image opens the viewer at the matching index. Both
 * paths set up GalleryFinal through the application when its core config is missing, before
 * opening the picker.
 */
package com.solriria.admin.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.activity.ImageActivity;
import com.solriria.admin.adapter.OtherImageAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageFactory {

    //选择图片
    public static void onSelectSingleImage(SimpleDraweeView targetView, ImageView mDelete) {
        // Same wiring with no listener, so picks and deletes only update the two views.
        GalleryImageFactory.onSelectSingleImage(targetView, mDelete, null);
    }

    /**
     * Callback fired after the views have been updated: onSelectPhoto after a pick is shown,
     * onDeletePhoto after the slot is cleared.
     */
    public interface OnHandlerGalleryImageChangeListener {

        void onSelectPhoto(PhotoInfo photoInfo);

        void onDeletePhoto();
    }

    public static void onSelectSingleImage(SimpleDraweeView targetView, ImageView mDelete, OnHandlerGalleryImageChangeListener listener) {
        // Both views must exist, because each click handler changes the other view; with either
        // one null, no listener is attached at all.
        if (targetView == null || mDelete == null) {
            return;
        }
        targetView.setOnClickListener(v -> {
            // The tag is the only state for this slot: a non-empty path means an image is shown,
            // and null or empty means the slot is free.
            String path = (String) targetView.getTag();
            if (!TextUtils.isEmpty(path)) {
                ImageActivity.launcherImageActivity(targetView.getContext(), path);
                return;
            }
            // SolririaApplication sets the picker up at start; should it still be missing, setup is
            // tried once more here, and any failure is ignored before opening.
            if (GalleryFinal.getCoreConfig() == null) {
                try {
                    SolririaApplication application = (SolririaApplication) targetView.getContext().getApplicationContext();
                    application.initGallery();
                } catch (Exception e) {
                }
            }
            GalleryFinal.openGallerySingle(200, new GalleryFinal.OnHandlerResultCallback() {
                @Override
                public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {
                    // Only the first entry of the single-select result is used.
                    PhotoInfo info = resultList.get(0);
                    ImageHelper.getInstance().loadImageWork(targetView, info.getPhotoPath());
                    // Storing the path makes the next click open the viewer instead of the picker,
                    // and gives the delete handler the path whose cache it must clear.
                    targetView.setTag(info.getPhotoPath());
                    // The delete button is only made visible here, after a successful pick.
                    mDelete.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onSelectPhoto(info);
                    }
                }

                @Override
                public void onHandlerFailure(int requestCode, String errorMsg) {

                }
            });
        });
        mDelete.setOnClickListener(v -> {
            //删除图片
            String filePath = (String) targetView.getTag();
            // The tag is cleared first so the next click on the view opens the picker again.
            targetView.setTag(null);
            // Dropping the cached image for this path means that picking the same file again
            // reloads it and does not show a stale bitmap.
            ImageHelper.getInstance().clearCache(filePath);
            ImageHelper.getInstance().loadImageWork(targetView, null, false);
            mDelete.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDeletePhoto();
            }
        });

    }


    //选择多张图片
    public static OtherImageAdapter onSelectMultiImage(final int max) {
        return onSelectMultiImage(max, null);
    }

    public static OtherImageAdapter onSelectMultiImage(final int max, final BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        List<PhotoInfo> list = new ArrayList<>();
        // The list always starts with one empty PhotoInfo, the add slot, which the click handler
        // recognises by its empty path.
        list.add(new PhotoInfo());
        final OtherImageAdapter mOtherAdapter = new OtherImageAdapter(list, max);
        mOtherAdapter.setOnItemClickListener((adapter, view, position) -> {
            PhotoInfo photoInfo = mOtherAdapter.getItem(position);
            if (photoInfo == null) {
                return;
            }
            String filePath = photoInfo.getPhotoPath();
            if (TextUtils.isEmpty(filePath)) {
                // A caller-supplied listener fully replaces the built-in picker for clicks on the
                // add slot.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mOtherAdapter, view, position);
                    return;
                }
                final List<PhotoInfo> data = new ArrayList<>();
                final List<PhotoInfo> fileList = new ArrayList<>();
                for (PhotoInfo info : mOtherAdapter.getData()) {
                    String path = info.getPhotoPath();
                    if (!TextUtils.isEmpty(path)) {
                        // Remote images, whose paths start with "http", cannot be reselected in
                        // the picker, so they are kept aside and added back after it returns;
                        // local paths are passed in as preselected.
                        if (info.getPhotoPath().startsWith("http")) {
                            data.add(info);
                        } else {
                            fileList.add(info);
                        }
                    }
                }
                // Remote images use up part of the limit, e.g. max 9 with 3 remote and 2 local
                // images lets the picker hold 6, with the 2 local ones already ticked.
                FunctionConfig functionConfig = new FunctionConfig.Builder()
                        .setEnableCamera(true)
                        .setEnablePreview(true)
                        .setMutiSelectMaxSize(max - data.size())
                        .setSelected(fileList)
                        .build();
                if (GalleryFinal.getCoreConfig() == null) {
                    try {
                        SolririaApplication application = (SolririaApplication) adapter.getContext().getApplicationContext();
                        application.initGallery();
                    } catch (Exception e) {
                    }
                }
                GalleryFinal.openGalleryMuti(200, functionConfig, new GalleryFinal.OnHandlerResultCallback() {
                    @Override
                    public void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList) {
                        // The picker returns only local picks, so the kept remote images are
                        // appended after them; e.g. 4 picks plus 3 remote gives 7, which is below
                        // 9, so an add slot is put at index 0 and the list holds 8 items.
                        if (data.size() > 0) {
                            resultList.addAll(data);
                        }
                        if (resultList.size() < max) {
                            resultList.add(0, new PhotoInfo());
                        }
                        mOtherAdapter.setNewData(new ArrayList<>(resultList));
                    }

                    @Override
                    public void onHandlerFailure(int requestCode, String errorMsg) {

                    }
                });
            } else {
                //点击图片
                List<String> paths = new ArrayList<>();
                int temp = 0;
                PhotoInfo info = mOtherAdapter.getItem(0);
                if (info != null) {
                    // When item 0 is the add slot, adapter positions are one ahead of the path
                    // list, e.g. clicking position 3 opens the viewer at index 2.
                    temp = TextUtils.isEmpty(info.getPhotoPath()) ? 1 : 0;
                }
                for (PhotoInfo info2 : mOtherAdapter.getData()) {
                    String path = info2.getPhotoPath();
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
                ImageActivity.launcherImageActivity(mOtherAdapter.getContext(), paths, position - temp);
            }
        });
        return mOtherAdapter;
    }

}

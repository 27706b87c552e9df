/*
 * Shows a full-screen, swipeable viewer for a list of image URLs passed by launcherImageActivity,
 * opening at a given index. Tapping a page closes it. The download button sends the current page's
 * URL to the session's downFile. onResult saves the returned bitmap into the system image store,
 * then asks the media scanner to index the file.
 */
package com.solriria.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.solriria.admin.BannerImageLoader;
import com.solriria.admin.R;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.work.api.open.Solriria;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.util.FileUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    private List<String> mImage;
    private static final String BANNER_INDEX = "banner_index";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The list comes from the extra the launcher writes; the download handler indexes it by
        // the banner's current item.
        mImage = getIntent().getStringArrayListExtra("ImageActivity");
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader(this));
        mBanner.setImages(mImage);
        mBanner.setBannerStyle(2);
        mBanner.isAutoPlay(false);// 自动轮播
        int index = getIntent().getIntExtra(BANNER_INDEX, 0);
        mBanner.start();
        // The start index is applied after start() so it acts on the built pages.
        mBanner.setCurrentItem(index);
        // Any tap on an image closes the viewer.
        mBanner.setOnBannerListener(position -> finish());

        findViewById(R.id.down_img).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        MaterialMenuView materialMenuIcon = (MaterialMenuView) findViewById(R.id.title_back);
        materialMenuIcon.setState(MaterialMenuDrawable.IconState.X);
        materialMenuIcon.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
    }

    /**
     * Wraps a single URL in a one-item list that opens at index 0.
     */
    public static void launcherImageActivity(final Context _context, String _url) {
        List<String> list = new ArrayList<>();
        list.add(_url);
        launcherImageActivity(_context, list, 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. _images must really be an
     * ArrayList, because it is cast to one for the bundle.
     */
    public static void launcherImageActivity(final Context _context, final List<String> _images, final int _index) {
        Intent intent = new Intent(_context, ImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("ImageActivity", (ArrayList<String>) _images);
        mBundle.putInt(BANNER_INDEX, _index);
        intent.putExtras(mBundle);
        _context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Picks the URL of the page currently shown; empty entries do nothing.
        String downloadUrl = mImage.get(mBanner.getCurrentItem());
        if (!TextUtils.isEmpty(downloadUrl)) {
            // Only entries starting with "http" are downloaded; any other entry just gets a toast
            // showing the entry itself.
            if (downloadUrl.startsWith("http")) {
                DownFileReq request = new DownFileReq();
                request.setDownloadUrl(downloadUrl);
                showProgressLoading();
                Solriria.getSession().downFile(request, this);
            } else {
                ToastUtil.warning(this, getString(R.string.toast_save_image_success, downloadUrl));
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (request instanceof DownFileReq) {
                if (response instanceof DownFileResp) {
                    final Bitmap bitmap = ((DownFileResp) response).getBitmap();
                    String fileName = StringUtils.subStr(((DownFileReq) request).getDownloadUrl(), "", "/", 1);
                    // A thumbnail name is saved under the plain name, e.g. "a_thumb.jpg" becomes
                    // "a.jpg".
                    fileName = fileName.replace("_thumb", "");
                    // insertImage returns null when the image could not be stored, which the next
                    // check turns into an error toast.
                    String uriPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fileName, "");

                    if (null == uriPath) {
                        ToastUtil.warning(this, R.string.toast_image_download_error);
                    } else {
                        ToastUtil.success(this, getResources().getString(R.string.toast_save_image_success, "系统相册"));
                        // The content URI is turned back into a file path for the scanner; an
                        // unresolved path ends with an error toast after the success toast.
                        String path = FileUtils.getUriPath(this, Uri.parse(uriPath));
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.error(this, R.string.toast_parse_file_error);
                            return;
                        }
                        // Registers the saved file with the media scanner as a JPEG so galleries
                        // can list it.
                        MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"image/jpeg"}, null);
                    }
                }
            }
        } else {
            ToastUtil.warning(this, R.string.toast_image_download_error);
        }
    }
}

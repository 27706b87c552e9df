/*
 * Lists attached files and opens one when its name is tapped. Image URLs go to ImageActivity.
 * Other remote files are downloaded once into the activity's cache directory and opened in an
 * external viewer. A static map from URL to local path lets later taps skip the download for the
 * rest of the process. Unless the adapter is read-only, each row also has a delete button that
 * removes the row after a confirmation dialog.
 */
package com.solriria.admin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.ImageActivity;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.OSSHelper;
import com.work.api.open.Solriria;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.api.open.model.client.OpenFile;
import com.work.util.UriUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ListFileAdapter extends BaseQuickAdapter<OpenFile, BaseViewHolder> {

    /**
     * Static, so every instance of this adapter shares it, and entries last until the process
     * ends. It maps a remote URL to the local path it was saved under.
     */
    private static final HashMap<String, String> TEMP_OSS_URL = new HashMap<>();
    private final BaseActivity mActivity;
    /**
     * Read at bind time, so set it before rows are bound; setReadonly chains off the constructor
     * for that.
     */
    private boolean isReadonly;

    public ListFileAdapter(List<OpenFile> list, BaseActivity activity) {
        super(R.layout.adapter_list_file, list);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenFile item) {
        TextView fileNameView = helper.getView(R.id.name);
        fileNameView.setText(item.getFileName());
        fileNameView.setOnClickListener(view -> {
            // Images are handed over by URL, local or remote, with no download here.
            if (OSSHelper.isImageFile(item.getOssUrl())) {
                ImageActivity.launcherImageActivity(mActivity, item.getOssUrl());
            } else {
                String ossUrl = item.getOssUrl();
                // Only URLs starting with "http" are downloaded; anything else is treated as a
                // local file path.
                if (ossUrl.startsWith("http")) {
                    String cachedPath = TEMP_OSS_URL.get(ossUrl);
                    if (!TextUtils.isEmpty(cachedPath)) {
                        openWithOtherApp(cachedPath);
                    } else {
                        DownFileReq request = new DownFileReq();
                        request.setDownloadUrl(ossUrl);
                        request.setDirFile(mActivity.getCacheDir().getAbsolutePath());
                        // The saved name is the text after the last "/", so ".../docs/report.pdf"
                        // becomes "report.pdf". With no "/" at all, lastIndexOf gives -1 and the
                        // whole URL is used.
                        request.setFileName(ossUrl.substring(ossUrl.lastIndexOf("/") + 1));
                        mActivity.showProgressLoading(false, false);
                        Solriria.getSession().downFile(request, (req, res) -> {
                            // The activity handles every response first; only a DownFileResp is
                            // cached and opened. Any other response leaves the cache empty, so the
                            // next tap tries again.
                            mActivity.onResult(req, res);
                            if (res instanceof DownFileResp) {
                                String path = ((DownFileResp) res).getSaveFilePath();
                                TEMP_OSS_URL.put(ossUrl, path);
                                openWithOtherApp(path);
                            }
                        });
                    }
                } else {
                    openWithOtherApp(ossUrl);
                }
            }
        });

        View delView = helper.getView(R.id.del);
        if (isReadonly) {
            delView.setVisibility(View.GONE);
        } else {
            delView.setVisibility(View.VISIBLE);
            delView.setOnClickListener(view -> new ConfirmDialog().setContent(R.string.text_del_file).setOnConfirmListener(view1 -> {
                // The position is read when the user confirms, not when the row was bound, so the
                // row's current place in the list is removed.
                remove(helper.getLayoutPosition());
            }).show(mActivity.getSupportFragmentManager(), "del_file"));
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ListFileAdapter setReadonly(boolean readonly) {
        isReadonly = readonly;
        return this;
    }

    /**
     * Turns the path into a content URI through UriUtils and grants the receiving app read access
     * to it. NEW_TASK is added to the launch flags. Any failure, such as no installed app able to
     * view the file, is printed and ignored, so a tap may do nothing.
     */
    private void openWithOtherApp(String filePath) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = UriUtils.file2Uri(mActivity, new File(filePath));
            i.setData(uri);
            mActivity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

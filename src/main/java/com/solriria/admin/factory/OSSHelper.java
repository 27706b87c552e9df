/*
 * Uploads a local file or a base64 image string to an OSS bucket and reports the resulting URL on
 * the main thread. The first upload asks the API session for an image config, and onResult builds
 * the OSS client from it and restarts the upload that was waiting. Local images are first
 * compressed with Luban into the app's storage directory, while other files go up as they are. The
 * completion callbacks send a Handler message: what 0 carries an OSSUpload with the URL and path,
 * and -1 reports an error. The handler closes the progress dialog before calling the single
 * registered listener.
 */
package com.solriria.admin.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetImageConfigResp;
import com.work.api.open.model.client.OpenImageConfig;
import com.work.util.FileUtils;
import com.work.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OSSHelper implements OnResultDataListener {

    /**
     * The activity shows and hides the progress dialog, receives every API result first, and is
     * the context for the OSS client and Luban.
     */
    private final BaseActivity mActivity;
    private final Handler mHandler;
    private final FileUtils mFile;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMM/dd/HHmmssSSS", Locale.getDefault());
    /**
     * Null until the first image-config response succeeds; createOssClient checks it before each
     * upload.
     */
    private OSS mOss;
    /**
     * Bucket, endpoint and temporary credentials from the last successful config response; the
     * credential provider reads it on each token request.
     */
    private OpenImageConfig mConfig;
    private OnOSSUploadFileListener onOSSUploadFileListener;


    public OSSHelper(BaseActivity activity) {
        this.mActivity = activity;
        mFile = new FileUtils(activity);
        // Bound to the activity's main looper, so upload results that arrive on SDK threads reach
        // the listener on the UI thread.
        mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message, whether it reports success or error, so each upload that
                // showed progress also closes it here.
                mActivity.dismissProgress();
                switch (msg.what) {
                    case 0://成功
                        OSSUpload upload = (OSSUpload) msg.obj;
                        if (onOSSUploadFileListener != null) {
                            onOSSUploadFileListener.onSuccess(upload.fileUrl, upload.filePath);
                        }
                        break;
                    case -1:
                        if (onOSSUploadFileListener != null) {
                            onOSSUploadFileListener.onError();
                        }
                        break;
                }
            }
        };
    }


    /**
     * With no client yet, the config request carries the path and base64 flag as request
     * parameters, and onResult reads them back by position (0 and 1); false tells putOss to stop
     * for now.
     */
    private boolean createOssClient(String filePath, boolean isBase64) {
        if (mOss == null) {
            Solriria.getSession().getImageConfig(this, filePath, isBase64);
            return false;
        }
        return true;
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        // The activity sees every response first, including failed ones; a failed config response
        // builds no client, so that upload ends here.
        mActivity.onResult(requestWork, responseWork);
        if (responseWork instanceof GetImageConfigResp) {
            if (responseWork.isSuccess()) {
                OSSFederationCredentialProvider credentialProvider;
                // Connect and socket timeouts of 15 seconds, at most 5 requests at a time and 2
                // retries after an error.
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(2);
                mConfig = ((GetImageConfigResp) responseWork).getData();
                credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        //从自己的服务器中获取STS Token
                        return new OSSFederationToken(mConfig.getKeyId(), mConfig.getKeySecret(), mConfig.getToken(),
                                mConfig.getExpiration());
                    }
                };
                mOss = new OSSClient(mActivity, mConfig.getEndPoint(), credentialProvider, conf);
                // The values come back in the order createOssClient sent them. A file path goes
                // through asyncPut again, so it is checked and compressed once more before the
                // upload.
                String filePath = (String) responseWork.getPositionParams(0);
                boolean isBase64 = (boolean) responseWork.getPositionParams(1);
                if (isBase64) {
                    asyncPutBase64(filePath);
                } else {
                    asyncPut(filePath);
                }
            }
        }
    }


    public void asyncPut(String filePath) {
        // A "data:" URI goes up as base64 and skips the file-existence check and compression.
        if (filePath.startsWith("data:")) {
            asyncPutBase64(filePath);
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.error(mActivity, R.string.toast_file_error);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.error(mActivity, R.string.toast_file_error);
            return;
        }
        // Compression starts the progress dialog, which the handler later closes.
        lubanCompress(filePath);
    }

    private void asyncPutBase64(String filePath) {
        putOss(filePath, true, false);
    }

    /**
     * deleteCompress is true only for a compressed copy that Luban wrote, so only that copy is
     * removed once the upload succeeds.
     */
    private void putOss(final String filePath, boolean isBase64, boolean deleteCompress) {
        if (createOssClient(filePath, isBase64)) {
            String objectKey = fileName(filePath);
            PutObjectRequest put;
            if (isBase64) {
                // For a "data:" URI the header before the comma is dropped; a string with no
                // comma, or one that is not a data URI, is decoded whole.
                int index = filePath.indexOf(",");
                byte[] data;
                if (index == -1 || !filePath.startsWith("data:")) {
                    data = Base64.decode(filePath, Base64.DEFAULT);
                } else {
                    data = Base64.decode(filePath.substring(index), Base64.DEFAULT);
                }
                put = new PutObjectRequest(mConfig.getBucket(), objectKey, data);
            } else {
                put = new PutObjectRequest(mConfig.getBucket(), objectKey, filePath);
            }
            // 异步上传时可以设置进度回调
            put.setProgressCallback((request, currentSize, totalSize) -> {
                long progress = (100 * currentSize / totalSize);
            });
            mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The URL is the endpoint string followed directly by the object key, with no
                    // separator added.
                    String fileUrl = mConfig.getEndPoint() + request.getObjectKey();
                    // The result goes through the handler because this callback does not run on
                    // the main thread.
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    message.obj = new OSSUpload(fileUrl, filePath);
                    mHandler.sendMessage(message);
                    try {
                        // Only Luban's compressed copy is deleted, never the user's original file,
                        // because deleteCompress is true only when compression produced a new file.
                        if (deleteCompress && isImageFile(filePath)) {
                            //删除文件
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                    // Both exceptions may be present; either way the listener gets a single
                    // onError.
                    mHandler.sendEmptyMessage(-1);
                }
            });
        }
    }

    /**
     * Compares the text after the last dot, ignoring case, so "IMG.JPG" matches; a name with no
     * dot has an empty suffix and returns false.
     */
    public static boolean isImageFile(String fileName) {
        String suffix = "";
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            suffix = fileName.substring(index + 1);
        }
        return "jpg".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix) || "png".equalsIgnoreCase(suffix) || "webp".equalsIgnoreCase(suffix) || "gif".equalsIgnoreCase(suffix);
    }

    private void lubanCompress(final String filePath) {
        mActivity.showProgressLoading(false, false);
        // Non-images go up unchanged and are never deleted afterwards.
        if (!isImageFile(filePath)) {
            putOss(filePath, false, false);
            return;
        }
        //压缩
        Luban.with(mActivity)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(mFile.getStorageDirectory())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Luban may return the input file itself; comparing absolute paths decides
                        // whether a new file exists that should be deleted after the upload.
                        putOss(file.getAbsolutePath(), false,
                                !file.getAbsolutePath().equals(new File(filePath).getAbsolutePath()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, the original is uploaded and kept.
                        putOss(filePath, false, false);
                    }
                }).launch();
    }


    /**
     * Builds the object key from the current time as "yyyyMM/dd/HHmmssSSS" plus the text from the
     * last dot of the path, e.g. ".png". A path with no dot, such as most base64 strings, gets
     * ".jpg".
     */
    private String fileName(String filePath) {
        String type = null;
        int index = filePath.lastIndexOf(".");
        if (index != -1) {
            type = filePath.substring(index);
        }
        String fileName = mDateFormat.format(System.currentTimeMillis());
        if (!TextUtils.isEmpty(type)) {
            fileName += type;
        } else {
            fileName += ".jpg";
        }
        return fileName;
    }


    public interface OnOSSUploadFileListener {

        void onSuccess(String fileUrl, String filePath);

        void onError();
    }


    /**
     * Only one listener is held; setting a new one replaces the old one, including for uploads
     * already running.
     */
    public void setOnOSSUploadFileListener(OnOSSUploadFileListener onOSSUploadFileListener) {
        this.onOSSUploadFileListener = onOSSUploadFileListener;
    }


    /**
     * Message payload that pairs the uploaded URL with the path it was uploaded from, so the
     * listener can match results to files.
     */
    static class OSSUpload {
        String fileUrl;
        //本地文件路径
        String filePath;


        OSSUpload(String fileUrl, String filePath) {
            this.fileUrl = fileUrl;
            this.filePath = filePath;
        }
    }


}

/*
 * Scans QR codes either live from the camera or from one picture picked in the gallery, and
 * returns the first accepted text to the caller. The camera opens once the TextureView surface
 * exists: in onSurfaceTextureAvailable on first display, or in onResume after a pause. It closes
 * again in onPause. After the camera opens, a decoder is attached and its results arrive in
 * decodeComplete, which also receives gallery decodes tagged with request code 999. One
 * GraphicDecoder instance, created lazily by whichever path runs first, serves both sources.
 * Callers launch the screen through the static start methods, which obtain the camera permission
 * first.
 */
package com.solriria.admin.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.simonlee.xcodescanner.core.CameraScanner;
import cn.simonlee.xcodescanner.core.GraphicDecoder;
import cn.simonlee.xcodescanner.core.NewCameraScanner;
import cn.simonlee.xcodescanner.core.OldCameraScanner;
import cn.simonlee.xcodescanner.core.ZBarDecoder;
import cn.simonlee.xcodescanner.view.AdjustTextureView;

import com.solriria.admin.R;
import com.solriria.admin.fragment.BaseFragment;
import com.solriria.admin.utils.DebugZBarDecoder;
import com.work.util.ToastUtil;
import com.pelrono.permission.PermissionsResultAction;

import java.util.List;

/**
 * 二维码扫描
 */
public class ScanQRCodeActivity extends BaseActivity implements
		View.OnClickListener, CameraScanner.CameraListener,
		TextureView.SurfaceTextureListener, GraphicDecoder.DecodeListener {

	/**
	 * The camera permission is checked and requested by start(); the scanner only launches
	 * once it is granted.
	 */
	private static final String[] permission = new String[] {
			Manifest.permission.CAMERA };

	/**
	 * Camera preview surface; this activity listens for its surface becoming available.
	 */
	private AdjustTextureView mTextureView;

	/**
	 * Its on-screen bounds become the scan area passed to the scanner in openCameraSuccess.
	 */
	private View mScannerFrameView;
	private TextView mButton_Flash;
	/**
	 * Chosen in onInitValue by API level: NewCameraScanner from Lollipop up, OldCameraScanner
	 * below.
	 */
	private CameraScanner mCameraScanner;

	/**
	 * Shared by camera and gallery decoding; created on first need and released in onDestroy.
	 */
	protected GraphicDecoder mGraphicDecoder;

	@Override
	public int onCustomContentId() {
		return R.layout.zxing_capture;
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		
		mTextureView = (AdjustTextureView) findViewById(R.id.textureview);
		mTextureView.setSurfaceTextureListener(this);
		mScannerFrameView = findViewById(R.id.scannerframe);
		
		mButton_Flash = (TextView) findViewById(R.id.btn_flash);
		mButton_Flash.setOnClickListener(this);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mCameraScanner = new NewCameraScanner(this);
		} else {
			mCameraScanner = new OldCameraScanner(this);
		}
	}

	@Override
	public View onCustomTitleRight(TextView titleRight) {
		titleRight.setText(R.string.gallery);
		return titleRight;
	}

	@Override
	public void onRightClickListener(View v) {
		super.onRightClickListener(v);

		// Opens a single-pick gallery with request code 200; only the first picked photo is
		// decoded, through a media content URI built from its photo id.
		GalleryFinal.openGallerySingle(
				200,
				new GalleryFinal.OnHandlerResultCallback() {

					@Override
					public void onHandlerSuccess(int requestCode,
							List<PhotoInfo> resultList) {
						if (resultList.size() > 0) {
							if (mGraphicDecoder == null) {
								mGraphicDecoder = new ZBarDecoder(
										ScanQRCodeActivity.this, null);
							}
							// Request code 999 marks this decode as a gallery image, so
							// decodeComplete handles it without the repeat check used for camera
							// frames.
							mGraphicDecoder
									.decodeForResult(
											ScanQRCodeActivity.this,
											Uri.withAppendedPath(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													String.valueOf(resultList
															.get(0).getPhotoId())),
											999);
						}
					}

					@Override
					public void onHandlerFailure(int requestCode,
							String errorMsg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_flash) {
			// The selected state records whether the flash is on; the label shows what the next
			// tap will do.
			if (v.isSelected()) {
				((TextView) v).setText(R.string.flash_open);
				v.setSelected(false);
				mCameraScanner.closeFlash();
			} else {
				((TextView) v).setText(R.string.flash_close);
				v.setSelected(true);
				mCameraScanner.openFlash();
			}
		}
	}

	@Override
	protected void onPause() {
		// Closing the camera turns the flash off, so the button is reset to its off state to stay
		// in step.
		mCameraScanner.closeCamera();
		mButton_Flash.setText(R.string.flash_open);
		mButton_Flash.setSelected(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// On first start the surface is not yet available and onSurfaceTextureAvailable opens the
		// camera instead; this branch reopens it after a pause when the surface is still there.
		if (mTextureView != null && mTextureView.isAvailable()) {
			mCameraScanner.setPreviewTexture(mTextureView.getSurfaceTexture());
			mCameraScanner.setPreviewSize(mTextureView.getWidth(),
					mTextureView.getHeight());
			mCameraScanner.openCamera(getApplicationContext());
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The decoder is unhooked from the scanner and its listener cleared before both are
		// detached, so neither keeps a path back to this activity.
		mCameraScanner.setGraphicDecoder(null);
		if (mGraphicDecoder != null) {
			mGraphicDecoder.setDecodeListener(null);
			mGraphicDecoder.detach();
		}
		mCameraScanner.detach();
		super.onDestroy();
	}

	@Override
	public void cameraDisconnected() {

	}

	@Override
	public void noCameraPermission() {

	}

	@Override
	public void openCameraError() {

	}

	@Override
	public void onSurfaceTextureAvailable(final SurfaceTexture surface,
			final int width, final int height) {
		mCameraScanner.setPreviewTexture(surface);
		mCameraScanner.setPreviewSize(width, height);
		mCameraScanner.openCamera(this);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void openCameraSuccess(int previewWidth, int previewHeight,
			int imageOrientation) {
		// Maps the camera frame's size and orientation onto the view so the preview is drawn
		// correctly.
		mTextureView.setImageFrameMatrix(previewWidth, previewHeight,
				imageOrientation);
		if (mGraphicDecoder == null) {
			mGraphicDecoder = new DebugZBarDecoder(this, null);
		}
		// The scan area is the scanner frame view's bounds in layout coordinates.
		mCameraScanner.setFrameRect(mScannerFrameView.getLeft(),
				mScannerFrameView.getTop(), mScannerFrameView.getRight(),
				mScannerFrameView.getBottom());
		mCameraScanner.setGraphicDecoder(mGraphicDecoder);
	}

	/**
	 * Signed run length of brightness readings: positive counts consecutive readings at or below
	 * 50, negative counts consecutive readings above 50. For readings 30, 40, 80 it goes 1, 2, -1.
	 */
	int mBrightnessCount = 0;

	@Override
	public void cameraBrightnessChanged(int brightness) {
		if (brightness <= 50) {
			if (mBrightnessCount < 0) {
				mBrightnessCount = 1;
			} else {
				mBrightnessCount += 1;
			}
		} else {
			if (mBrightnessCount > 0) {
				mBrightnessCount = -1;
			} else {
				mBrightnessCount -= 1;
			}
		}
	}

	/**
	 * mResult holds the last camera decode and mCount how many times in a row it has been seen.
	 */
	int mCount = 0;
	String mResult = null;

	@Override
	public void decodeComplete(String result, int type, int quality,
			int requestCode) {
		// 图库图片直接处理
		if (requestCode == 999) {
			// Gallery results, null or empty included, go straight to handleQrCode, which shows an
			// error for empty ones.
			handleQrCode(result);
			return;
		}
		// A null camera result is ignored without resetting the streak.
		if (result == null) {
			return;
		}
		// 相机扫描需多次识别到相同结果
		if (result.equals(mResult)) {
			// Accepted on the fourth identical read: "A" sets the count to 1, repeats raise it to
			// 2, 3 and then 4, and 4 > 3 triggers handling.
			if (++mCount > 3) {
				handleQrCode(mResult);
				return;
			}
		} else {
			// A different text restarts the streak at 1 with that text.
			mCount = 1;
			mResult = result;
			return;
		}
	}

	private void handleQrCode(String result) {
		// Once the streak passes 3, every further identical decode calls this again, so a
		// finishing activity returns early.
		if (isFinishing())
			return;
		if (TextUtils.isEmpty(result)) {
			ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
		} else {
			Intent intent = new Intent();
			// The text is returned under the key "ScanQRCodeActivity" with result code
			// RESULT_CANCELED; the caller reads it from the extras.
			intent.putExtra("ScanQRCodeActivity", result);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	/**
	 * Launches the scanner for a result from a fragment; without camera permission it asks first,
	 * and on refusal shows a notice through the fragment's activity.
	 */
	public static void start(final BaseFragment fragment, final int requestCode) {
		if (fragment.hasPermission(permission)) {
			fragment.startActivityForResult(new Intent(fragment.mActivity,
					ScanQRCodeActivity.class), requestCode);
		} else {
			fragment.onPermissionChecker(permission, new PermissionsResultAction() {

				@Override
				public void onGranted() {
					fragment.startActivityForResult(new Intent(
							fragment.mActivity, ScanQRCodeActivity.class),
							requestCode);
				}

				@Override
				public void onDenied(String permission) {
					fragment.mActivity.showPermissionDeniedCamera(R.string.permission_camera);
				}
			});
		}
	}

	/**
	 * Same flow as the fragment overload, with the activity as both launcher and permission
	 * checker.
	 */
	public static void start(final BaseActivity activity, final int requestCode) {
		if (activity.hasPermission(permission)) {
			activity.startActivityForResult(new Intent(activity,
					ScanQRCodeActivity.class), requestCode);
		} else {
			activity.onPermissionChecker(permission, new PermissionsResultAction() {

				@Override
				public void onGranted() {
					activity.startActivityForResult(new Intent(activity,
							ScanQRCodeActivity.class), requestCode);
				}

				@Override
				public void onDenied(String permission) {
					activity.showPermissionDeniedCamera(R.string.permission_camera);
				}
			});
		}
	}

}

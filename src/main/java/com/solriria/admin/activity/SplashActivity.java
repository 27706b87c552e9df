/*
 * Splash screen that shows the app version and checks the APK signing certificate. One second
 * later it moves to the main screen if a user is logged in, or to the login screen otherwise. A
 * failed certificate check finishes the activity before the delayed jump is scheduled.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.widget.TextView;

import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.work.util.AppUtils;
import com.work.util.EncryptUtils;

public class SplashActivity extends BaseActivity {
	@Override
	public boolean isShowTitleBar() {
		return false;
	}
	
	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		TextView mTextView_Version = (TextView) findViewById(R.id.version);
		AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
		if (appInfo != null) {
			mTextView_Version.setText(getString(R.string.text_version, appInfo.getVersionName()));
		}
	}
	
	@Override
	public void onInitValue() throws Exception {
		// 防篡改
		if (!checkApp()) {
			finish();
			return;
		}
		// 延迟跳转
		new Handler(this.getMainLooper()).postDelayed(() -> {
			// Skips the jump if the activity was closed during the one-second wait.
			if (!isFinishing()) {
				Intent intent = new Intent();
				// Clearing the task removes the splash from the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// Push data is initialised only for a logged-in user, before the main screen
				// opens.
				if (isLogin()) {
					((SolririaApplication) getApplication()).pushDataInit();
					intent.setClass(this, MainActivity.class);
				} else {
					intent.setClass(this, LoginActivity.class);
				}
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}, 1000L);
	}
	
	// ===========================防篡改================================
	private boolean checkApp() {
		// The signature check only runs when the package name is "com.solriria.admin". Any other
		// package name passes.
		if (!"com.solriria.admin".equals(SolririaApplication.PACKAGE_NAME)) {
			return true;
		}
		PackageManager packageManager = getPackageManager();
		try {
			byte[] cert;
			// Above Android 9 the signing-certificates API is used: with several signers the first
			// current signer is taken, otherwise the first entry of the signing history.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
				if (packageInfo == null)
					return false;
				SigningInfo signingInfo = packageInfo.signingInfo;
				if (signingInfo.hasMultipleSigners()) {
					cert = signingInfo.getApkContentsSigners()[0].toByteArray();
				} else {
					cert = signingInfo.getSigningCertificateHistory()[0].toByteArray();
				}
			} else {
				// Older versions read the first entry of the legacy signatures array.
				PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				if (packageInfo == null)
					return false;
				cert = packageInfo.signatures[0].toByteArray();
			}
			// The MD5 of the certificate bytes is compared with a fixed value; any mismatch falls
			// through to return false.
			if ("4EA28F934CE0C85ADF312DA30A6567D8".equals(EncryptUtils.getMD5(cert))) {
				// app md5值正确
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package info cannot be found, the check passes.
			e.printStackTrace();
			return true;
		}
		return false;
	}

}

/*
 * Shows the online customer-service web page under its own back-arrow header and asks for
 * confirmation before leaving.
 */
package com.solriria.admin.activity;

import android.view.View;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.view.WebViewHighProgress;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

/**
 * @des Web 在线客服
 */
public class ServiceWebActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public boolean isShowTitleBar() {
        // The shared title bar is turned off because this layout draws its own back arrow and
        // title.
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        MaterialMenuView backView = findViewById(R.id.title_back);
        backView.setState(MaterialMenuDrawable.IconState.ARROW);
        backView.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_title_name)).setText(R.string.label_web_service);
        // The page address joins a base string resource, the current user's phone number and fixed
        // query parameters.
        WebViewHighProgress web = findViewById(R.id.webview);
        // 百度客服
        web.loadUrl(getString(R.string.service_baidu_url)+ getCurrentUser().getPhone()+"&cr=app&cw=ANDRIOD_APP&siteToken=YOUR_SITE_TOKEN");
    }

    @Override
    public void onClick(View v) {
        // The header arrow goes through the same confirmation as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so only the dialog's confirm button closes the
        // screen.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setContent(R.string.text_web_service_back).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show(getSupportFragmentManager(), "back");
    }

}

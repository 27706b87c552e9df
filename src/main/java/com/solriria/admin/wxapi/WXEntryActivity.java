package com.solriria.admin.wxapi;

import android.view.View;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.activity.LoginActivity;
import com.solriria.admin.factory.ShareWxFactory;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.work.api.open.Solriria;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;

/**
 * WeChat's answers come here. The code of a sign-in (ShareWxFactory.wxLogin) goes to loginFrom3rdParty, whose answer
 * the login screen handles; any other answer (a share, a cancelled sign-in) just closes this screen.
 */
public class WXEntryActivity extends LoginActivity implements IWXAPIEventHandler {

    @Override
    public int onCustomContentId() {
        // Uses the login layout so the login screen's own handling of the server's answer has its
        // views.
        return R.layout.activity_login;
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // the agreement was accepted before WeChat was asked
        findViewById(R.id.xy_layout).setVisibility(View.GONE);
        // handleIntent returns false when the intent is not one WeChat can deliver. No onReq or
        // onResp will follow, so the screen would otherwise stay open empty.
        if (!WXAPIFactory.createWXAPI(this, ShareWxFactory.getWxAppId(this), false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    /**
     * Requests started from WeChat are not handled here.
     */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in carries a code. A cancel, a denial or a share result just
        // closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AppLoginReq req = new AppLoginReq();
            req.setCode(((SendAuth.Resp) resp).code);
            Solriria.getSession().loginFrom3rdParty(req, this);
        } else {
            finish();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // A successful login leaves this screen open; only a failed one closes it here.
        super.onResult(request, response);
        // the refusal has been shown: back to the login screen that asked WeChat
        if (response instanceof AppLoginResp && !response.isSuccess()) {
            finish();
        }
    }
}

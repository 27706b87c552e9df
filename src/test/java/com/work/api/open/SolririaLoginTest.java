package com.work.api.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.solriria.admin.R;
import com.solriria.backend.BackendServer;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.GetNowTimestampResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolririaLoginTest {

    @Test
    public void appLogin() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        BackendServer.start(base);
        ApiClient.getApiConfig().setBaseUrl(base);
        JsonNode user = ObjectMapperFactory.getObjectMapper().readTree(new File("stubs/server/data.json")).path("users").get(0);

        GetNowTimestampResp now = (GetNowTimestampResp) call(l -> Solriria.getSession().getNowTimestamp(l, "login"));
        assertTrue(now.getMessage(), now.isSuccess());
        assertEquals("login", now.getPositionParams(0));

        AppLoginReq req = new AppLoginReq();
        req.setAppId(now.getData().getAppId());
        req.setNonce(now.getData().getNonce());
        req.setTimestamp(now.getData().getTimestamp());
        req.setPhone(user.path("phone").asText());
        req.setPassword(user.path("password").asText());
        AppLoginResp ok = (AppLoginResp) call(l -> Solriria.getSession().appLogin(req, l));
        assertTrue(ok.getMessage(), ok.isSuccess());
        assertEquals(user.path("phone").asText(), ok.getData().getPhone());
        assertFalse(TextUtils.isEmpty(ok.getData().getToken()));

        req.setPassword(user.path("password").asText() + "-wrong");
        AppLoginResp bad = (AppLoginResp) call(l -> Solriria.getSession().appLogin(req, l));
        assertFalse(bad.isSuccess());
        assertEquals(107, bad.getCode());
        assertTrue(bad.getExtend().getFailedLoginTimes() > 0);
    }

    /** Makes the call and idles the main looper until the reply has arrived there (at most ~10 s). */
    private static ResponseWork call(Consumer<OnResultDataListener> request) throws InterruptedException {
        ResponseWork[] reply = new ResponseWork[1];
        boolean[] onMain = new boolean[1];
        request.accept((req, resp) -> {
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            reply[0] = resp;
        });
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply within 10 s", reply[0]);
        assertTrue(onMain[0]);
        return reply[0];
    }
}

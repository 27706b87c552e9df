/*
 * Drives the start, sign-in, registration, password and agreement screens end to end under
 * Robolectric, most tests against the local backend that Jobs.server() provides. Each step that
 * leaves a screen is checked by assertStarted, which waits until an activity start is recorded and
 * then consumes it, so the next start can be checked in turn. Network replies are awaited with
 * Jobs.waitFor, and timers are advanced with idle(), which moves the main looper's clock. The
 * helpers password, fillCodeAndPasswords and set fill in fields the way a user would. The
 * signed-in state is read from the GreenDao user table.
 */
package com.solriria.admin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrono.db.GreenDao;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.solriria.admin.Jobs;
import com.solriria.admin.R;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.activity.ChangePwdActivity;
import com.solriria.admin.activity.ForgetActivity;
import com.solriria.admin.activity.LoginActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.admin.activity.RegisterActivity;
import com.solriria.admin.activity.SplashActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.wxapi.WXEntryActivity;
import com.solriria.backend.BackendServer;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1-8: the start and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void job1_startStopsAtTheSignatureCheck() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SolririaApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The version label is formatted with "1.0.0".
        assertEquals(app.getString(R.string.text_version, "1.0.0"), text(splash, R.id.version));
        // Two seconds of looper time let any delayed navigation run before the check.
        idle(2);
        // this build is not signed with the maker's key: the splash goes no further
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void job1_foreignSignatureClosesTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        // The package's signing info is replaced with a SigningInfo holding a single signature
        // before the splash is built.
        shadowOf(signing).setSignatures(new Signature[]{new Signature("30820100")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The mismatched signature finishes the splash during setup.
        assertTrue(splash.isFinishing());
        idle(2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void job2_smsLogin() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.sms_type);
        MaterialEditText phone = login.findViewById(R.id.phone);
        // Before any change, the phone field's label shows the default country with its dial code.
        assertEquals(app.getString(R.string.text_country_default) + "(+86)", phone.getFloatingLabelText().toString());
        login.findViewById(R.id.country_change).performClick();
        Jobs.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("country") != null);
        RecyclerView countries = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("country"))
                .requireDialog().findViewById(R.id.list);
        // The backend's country list gives three rows; the second one is picked.
        Jobs.waitFor(() -> countries.getChildCount() == 3);
        countries.getChildAt(1).performClick();
        assertEquals("Hong Kong(+852)", phone.getFloatingLabelText().toString());
        TextView send = login.findViewById(R.id.send);
        send.performClick();
        // Sending with an empty phone toasts the field's hint instead of calling the server.
        assertEquals(phone.getHint().toString(), ShadowToast.getTextOfLatestToast());

        phone.setText(Jobs.PHONE);
        send.performClick();
        Jobs.waitFor(() -> app.getString(R.string.text_send_success).equals(send.getText().toString()));
        idle(1);
        // One second after the success text, the countdown reads 59 and the button is disabled;
        // after 61 more seconds it offers a retry and is enabled again.
        assertEquals(app.getString(R.string.text_sms_timer, 59), send.getText().toString());
        assertFalse(send.isEnabled());
        idle(61);
        assertEquals(app.getString(R.string.text_retry_sms), send.getText().toString());
        assertTrue(send.isEnabled());

        View submit = login.findViewById(R.id.submit);
        // Submit stays disabled until a code is entered.
        assertFalse(submit.isEnabled());
        set(login, R.id.sms_code, BackendServer.lastSmsCode());
        submit.performClick();
        // A correct code opens MainActivity and stores the user, whose phone is read back from the
        // database.
        assertStarted(app, MainActivity.class);
        assertEquals(Jobs.PHONE, GreenDao.getSession().getUserDao().loadAll().get(0).getPhone());
    }

    @Test
    public void job2_smsCodeRules() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.sms_type);
        // an unknown phone is sent to registration (106)
        set(login, R.id.phone, "13711112222");
        login.findViewById(R.id.send).performClick();
        assertStarted(app, RegisterActivity.class);
        // a wrong code keeps the user on the screen
        set(login, R.id.phone, Jobs.PHONE);
        set(login, R.id.sms_code, "000000");
        login.findViewById(R.id.submit).performClick();
        // Waits for the failed request to finish before reading its toast.
        Jobs.waitFor(() -> login.findViewById(R.id.submit).isEnabled());
        assertEquals("wrong or expired SMS code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void job3_passwordLogin() {
        Application app = Jobs.server();
        LoginActivity login = password("13800000002", "wrong");
        // A wrong password puts a message formatted with 9 into the field's error.
        assertEquals(app.getString(R.string.text_password_error, 9), ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Both accounts sign in with the shared password; the user row is cleared after each so
        // the next loadAll().get(0) reads the new login.
        for (String phone : new String[]{Jobs.PHONE, "13800000002"}) {
            password(phone, Jobs.PASSWORD);
            assertStarted(app, MainActivity.class);
            assertEquals(phone, GreenDao.getSession().getUserDao().loadAll().get(0).getPhone());
            // signed out again, as the profile's logout leaves it
            GreenDao.getSession().getUserDao().deleteAll();
        }
    }

    @Test
    public void job3_forcedPasswordChange() {
        Application app = Jobs.server();
        password("13800000003", "init0000");
        // Confirming the dialog that the login shows opens ChangePwdActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent intent = assertStarted(app, ChangePwdActivity.class);
        // No user is stored at this point, so the app is not left signed in with the initial
        // password.
        assertTrue(GreenDao.getSession().getUserDao().loadAll().isEmpty());

        // The started intent is reused so the change screen gets the extras the login screen put
        // into it.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        set(change, R.id.password, "better123");
        set(change, R.id.confirm_password, "better124");
        change.findViewById(R.id.submit).performClick();
        // A mismatched confirmation is refused with toast_no_password.
        assertEquals(app.getString(R.string.toast_no_password), ShadowToast.getTextOfLatestToast());
        set(change, R.id.confirm_password, "better123");
        change.findViewById(R.id.submit).performClick();
        Jobs.waitFor(change::isFinishing);

        // The new password now signs in.
        password("13800000003", "better123");
        assertStarted(app, MainActivity.class);
    }

    @Test
    public void job4_oneClickLoginUnavailable() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View xy = login.findViewById(R.id.xy_layout);
        // The agreement panel shows first; confirming it hides the panel.
        assertEquals(View.VISIBLE, xy.getVisibility());
        login.findViewById(R.id.confirm).performClick();
        assertEquals(View.GONE, xy.getVisibility());
        // Gives number auth time to answer before the check.
        Jobs.settle();
        // number auth answered that it is unavailable: no auth page, the screen still signs in
        assertNull(shadowOf(app).getNextStartedActivity());
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.pwd_type);
        set(login, R.id.phone, Jobs.PHONE);
        set(login, R.id.password, Jobs.PASSWORD);
        login.findViewById(R.id.submit).performClick();
        assertStarted(app, MainActivity.class);
    }

    @Test
    public void job5_wechatLogin() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wx_login).performClick();
        // Until the agreement box is ticked, the WeChat button only toasts toast_bottom_xy.
        assertEquals(app.getString(R.string.toast_bottom_xy), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checked_xy)).setChecked(true);
        login.findViewById(R.id.wx_login).performClick();
        assertEquals(app.getString(R.string.toast_to_wx_login), ShadowToast.getTextOfLatestToast());
        // the SDK sent the auth request and reports that WeChat is not installed
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        assertFalse(WXAPIFactory.createWXAPI(app, ShareWxFactory.getWxAppId(app), false).isWXAppInstalled());
    }

    @Test
    public void job5_wechatAnswerGoesToTheBackend() {
        Application app = Jobs.server();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        Bundle extras = new Bundle();
        // The auth reply is written into the bundle in the SDK's own format.
        resp.toBundle(extras);
        // as WeChat sends it: its token, its package and the SDK's checksum of them
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        extras.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        extras.putByteArray(ConstantsAPI.CHECK_SUM, b.a(null, 0, "com.tencent.mm"));
        Intent answer = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity").putExtras(extras);
        // The manifest must declare an activity at the package's wxapi.WXEntryActivity path for
        // the reply to be delivered.
        assertNotNull(app.getPackageManager().resolveActivity(answer, 0));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // third-party sign-in is unavailable here: its message is shown and the user stays signed out
        Jobs.waitFor(entry::isFinishing);
        assertEquals("this sign-in service is not available here", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(GreenDao.getSession().getUserDao().loadAll().isEmpty());
    }

    @Test
    public void job6_register() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = assertStarted(app, RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        fillCodeAndPasswords(app, register, "13700000001", "fresh123");
        Jobs.waitFor(register::isFinishing);
        // The register screen finishes with Constants.GetCode; feeding that result back to the
        // login screen hides select_layout.
        assertEquals(Constants.GetCode, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(intent, Constants.GetCode, null);
        assertEquals(View.GONE, login.findViewById(R.id.select_layout).getVisibility());

        // The account just registered signs in with its new password.
        password("13700000001", "fresh123");
        assertStarted(app, MainActivity.class);
    }

    @Test
    public void job7_forgetPassword() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.pwd_type);
        login.findViewById(R.id.forget).performClick();
        // The forget link is used after the password tab is picked; its recorded start is consumed
        // and built into the screen.
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, assertStarted(app, ForgetActivity.class)).setup().get();
        forget.findViewById(R.id.send).performClick();
        // As on login, sending with no phone toasts the phone hint.
        assertEquals(((EditText) forget.findViewById(R.id.phone)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        fillCodeAndPasswords(app, forget, Jobs.PHONE, "renewed1");
        Jobs.waitFor(forget::isFinishing);

        // The reset password now signs in for this phone.
        password(Jobs.PHONE, "renewed1");
        assertStarted(app, MainActivity.class);
    }

    @Test
    public void job6_7_smsCodeNeedsTheRightPhone() {
        Jobs.server();
        // RegisterActivity refuses a code for a phone that already has an account, and
        // ForgetActivity refuses one for a phone that has none.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        set(register, R.id.phone, Jobs.PHONE);
        register.findViewById(R.id.send).performClick();
        Jobs.waitFor(() -> "this phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));

        Activity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        set(forget, R.id.phone, "13711112222");
        forget.findViewById(R.id.send).performClick();
        Jobs.waitFor(() -> "this phone number has no account yet, please register".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused request left an SMS code on the backend.
        assertNull(BackendServer.lastSmsCode());
    }

    @Test
    public void job8_agreementAndPrivacy() {
        Application app = Jobs.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.agreement).performClick();
        assertWebPage(app, R.string.user_agreement);
        login.findViewById(R.id.conceal).performClick();
        assertWebPage(app, R.string.user_conceal);
        // the links in the first-run agreement panel
        TextView content = login.findViewById(R.id.content);
        // The first-run panel text carries two links; index 1 opens the privacy page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        assertWebPage(app, R.string.user_conceal);
    }

    /**
     * Consumes the next started activity, which must be WebHighActivity, builds it and compares
     * the URL loaded by its first content child with the given string resource.
     */
    private static void assertWebPage(Application app, int url) {
        WebHighActivity web = Robolectric.buildActivity(WebHighActivity.class, assertStarted(app, WebHighActivity.class)).setup().get();
        // The WebView is taken as the first child of base_content.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.base_content)).getChildAt(0);
        assertEquals(app.getString(url), shadowOf(page).getLastLoadedUrl());
    }

    /** Sends the code, tries a mismatched confirmation, then submits. */
    private static void fillCodeAndPasswords(Application app, Activity screen, String phone, String password) {
        View submit = screen.findViewById(R.id.submit);
        set(screen, R.id.phone, phone);
        screen.findViewById(R.id.send).performClick();
        // The code is read from the backend's record of the last SMS once the send request has
        // gone through.
        Jobs.waitFor(() -> BackendServer.lastSmsCode() != null);
        set(screen, R.id.sms_code, BackendServer.lastSmsCode());
        set(screen, R.id.password, password);
        // Submit stays disabled until the confirmation field is filled, and enables even when the
        // two passwords differ; the mismatch is only caught on click.
        assertFalse(submit.isEnabled());
        set(screen, R.id.confirm_password, password + "x");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(app.getString(R.string.toast_no_password), ShadowToast.getTextOfLatestToast());
        set(screen, R.id.confirm_password, password);
        submit.performClick();
    }

    /** Signs in with a password on a fresh LoginActivity and waits for the reply. */
    private static LoginActivity password(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.pwd_type);
        set(login, R.id.phone, phone);
        set(login, R.id.password, password);
        login.findViewById(R.id.submit).performClick();
        // Submit is disabled while the login request runs; waiting for it to re-enable means the
        // reply was handled, whether it succeeded or failed.
        Jobs.waitFor(() -> login.findViewById(R.id.submit).isEnabled());
        return login;
    }

    private static Intent assertStarted(Application app, Class<? extends Activity> screen) {
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it,
        // so each start is asserted once.
        Jobs.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Throws ClassCastException if the view is not a TextView; EditText and MaterialEditText both
     * qualify.
     */
    private static void set(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running delayed posts such as the SMS countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

package com.solriria.admin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.solriria.admin.activity.LoginActivity;
import com.solriria.admin.activity.MainActivity;
import com.solriria.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the jobs' tests share: the backend replacement, a bounded wait for replies, and logging in as a user does. */
public final class Jobs {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "test1234";

    private Jobs() {
    }

    /** Starts the backend replacement (once per JVM) with its data file freshly loaded. */
    public static Application server() {
        Application app = RuntimeEnvironment.getApplication();
        // start runs once per JVM; reset reloads the data so each test begins from the same state.
        BackendServer.start(app.getString(R.string.api_base_url));
        BackendServer.reset();
        return app;
    }

    /** Idles the main looper until the condition holds; replies arrive from background threads. At most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 20 ms sleep bound the wait at about 10 s.
        for (int i = 0; i < 500; i++) {
            // Idle before each check so callbacks posted from background threads run on the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Lets the screens finish their pending calls: waits until the looper stays idle for a while. */
    public static void settle() {
        // 25 rounds of 20 ms, about half a second, then a final idle for anything posted during
        // the last sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on LoginActivity with phone and password, by its views, and returns the screen it opens next. */
    public static Intent login(String phone, String password) {
        Application app = server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioGroup) login.findViewById(R.id.login_group)).check(R.id.pwd_type);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The radio group selects password login before the fields are read on submit.
        login.findViewById(R.id.submit).performClick();
        // Only MainActivity at the head of the started-activity queue ends the wait; peek leaves
        // it queued for the take below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Logs in as the demo company's admin. */
    public static Intent login() {
        return login(PHONE, PASSWORD);
    }
}

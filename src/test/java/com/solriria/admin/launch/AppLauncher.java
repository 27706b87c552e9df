/*
 * Drives the app's start sequence as a loop under Robolectric, where each activity that is built
 * hands the next launch intent to the following pass. Robolectric records started activities
 * instead of opening them, so after a screen has settled the loop reads the next recorded intent
 * and builds that class. Shared state between passes is only the application and its record of
 * started activities. shot prints the visible text found by the recursive texts walk, then renders
 * the decor view into a bitmap.
 */
package com.solriria.admin.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the backend replacement, then the manifest's launcher activity through the
 * application class. Each screen that the app opens by itself is run, its visible texts are printed and a PNG of
 * it is saved under target/screenshots. Not a test (surefire's includes skip it): {@code mvn -q test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend is started before any activity is built, so requests made during setup find
        // it listening.
        BackendServer.start(app.getString(R.string.api_base_url));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens are followed, so two screens that keep opening each other cannot
        // loop forever; a null launcher intent skips the loop entirely.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("[start] " + cls.getSimpleName());
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view is laid out before the shot.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advancing the paused main looper by two seconds runs posted work and delayed
            // messages that fall due in that time before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            shot(activity, cls.getSimpleName());
            // Taking the next recorded start moves the loop to the screen this one opened; null
            // ends it.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                System.out.println("[start] the app stops at " + cls.getSimpleName() + ": it opens no other screen by itself"
                        + (screen == 0 ? " (the splash's signature check does not pass for this unsigned build)" : ""));
            }
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] visible texts of " + name + ":");
        texts(decor);
        // The launcher.out system property can replace the output folder; missing parent folders
        // are created.
        File out = new File(System.getProperty("launcher.out", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        // createBitmap rejects a zero width or height, so each side is at least one pixel even if
        // the decor was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Filling with white first keeps transparent parts of the window white in the PNG rather
        // than clear.
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] screenshot -> " + out.getAbsolutePath());
    }

    private static void texts(View v) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView such as buttons are printed too; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("    " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // Children are visited depth first in child order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

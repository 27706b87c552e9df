/*
 * Tests two static helpers of HomeHighAdapter on menus parsed from JSON with the app's shared
 * ObjectMapper: countText gives null for a menu whose JSON sets no count and the number as text
 * once the count is 3, and open turns a "Screen?type" url into an Intent for that activity
 * carrying the type.
 */
package com.solriria.admin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.http.network.task.ObjectMapperFactory;
import com.work.api.open.model.client.OpenMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeHighAdapterTest {

    private static OpenMenu menu(String json) throws Exception {
        // Parsing through the mapper instead of setters also checks that the JSON fields no and
        // url map onto OpenMenu.
        return ObjectMapperFactory.getObjectMapper().readValue(json, OpenMenu.class);
    }

    @Test
    public void countShownOnlyWhenPositive() throws Exception {
        OpenMenu menu = menu("{\"no\":1,\"url\":\"ApprovalActivity?leave\"}");
        assertNull(HomeHighAdapter.countText(menu));
        menu.setCount(3);
        assertEquals("3", HomeHighAdapter.countText(menu));
    }

    /** "ApprovalActivity?leave" opens ApprovalActivity with the type under its class name. */
    @Test
    public void screenUrlOpensTheScreenWithItsType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeHighAdapter.open(activity, menu("{\"url\":\"ApprovalActivity?leave\"}"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String approval = "com.solriria.admin.activity.ApprovalActivity";
        assertEquals(approval, intent.getComponent().getClassName());
        // The key of the extra is the activity's full class name, not a fixed constant.
        assertEquals("leave", intent.getStringExtra(approval));
    }
}

package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.cynevio.fieldmetrics.StandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-6: launch, login, settings, session. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchRoutesToLoginAndLoginOpensTheMainScreenWithTheCompany() throws Exception {
        StandIn.server(app);
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertEquals(activity_login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Intent main = StandIn.logIn(app, "awanjiru", "route2024");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("LOGGED_IN", false));
        assertEquals("101", prefs.getString("COMPANY_ID", ""));
        assertEquals("502", prefs.getString("USER_ID", ""));
    }
}

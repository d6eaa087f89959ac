package com.cynevio.fieldmetrics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.cynevio.fieldmetrics.activities.activity_login;
import org.robolectric.Robolectric;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import stubserver.StubServer;

/** Test helper: the stand-in server in-process, the app's settings pointed at it, and waiting on the app's threads. */
public final class StandIn {
    private static StubServer server;
    private static Context application;

    private StandIn() {
    }

    /**
     * Starts a stand-in server, with the seed's records, once per test (each test has its own application) and points
     * the app's base URL settings at it; drops what the last test's screens left in the process (queued service work,
     * broadcast receivers, file-provider roots); does the host's part of Firebase's start (on a device FirebaseInitProvider does it from the
     * google-services resources).
     */
    public static StubServer server(Context context) throws Exception {
        if (application != context.getApplicationContext()) {
            if (server != null) server.stop();
            server = StubServer.start(0);
            application = context.getApplicationContext();
            for (Field cache : new Field[]{JobIntentService.class.getDeclaredField("sClassWorkEnqueuer"), FileProvider.class.getDeclaredField("sCache")}) {
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            }
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        }
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setProjectId("fieldmetrics-local")
                    .setApplicationId("1:100000000000:android:0000000000000000").setApiKey("AIza" + "0".repeat(35)).build());
        }
        context.getSharedPreferences("field_metrics", Context.MODE_PRIVATE).edit()
                .putBoolean("PointingToLive", true)
                .putString("URL_LIVE", server.baseUrl())
                .putString("Environment", server.baseUrl())
                .commit();
        return server;
    }

    /** Logs in on the login screen as its user does and returns the intent it opens the main screen with. */
    public static Intent logIn(Context context, String userName, String password) throws Exception {
        server(context);
        activity_login login = Robolectric.buildActivity(activity_login.class).setup().get();
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper (its clock kept in step with real time) until the condition holds, while background threads (AsyncTask, Volley, OkHttp) work. */
    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}

package com.cynevio.fieldmetrics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import stubserver.StubServer;

/** Test helper: the stand-in server in-process, the app's settings pointed at it, and waiting on the app's threads. */
public final class StandIn {
    private static StubServer server;

    private StandIn() {
    }

    /** Starts the stand-in server once per run and points the app's base URL settings at it. */
    public static StubServer server(Context context) throws Exception {
        if (server == null) server = StubServer.start(0);
        context.getSharedPreferences("field_metrics", Context.MODE_PRIVATE).edit()
                .putBoolean("PointingToLive", true)
                .putString("URL_LIVE", server.baseUrl())
                .putString("Environment", server.baseUrl())
                .commit();
        return server;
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

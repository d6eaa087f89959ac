/*
 * Launches the app the way its launcher would, follows up to three screens the app opens by
 * itself, and reports the last one. It prints that screen's visible view tree, draws it to a PNG,
 * and prints the server's request log.
 */
package com.cynevio.fieldmetrics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, launches the app from its launcher under Robolectric (the
 * Android host here), prints what the screen shows and writes target/launcher.png. Not run by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StandIn.server(app);
        System.out.println("Stand-in server at " + server.baseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's activity class is loaded by name from the resolved intent, so a change of
        // launcher activity in the manifest needs no change here.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // As Android would, follow the screens the app starts on its own (the splash routes to login or main).
        for (int screens = 0; screens < 3; screens++) {
            long end = System.currentTimeMillis() + Long.getLong("launch.wait", 3000);
            // The condition only checks the clock, so this runs the main looper for launch.wait ms
            // (3000 by default) and gives up after 60 s.
            StandIn.waitUntil(() -> System.currentTimeMillis() > end, 60000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops at the first screen that starts nothing; that screen is the one reported.
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing " + activity.getClass().getName());
        dump(root, "");
        // Math.max(1, …) keeps the bitmap at least 1x1, because Bitmap.createBitmap throws on a
        // zero width or height from an unlaid-out view.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String line : server.store.log) System.out.println("server: " + line);
    }

    /**
     * Skips invisible views together with their children and indents two spaces per level; a
     * TextView's text is printed in quotes.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}

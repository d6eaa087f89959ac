package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A blank screen that closes the app's screens beneath it and then itself: used on exit and when the session is
 * ended (log off, blocked version, GPS off). The next launch starts again at the splash screen.
 */
public class DummyActivity extends Activity {

    /** Starts it from any context (a receiver too) as the root of a cleared task, so every open screen closes. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DummyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}

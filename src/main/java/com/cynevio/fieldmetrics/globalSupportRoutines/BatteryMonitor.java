package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;

/**
 * Records battery level values and fractions.
 */
public class BatteryMonitor {
    Context context;
    int batteryScale;
    long interval;
    ArrayList<Integer> batteryLevels;
    ArrayList<Float> batteryFractions;

    float batteryFraction = 0.0f;

    /**
     * Each broadcast adds one entry to both lists, so the level and fraction lists stay the same
     * length.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        /**
         * Records the battery level, level fraction and scale from a battery broadcast.
         * @param context The Context in which the receiver is running.
         * @param intent  The Intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int levelValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // A missing scale defaults to -1 and a missing level to 0. Level 45 with scale 100
            // gives a fraction of 0.45.
            int scaleValue = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryLevels.add(levelValue);
            batteryFractions.add((float) levelValue / scaleValue);
            batteryScale = scaleValue;

        }
    };

    /**
     * Constructor for the battery monitor.
     * @param context The application context.
     * @param _interval The polling interval in milliseconds.
     */
    public BatteryMonitor(Context context, long _interval){
        this.context = context;
        setInterval(_interval);
    }

    /**
     * Sets the interval for battery polling.
     * @param interval The interval in milliseconds.
     */
    public void setInterval(long interval){
        // The value is only stored and is not read anywhere in this class.
        this.interval = interval;
    }


}

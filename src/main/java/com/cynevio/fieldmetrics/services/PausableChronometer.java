/*
 * Extends the Android Chronometer so it can pause and resume. stop records the elapsed
 * milliseconds in pausedTime, and start moves the base back by that amount so counting continues
 * from the stopped value.
 */
package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * <p>
 * PausableChronometer class makes Chronometer class pausable
 *
 */

public class PausableChronometer extends Chronometer {

    /** Elapsed time at the moment the chronometer was stopped. */
    private long pausedTime = 0;

    public PausableChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the chronometer.
     */
    public void reset() {
        stop();
        setBase(SystemClock.elapsedRealtime()) ;
        pausedTime = 0 ;
    }

    /**
     * Returns the elapsed time saved at the last stop, reset or set call, not the live value while
     * the chronometer is running.
     */
    public long getCurrentTime() {
        return pausedTime ;
    }
    public void setCurrentTime(long newTime) {
        pausedTime = newTime ;
        setBase(SystemClock.elapsedRealtime() - pausedTime) ;
    }

    @Override
    public void start() {
        // After a stop at 5000 ms, for example, the base becomes now minus 5000, so the display
        // resumes at 0:05.
        setBase(SystemClock.elapsedRealtime() - pausedTime);
        super.start();
    }

    /**
     * Stops the chronometer.
     */
    @Override
    public void stop() {
        super.stop();
        pausedTime = SystemClock.elapsedRealtime() - getBase();
    }

    public PausableChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Counts started activities through the Application's lifecycle callbacks. Every listener is
 * notified when the count rises from 0 to 1 (onForeground) or falls from 1 to 0 (onBackground). A
 * stop during a configuration change sets a flag that suppresses both that stop's background event
 * and the next start's foreground event. Listeners are kept in a copy-on-write list, so one may
 * remove itself while being notified.
 */
package com.cynevio.fieldmetrics.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the app comes to the foreground (a first screen starts) and goes to the background. */
public class BroadcastRegistry implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleCallbacks {
        void onForeground();

        void onBackground();
    }

    private static BroadcastRegistry instance;

    private final List<LifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;
    private boolean changingConfiguration;

    private BroadcastRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls create and register only one instance; later
     * calls ignore the context.
     */
    public static synchronized BroadcastRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastRegistry();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(LifecycleCallbacks listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleCallbacks listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the count as it was before this start, so only the first
        // started screen fires. The flag is then cleared whether or not it suppressed anything.
        if (startedActivities++ == 0 && !changingConfiguration) {
            for (LifecycleCallbacks listener : listeners) {
                listener.onForeground();
            }
        }
        changingConfiguration = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // a screen recreated for a configuration change (e.g. rotation) does not leave the foreground
        changingConfiguration = activity.isChangingConfigurations();
        if (startedActivities > 0 && --startedActivities == 0 && !changingConfiguration) {
            for (LifecycleCallbacks listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

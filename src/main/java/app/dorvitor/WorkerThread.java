/*
 * A HandlerThread that runs posted Runnables one at a time, in order, on its own looper, creating
 * its Handler on first use. Call start() before enqueue: getLooper() returns null if the thread
 * isn't alive.
 */
package app.dorvitor;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {

    private Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    public void createHandler() {
        handler = new Handler(this.getLooper());
    }

    public void enqueue(Runnable task) {
        if (handler == null) {
            createHandler();
        }
        handler.post(task);
    }
}

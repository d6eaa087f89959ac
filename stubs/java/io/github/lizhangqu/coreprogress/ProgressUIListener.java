// Stand-in for coreprogress's io.github.lizhangqu.coreprogress.ProgressUIListener (not served here): receives the
// progress of a body wrapped by ProgressHelper, on the main thread.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;

public abstract class ProgressUIListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param numBytes bytes written so far
     * @param totalBytes bytes in the body (-1 when unknown)
     * @param percent numBytes / totalBytes, 0 to 1
     * @param speed bytes per millisecond (about KB/s) since the start
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressStart(long totalBytes) {
    }

    public void onUIProgressFinish() {
    }

    void progressStarted(final long totalBytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgressStart(totalBytes);
            }
        });
    }

    void progressChanged(final long numBytes, final long totalBytes, final float percent, final float speed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgressChanged(numBytes, totalBytes, percent, speed);
            }
        });
    }

    void progressFinished() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIProgressFinish();
            }
        });
    }
}

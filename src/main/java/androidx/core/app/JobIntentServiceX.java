package androidx.core.app;

/**
 * JobIntentService that survives its job being cancelled while work is taken from the queue: on Android 8+ the
 * platform's dequeueWork then throws SecurityException ("Caller no longer running"), which the plain class lets
 * crash the app. Lives in androidx.core.app because dequeueWork is package-private there.
 */
public abstract class JobIntentServiceX extends JobIntentService {

    /**
     * The platform throws SecurityException here once the job is cancelled; null tells the work
     * loop the queue is empty.
     */
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            // the job was stopped: there is no more work for this run
            return null;
        }
    }
}

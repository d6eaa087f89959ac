/*
 * Hands a result or a failure straight to the wrapped TaskCompletionSource, which completes its
 * Task; Play services lets that Task complete only once, so a second call throws.
 */
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

// Completes the Task a client call was given
public final class TaskSource<TResult> {
    private final TaskCompletionSource<TResult> completionSource;

    public TaskSource(TaskCompletionSource<TResult> completionSource) {
        this.completionSource = completionSource;
    }

    public void setResult(TResult result) {
        completionSource.setResult(result);
    }

    public void setException(Exception exception) {
        completionSource.setException(exception);
    }
}

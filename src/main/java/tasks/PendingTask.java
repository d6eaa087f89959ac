package tasks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

// An asynchronous operation of the location clients, backed by a Play services Task
public final class PendingTask<TResult> {
    private final Task<TResult> task;

    public PendingTask(Task<TResult> task) {
        this.task = task;
    }

    public <TContinuationResult> PendingTask<TContinuationResult> continueWith(Executor executor, TaskContinuation<TResult, TContinuationResult> continuation) {
        return new PendingTask<>(task.continueWith(executor, completed -> continuation.then(new PendingTask<>(completed))));
    }
}

package tasks;

// Work run once a PendingTask completes; its return value is the result of the continuation task
public interface TaskContinuation<TResult, TContinuationResult> {
    /**
     * Gets the finished task itself, so its result or failure is read here.
     */
    TContinuationResult then(PendingTask<TResult> task) throws Exception;
}

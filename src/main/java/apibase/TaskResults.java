package apibase;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;

import tasks.TaskSource;

public final class TaskResults {

    private TaskResults() {
    }

    // Complete the task with the result when the status is a success, otherwise fail it with the status as ApiException
    public static <TResult> void setResultOrFail(Status status, TResult result, TaskSource<TResult> taskSource) {
        if (status.isSuccess()) {
            taskSource.setResult(result);
        } else {
            taskSource.setException(ApiExceptionUtil.fromStatus(status));
        }
    }
}

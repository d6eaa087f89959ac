package callbacks;

import java.io.File;

/** Receives the result of a file upload (diagnostics database or report). */
public interface UploadCallback {
    void onDiagnosticsUploaded(boolean success, File uploadedFile);
}

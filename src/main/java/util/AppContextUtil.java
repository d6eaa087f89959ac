package util;

import android.content.Context;

import com.google.mlkit.vision.face.FaceDetectorOptions;

public final class AppContextUtil {

    private AppContextUtil() {
    }

    /**
     * Face detector options for the liveness check: fast mode (it runs on every preview frame) with classification,
     * which gives the eye-open and smiling probabilities the check reads.
     */
    public static FaceDetectorOptions createOptions(Context context) {
        return new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .build();
    }
}

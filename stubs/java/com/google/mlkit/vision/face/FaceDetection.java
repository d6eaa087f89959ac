// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetection (face-detection is not served here). The real
// detector runs Google's on-device face model, which the host cannot run: this client finds no faces in any image.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public final class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector() {
            private boolean closed;

            @Override
            public Task<List<Face>> process(InputImage image) {
                if (closed) {
                    return Tasks.forException(new IllegalStateException("The face detector is closed"));
                }
                return Tasks.forResult((List<Face>) new ArrayList<Face>());
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}

/*
 * Wraps an ML Kit detector for NV21 camera frames. processByteBuffer builds an InputImage, sizes
 * the GraphicOverlay to the upright frame, and starts the subclass's detectInImage task. The
 * success and failure listeners run on the main executor, clear the overlay and pass the result to
 * the subclass's onSuccess or onFailure. The complete listener then clears the processing flag so
 * that the next frame is accepted. Once stop has been called, new frames are ignored and late
 * results are dropped without touching the overlay.
 */
package com.cynevio.fieldmetrics.faceRecognition;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Runs a detector over camera frames, one frame at a time (frames arriving while one is being detected are
 * dropped), and hands the results to the subclass on the main thread.
 */
public abstract class VisionProcessorBase<T> {
    private final Executor mainExecutor;
    private volatile boolean isShutdown;
    /**
     * Set before a detection starts and cleared only by the complete listener; volatile so that
     * the write made on the main thread is seen by whichever thread calls processByteBuffer.
     */
    private volatile boolean processing;

    protected VisionProcessorBase(Context context) {
        mainExecutor = ContextCompat.getMainExecutor(context);
    }

    /** Detects in one NV21 frame; rotationDegrees turns the frame upright; isFlipped for the front camera. */
    public void processByteBuffer(ByteBuffer data, int width, int height, int rotationDegrees, boolean isFlipped,
                                  final GraphicOverlay graphicOverlay) {
        if (isShutdown || processing) {
            return;
        }
        processing = true;
        InputImage image = InputImage.fromByteBuffer(data, width, height, rotationDegrees, InputImage.IMAGE_FORMAT_NV21);
        // At 90 or 270 degrees the upright image is the frame turned on its side, so width and
        // height are swapped; e.g. a 640x480 frame at 90 degrees gives the overlay 480 wide by 640
        // high.
        if (image.getRotationDegrees() % 180 == 0) {
            graphicOverlay.setImageSourceInfo(image.getWidth(), image.getHeight(), isFlipped);
        } else {
            graphicOverlay.setImageSourceInfo(image.getHeight(), image.getWidth(), isFlipped);
        }
        detectInImage(image)
                .addOnSuccessListener(mainExecutor, new OnSuccessListener<T>() {
                    @Override
                    public void onSuccess(T results) {
                        if (!isShutdown) {
                            graphicOverlay.clear();
                            VisionProcessorBase.this.onSuccess(results, graphicOverlay);
                        }
                    }
                })
                .addOnFailureListener(mainExecutor, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (!isShutdown) {
                            graphicOverlay.clear();
                            VisionProcessorBase.this.onFailure(e);
                        }
                    }
                })
                .addOnCompleteListener(mainExecutor, new OnCompleteListener<T>() {
                    @Override
                    public void onComplete(Task<T> task) {
                        processing = false;
                    }
                });
    }

    public void stop() {
        isShutdown = true;
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    protected abstract void onFailure(Exception e);
}

/*
 * Builds the layout in code: a camera SurfaceView, the GraphicOverlay stacked on top of it, and a
 * status line at the bottom. ScannerCamera delivers front-camera frames to FrameToFaceDetector,
 * which passes each frame's grayscale bytes to FaceDetectorProcessor along with the overlay.
 * HolderFaceDetection events received over EventBus are written to the status line together with a
 * frame counter. The camera starts once the surface exists and stops when it is destroyed.
 * EventBus registration follows onStart and onStop, and the camera and processor are released in
 * onDestroy.
 */
package com.cynevio.fieldmetrics.faceRecognition;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynevio.fieldmetrics.pojos.HolderFaceDetection;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;

import app.facedetection.FaceDetectorProcessor;
import camera.ScannerCamera;

/**
 * Debug screen (opened from the dashboard in debuggable builds): the front camera's preview with the face detector's
 * boxes drawn over it and its liveness findings (faces, blink, smile) below.
 */
public class LivePreviewActivity extends AppCompatActivity {
    private static final int CAMERA_PERMISSION_REQUEST = 1;

    private SurfaceView previewSurface;
    private GraphicOverlay graphicOverlay;
    private TextView statusText;
    private FaceDetectorProcessor faceProcessor;
    private ScannerCamera cameraSource;
    /**
     * Written from the frame callback and read on the main thread when an event arrives; volatile
     * makes the latest count visible there.
     */
    private volatile int framesSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        previewSurface = new SurfaceView(this);
        graphicOverlay = new GraphicOverlay(this, null);
        statusText = new TextView(this);
        statusText.setTextColor(Color.WHITE);
        // Half-transparent black, so the status stays readable over the preview.
        statusText.setBackgroundColor(0x80000000);
        statusText.setPadding(16, 16, 16, 16);
        // Children are added in drawing order: the overlay draws above the preview, and the status
        // line sits above both, pinned to the bottom.
        root.addView(previewSurface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(graphicOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(statusText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        statusText.setText("Waiting for the camera...");

        faceProcessor = new FaceDetectorProcessor(this);
        FrameToFaceDetector frameDetector = new FrameToFaceDetector();
        // The detector's own results are always empty; this processor only counts frames, while
        // the real findings come from faceProcessor.
        frameDetector.setProcessor(new Detector.Processor<Void>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Void> detections) {
                framesSeen++;
            }
        });
        // Requests 640x480 at 15 fps from the front camera, with frames going to frameDetector.
        cameraSource = new ScannerCamera.Builder(getApplicationContext(), frameDetector)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setRequestedPreviewSize(640, 480)
                .setRequestedFps(15.0f)
                .build();

        previewSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera can start only once the surface exists, so it starts here rather than
                // in onCreate.
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stopped when the surface goes away; a new surface starts it again through
                // surfaceCreated.
                cameraSource.stop();
            }
        });
    }

    private void startCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission answer arrives in onRequestPermissionsResult, which calls startCamera
            // again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        try {
            cameraSource.start(previewSurface.getHolder());
        } catch (IOException | RuntimeException e) {
            statusText.setText("Camera could not start: " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (requestCode == CAMERA_PERMISSION_REQUEST) {
            statusText.setText("Camera permission is needed for the preview.");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The camera is released before the processor that its frames feed is stopped.
        cameraSource.release();
        faceProcessor.stop();
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets the handler update the TextView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceDetection(HolderFaceDetection detection) {
        String status = "Frames: " + framesSeen
                + "  Faces: " + detection.getIntCountOfFaces()
                + "  Blinked: " + detection.isBlnSubjectBlinked()
                + "  Smiled: " + detection.isBlnSubjectSmiled();
        // The banner text goes on a second line only when present.
        if (detection.getStrSelfieBannerText() != null) {
            status += "\n" + detection.getStrSelfieBannerText();
        }
        statusText.setText(status);
    }

    /** Passes each camera frame to the face detector; its findings come back through the overlay and EventBus. */
    private class FrameToFaceDetector extends Detector<Void> {
        @Override
        public SparseArray<Void> detect(Frame frame) {
            Frame.Metadata metadata = frame.getMetadata();
            // The rotation metadata counts quarter turns, so multiplying by 90 gives degrees, e.g.
            // 1 becomes 90.
            faceProcessor.processByteBuffer(frame.getGrayscaleImageData(), metadata.getWidth(), metadata.getHeight(),
                    metadata.getRotation() * 90, true, graphicOverlay);
            // An empty result still reaches the processor set in onCreate, which counts one frame
            // per call.
            return new SparseArray<>();
        }
    }
}

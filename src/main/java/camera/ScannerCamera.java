/*
 * The Builder collects facing, preview size, fps, focus and flash, then build() wraps the detector
 * in a FrameProcessingRunnable. start() opens and configures the camera under cameraLock,
 * registers four preview buffers and launches a processing thread. The preview callback hands each
 * filled buffer to the runnable, which keeps only the newest, turns it into a Vision Frame for the
 * detector and gives the buffer back to the camera. stop() ends that thread before it closes the
 * camera. release() also releases the detector, so it has to be the last call on an instance.
 */
package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview that feeds its frames to a Vision detector, like the Vision samples' CameraSource, with the focus
 * and flash modes that Vision's own CameraSource does not offer.
 */
@SuppressWarnings("deprecation")
public class ScannerCamera {
    private static final String TAG = "ScannerCamera";

    private final Context context;
    /**
     * Guards camera and processingThread across start, stop, release and setFlashMode.
     */
    private final Object cameraLock = new Object();
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Quarter turns from 0 to 3, computed in setRotation and stamped on every Frame.
     */
    private int rotation;
    /**
     * The preview size actually chosen by createCamera; it sizes both the buffers and the Frames.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * These are targets only: createCamera picks the closest supported preview size and fps range.
     */
    private float requestedFps = 30.0f;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    /**
     * A null mode leaves the camera default. An unsupported mode is replaced by the camera's
     * current mode when the camera opens.
     */
    private String focusMode;
    private String flashMode;

    /**
     * A new Thread is made on each start, because a Java Thread can only be started once; the
     * runnable itself is reused.
     */
    private Thread processingThread;
    private FrameProcessingRunnable frameProcessor;
    // the preview buffers handed to the camera, by their array
    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    private ScannerCamera(Context context) {
        this.context = context;
    }

    /**
     * The context and detector are required. Each setter validates its input and writes straight
     * into the instance being built.
     */
    public static class Builder {
        private final Detector<?> detector;
        private final ScannerCamera cameraSource;

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            this.detector = detector;
            this.cameraSource = new ScannerCamera(context);
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            if (facing != Camera.CameraInfo.CAMERA_FACING_BACK && facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            cameraSource.facing = facing;
            return this;
        }

        public ScannerCamera build() {
            // Wires in the frame processor only; the camera is not opened until start.
            cameraSource.frameProcessor = cameraSource.new FrameProcessingRunnable(detector);
            return cameraSource;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        // Stops everything first. After this the runnable's detector is null, so the instance is
        // not meant to be started again.
        synchronized (cameraLock) {
            stop();
            frameProcessor.release();
        }
    }

    /** Opens the camera and starts the preview on the holder's surface and the frames to the detector. */
    public ScannerCamera start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start while the camera is open does nothing and returns the same instance.
            if (camera != null) {
                return this;
            }
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            processingThread = new Thread(frameProcessor);
            // Must be set before the thread starts, because an earlier stop left it false and run
            // would otherwise return at once.
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /** Stops the preview and the frames to the detector, and closes the camera. */
    public void stop() {
        synchronized (cameraLock) {
            // Setting the flag wakes the thread waiting in run so that it returns, and join then
            // waits for it. The processing thread never takes cameraLock, so joining while holding
            // the lock cannot deadlock.
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on release.");
                }
                processingThread = null;
            }
            // Clearing the map makes setNextFrame ignore any late callback that carries an old
            // buffer.
            bytesToByteBuffer.clear();

            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                camera.release();
                camera = null;
            }
        }
    }

    /** Sets the flash mode ("torch", "off"...) if the camera supports it. */
    public boolean setFlashMode(String mode) {
        synchronized (cameraLock) {
            // Returns false when the camera is not open, the mode is null or the mode is
            // unsupported. The field changes only when the mode is applied.
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported != null && supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    flashMode = mode;
                    return true;
                }
            }
            return false;
        }
    }

    private Camera createCamera() throws IOException {
        int cameraId = getIdForFacing(facing);
        // No camera facing that way makes start throw, and the camera field stays null.
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera opened = Camera.open(cameraId);

        Camera.Parameters parameters = opened.getParameters();
        // A null size list falls through to the else branch, which keeps the camera's current
        // preview size.
        Camera.Size size = selectPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
        } else {
            Camera.Size current = parameters.getPreviewSize();
            previewWidth = current.width;
            previewHeight = current.height;
        }
        int[] fpsRange = selectPreviewFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // NV21 must match both the Frame format and the buffer size calculation below.
        parameters.setPreviewFormat(ImageFormat.NV21);
        setRotation(opened, parameters, cameraId);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        } else if (focusMode != null) {
            Log.i(TAG, "Camera focus mode " + focusMode + " is not supported on this device.");
            focusMode = parameters.getFocusMode();
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        } else if (flashMode != null) {
            Log.i(TAG, "Camera flash mode " + flashMode + " is not supported on this device.");
            flashMode = parameters.getFlashMode();
        }
        opened.setParameters(parameters);

        opened.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                frameProcessor.setNextFrame(data, camera);
            }
        });
        // The buffers are sized from previewWidth and previewHeight, which is why the preview size
        // is chosen first. Each buffer is recorded in bytesToByteBuffer so that setNextFrame
        // accepts it.
        for (int i = 0; i < 4; i++) {
            opened.addCallbackBuffer(createPreviewBuffer());
        }
        return opened;
    }

    /**
     * Returns the index of the first camera whose facing matches, or -1.
     */
    private static int getIdForFacing(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int minDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Uses the sum of width and height differences. For a 1024x768 request, 1280x720
                // scores 256+48=304 and 960x720 scores 64+48=112, so 960x720 wins. On a tie the
                // earlier size is kept.
                int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
                if (diff < minDiff) {
                    best = size;
                    minDiff = diff;
                }
            }
        }
        return best;
    }

    private int[] selectPreviewFpsRange(List<int[]> ranges) {
        // Fps ranges are in thousandths, so 30 fps becomes 30000. The range [15000,30000] scores
        // 15000 and [30000,30000] scores 0, so the fixed 30 fps range is chosen. On a tie the
        // earlier range is kept.
        int desired = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int minDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < minDiff) {
                    best = range;
                    minDiff = diff;
                }
            }
        }
        return best;
    }

    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: with sensor orientation 270 and display rotation 0, angle is 270 and
            // the mirrored display angle is (360-270)%360=90.
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360; // the front camera's preview is mirrored
        } else {
            // Back camera: with sensor orientation 90 and display rotation 90, angle is
            // (90-90+360)%360=0. Adding 360 keeps the value from going negative.
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        // For example, 270 degrees gives 3.
        rotation = angle / 90; // Frame.ROTATION_0 .. ROTATION_270
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer() {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // Computed in long so that large sizes cannot overflow. At 1024x768 with NV21's 12 bits
        // per pixel this is 9,437,184 bits, or 1,179,648 bytes; with the extra byte the buffer is
        // 1,179,649 bytes.
        long sizeInBits = (long) previewHeight * previewWidth * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        // The identity map lets setNextFrame recognise the exact array the camera returns.
        bytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }

    /** Hands the newest preview frame to the detector on its own thread, dropping frames it has no time for. */
    private class FrameProcessingRunnable implements Runnable {
        private Detector<?> detector;
        /**
         * Frame timestamps count from when this runnable was created, which is at build().
         */
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        private boolean active = true;
        private long pendingTimeMillis;
        private int pendingFrameId = 0;
        private ByteBuffer pendingFrameData;

        FrameProcessingRunnable(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            detector.release();
            detector = null;
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        /**
         * Runs on the camera callback. If the previous frame was never taken, its buffer goes back
         * to the camera at once, so older frames are dropped rather than the camera running out of
         * buffers.
         */
        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }
                // Arrays that are not registered, for example after stop cleared the map, are
                // ignored.
                if (!bytesToByteBuffer.containsKey(data)) {
                    Log.d(TAG, "Skipping frame: could not find the buffer for the image data.");
                    return;
                }
                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingFrameData = bytesToByteBuffer.get(data);
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame outputFrame;
            ByteBuffer data;
            while (true) {
                synchronized (lock) {
                    // Waits in a loop, so a wakeup with no frame and still active just waits
                    // again; an interrupt ends the thread.
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Frame processing loop terminated.", e);
                            return;
                        }
                    }
                    // Once inactive the thread returns, even if a frame is still pending.
                    if (!active) {
                        return;
                    }
                    // The Frame is built under the lock and pending is then cleared, so
                    // setNextFrame cannot recycle the buffer while the detector is reading it.
                    outputFrame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();
                    data = pendingFrameData;
                    pendingFrameData = null;
                }
                try {
                    // The detector runs outside the lock so the camera can queue the next frame
                    // meanwhile. Any Throwable is logged so that one bad frame does not end the
                    // loop.
                    detector.receiveFrame(outputFrame);
                } catch (Throwable t) {
                    Log.e(TAG, "Exception thrown from receiver.", t);
                } finally {
                    // stop() joins this thread before it closes the camera
                    camera.addCallbackBuffer(data.array());
                }
            }
        }
    }
}

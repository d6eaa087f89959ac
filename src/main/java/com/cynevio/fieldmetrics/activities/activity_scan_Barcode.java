/*
 * Scans a barcode with the back camera and hands its display value and format back to the caller
 * as an activity result. onCreate sets a stored ScanBarcodeAlreadyRunning flag, wires the
 * flashlight checkbox and a double-tap gesture to the torch, checks Google Play services and calls
 * startCamera. startCamera builds a BarcodeDetector and a ScannerCamera and starts the preview
 * once the surface exists and camera permission is held. The detector's processor acts on the
 * first batch that holds a barcode: returnScanResult sets the result, clears the flag and
 * finishes. torchOn is shared by the checkbox, the gesture and the stop handling, and the flag is
 * also cleared in onStop and onDestroy.
 */
package com.cynevio.fieldmetrics.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import camera.ScannerCamera;


public class activity_scan_Barcode extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static, so the last detected barcode object stays reachable from other classes after this
     * activity has finished.
     */
    public static Barcode lastBarcode;

    private SurfaceView cameraSurface;
    private TextView barcodeValueView;
    TextView flashlightLabel;
    CheckBox flashlightCheckBox;
    ScannerCamera cameraSource;
    ConstraintLayout barcodeReaderLayout;
    String scanValue = "";
    String scanFormat = "";
    /**
     * The torch state last requested through setTorch or the checkbox.
     */
    boolean torchOn = false;
    boolean hasFlash = true;
    /**
     * Counts detection batches that held barcodes. Starting at 1 means only the first such batch
     * is returned.
     */
    int scanCount = 1;

    /**
     * Sends the off command only if torchOn says the torch was on. torchOn itself is left
     * unchanged.
     */
    private void turnOffTorch() {
        if (torchOn) {
            if (cameraSource != null)
                cameraSource.setFlashMode("off");
        }
    }

    @SuppressLint("InlinedApi")
    private void startCamera(boolean useAutoFocus, boolean useFlash) {
        Context context = this.getApplicationContext();

        // Built with default settings, so every barcode format the library supports is searched
        // for.
        Detector<Barcode> barcodeDetector = new BarcodeDetector.Builder(context).build();

        // Asks for the back camera with a 1600x1024 preview at 15 frames per second.
        ScannerCamera.Builder cameraSourceBuilder = new ScannerCamera.Builder(this.getApplicationContext(), barcodeDetector)
          .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
          .setRequestedPreviewSize(1600, 1024)
          .setRequestedFps(15.0f);
        // Continuous picture focus is used when auto focus is wanted; otherwise null is passed.
        String focusMode = useAutoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null;
        try {
            // Inside a try, so a failure here is only logged; the focus mode is applied again
            // below when the camera is built.
            cameraSourceBuilder = cameraSourceBuilder.setFocusMode(focusMode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // onCreate passes useFlash false, so the camera starts with no flash mode and the torch
        // only comes on later through setTorch.
        String flashMode = useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null;
        cameraSource = cameraSourceBuilder.setFocusMode(focusMode)
          .setFlashMode(flashMode)
          .build();

        // Starting the preview waits for the surface, because the camera needs its holder.
        cameraSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {

                    // Check for the camera permission before accessing the camera.  If the
                    // permission is not granted yet, request permission.
                    int rc = ContextCompat.checkSelfPermission(activity_scan_Barcode.this, Manifest.permission.CAMERA);
                    // Without permission, the request is sent with code 1 and nothing starts here.
                    // onRequestPermissionsResult starts the camera once that request is granted.
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[]{Manifest.permission.CAMERA};
                        androidx.core.app.ActivityCompat.requestPermissions(
                          activity_scan_Barcode.this, permissions, 1);
                        return;
                    }

                    cameraSource.start(cameraSurface.getHolder());

                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview when the surface goes away; a NullPointerException from stop
                // is ignored.
                if (cameraSource != null) {
                    try {
                        cameraSource.stop();
                    } catch (NullPointerException e) {
                    }
                }
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() > 0) {
                    // Only the first batch with barcodes returns a result; later batches that
                    // arrive before the activity closes just raise the counter. For example, the
                    // first batch sees 1, returns the result and leaves 2, and a second batch sees
                    // 2 and is only logged.
                    if (scanCount == 1) {
                        AppUtils.playScanFeedback();
                        AppUtils.showScanFeedback(activity_scan_Barcode.this);
                        turnOffTorch();
                        // When a frame holds several barcodes, the one at index 0 of the sparse
                        // array is taken.
                        Barcode barcode = barcodes.valueAt(0);
                        lastBarcode = barcode;
                        // The caller receives ScanFailed and -99 if reading the barcode's fields
                        // throws.
                        scanValue = "ScanFailed";
                        scanFormat = "-99";

                        try {
                            scanValue = barcode.displayValue;
                            // format is the library's integer format constant, sent as its decimal
                            // string.
                            scanFormat = String.valueOf(barcode.format);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Log.d("KUSH", "finish with result :  Scan Count " + scanCount);
                        returnScanResult(scanValue, scanFormat);
                    }
                    Log.d("KUSH", "receiveDetections:  Scan Count " + scanCount);
                    scanCount = scanCount + 1;
                }
            }

            @Override
            public void release() {

            }
        });
    }

    /**
     * The result goes back under SCAN_RESULT and SCAN_RESULT_FORMAT with RESULT_OK. The running
     * flag is cleared before finish is called.
     */
    private void returnScanResult(String scannedValue, String scannedFormat) {
        Intent scanResult = new Intent();
        scanResult.putExtra("SCAN_RESULT", scannedValue);
        scanResult.putExtra("SCAN_RESULT_FORMAT", scannedFormat);
        this.setResult(Activity.RESULT_OK, scanResult);
        clearScanRunningFlag();
        finish();
    }

    private void clearScanRunningFlag() {
        AppUtils.setPreferenceBoolean(this, "field_metrics", "ScanBarcodeAlreadyRunning", false);
    }

    private void toggleTorch() {
        // Flips whatever state torchOn holds from the last setTorch call or checkbox change.
        boolean fakeOffOn = !torchOn;
        setTorch(fakeOffOn);
    }
    /**
     * torchOn is updated even when the camera call throws, so it records the state asked for, not
     * one the camera confirmed.
     */
    private void setTorch(boolean fakeOffOn) {
        if (fakeOffOn) {
            try {
                cameraSource.setFlashMode("torch");
            } catch (Exception e) {
                e.printStackTrace();
            }
            torchOn = true;
        } else {
            try {
                cameraSource.setFlashMode("off");
            } catch (Exception e) {
                e.printStackTrace();
            }
            torchOn = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        // Locks the scanner to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set true as soon as the screen opens. It is cleared on a result, on stop and on destroy.
        AppUtils.setPreferenceBoolean(this, "field_metrics", "ScanBarcodeAlreadyRunning", true);
        barcodeReaderLayout = findViewById(R.id.constBarcodeReaderSurface);
        cameraSurface = (SurfaceView)findViewById(R.id.surface_view);
        barcodeValueView = (TextView)findViewById(R.id.barcode_value);
        flashlightCheckBox = (CheckBox)findViewById(R.id.chkFlashlightToggle);
        flashlightLabel = (TextView)findViewById(R.id.txtkFlashlightToggle);

        flashlightCheckBox = (CheckBox)findViewById(R.id.chkFlashlightToggle);
        // Checking sets torchOn before setTorch and unchecking sets it after; both branches leave
        // torchOn equal to isChecked.
        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    torchOn = true;
                    setTorch(isChecked);
                }
                else
                {
                    setTorch(isChecked);
                    torchOn = false;
                }

            }
        });

        // If the feature check throws, hasFlash keeps its initial true.
        try {
            hasFlash = this.getPackageManager()
              .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
        // When Play services are not usable, an error dialog with request code 9001 is shown, yet
        // startCamera still runs next.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(this, result, 9001).show();
        }

        startCamera(true, false);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the torch on devices with a flash and shows a toast on
                // devices without one.
                if (hasFlash)
                {
                    toggleTorch();
                }
                else
                {
                    AppUtils.showToast(activity_scan_Barcode.this, "Sorry, No Flashlight Detected on this device",
                            Toast.LENGTH_SHORT);
                }
                return true;
            }
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
            @Override
            public boolean onDown(MotionEvent e) {
                // onTouch returns the detector's result, so a false here on the down event would
                // make the view stop receiving the rest of the gesture, and double taps would
                // never be seen.
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });
        barcodeReaderLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One try covers all steps, so if stop throws, release is skipped. The flag is cleared
        // first, before any camera call can throw.
        try {
            clearScanRunningFlag();
            cameraSource.stop();
            cameraSource.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the camera only for request code 1 when the first result is granted and the
        // camera has already been built.
        if (requestCode == 1 && grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED && cameraSource != null) {
            try {
                cameraSource.start(cameraSurface.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears the running flag and sends the torch off command, even when no
        // barcode was scanned.
        clearScanRunningFlag();
        turnOffTorch();
    }
}

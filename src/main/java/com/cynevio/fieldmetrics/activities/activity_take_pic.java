/*
 * Runs one capture round: onCreate either shows an existing picture or goes straight to the
 * camera, the camera app writes a full-size JPEG to a file this activity names, and
 * onActivityResult hands that file to CompressImageTask. The compressed path, or the original if
 * compression fails, is recorded by saveImage according to IMAGE_SAVE_PATH. finishWithResult then
 * returns it with the result code that getResultCode chooses for the caller. originalImagePath and
 * showingExistingImage must survive the trip to the camera app, so they are saved if the activity
 * is recreated. Every exit this code makes, including back, a refused permission and a missing
 * camera app, goes through finishWithResult.
 */
package com.cynevio.fieldmetrics.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.io.File;

import app.tasks.CompressImageTask;
import callbacks.ImageCompressCallback;

/**
 * Takes a photo with the camera app, compresses it, records it where IMAGE_SAVE_PATH says
 * (702 outlet, 703 user avatar, 704 order, 705 delivery note, 708 asset) and returns ImageWasCaptured/ImagePath.
 */
public class activity_take_pic extends AppCompatActivity implements ImageCompressCallback {

    /**
     * Request codes that tell the camera result apart from the permission result; onActivityResult
     * acts only on the capture code.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_CAMERA_PERMISSION = 2;

    int source;
    int imageSavePath;
    int outletId;
    boolean calledFromOutletCreator;
    String fileNamePrefix;
    String existingImagePath;
    /**
     * Absolute path of the file the camera app writes; it is set before the capture starts and
     * needed after it returns, so onSaveInstanceState keeps it.
     */
    String originalImagePath;
    /**
     * True once an existing picture is on screen; a cancelled capture then leaves the screen open
     * instead of finishing.
     */
    boolean showingExistingImage;
    Bundle extras;
    FieldMetricsDatabaseHelper dataService;

    ImageView previewImage;
    TextView messageText, cameraButton, deleteButton, doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_pic);
        dataService = baseFieldMetrics.getDataService();
        readExtras();
        bindViews();

        // After recreation, for example when the system reclaimed this activity while the camera
        // app was open, the camera is not reopened; only the preview state is restored.
        if (savedInstanceState != null) {
            originalImagePath = savedInstanceState.getString("originalImagePath");
            showingExistingImage = savedInstanceState.getBoolean("showingExistingImage");
            if (showingExistingImage) {
                showExistingImage();
            }
        } else if (extras.getBoolean("blnHasImages") && SupportRoutines.hasText(existingImagePath)
                && new File(existingImagePath).isFile()) {
            // An existing picture is shown only if the caller sets blnHasImages and the path names
            // a real file; otherwise capture starts at once.
            showExistingImage();
        } else {
            openCamera();
        }
    }

    private void readExtras() {
        // A missing extras bundle is replaced by an empty one, so every read below returns its
        // default: 0, false or the given string.
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        source = extras.getInt("SOURCE");
        imageSavePath = extras.getInt("IMAGE_SAVE_PATH");
        outletId = extras.getInt("intOutletIDInSession");
        calledFromOutletCreator = extras.getInt("CalledFromOutletCreator") == 1;
        // ExistingImagePath comes first, then UserImagePath, then an empty string.
        existingImagePath = extras.getString("ExistingImagePath", extras.getString("UserImagePath", ""));
        String prefix = extras.getString("strDestinationFileNamePrefix", "IMG");
        // Any character other than a letter, digit, underscore or hyphen becomes an underscore so
        // the prefix is safe in a file name, e.g. Shop 1/A becomes Shop_1_A.
        fileNamePrefix = prefix.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    private void bindViews() {
        previewImage = findViewById(R.id.imgTakePicPreview);
        messageText = findViewById(R.id.txtTakePicMessage);
        cameraButton = findViewById(R.id.btnTakePicCamera);
        deleteButton = findViewById(R.id.btnTakePicDelete);
        doneButton = findViewById(R.id.btnTakePicDone);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete removes the stored order image by its path and reports ImageWasDeleted;
                // showExistingImage makes this button visible only for 704.
                dataService.deleteImagePathForOrder(existingImagePath);
                finishWithResult(false, "", true);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done keeps the existing picture: the result reports no new image and no
                // deletion.
                finishWithResult(false, "", false);
            }
        });
    }

    private void showExistingImage() {
        showingExistingImage = true;
        previewImage.setImageURI(Uri.fromFile(new File(existingImagePath)));
        messageText.setText("Current picture. Take a new one to replace it.");
        if (imageSavePath == 704) {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void openCamera() {
        // Without camera permission the request is made, and the capture resumes from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            SupportRoutines.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // The file goes in the app's own external pictures folder with a millisecond timestamp, so
        // each capture gets its own name, e.g. IMG_<millis>.jpg with the default prefix.
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                fileNamePrefix + "_" + System.currentTimeMillis() + ".jpg");
        originalImagePath = photo.getAbsolutePath();
        // The camera app receives a content URI from the FileProvider under this authority instead
        // of a file path, and the flags below grant it access to write there.
        Uri photoUri = FileProvider.getUriForFile(this, "androidx.multidex.provider", photo);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (imageSavePath == 703) {
            // selfie: ask the camera app for the front camera
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            // Camera apps may honour different extras, so all three are sent; extras an app does
            // not read have no effect.
            captureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            captureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        // Marks in the field_metrics preferences that a capture is under way before another app
        // comes to the front; finishWithResult calls SupportRoutines.onImageCaptured on every
        // exit.
        SupportRoutines.putBooleanPref(this, "field_metrics", "TakingPictures", true);
        try {
            startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            SupportRoutines.showToast(this, "No camera app found on this device", Toast.LENGTH_LONG);
            finishWithResult(false, "", false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                SupportRoutines.showToast(this, "Camera permission is required to take pictures", Toast.LENGTH_LONG);
                finishWithResult(false, "", false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        // originalImagePath is null only if no capture was started, or restored from saved state,
        // in this instance.
        File photo = originalImagePath == null ? null : new File(originalImagePath);
        // Both an OK result and a non-empty file are required before compressing.
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            messageText.setText("Saving picture...");
            CompressImageTask compressTask = new CompressImageTask(this, originalImagePath, fileNamePrefix, false);
            compressTask.setCallback(this);
            compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // A cancelled or empty capture deletes its file; with an existing picture on screen
            // the user can retry or press Done, otherwise the screen returns no image.
            if (photo != null) {
                photo.delete();
            }
            if (!showingExistingImage) {
                finishWithResult(false, "", false);
            }
        }
    }

    @Override
    public void onImageCompressed(boolean_custom result, String resultPath) {
        String imagePath = resultPath;
        // Any sign that the compressed copy is unusable (failure flag, blank path, no such file)
        // falls back to the uncompressed original.
        if (!result.isBlnOperationSucceeded() || !SupportRoutines.hasText(resultPath) || !new File(resultPath).isFile()) {
            imagePath = originalImagePath;
        }
        boolean_custom saved = saveImage(imagePath);
        if (!saved.isBlnOperationSucceeded()) {
            SupportRoutines.showToast(this, "Picture not saved: " + saved.getErrorText_IfExists(), Toast.LENGTH_LONG);
            finishWithResult(false, "", false);
            return;
        }
        finishWithResult(true, imagePath, false);
    }

    private boolean_custom saveImage(String imagePath) {
        String companyId = SupportRoutines.getCompanyId(this);
        String userId = SupportRoutines.getUserId(this);
        Holder_SaveImage holder = new Holder_SaveImage();
        holder.setImagePath(imagePath);
        holder.setImagePathOriginal(originalImagePath);
        holder.setCompanyID(companyId);
        holder.setUserID(userId);
        holder.setOutletID(outletId);
        holder.setDevicePlanID(SupportRoutines.getDevicePlanId(this));

        // With CalledFromOutletCreator equal to 1, nothing is written here and success is
        // reported, so the path just travels back in the result.
        if (calledFromOutletCreator) {
            // the outlet form keeps the path until the outlet is submitted
            boolean_custom kept = new boolean_custom();
            kept.setBlnOperationSucceeded(true);
            return kept;
        }
        // Each destination code picks a different database call; 702 with an outlet id of 0, and
        // any unlisted code, fall through to a success with nothing written.
        switch (imageSavePath) {
            case 702:
                if (outletId != 0) {
                    return dataService.saveImagePathForOutlet(holder);
                }
                break;
            case 703:
                return dataService.updateUserImage(holder);
            case 704:
                return dataService.saveImagePathForOrder(holder);
            case 705:
                // Delivery notes are saved with the reference number, delivery note id and unique
                // id from the caller's extras; an extra the caller did not set arrives as null.
                return dataService.saveImagePathForInventory(companyId, extras.getString("ReferenceNumber"), userId,
                        imagePath, originalImagePath, extras.getString("DeliveryNoteID"), extras.getString("UniqueID"));
            case 708:
                // the asset's photo (LoadImagesTask lists these as 708): uploaded by action 2900 to assets/{UniqueID}/media
                holder.setAssetID(extras.getInt("AssetID"));
                holder.setTK(extras.getString("UniqueID"));
                return dataService.saveImagePath(holder);
        }
        boolean_custom nothingToSave = new boolean_custom();
        nothingToSave.setBlnOperationSucceeded(true);
        return nothingToSave;
    }

    /** The result code each caller waits for. */
    private int getResultCode() {
        // The outlet creator expects 5 whatever the destination; 704 answers with its own code and
        // 702/703 with 1002/1003; any other code returns the SOURCE extra, e.g. 705 with SOURCE 40
        // returns 40.
        if (calledFromOutletCreator) {
            return 5;
        }
        switch (imageSavePath) {
            case 702:
                return 1002;
            case 703:
                return 1003;
            case 704:
                return 704;
            default:
                return source;
        }
    }

    private void finishWithResult(boolean imageCaptured, String imagePath, boolean imageDeleted) {
        // Runs on every exit, success or not, before the result is set.
        SupportRoutines.onImageCaptured(this);
        if (imageSavePath == 703) {
            // For the avatar, the SelfieDialogShowing preference is reset to false.
            SupportRoutines.putBooleanPref(this, "field_metrics", "SelfieDialogShowing", false);
        }
        Bundle result = new Bundle();
        result.putBoolean("ImageWasCaptured", imageCaptured);
        result.putString("ImagePath", imagePath);
        result.putBoolean("ImageWasDeleted", imageDeleted);
        Intent data = new Intent();
        data.putExtras(result);
        // Callers tell outcomes apart by this code rather than by RESULT_OK, and read the three
        // keys from the extras.
        setResult(getResultCode(), data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture file path and the preview state across recreation; the other fields
        // are read again from the intent in onCreate.
        outState.putString("originalImagePath", originalImagePath);
        outState.putBoolean("showingExistingImage", showingExistingImage);
    }

    @Override
    public void onBackPressed() {
        // Back returns the same empty result as Done instead of the default cancel.
        finishWithResult(false, "", false);
    }
}

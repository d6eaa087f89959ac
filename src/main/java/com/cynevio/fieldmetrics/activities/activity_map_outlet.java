/*
 * Runs a screen that collects a GPS fix, and optionally a photo, for one outlet and submits them.
 * onCreate reads the outlet from intent extras, starts the GPS source and binds the views. Local
 * broadcasts then update currentLocation, outletHolder and the accuracy display. The submit button
 * passes only a location within accuracyLimit to SaveOutletGpsTask, whose callback finishes the
 * screen with a result. The "field_metrics" preferences are shared state: they hold a snapshot of
 * the outlet plus the MappingProcessOngoing and finishWithResultInMappingAlreadyRun flags, and
 * onStop uses them to finish the screen unless a child activity is pending or finishing already
 * happened.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.services.GPS_LocationManagerService;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.tasks.SaveOutletGpsTask;

import java.io.File;
import java.text.DecimalFormat;

import callbacks.OutletSaveCallback2;

public class activity_map_outlet extends AppCompatActivity implements OutletSaveCallback2 {

    /**
     * Only used in onCreate to tag analytics with the user id.
     */
    private FirebaseAnalytics analytics;
    TextView accuracyText,latitudeText,longitudeText,
              outletNameText,satelliteText,submitText;
    ImageView outletImage;

    /**
     * Starts as the last saved location, which may be null, and is then updated in place by
     * broadcasts with source 114; the submit handler checks it for null.
     */
    Location currentLocation;
    LocationManager locationManager;

    /**
     * Both provider flags are overwritten on each isLocationEnabled call.
     */
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    AlertDialog gpsDialog;
    SaveOutletGpsTask submitTask;
    IntentFilter receiverFilter;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver gpsReceiver;
    Activity activity;
    HolderOutlets outletHolder;
    /**
     * Read from the intent extras; 0 means the extras were missing and the screen finishes.
     */
    int outletId = 0;
    /**
     * Becomes true once an image file is shown, and is sent to the capture screen as blnHasImages.
     */
    boolean hasImage = false;
    final int defaultTimeout = 10;
    int gpsUpdateCount = 0;
    /**
     * Incremented on every broadcast of any source and shown as seconds in the searching message;
     * reset to 0 when a fix within the limit arrives.
     */
    int searchSeconds = 0;
    /**
     * True while a child activity (camera or location settings) covers this screen, so onStop does
     * not finish it; cleared in onActivityResult.
     */
    boolean awaitingImageResult = false;

    /**
     * Groups thousands and keeps at most two decimals, e.g. 1234.567 is shown as "1,234.57".
     */
    public DecimalFormat accuracyFormat = new DecimalFormat("###,###.##");
    /**
     * Passed as the success flag of setResultWithOutlet; it stays false on the onStop path, which
     * gives result code 1114.
     */
    boolean finishRequested = false;
    /**
     * Default of 20 metres, replaced in onCreate by the device flag value.
     */
    int accuracyLimit = 20;//meters

    public activity_map_outlet() {
    }

    private void showSubmitError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mapping Submision Failed");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.red_gps_icon);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Acknowledging a failed submit still finishes with the success result code 1113,
                // because finishRequested is set first.
                finishRequested = true;
                finishWithResult();
                dialog.dismiss();
            }
        });
        Dialog rDialog = builder.create();


        // Skips showing the dialog when the activity is already finishing.
        if (!((activity_map_outlet.this).isFinishing())) {
            //show dialog
            rDialog.show();
        }
    }

    /**
     * Shows the image only if the path names an existing regular file; a null path makes the File
     * constructor throw NullPointerException, which is caught here.
     */
    private void loadOutletImage(String imageUrl) {
        try {
            File outletImgFile = new File(imageUrl);
            if (outletImgFile.isFile()) {
                Uri resourceUri = Uri.fromFile(outletImgFile);

                //Attach the image file to ImageView
                outletImage.setImageURI(resourceUri);
                outletImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                hasImage = true;
            }
        } catch (Exception ex) {
            outletImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ex.printStackTrace();
        }
    }

    private void submitOutlet(HolderOutlets outlet) {
        // Repeats the accuracy check of the click handler and needs currentLocation to be
        // non-null.
        if (currentLocation.getAccuracy() > accuracyLimit) {
            AppUtils.showMessage(activity,"Accuracy Radius must be less than "+accuracyLimit+"m.\nplease wait until it is down to this figure or below",1);
        } else {
            // The task runs on the shared thread pool and reports back through onSubmitFinished on
            // this activity.
            submitTask = new SaveOutletGpsTask(this, outlet);
            submitTask.setCallback(this);
            submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private void startImageCapture(int outletInSessionID, boolean hasImages) {
        String date = AppUtils.getCurrentDateTime();

        //Start Activity
        Intent captureImageIntent = new Intent(activity, activity_take_pic.class);
        Bundle extras = new Bundle();
        extras.putInt("SOURCE", 800);
        extras.putInt("intOutletIDInSession", outletInSessionID);
        extras.putInt("IMAGE_SAVE_PATH", 702);
        extras.putString("strDestinationFileNamePrefix", outletInSessionID + "_" + date);
        extras.putBoolean("blnHasImages", hasImages);
        // Must be set before launching, since onStop runs when the camera screen covers this one
        // and would otherwise finish the mapping.
        awaitingImageResult = true;
        // Persists the outlet so onResume can rebuild outletHolder from preferences if it is null.
        saveOutletToPrefs(outletHolder);
        captureImageIntent.putExtras(extras);
        // onActivityResult ignores this request code and checks only the result code 1002.
        startActivityForResult(captureImageIntent, 3);
    }

    private void saveOutletToPrefs(HolderOutlets outletHolder) {
        try {
            AppUtils.saveIntPreference(activity, "field_metrics", "OUTLET_MAPPING_OUTLET_ID", outletHolder.getOutletID());
            // Coordinates are stored as strings and parsed back with Double.valueOf in
            // loadOutletFromPrefs.
            AppUtils.saveStringPreference(activity, "field_metrics", "OUTLET_MAPPING_LONGITUDE", String.valueOf(outletHolder.getLongitude()));
            AppUtils.saveStringPreference(activity, "field_metrics", "OUTLET_MAPPING_LATITUDE", String.valueOf(outletHolder.getLatitude()));
            AppUtils.saveStringPreference(activity, "field_metrics", "OUTLET_MAPPING_IMAGE_URL", outletHolder.getImageUrl());
            AppUtils.saveStringPreference(activity, "field_metrics", "OUTLET_MAPPING_OUTLET_NAME", outletHolder.getName());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void dismissGpsDialog() {

        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismiss();
        }
    }

    /**
     * The result is set before finish() so the caller receives it; the already-run flag stops
     * onStop from running this a second time.
     */
    private void finishWithResult() {
        setResultWithOutlet(outletHolder, finishRequested);
        AppUtils.saveBooleanPreference(activity, "field_metrics", "finishWithResultInMappingAlreadyRun", true);
        AppUtils.saveBooleanPreference(activity, "field_metrics", "MappingProcessOngoing", false);

        finish();
    }

    private void startGpsService() {
        //Start GPSManagerService
        if (AppUtils.DeviceFlags.getGpsManagerMode() == 1) {
            if (!AppUtils.getBooleanPreference(baseFieldMetrics.getContext(),"field_metrics", "GPSLocationWorkerIsInRealTimeMode", false)) {
                AppUtils.setGpsWorkerRealTimeMode(activity_map_outlet.this, true);
            }
        } else {
            if (!AppUtils.getBooleanPreference(activity_map_outlet.this,"field_metrics", "RealTimeModeGPSStarted", false)) {
                Intent gpsServiceIntent =
                        new Intent(activity_map_outlet.this, GPS_LocationManagerService.class);
                gpsServiceIntent.putExtra("ActionToCarryOut", 114);
                startService(gpsServiceIntent);
            }
        }
    }

    private HolderOutlets loadOutletFromPrefs() {
        HolderOutlets outlet = new HolderOutlets();
        int ID = AppUtils.getIntPreference(activity_map_outlet.this,
                "field_metrics", "OUTLET_MAPPING_OUTLET_ID", outlet.getOutletID());
        // A saved value that is not a number makes Double.valueOf throw NumberFormatException,
        // which this method does not catch.
        double longitude = Double.valueOf(AppUtils.getStringPreference(activity_map_outlet.this,
                "field_metrics", "OUTLET_MAPPING_LONGITUDE", "0.0"));
        double latitude = Double.valueOf(AppUtils.getStringPreference(activity_map_outlet.this,
                "field_metrics", "OUTLET_MAPPING_LATITUDE", "0.0"));
        String imageUrl = AppUtils.getStringPreference(activity_map_outlet.this,
                "field_metrics", "OUTLET_MAPPING_IMAGE_URL", "");
        String name = AppUtils.getStringPreference(activity_map_outlet.this,
                "field_metrics", "OUTLET_MAPPING_OUTLET_NAME", "");

        outlet.setOutletID(ID);
        outlet.setLongitude(longitude);
        outlet.setLatitude(latitude);
        outlet.setImageUrl(imageUrl);
        outlet.setName(name);

        return outlet;

    }

    private void bindViews() {
        outletNameText = (TextView) findViewById(R.id.txtOutletNameMapping);
        submitText = (TextView) findViewById(R.id.txtSubmitGPSMapping);
        latitudeText = (TextView) findViewById(R.id.txtLattitudeMapping);
        longitudeText = (TextView) findViewById(R.id.txtLongitudeMapping);
        satelliteText = (TextView) findViewById(R.id.txtSatelliteCountMapping);
        accuracyText = (TextView) findViewById(R.id.txtGPSAccuracyMapping);
        outletImage = (ImageView) findViewById(R.id.imgOutletPicMapping);

        //Add Listener on click
        outletImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Capture picture
                startImageCapture(outletId, hasImage);
            }
        });

        //Add Listener on Click GPS Capture
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLocation != null) {
                    // A reading of 0 counts as no fix. With a limit of 20, 15.3 and 20 pass, while
                    // 20.1 and 0 show the message.
                    if (currentLocation.getAccuracy() > 0 &&
                            (currentLocation.getAccuracy() <= accuracyLimit)) {
                        // Saves the location before submitting so a later onCreate can start from
                        // it through getLastLocation.
                        AppUtils.saveLastLocation(activity_map_outlet.this,currentLocation);
                        //Submit to server
                        submitOutlet(outletHolder);

                    } else {
                        AppUtils.showMessage(activity,"Accuracy must be less than " + accuracyLimit + " Radius for submission to complete.",1);
                    }
                } else {
                    AppUtils.showMessage(activity,"Your GPS hardware is not receiving signals.\nRestart phone then try again.",1);

                }
            }
        });
    }

    //region GPS Dialog
    private void showGpsDisabledDialog() {
        // The dialog cannot be cancelled; it is kept in gpsDialog so dismissGpsDialog can close it
        // when onResume finds a provider enabled or a broadcast with source 118 arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS is disabled on your device.");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.gps);
        builder.setPositiveButton("Tap here to Enable.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Reuses the child-activity flag so that leaving for the settings screen does not
                // make onStop finish the mapping.
                awaitingImageResult = true;
                startActivityForResult(gpsIntent, 10);
            }
        });
        gpsDialog = builder.create();
        //only if activity is running
        if (!((activity_map_outlet.this).isFinishing())) {

            //show dialog
            gpsDialog.show();
        }
    }
    //endregion

    //region In doors Dialog
    private void showIndoorsDialog() {
        // Shown from onCreate when no last location is saved; OK starts the GPS source again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you Indoors?");
        builder.setMessage("The system reads you as being indoors.\n" +
                "High Accuracy GPS does not work indoors.\n " +
                "Please GO Outside and Keep trying until a good GPS Fix is found.\n\n"
                + "RFM will only Save if the accuracy is within " + accuracyLimit + "m.");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.gps);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startGpsService();
                dialog.dismiss();
            }
        });
        Dialog newDialog = builder.create();

        //only if activity is running
        if (!((activity_map_outlet.this).isFinishing())) {
            newDialog.show();
        }
    }


    //endregion

    public void unregisterGpsReceiver() {
        // Any exception raised while unregistering is only printed.
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(gpsReceiver);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public boolean isLocationEnabled() {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // A network provider alone counts as enabled, so the GPS dialog is not shown in that case.
        return gpsEnabled || networkEnabled;
    }

    @Override
    public void onSubmitFinished(boolean success, String message) {
        // Success finishes with result code 1113; on failure the error dialog is shown, and its Ok
        // button also finishes with 1113.
        if (success) {
            finishRequested = true;

            finishWithResult();
        } else {
            //Failure
            showSubmitError("Error was\n"+ message +"\n\n Continue working.Mapping will be submitted when Internet is found");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Cleared for every returning child, including the location settings screen.
        awaitingImageResult = false;
        // Only result code 1002 with ImageWasCaptured set loads the new image; intentData is
        // assumed non-null for that code.
        if (resultCode == 1002) {
            Bundle bundle = intentData.getExtras();
            if (bundle != null) {
                boolean imageTaken = bundle.getBoolean("ImageWasCaptured");
                if (imageTaken) {
                    String imagePath = bundle.getString("ImagePath");
                    AppUtils.onImageCaptured(this);
                    loadOutletImage(imagePath);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map_outlet);
        activity = this;
        // Resets the flag left by an earlier session so that this session's onStop can finish with
        // a result.
        AppUtils.saveBooleanPreference(activity, "field_metrics", "finishWithResultInMappingAlreadyRun", false);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(AppUtils.getUserId(this));
        accuracyLimit = AppUtils.DeviceFlags.getAccuracyLimit();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        startGpsService();
        outletHolder = new HolderOutlets();
        locationManager = (LocationManager) getSystemService
                (Context.LOCATION_SERVICE);

        // May be null, in which case the indoors dialog is shown below.
        currentLocation = AppUtils.getLastLocation(this);

        bindViews();
        if (currentLocation != null) {
            latitudeText.setText(String.valueOf(currentLocation.getLatitude()));
            longitudeText.setText(String.valueOf(currentLocation.getLongitude()));

            // A saved location with accuracy 0 leaves the coordinates shown but adds an orange
            // warning.
            if (currentLocation.getAccuracy() == 0) {
                accuracyText.setText("Accuracy poor.\nGo Outside if indoors.\n\nIf already outside,wait for a minute or 2.");
                accuracyText.setTextColor(ContextCompat.getColor(this, R.color.OrangeDark));
                satelliteText.setTextColor(ContextCompat.getColor(this, R.color.OrangeDark));
            }
        } else {
            showIndoorsDialog();
        }

        //region Get outlet ID and load existing image if any


        try {
            // Missing extras make getExtras return null; the resulting NullPointerException is
            // caught and the screen stays open without outlet details.
            Bundle mapBundle = getIntent().getExtras();
            outletId = mapBundle.getInt("intOutletID", 0);
            String outletName = mapBundle.getString("OutletName");
            String outletImageUrl = mapBundle.getString("OutletImageURL");

            // finish() here leads to onStop, which then sets result code 1114 through
            // finishWithResult because neither flag is set.
            if (outletId == 0) {
                AppUtils.showMessage(activity,"Sorry,Could not get Outlet Details. Exiting", 1);
                finish();
            } else {
                outletNameText.setText(outletName);
                outletHolder.setOutletID(outletId);
                outletHolder.setName(outletName);

                // The image is loaded only for a non-empty URL, so hasImage stays false otherwise.
                if (AppUtils.isNotEmpty(outletImageUrl)) {
                    outletHolder.setImageUrl(outletImageUrl);
                    loadOutletImage(outletImageUrl);
                }
                //  Save our outlet
                saveOutletToPrefs(outletHolder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //endregion
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Activity visibility is reported to baseFieldMetrics in both onPause and onResume.
        baseFieldMetrics.onActivityPaused();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseFieldMetrics.onActivityResumed();

        //CHECK FOR GPS
        if (!isLocationEnabled()) {
            //Show GPS dialog
            showGpsDisabledDialog();
        } else {
            dismissGpsDialog();
        }
        // outletHolder is set in onCreate, so this rebuild from preferences only happens if it has
        // become null.
        if (outletHolder == null) {
            outletHolder = new HolderOutlets();
            outletHolder = loadOutletFromPrefs();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //Register broadcast receiver
        registerGpsReceiver();
        // onStop reverses both of these steps and also turns off the real-time mode of the GPS
        // worker.
        AppUtils.saveBooleanPreference(activity, "field_metrics", "MappingProcessOngoing", true);
    }

    @Override
    public void onStop() {
        AppUtils.saveBooleanPreference(activity, "field_metrics", "MappingProcessOngoing", false);
        AppUtils.setGpsWorkerRealTimeMode(activity, false);
        unregisterGpsReceiver();

        super.onStop();

        // Leaving the foreground ends the mapping unless a child activity is pending or
        // finishWithResult has already run; in that case the result is 1114 because
        // finishRequested is still false.
        if (!awaitingImageResult &&
                !AppUtils.getBooleanPreference(this, "field_metrics", "finishWithResultInMappingAlreadyRun", false)) {
            finishWithResult();
        }

    }

    public void registerGpsReceiver() {
        // A new receiver is created on each onStart and removed in onStop, so updates only arrive
        // while the screen is visible.
        gpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int source = intent.getIntExtra("source", 0);
                int action = intent.getIntExtra("ACTION", 0);
                searchSeconds += 1;
                // Source 114 carries a full reading, 115 a searching status with satellites and
                // accuracy, 116 shows a toast, 117 opens the GPS-disabled dialog and 118 closes
                // it.
                switch (source) {
                    case 114:
                        double longitude =
                                intent.getDoubleExtra("Longitude", 0);
                        double latitude =
                                intent.getDoubleExtra("Latitude", 0);
                        float accuracy =
                                intent.getFloatExtra("Accuracy", 0);
                        // The int extra is widened to double, so 7 satellites appear in the text
                        // as "7.0".
                        double satellites =
                                intent.getIntExtra("Satellites", 0);

                        outletHolder.setLatitude(latitude);
                        outletHolder.setLongitude(longitude);

                        if (currentLocation==null)
                        {
                            // Creates a location with provider "tmp" when none was saved, so the
                            // submit handler has a location to check.
                            currentLocation=new Location("tmp");
                        }
                        currentLocation.setLatitude(latitude);
                        currentLocation.setLongitude(longitude);
                        currentLocation.setAccuracy(accuracy);
                        // Same test as the submit handler. With a limit of 20, an accuracy of 12.5
                        // turns the display green with "Save Now!" and "Accuracy\n12.5m Radius."
                        if (accuracy > 0 && (accuracy <= accuracyLimit)) {
                            //Accuracy is within limits,show green
                            submitText.setBackgroundResource(R.drawable.selector_card_background9);
                            submitText.setText("Save Now!");
                            accuracyText.setTextColor(ContextCompat.getColor(activity_map_outlet.this, R.color.Green));
                            satelliteText.setTextColor(ContextCompat.getColor(activity_map_outlet.this, R.color.Green));
                            if (satellites > 0) {
                                satelliteText.setText(satellites + " Satellites with Fix.\n" +
                                        "You can Submit Outlet Now.");
                                accuracyText.setText("Accuracy\n" +
                                        accuracyFormat.format(accuracy) + "m Radius.");
                            } else {
                                satelliteText.setText("You can Submit Outlet Now.\n" +
                                        "Accuracy is within acceptable range");
                                accuracyText.setText("Accuracy\n" +
                                        accuracyFormat.format(accuracy) + "m Radius.");
                            }

                            searchSeconds = 0;//reset so that we don't increment next

                        } else {
                            //Show orange, accuracy not yet within limits
                            accuracyText.setTextColor(ContextCompat.getColor(activity_map_outlet.this, R.color.Orange));
                            satelliteText.setTextColor(ContextCompat.getColor(activity_map_outlet.this, R.color.Orange));
                            submitText.setBackgroundResource(R.drawable.selector_card_background7);
                            submitText.setText("Not Ready");
                            // An accuracy of 0 leaves the accuracy text as it was.
                            if (accuracy > 0) {
                                accuracyText.setText("Accuracy\n" +
                                        accuracyFormat.format(accuracy) + "m Radius.\n" +
                                        "Min accepted is less than " + accuracyLimit + "m");
                            }

                            if (satellites == 0) {
                                satelliteText.setText("if indoors please go outside\n" +
                                        "This only works Outside!");
                            } else {
                                satelliteText.setText("You can only submit outlet if accuracy is less than " + accuracyLimit + "meters");
                            }

                        }
                        break;
                    case 115:
                        double searchingSatellites = intent.getIntExtra("Satellites", 0);
                        float searchingAccuracy = intent.getFloatExtra("Accuracy", 0);
                        // Only accuracy above the limit, or accuracy 0 with satellites, changes
                        // the text; any other combination leaves it unchanged.
                        if (searchingAccuracy > accuracyLimit) {
                            if (searchingSatellites == 0) {
                                satelliteText.setText("Searching for Satellites\n" +
                                        "if indoors please go outside...\n" + searchSeconds + " seconds"
                                );
                            } else {
                                satelliteText.setText("Found " + searchingSatellites + " Satellites with Fix.\nWait a few moments for accuracy to go below " + accuracyLimit + "m");
                            }

                        } else if (searchingAccuracy == 0 && (searchingSatellites > 0)) {
                            //Satellites found, wait for the accuracy radius to get below the limit
                            satelliteText.setText("Found " + searchingSatellites + " Satellites.\nWait a few moments for accuracy to go below " + accuracyLimit + "m");
                        }
                        break;
                    case 116:
                        AppUtils.showMessage(activity,"GPS Fix Acquired. Wait a few seconds for accuracy to stabalize", 1);
                        break;
                    case 117:
                        showGpsDisabledDialog();
                        break;
                    case 118:
                        AppUtils.showMessage(activity,"GPS Enabled", 1);
                        dismissGpsDialog();
                        break;
                }
            }
        };
        receiverFilter = new IntentFilter("LOCATION_MANAGER_SERVICE");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(gpsReceiver, receiverFilter);
    }

    /**
     * Success returns code 1113 with the outlet coordinates as doubles; otherwise it returns 1114,
     * and the zero coordinates are put as int extras.
     */
    public void setResultWithOutlet(HolderOutlets currentOutlet, boolean success) {
        Intent resultIntent = new Intent();
        if (success) {
            resultIntent.putExtra("Longitude", currentOutlet.getLongitude());
            resultIntent.putExtra("Latitude", currentOutlet.getLatitude());
            this.setResult(1113, resultIntent);
        } else {
            resultIntent.putExtra("Longitude", 0);
            resultIntent.putExtra("Latitude", 0);
            this.setResult(1114, resultIntent);
        }
    }
}

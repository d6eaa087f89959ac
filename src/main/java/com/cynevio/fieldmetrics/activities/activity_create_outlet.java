/*
 * Collects a retail outlet's details (name, shopkeeper, phone, region, locality, distributor,
 * channel, type, photo) and a GPS position, then submits them as a new outlet. When the shared
 * CALLED_FROM value is 806, it instead submits them as changes to an outlet loaded by id. onCreate
 * binds the views and fills the spinners either from Volley requests (geo setup, then regions,
 * then localities) or from SQLite through AsyncTasks. A local broadcast receiver copies GPS
 * readings into currentLocation. Preferences under "field_metrics" hold the drafts, last
 * selections and mode flags that these callbacks share. Submitting runs validateOutletForm, an
 * accuracy test and collectOutletData, then a save task whose callback finishes the screen.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.ConfirmRegCode;
import com.cynevio.fieldmetrics.pojos.HolderChannel;
import com.cynevio.fieldmetrics.pojos.HolderDistributor;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.cynevio.fieldmetrics.pojos.HolderGeoSetup;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletOutgoing;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.ChannelAdapter;
import adapters.DistributorAdapter;
import adapters.GeoDataAdapter;
import adapters.GeoDataAutoCompleteAdapter;
import adapters.OutletTypeAdapter;

import app.remote.requests.ActivationRequest;
import app.remote.requests.ChannelsRequest;
import app.remote.requests.DistributorsRequest;
import app.remote.requests.GeoEntitiesByLevelRequest;
import app.remote.requests.GeoEntitiesRequest;
import app.remote.requests.GeoSetupRequest;

import app.tasks.GeoDataSaveTask;
import app.tasks.NewOutletSaveTask;
import app.tasks.OutletsLoadTask;
import app.tasks.OutletUploadTask;
import app.tasks.SaveChannelsTask;
import app.tasks.SaveDistributorsTask;
import app.tasks.SaveOutletTask2;
import app.tasks.SaveOutletTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import callbacks.ChannelSaveListener;
import callbacks.CreatedOutletCallback;
import callbacks.DistributorSaveListener;
import callbacks.GeoDataCallback;
import callbacks.IncomingOutletCallback;
import callbacks.OutletCallback;
import callbacks.OutletSaveCallback;

/**
 * The activity is the listener for every load and save task it starts, so results return here on
 * the main thread. Most state lives in two places: fields for the current views and selections,
 * and "field_metrics" preferences for anything that must outlast the activity or be read by a
 * later callback. Many methods branch on CALLED_FROM being 806: that path loads an existing
 * outlet, keeps its values under CURRENT_EDITED_* keys and does not write the new-outlet drafts.
 */
public class activity_create_outlet extends AppCompatActivity implements GeoDataCallback, DistributorSaveListener, OutletCallback, OutletSaveCallback, IncomingOutletCallback, CreatedOutletCallback, ChannelSaveListener {
    SaveChannelsTask channelLoadTask;
    GeoDataAutoCompleteAdapter localityAdapter;
    ImageView outletImage;
    /**
     * Id of the outlet being changed, read from the intIntOutletIDInSession extra by
     * readIntentExtras. It stays 0 for a new outlet. On the 806 path a value of 0 stops the outlet
     * load and shows an error toast instead.
     */
    int outletId;
    /**
     * Latest position. onCreate seeds it from the last known location, and the GPS receiver
     * updates it in place on source 114 broadcasts. It can still be null before the first reading;
     * the submit handler treats that as accuracy 0, and collectOutletData reads it without a null
     * check, so that method runs only after the accuracy gate.
     */
    Location currentLocation;
    /**
     * SOURCE extra read only on the 806 path. The value 2110 sets
     * OFFLINE_EDIT_START_OUTLET_AFTER_EDIT, which makes the save callbacks hand the outlet back to
     * the caller with a result instead of simply finishing.
     */
    int sourceCode;
    OutletsLoadTask outletFetchTask;
    OutletUploadTask submitTask;
    NewOutletSaveTask submitOfflineTask;
    /**
     * Locality taken from a tap in the autocomplete dropdown, or matched by name in
     * setupLocalityAutoComplete when drafts are restored. Its id becomes the outlet's geo item id.
     * validateOutletForm rejects a null value, which is why free-typed text that was never tapped
     * does not pass.
     */
    HolderGeoData selectedLocality;
    String outletName;
    String phoneNumber;
    /**
     * Key returned by a successful confirmActivationCode. If it is still blank when
     * collectOutletData runs, a locally generated code is stored here and sent instead.
     */
    String activationKey;
    String shopkeeperName;
    FieldMetricsDatabaseHelper dbHelper;
    String distributorName;
    RelativeLayout outletDetailsLayout;
    String outletTypeName;
    ConstraintLayout confirmCodeLayout;
    String localityName;
    EditText confirmationCodeField;
    String regionName;
    EditText outletNameField;
    EditText contactName_view;
    HolderDistributor distributorSelection;
    EditText phoneNumberField;
    HolderChannel channelSelection;
    EditText phoneForCodeField;
    SaveOutletTask2 incomingTask;
    EditText outletCodeField;
    SaveOutletTask outletEditTask;
    EditText shopNumberField;
    LocationManager locationManager;
    AutoCompleteTextView locationAutoComplete;
    boolean gpsEnabled;
    TextView newOutletLabel;
    boolean networkEnabled;
    TextView confirmCodeButton;
    AlertDialog alertDialog;
    TextView phoneLabel;
    TextView confirmedCodeView;
    TextView latitudeView;
    TextView longitudeView;
    /**
     * Set just before the camera activity starts and cleared in onActivityResult. While it is
     * true, onStop does not finish this screen, so the form survives taking the photo.
     */
    boolean cameraLaunched;
    TextView submitButton;
    IntentFilter gpsIntentFilter;
    TextView regCodeLabel;
    /**
     * Registered in onResume and unregistered in onPause, so GPS broadcasts only reach this screen
     * while it is in the foreground.
     */
    private LocalBroadcastManager localBroadcastManager;
    TextView registrationPhoneLabel;
    private BroadcastReceiver gpsReceiver;
    EditText physicalLocationField;
    ImageView clearPhysicalButton;
    Spinner distributorSpinner;
    /**
     * Background color used to mark a field that failed validation. The matching boolean *Error
     * flag tells that field's listener to put the normal background back once the user corrects
     * it.
     */
    int yellowColor;
    Spinner outletTypeSpinner;
    /**
     * Each *Error flag below is set by validateOutletForm when it turns a view yellow, and cleared
     * by that view's text watcher, touch or selection listener when it restores the regular
     * drawable. The flags only control whether a background reset is needed and never block
     * submission themselves.
     */
    boolean confirmCodeError;
    Spinner regionSpinner;
    boolean outletNameError;
    Spinner channelSpinner;
    boolean shopkeeperError;
    ImageButton refreshRegionsButton;
    boolean phoneError;
    ImageButton deleteLocationButton;
    boolean locationError;
    ImageButton refreshDistributorButton;
    boolean regionError;
    ImageView bypassCodeImage;
    boolean distributorError;
    ImageButton refreshChannelsButton;
    boolean outletTypeError;
    boolean physicalLocationError;
    boolean outletCodeError;
    HolderOutletTypes outletTypeSelection;
    boolean shopNumberError;
    ProgressDialog progressDialog;
    boolean imageError;
    /**
     * Geo level ids from the geo setup response. fetchGeoSetup keeps the level of the last entry
     * with a non-blank name, and the level of the entry before it in parentLevelId. Regions are
     * then requested at parentLevelId.
     */
    int topLevelId;
    boolean channelError;
    int parentLevelId;
    private FirebaseAnalytics analytics;
    HolderGeoData regionSelection;
    GeoDataSaveTask localitiesTask;
    SaveDistributorsTask distributorsTask;
    /**
     * Named arguments for setConfirmButtonState, so calls read as confirmed or unconfirmed.
     */
    boolean confirmedFlag = true;
    boolean unconfirmedFlag = false;
    /**
     * Decided on each real region selection. When true, that region's localities are downloaded
     * from the server rather than read from SQLite. The region listener resets it afterwards so
     * the decision never carries over to the next pick.
     */
    boolean forceWebFetch = false;
    int selectedStep = 1;
    final int maxRetries = 10;
    /**
     * Loaded from AppSettings in onCreate. A value of 1 lets submit skip the accuracy threshold
     * whenever any location is present; other values apply the getMaxAccuracy check.
     */
    int accuracyMode = 0;
    /**
     * Loaded from bypassCodeEnabled in onCreate. With 0, validation requires the server-confirmed
     * activation code and the phone number returned with it. Any other value validates the typed
     * phone field instead. A value of 1 also shows the bypass icon that generates a local code.
     */
    int codeMode = 0;
    /**
     * Formats meters with thousands grouping and at most two decimals, using DecimalFormat's
     * default half-even rounding. For example 1234.567 becomes "1,234.57" and 8.0 becomes "8".
     */
    public DecimalFormat accuracyFormat = new DecimalFormat("###,###.##");
    /**
     * Incremented for every broadcast the GPS receiver gets, whatever its source value.
     */
    int receivedCount = 0;
    boolean dialogAccepted = true;
    /**
     * Touch flags. Both a user's pick and a programmatic setSelection fire onItemSelected, and
     * these flags tell the two apart. The spinner listeners only save or confirm a choice once the
     * flag has been raised by a real touch.
     */
    boolean distributorTouched = false;
    boolean outletTypeTouched = false;
    boolean distributorRestoringFlag = false;
    boolean channelTouched = false;
    /**
     * Prefix of the alert shown when a region needs its localities from the web but the device is
     * offline; the region name is appended.
     */
    String internetMessage = "Kindly Enable Internet\n\nThen TAP the Orange Semi-Circle on the Right";
    /**
     * Loaded from getSoftInputSetting in onCreate. On API 21 and later, 1 lets the locality field
     * raise the soft keyboard on focus; any other value keeps the keyboard hidden so the user
     * picks from the dropdown.
     */
    int softInputMode = 0;
    // closes the progress dialog and warns that no GPS fix was found
    private final Runnable gpsTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissProgress();
            showGpsFixNotFoundDialog();
        }
    };

    private void showGpsFixNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS Fix Not Found!");
        builder.setMessage("Outlet can only be saved with Accurate GPS Location.\n If inside then GO Outside and Keep trying until a good GPS Fix is found.");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.gps);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown by submit when the measured accuracy is 0 or below, which also covers having no
     * location at all. Like the other dialogs here, it is only shown when the activity is not
     * finishing, so a window is never attached to an activity that is closing.
     */
    private void showIndoorsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you Indoors?");
        builder.setMessage("The system reads you as being indoors.\nHigh Accuracy GPS does not work indoors.\n Please GO Outside and Keep trying until a good GPS Fix is found.\n\nRFM will only Save if the accuracy is within 10m");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.gps);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Loads the image file at imagePath into the outlet image view through a file Uri. A blank
     * path leaves whatever image is already shown.
     */
    private void showOutletImage(String imagePath) {
        if (SupportRoutines.hasText(imagePath)) {
            File imgFile = new File(imagePath);
            Uri uri = Uri.fromFile(imgFile);
            outletImage.setImageURI(uri);
        }
    }

    /**
     * Used by onIncomingOutletSaved when the upload returns a non-blank error string. The dialog
     * is kept in alertDialog so dismissDialog can close it later.
     */
    private void showSubmitErrorDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error attempting to submit outlet");
        builder.setMessage("Error was " + error);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Persists the guard that fetchLocalities checks, so only one LoadLocalitiesTask runs at a
     * time. onCreate clears it so a guard left over from an earlier visit cannot block loading,
     * and the task clears it when it ends.
     */
    private void setFetchLocalitiesRunning(boolean status) {
        SupportRoutines.putBoolean(this, "field_metrics", "fetchLocalitiesIsRunning", status);
    }

    /**
     * Refills the form from the drafts saved by the text watchers; onCreate calls it only outside
     * the 806 path. Every field is blanked first, so a field whose feature is disabled ends up
     * empty instead of keeping old text. The photo is reloaded from CURRENT_OUTLET_IMAGE_PATH.
     */
    private void restoreTmpFormFields() {
        SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
        confirmationCodeField.setText("");
        outletNameField.setText("");
        contactName_view.setText("");
        phoneNumberField.setText("");
        shopNumberField.setText("");
        outletCodeField.setText("");
        try {
            outletImage.setImageURI(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Physical location is restored only when the draft is non-blank, unlike the name and
        // contact fields, which are set even to an empty string.
        if (SupportRoutines.AppSettings.physicalLocationEnabled() == 1) {
            String saved = SupportRoutines.getString(this, "field_metrics", "tmpPhysicalLocation", "");
            if (SupportRoutines.hasText(saved))
                physicalLocationField.setText(saved);
        }
        String savedCode = SupportRoutines.getString(this, "field_metrics", "tmpConfirmationCode", "");
        confirmationCodeField.setText(savedCode);
        String savedOutlet = SupportRoutines.getString(this, "field_metrics", "tmpOutletName", "");
        outletNameField.setText(savedOutlet);
        String savedShopkeeper = SupportRoutines.getString(this, "field_metrics", "tmpShopKeeperName", "");
        contactName_view.setText(savedShopkeeper);
        // The phone draft is restored only when phoneNumberEnabled is 1; otherwise the field stays
        // blank from the reset above.
        if (SupportRoutines.AppSettings.phoneNumberEnabled() == 1) {
            String savedPhone = SupportRoutines.getString(this, "field_metrics", "tmpPhoneNumber", "");
            phoneNumberField.setText(savedPhone);
        }
        try {
            if (SupportRoutines.AppSettings.outletCodeEnabled() == 1) {
                String savedOutletCode = SupportRoutines.getString(this, "field_metrics", "tmpOutletCode", "");
                outletCodeField.setText(savedOutletCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (SupportRoutines.AppSettings.shopNumberEnabled() == 1) {
                String savedShopNumber = SupportRoutines.getString(this, "field_metrics", "tmpShopNumber", "");
                shopNumberField.setText(savedShopNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String path = SupportRoutines.getString(this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
            if (SupportRoutines.hasText(path)) {
                File imgFile = new File(path);
                Uri uri = Uri.fromFile(imgFile);
                outletImage.setImageURI(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts background sync through SupportRoutines when AppSettings enables it; bindViews calls
     * it once per creation.
     */
    private void ensureSetup() {
        if (SupportRoutines.AppSettings.isSyncEnabled())
            SupportRoutines.startSync(this, null);
    }

    /**
     * Wipes the drafts after a successful save so the next new outlet starts empty. On the 806
     * path the locality draft and selectedLocality are left as they are, and
     * CURRENT_EDITED_CHANNEL is also reset. Outside it, the locality draft is cleared and
     * selectedLocality is replaced with an empty holder.
     */
    private void clearTmpFields() {
        int currentEntity = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
        if (currentEntity == 806) {
            SupportRoutines.putString(this, "field_metrics", "tmpConfirmationCode", "");
            SupportRoutines.putString(this, "field_metrics", "tmpOutletName", "");
            SupportRoutines.putString(this, "field_metrics", "tmpShopKeeperName", "");
            SupportRoutines.putString(this, "field_metrics", "tmpPhoneNumber", "");
            SupportRoutines.putBoolean(this, "field_metrics", "blnRememberOutletType", false);
            SupportRoutines.putString(this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
            SupportRoutines.putString(this, "field_metrics", "tmpPhysicalLocation", "");
            SupportRoutines.putString(this, "field_metrics", "CURRENT_EDITED_LOCALITY", "");
        } else {
            SupportRoutines.putString(this, "field_metrics", "tmpConfirmationCode", "");
            SupportRoutines.putString(this, "field_metrics", "tmpOutletName", "");
            SupportRoutines.putString(this, "field_metrics", "tmpLocationAutoComplete", "");
            SupportRoutines.putString(this, "field_metrics", "tmpShopKeeperName", "");
            SupportRoutines.putString(this, "field_metrics", "tmpPhoneNumber", "");
            SupportRoutines.putBoolean(this, "field_metrics", "blnRememberOutletType", false);
            SupportRoutines.putString(this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
            SupportRoutines.putString(this, "field_metrics", "tmpPhysicalLocation", "");
            SupportRoutines.putString(this, "field_metrics", "CURRENT_EDITED_LOCALITY", "");
            selectedLocality = new HolderGeoData();
        }
        // -99 is the "nothing saved" marker that populateChannelSpinner and
        // selectChannelFromLastKnown test for, so writing it here makes the next visit select the
        // placeholder.
        if (SupportRoutines.AppSettings.channelEnabled() == 1) {
            SupportRoutines.putInt(this, "field_metrics", "CURRENT_CHANNELD_ID", -99);
            if (currentEntity == 806)
                SupportRoutines.putInt(this, "field_metrics", "CURRENT_EDITED_CHANNEL", -99);
        }
        // The outlet code and shop number drafts are cleared only when their feature is enabled,
        // matching the only conditions under which they are restored.
        if (SupportRoutines.AppSettings.outletCodeEnabled() == 1)
            SupportRoutines.putString(this, "field_metrics", "tmpOutletCode", "");
        if (SupportRoutines.AppSettings.shopNumberEnabled() == 1)
            SupportRoutines.putString(this, "field_metrics", "tmpShopNumber", "");
        SupportRoutines.putString(this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
    }

    /**
     * Closes the shared alertDialog if it is showing. The GPS receiver and onResume use it to
     * remove the "GPS is disabled" prompt once a provider is on; it also closes any other dialog
     * stored in that field.
     */
    private void dismissDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard for the given field using its window token. The focus-loss listeners
     * call it so the keyboard does not linger after leaving a field.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager editTextManager = (InputMethodManager) activity_create_outlet.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        editTextManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Downloads every locality in one request. onOutletsFetched uses it when the edited outlet's
     * locality has no parent stored locally. The list is saved through saveLocalities with the
     * locality flag, and onGeoDataSaved then derives the region from the stored data and restores
     * the locality text.
     */
    private void fetchAllLocalities() {
        // Any earlier progress dialog is dismissed first because showProgress overwrites the
        // progressDialog reference, after which the old dialog could no longer be reached.
        dismissProgress();
        showProgress("Fetching All Localities");
        Request fetchAllLocalities = GeoEntitiesRequest.fetchGeoEntities(new Response.Listener<ArrayList<HolderGeoData>>() {
            @Override
            public void onResponse(ArrayList<HolderGeoData> responseData) {
                // Every listener in this class clears the shared request-in-progress flag on both
                // the success and error paths before doing anything else.
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);

                // Set before the save starts so that onGeoDataSaved, which runs later, can tell
                // this batch came from the all-localities download.
                SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "FetchAllLocalities", true);
                dismissProgress();
                if (responseData != null && responseData.size() > 0) {
                    saveLocalities(responseData, true);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Localities Data.\nTry again but Inform Supervisor if this keeps happening", 1);

                }

                // On the 806 path the stored edited-locality name is written back into the field
                // as soon as the response arrives.
                int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                if (currentEntity == 806)
                    restoreEditedLocality();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);

                dismissProgress();
                try {
                    String message = error.getMessage();
                    int i = error.networkResponse.statusCode;
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Localities Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                    String actualMessage = error.toString();
                    String complete = "Error obtaining Localities Data.\nTry again but Inform Supervisor if this keeps happening" + "Actual Error is " + actualMessage;
                    // logError receives the Volley error together with the user-facing text, with
                    // error.toString() appended after "Actual Error is ".
                    SupportRoutines.logError(activity_create_outlet.this, error, complete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first attempt times out after 45 s, with one retry allowed. With backoff multiplier
        // 1.0, Volley adds timeout × 1.0 before the retry, so the second attempt waits 90 s. The
        // error listener can therefore run about 135 s after queuing.
        fetchAllLocalities.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
        // Requests go onto the application-wide Volley queue reached through baseFieldMetrics.
        // Responses are delivered on the main thread, which is why the listeners touch views
        // directly.
        baseFieldMetrics.addToRequestQueue(fetchAllLocalities);
    }

    /**
     * Offline startup path: reads the stored geo rows on the thread pool and fills the region
     * spinner with them.
     */
    private void loadAllLocalitiesFromDb() {
        new LoadAllLocalitiesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Web path for one region. It requests geo entities with level 0 and the region's id as
     * parent, then saves them with the locality flag. The save callback builds the autocomplete
     * from the saved list.
     */
    private void fetchLocalitiesForRegion(final HolderGeoData selectedRegion) {
        dismissProgress();
        showProgress("Fetching Localities for " + selectedRegion.getName());
        Request fetchLocalities = GeoEntitiesByLevelRequest.fetchGeoEntitiesByLevel(0, selectedRegion.getID(), new Response.Listener<ArrayList<HolderGeoData>>() {
            @Override
            public void onResponse(ArrayList<HolderGeoData> responseData) {
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                dismissProgress();
                if (responseData != null && responseData.size() > 0) {
                    saveLocalities(responseData, true);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Regions Data.\nTry again but Inform Supervisor if this keeps happening", 1);

                }
                int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                if (currentEntity == 806)
                    restoreEditedLocality();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                dismissProgress();
                try {
                    String message = error.getMessage();
                    int i = error.networkResponse.statusCode;
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Localities Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                    String actualMessage = error.toString();
                    String complete = "Error obtaining Localities Data.\nTry again but Inform Supervisor if this keeps happening" + "Actual Error is " + actualMessage;
                    SupportRoutines.logError(activity_create_outlet.this, error, complete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fetchLocalities.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
        baseFieldMetrics.addToRequestQueue(fetchLocalities);
    }

    /**
     * Loads the stored outlet by id on the thread pool. OutletsLoadTask reports to this activity
     * as its listener, and the result arrives in onOutletsFetched, which fills the form.
     */
    private void fetchOutletForEdit(final int outletId) {
        outletFetchTask = new OutletsLoadTask(false, activity_create_outlet.this, null, null, outletId);
        outletFetchTask.setListener(activity_create_outlet.this);
        outletFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Used by the refresh-regions button. It reloads the geo setup, and through it the regions,
     * only when the device is online, and otherwise does nothing.
     */
    private void maybeFetchGeoSetup() {
        boolean internetConn = SupportRoutines.isOnline(false, activity_create_outlet.this);
        int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
        if (internetConn)
            fetchGeoSetup();
    }

    /**
     * Requests the entities at the given level with parent 0, which the region spinner lists as
     * regions.
     */
    private void fetchRegions(final int topLevelId) {
        showProgress("Fetching Regions");

        Request fetchRegions = GeoEntitiesByLevelRequest.fetchGeoEntitiesByLevel(topLevelId, 0, new Response.Listener<ArrayList<HolderGeoData>>() {
            @Override
            public void onResponse(ArrayList<HolderGeoData> responseData) {
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                dismissProgress();
                if (responseData != null && responseData.size() > 0) {
                    HolderGeoData dummyRegion = new HolderGeoData();
                    dummyRegion.setID(0);
                    dummyRegion.setName("Select Region");
                    dummyRegion.setParentID(0);
                    dummyRegion.setSetupID(0);
                    // The placeholder is appended last and saved along with the real regions.
                    // populateRegionSpinner finds it by its name "Select Region", not by position,
                    // so where it sits in the list does not matter.
                    responseData.add(dummyRegion);
                    saveLocalities(responseData, false);
                    try {
                        populateRegionSpinner(responseData);
                    } catch (Exception error) {
                        populateRegionSpinner(responseData);
                    }
                    // The hint tells the user to pick a region first, because localities are
                    // loaded per region by the region listener.
                    locationAutoComplete.setHint("Select a region first then try location");
                    SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Regions Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                    dismissProgress();
                    String err = error.getMessage();
                    int i = error.networkResponse.statusCode;
                    // HTTP 405 or 401 only shows a toast. Any other status also records the error
                    // through logError.
                    if (i == 405 || i == 401) {
                        SupportRoutines.showToast(activity_create_outlet.this, "Invalid Code. Please ask Outlet Custodian to repeat the Activation code to you slowly.", 1);
                    } else {
                        SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Geo Setup.\nTry again but Inform Supervisor if this keeps happening", 1);
                        String actualMessage = error.toString();
                        String complete = "Error obtaining Geo Setup.\nTry again but Inform Supervisor if this keeps happening" + "Actual Error is " + actualMessage;
                        SupportRoutines.logError(activity_create_outlet.this, error, complete);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fetchRegions.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
        baseFieldMetrics.addToRequestQueue(fetchRegions);
    }

    /**
     * Hides the activation-code section along with the code and registration phone views. onCreate
     * calls it when phoneNumberEnabled is 1, and readIntentExtras always calls it at the end.
     */
    private void hideOptionalFields() {
        confirmCodeLayout.setVisibility(View.GONE);
        phoneLabel.setVisibility(View.GONE);
        confirmedCodeView.setVisibility(View.GONE);
        regCodeLabel.setVisibility(View.GONE);
        phoneForCodeField.setVisibility(View.GONE);
        registrationPhoneLabel.setVisibility(View.GONE);

    }

    /**
     * Binds the channel list and preselects the saved channel or the "Select Channel" placeholder.
     * A null or empty list only makes the spinner visible, keeping any earlier adapter and
     * listeners.
     */
    private void populateChannelSpinner(List<HolderChannel> channels) {
        dismissProgress();
        channelSpinner.setVisibility(View.VISIBLE);
        if (channels != null && channels.size() > 0) {
            final ChannelAdapter adapter = new ChannelAdapter(activity_create_outlet.this, channels);
            channelSpinner.setAdapter(adapter);
            // -99 means no channel is saved. On the 806 path the edited outlet's channel id takes
            // precedence over the new-outlet one.
            int editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_CHANNELD_ID", -99);

            int activityCalledFrom = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
            if (activityCalledFrom == 806)
                editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_EDITED_CHANNEL", -99);

            if (editedItemId != -99) {
                selectChannelFromLastKnown();
            } else {

                for (int i = 0; i < channelSpinner.getAdapter().getCount(); i++) {
                    channelSelection = (HolderChannel) channelSpinner.getAdapter().getItem(i);
                    String valueString = channelSelection.getName();
                    if (valueString != null) {
                        if (valueString.compareToIgnoreCase("select Channel") == 0)
                            channelSpinner.setSelection(i);

                    }
                }
            }
            // A touch only raises channelTouched. Returning false lets the spinner handle the
            // touch and open its list as usual.
            channelSpinner.setOnTouchListener(new Spinner.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    channelTouched = true;
                    return false;
                }
            });
            channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    String itemSelected;
                    int itemId;
                    // Only touched selections are stored, so the setSelection calls made while
                    // restoring a channel do not overwrite CURRENT_CHANNELD_ID.
                    if (channelTouched) {
                        channelSelection = new HolderChannel();
                        channelSelection = (HolderChannel) adapter.getItem(position);
                        itemSelected = channelSpinner.getSelectedItem().toString();
                        itemId = channelSelection.getChannelID();
                        // Stored under CURRENT_CHANNELD_ID and, on the 806 path, also under
                        // CURRENT_EDITED_CHANNEL, so both restore routes find the same channel.
                        SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_CHANNELD_ID", itemId);
                        int activityCalledFrom = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                        if (activityCalledFrom == 806)
                            SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_CHANNEL", itemId);

                        if (channelTouched) {
                            if (!(itemSelected.toLowerCase().contains("select Channel"))) {
                                if (itemSelected.compareToIgnoreCase("Select Channel") != 0) {
                                    if (channelError) {
                                        // Swaps the yellow validation background back to the
                                        // normal card drawable once a channel is chosen.
                                        channelSpinner.setBackgroundDrawable(ContextCompat.getDrawable(activity_create_outlet.this, R.drawable.selector_card_background2a));
                                        channelError = false;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
        }
    }

    /**
     * Binds the distributor list, restores the saved distributor or the placeholder, and attaches
     * the touch and selection listeners. A null or empty list only makes the spinner visible.
     */
    private void populateDistributorSpinner(List<HolderDistributor> distributors) {
        dismissProgress();
        distributorSpinner.setVisibility(View.VISIBLE);
        if (distributors != null && distributors.size() > 0) {
            final DistributorAdapter adapter = new DistributorAdapter(activity_create_outlet.this, distributors);
            distributorSpinner.setAdapter(adapter);
            // restore the saved selection according to where we are coming from
            int editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_DISTRIBUTOR", -99);
            int activityCalledFrom = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
            if (activityCalledFrom == 806)
                editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_EDITED_DISTRIBUTOR", -99);

            // Any saved id other than -99 goes through selectDistributorFromLastKnown, which
            // matches on distributor id.
            if (editedItemId != -99) {
                selectDistributorFromLastKnown();

            } else {
                // With nothing saved, the row named "Select Distributor" is selected if one
                // exists. fetchDistributors appends that row, while a list read from the database
                // may not contain it.
                for (int i = 0; i < distributorSpinner.getAdapter().getCount(); i++) {
                    distributorSelection = (HolderDistributor) distributorSpinner.getAdapter().getItem(i);
                    String valueString = distributorSelection.getName();
                    if (valueString != null) {
                        if (valueString.compareToIgnoreCase("Select Distributor") == 0)
                            distributorSpinner.setSelection(i);
                    }
                }
            }
            // A touch marks the next selection as the user's own. Returning false keeps the
            // spinner's normal touch behavior.
            distributorSpinner.setOnTouchListener(new Spinner.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    distributorTouched = true;
                    return false;
                }
            });
            distributorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The selection holder is updated on every selection event, touched or not, so
                    // collectOutletData always reads the shown distributor's id.
                    distributorSelection = new HolderDistributor();
                    distributorSelection = (HolderDistributor) adapter.getItem(position);
                    String itemSelected = distributorSpinner.getSelectedItem().toString();
                    int itemId = distributorSelection.getDistributorID();
                    if (distributorTouched) {
                        if (!(itemSelected.toLowerCase().contains("Select Distributor"))) {
                            if (itemSelected.compareToIgnoreCase("Select Distributor") != 0) {
                                if (distributorError) {
                                    distributorSpinner.setBackgroundDrawable(ContextCompat.getDrawable(activity_create_outlet.this, R.drawable.selector_card_background2a));
                                    distributorError = false;
                                }
                            }
                            // Asks the user to confirm the distributor. The saved distributor ids
                            // change only when the user answers Yes.
                            confirmDistributorSelection(itemSelected, itemId);
                        }
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
    }

    /**
     * Binds the outlet types. The saved type name is restored only when blnRememberOutletType is
     * true and CURRENT_OUTLET_TYPE is non-blank; otherwise the "Select Outlet Type" row is chosen.
     * clearTmpFields resets the remember flag after each save.
     */
    private void populateOutletTypeSpinner(List<HolderOutletTypes> outletTypes) {
        outletTypeSpinner.setVisibility(View.VISIBLE);
        if (outletTypes != null && outletTypes.size() > 0) {
            final OutletTypeAdapter adapter = new OutletTypeAdapter(activity_create_outlet.this, outletTypes);
            outletTypeSpinner.setAdapter(adapter);
            String  currentItem = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_TYPE", "");
            if (SupportRoutines.getBoolean(activity_create_outlet.this, "field_metrics", "blnRememberOutletType", false) && currentItem.trim().length() > 0) {
                selectOutletTypeFromLastKnown();
            } else {
                for (int i = 0; i < (outletTypeSpinner.getAdapter().getCount() + 1); i++) {
                    outletTypeSelection = (HolderOutletTypes) outletTypeSpinner.getAdapter().getItem(i);
                    String valueString = outletTypeSelection.getDescription();
                    if (valueString.compareToIgnoreCase("Select Outlet Type") == 0) {
                        outletTypeSpinner.setSelection(i);
                        break;
                    }
                }
            }

            outletTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    outletTypeSelection = new HolderOutletTypes();
                    outletTypeSelection = (HolderOutletTypes) adapter.getItem(position);
                    // On the 806 path, a stored edited type name replaces the spinner text in the
                    // placeholder test below. While that name is set, every selection event counts
                    // as a real type.
                    int activityCalledFrom = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    String itemSelected = outletTypeSpinner.getSelectedItem().toString();
                    if (activityCalledFrom == 806) {
                        String currentItem = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_OUTLET_TYPE", "");
                        if (SupportRoutines.hasText(currentItem)) {
                            itemSelected = currentItem;
                        }
                    }
                    if (itemSelected.compareToIgnoreCase("Select Outlet Type") != 0) {
                        // Records that a real type was chosen, so the next populate restores it
                        // instead of selecting the placeholder.
                        SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "blnRememberOutletType", true);
                        if (outletTypeTouched) {
                            // The remembered name changes only on a user touch outside the 806
                            // path, so changing an existing outlet never alters the default
                            // offered for new outlets.
                            if (activityCalledFrom != 806) {
                                SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_TYPE", itemSelected);
                            }
                        }
                        if (outletTypeError) {
                            outletTypeSpinner.setBackgroundDrawable(ContextCompat.getDrawable(activity_create_outlet.this, R.drawable.selector_card_background2a));
                            outletTypeError = false;
                        }
                        // Reset so the next programmatic selection is not taken for a user pick.
                        outletTypeTouched = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        }
        // This touch listener is attached even when the list is null or empty, unlike the
        // selection listener above.
        outletTypeSpinner.setOnTouchListener(new Spinner.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                outletTypeTouched = true;
                return false;
            }
        });
    }


    /**
     * Binds the region list, restores the saved region or selects "Select Region", and wires
     * selection to the locality load. On the 806 path it also calls readIntentExtras, which starts
     * loading the outlet being changed, so that load begins only once a region list is bound.
     */
    private void populateRegionSpinner(List<HolderGeoData> regions) {
        dismissProgress();
        regionSpinner.setVisibility(View.VISIBLE);
        if (regions != null && regions.size() > 0) {
            final GeoDataAdapter adapter = new GeoDataAdapter(activity_create_outlet.this, regions);
            regionSpinner.setAdapter(adapter);
            // restore the saved selection according to where we are coming from
            int editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_REGION_ID", -99);
            int activityCalledFrom = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
            if (activityCalledFrom == 806) {
                editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_EDITED_REGION_ID", -99);
                readIntentExtras();
            }
            // -99 means no region is saved, so the placeholder row is searched for by name.
            if (editedItemId == -99) {
                for (int i = 0; i < regionSpinner.getAdapter().getCount(); i++) {
                    regionSelection = (HolderGeoData) regionSpinner.getAdapter().getItem(i);
                    String valueString = regionSelection.getName();
                    if (valueString != null) {
                        if (valueString.compareToIgnoreCase("select region") == 0) {
                            regionSpinner.setSelection(i);
                            break;
                        }
                    }

                }
            } else {
                selectRegionFromLastKnown();
            }

            regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    regionSelection = new HolderGeoData();
                    regionSelection = (HolderGeoData) adapter.getItem(position);
                    String ss = regionSpinner.getSelectedItem().toString();
                    if (ss.compareToIgnoreCase("Select Region") != 0) {
                        // a real region was selected, so load its localities
                        String prevRegion = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_REGION_NAME", "");
                        String currentRegion = regionSpinner.getSelectedItem().toString();
                        // Starts false on each pick. It becomes true when the device is online and
                        // either the refresh button set ForceLocalitySearchFromWeb or
                        // FirstTimeInOutletCreator is set.
                        forceWebFetch = false;
                        boolean forceWeb = SupportRoutines.getBoolean(activity_create_outlet.this, "field_metrics", "ForceLocalitySearchFromWeb", false);
                        boolean internet = SupportRoutines.isOnline(false, activity_create_outlet.this);
                        boolean firstTime = SupportRoutines.getBoolean(activity_create_outlet.this, "field_metrics", "FirstTimeInOutletCreator", false);
                        if (internet && (forceWeb || firstTime)) {
                            forceWebFetch = true;
                        }
                        if (prevRegion != null && prevRegion.compareToIgnoreCase(currentRegion) != 0) {
                            // a different region was chosen; fetch from the web if none of its localities are stored
                            int cnt = dbHelper.countLocalitiesByParent(regionSelection.getID());
                            if (cnt < 1)
                                forceWebFetch = true;
                        }
                        //save new selected name for next pass
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_REGION_NAME", currentRegion);
                        SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_REGION_ID", regionSelection.getID());
                        SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_REGION_ID", regionSelection.getID());
                        // Worked case: online, the user switches to a region with 0 stored
                        // localities, so cnt is 0 and forceWebFetch becomes true.
                        // fetchLocalitiesForRegion then runs and the ForceLocalitySearchFromWeb
                        // flag is cleared. Offline in the same case, an alert is shown and the
                        // locality text is emptied. Otherwise the region's localities come from
                        // SQLite.
                        if (forceWebFetch) {
                            if (SupportRoutines.isOnline(false, activity_create_outlet.this)) {
                                fetchLocalitiesForRegion(regionSelection);
                                SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "ForceLocalitySearchFromWeb", false);
                            } else {

                                SupportRoutines.showAlert(activity_create_outlet.this, "Internet Required!", internetMessage + " to fetch\n" + regionSelection.getName() + " data.");
                                locationAutoComplete.setText("");
                            }
                        } else {
                            fetchLocalities(regionSelection);
                        }
                        // Cleared so the decision never leaks into the next region pick.
                        forceWebFetch = false;
                        if (regionError) {
                            regionSpinner.setBackgroundDrawable(ContextCompat.getDrawable(activity_create_outlet.this, R.drawable.selector_card_background2a));
                            regionError = false;
                        }
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    Log.d("FMTRACE", "onNothingSelected: ");
                }

            });
        }
        // On ACTION_DOWN the keyboard is hidden so it does not cover the dropdown. Returning false
        // lets the spinner handle the touch as usual.
        regionSpinner.setOnTouchListener(new Spinner.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager editTextManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    editTextManager.hideSoftInputFromWindow(regionSpinner.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Counts the all-locality downloads made for the edited outlet. onOutletsFetched downloads
     * only while the count is below 1, and onCreate resets it to 0, so there is at most one
     * download per visit.
     */
    private void incrementLocalityRetries(int currentValue) {
        SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "LOCALITY_FETCH_RETRIES", currentValue + 1);
    }

    /**
     * Finds every view, shows the optional fields allowed by AppSettings, and attaches all
     * watchers and listeners. The three selection holders are created first so they are non-null
     * before any spinner fires or submit is tapped.
     */
    private void bindViews() {
        distributorSelection = new HolderDistributor();
        regionSelection = new HolderGeoData();
        outletTypeSelection = new HolderOutletTypes();

        outletDetailsLayout = (RelativeLayout) findViewById(R.id.rltOutletDetails);
        confirmCodeLayout = (ConstraintLayout) findViewById(R.id.rltConfirmCode);
        confirmationCodeField = (EditText) findViewById(R.id.editConfirmationCode);

        outletNameField = (EditText) findViewById(R.id.editOutletName);

        contactName_view = (EditText) findViewById(R.id.editOutletShopkeeperName);

        phoneNumberField = (EditText) findViewById(R.id.editShopkeeperPhoneNumber);

        // The code-section phone field, outlet code and shop number start hidden. The latter two
        // become visible only when their AppSettings flag is 1.
        phoneForCodeField = (EditText) findViewById(R.id.editShopkeeperPhoneNumberForCodeSection);
        phoneForCodeField.setVisibility(View.GONE);

        outletCodeField = (EditText) findViewById(R.id.editOutletCode);
        shopNumberField = (EditText) findViewById(R.id.editShopNumber);
        outletCodeField.setVisibility(View.GONE);
        shopNumberField.setVisibility(View.GONE);

        if (SupportRoutines.AppSettings.outletCodeEnabled() == 1) {
            outletCodeField.setVisibility(View.VISIBLE);
        }

        if (SupportRoutines.AppSettings.shopNumberEnabled() == 1) {
            shopNumberField.setVisibility(View.VISIBLE);
        }

        locationAutoComplete = (AutoCompleteTextView) findViewById(R.id.txtLocationAutoComplete);
        int apiVersion = Build.VERSION.SDK_INT;
        // setShowSoftInputOnFocus is API 21. The locality field normally keeps the keyboard down
        // and relies on the dropdown; softInputMode 1 turns the keyboard back on.
        if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            locationAutoComplete.setShowSoftInputOnFocus(false);
            if (softInputMode == 1)
                locationAutoComplete.setShowSoftInputOnFocus(true);
        }

        newOutletLabel = (TextView) findViewById(R.id.txtNewOutlet);
        confirmCodeButton = (TextView) findViewById(R.id.txtConfirmCode);
        phoneLabel = (TextView) findViewById(R.id.txtShopkeeperPhoneNumber);
        confirmedCodeView = (TextView) findViewById(R.id.txtConfirmedCode);

        latitudeView = (TextView) findViewById(R.id.txtLattitude);
        longitudeView = (TextView) findViewById(R.id.txtLongitude);
        submitButton = (TextView) findViewById(R.id.txtSubmitOutlet);
        regCodeLabel = (TextView) findViewById(R.id.txtRegCodeLable);
        registrationPhoneLabel = (TextView) findViewById(R.id.txtRegistrationPhoneLabel);

        distributorSpinner = (Spinner) findViewById(R.id.spinnerDistributor);
        outletTypeSpinner = (Spinner) findViewById(R.id.spinnerOutletType);

        regionSpinner = (Spinner) findViewById(R.id.spinnerRegion);
        channelSpinner = (Spinner) findViewById(R.id.spinnerChannel);
        refreshChannelsButton = (ImageButton) findViewById(R.id.imgRefreshChannels);
        // The channel spinner and its refresh button appear only when channelEnabled is 1; other
        // code also checks the same flag before touching channels.
        channelSpinner.setVisibility(View.GONE);
        refreshChannelsButton.setVisibility(View.GONE);
        if (SupportRoutines.AppSettings.channelEnabled() == 1) {
            channelSpinner.setVisibility(View.VISIBLE);
            refreshChannelsButton.setVisibility(View.VISIBLE);
        }

        refreshRegionsButton = (ImageButton) findViewById(R.id.imgRefreshRegions);
        deleteLocationButton = (ImageButton) findViewById(R.id.imgLocationSearchDelete);

        refreshDistributorButton = (ImageButton) findViewById(R.id.imgRefreshDistributor);

        outletImage = (ImageView) findViewById(R.id.imgOutlet);
        bypassCodeImage = (ImageView) findViewById(R.id.imgByPassConfirmationCode);

        physicalLocationField = (EditText) findViewById(R.id.editPhysicalLocation);
        clearPhysicalButton = (ImageView) findViewById(R.id.imgDeletePhysicalDetailsEntry);
        physicalLocationField.setVisibility(View.GONE);
        clearPhysicalButton.setVisibility(View.GONE);
        // Physical location and its clear button appear only when physicalLocationEnabled is 1,
        // which also governs restoring, validating and sending that text.
        if (SupportRoutines.AppSettings.physicalLocationEnabled() == 1) {
            physicalLocationField.setVisibility(View.VISIBLE);
            clearPhysicalButton.setVisibility(View.VISIBLE);
        }

        ensureSetup();
        clearPhysicalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (physicalLocationField != null)
                    physicalLocationField.setText("");
            }
        });


        yellowColor = getResources().getColor(R.color.Yellow_Bright);
        // Every text watcher below follows one pattern. Text longer than 2 characters after
        // trimming is saved as a draft, except on the 806 path, so changing an outlet never
        // overwrites new-outlet drafts. The same text also clears the field's error highlight. For
        // example "AB" is neither saved nor un-highlighted, while "ABC" is both.
        outletNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String newvalue = arg0.toString();
                if (newvalue != null && newvalue.trim().length() > 2) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpOutletName", newvalue);
                    if (outletNameError) {
                        outletNameField.setBackgroundResource(R.drawable.selector_card_background2a);
                        outletNameError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Same pattern for the physical location, but the restored background is
        // a_shape_google_grey rather than the card selector.
        physicalLocationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String newValue = s.toString();
                if (newValue != null && newValue.trim().length() > 2) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpPhysicalLocation", newValue);
                    if (physicalLocationError) {
                        physicalLocationField.setBackgroundResource(R.drawable.a_shape_google_grey);
                        physicalLocationError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Same pattern for the shop number, stored as the tmpShopNumber draft.
        shopNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String newValue = s.toString();
                if (newValue != null && newValue.trim().length() > 2) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpShopNumber", newValue);
                    if (shopNumberError) {
                        shopNumberField.setBackgroundResource(R.drawable.a_shape_google_grey);
                        shopNumberError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Same pattern for the outlet code, stored as the tmpOutletCode draft.
        outletCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String newValue = s.toString();
                if (newValue != null && newValue.trim().length() > 2) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpOutletCode", newValue);
                    if (outletCodeError) {
                        outletCodeField.setBackgroundResource(R.drawable.a_shape_google_grey);
                        outletCodeError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        // Same pattern for the shopkeeper name, stored as the tmpShopKeeperName draft.
        contactName_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String newvalue = arg0.toString();
                if (newvalue != null && newvalue.trim().length() > 2) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpShopKeeperName", newvalue);
                    if (shopkeeperError) {
                        contactName_view.setBackgroundResource(R.drawable.selector_card_background2a);
                        shopkeeperError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Same pattern for the typed phone number, stored as the tmpPhoneNumber draft.
        phoneNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String newvalue = arg0.toString();
                if (newvalue != null && newvalue.trim().length() > 2) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpPhoneNumber", newvalue);
                    if (phoneError) {
                        phoneNumberField.setBackgroundResource(R.drawable.selector_card_background2a);
                        phoneError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The locality watcher accepts any non-blank text, not just text longer than 2 characters,
        // so a single typed letter is already stored as the tmpLocationAutoComplete draft.
        locationAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String newvalue = arg0.toString();
                if (newvalue != null && newvalue.trim().length() > 0) {
                    int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                    if (currentEntity != 806)
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpLocationAutoComplete", newvalue);
                    if (locationError) {
                        locationAutoComplete.setBackgroundResource(R.drawable.selector_card_background2a);
                        locationError = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Tapping the locality field opens the suggestion list. An empty field first gets a single
        // space, so it holds one character and meets the threshold of 1 set in
        // setupLocalityAutoComplete. Returning false keeps normal focus and cursor handling.
        locationAutoComplete.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (!locationAutoComplete.isPopupShowing()) {
                    if (localityAdapter != null) {
                        if (locationAutoComplete != null && !SupportRoutines.hasText(locationAutoComplete.getText().toString())
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            locationAutoComplete.setShowSoftInputOnFocus(false);
                            if (softInputMode == 1)
                                locationAutoComplete.setShowSoftInputOnFocus(true);
                        }
                    }
                    if (!SupportRoutines.hasText(locationAutoComplete.getText().toString()))
                        locationAutoComplete.setText(" ");

                    locationAutoComplete.showDropDown();
                }
                return false;
            }

        });

        // Touching the photo clears its error highlight. Returning false lets the click listener
        // below still open the camera.
        outletImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (imageError) {
                    outletImage.setBackgroundDrawable(ContextCompat.getDrawable(activity_create_outlet.this, R.drawable.selector_card_background2a));
                    imageError = false;
                }
                return false;
            }

        });


        // Only numeric codes of at least 4 characters go on: "1234" does, "123" gets the toast. A
        // button already reading "Confirmed" blocks a second check, and the request is sent only
        // when isOnline reports a connection.
        confirmCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                String activationCode = confirmationCodeField.getText().toString();
                if (SupportRoutines.isNumeric(activationCode) && activationCode.length() >= 4) {
                    if (confirmCodeButton.getText().toString().toLowerCase().compareToIgnoreCase("confirmed") == 0)
                        SupportRoutines.showToast(activity_create_outlet.this, "Code already Confirmed.\nSubmit the Outlet to complete process or press back button to clear everything and start again", Toast.LENGTH_LONG);
                    else {
                        boolean isOnline = SupportRoutines.isOnline(true, activity_create_outlet.this);
                        if (isOnline)
                            confirmActivationCode(activationCode.trim());
                    }
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Activation code must be a number longer than 4 digits", Toast.LENGTH_LONG);
                }
            }
        });

        // Submit gate, in order: online or the 806 path; GPS on; validateOutletForm; then accuracy
        // against getMaxAccuracy unless accuracyMode is 1 and a location exists. Offline on a new
        // outlet does nothing visible here.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                boolean isOnline = SupportRoutines.isOnline(true, activity_create_outlet.this);
                boolean gpsEnabled = SupportRoutines.isGpsEnabled(activity_create_outlet.this);
                int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                int apiVersion = Build.VERSION.SDK_INT;
                if (apiVersion >= Build.VERSION_CODES.LOLLIPOP)
                    locationAutoComplete.setShowSoftInputOnFocus(false);
                if (isOnline || currentEntity == 806) {
                    if (gpsEnabled) {
                        // With phoneNumberEnabled 1 the activation section is hidden, so a locally
                        // generated code fills both the code field and the confirmed-code view
                        // before validation looks for one.
                        if (SupportRoutines.AppSettings.phoneNumberEnabled() == 1) {
                            String confirmationCode = SupportRoutines.generateConfirmationCode();
                            confirmationCodeField.setText(confirmationCode);
                            confirmedCodeView.setText(confirmationCode);
                        }
                        if (validateOutletForm()) {
                            if (accuracyMode == 1 && currentLocation != null) {
                                submitOutletData();
                            } else {
                                int minimumAccuracyValue = SupportRoutines.AppSettings.getMaxAccuracy();
                                // no location yet counts as no fix
                                float presentAccuracy = currentLocation != null ? currentLocation.getAccuracy() : 0.0F;
                                // Accuracy is a radius in meters, so a larger value is worse. With
                                // a maximum of 10: 25.4 shows the accuracy dialog, 8.2 submits,
                                // and 0 (including no location) shows the indoors dialog.
                                if (presentAccuracy > minimumAccuracyValue) {
                                    //display message to advise user
                                    showAccuracyTooLowDialog(presentAccuracy, Float.valueOf(minimumAccuracyValue));
                                } else if (presentAccuracy > 0) {
                                    submitOutletData();
                                } else {
                                    showIndoorsDialog();
                                }
                            }
                        }
                    } else {
                        SupportRoutines.showToast(activity_create_outlet.this, "GPS must be on. Switch it on Please", Toast.LENGTH_LONG);

                    }
                }
            }
        });

        // Refresh channels: online, it downloads them; offline, it toasts and reloads the copy
        // last stored in SQLite.
        refreshChannelsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                boolean isOnline = SupportRoutines.isOnline(true, activity_create_outlet.this);
                if (isOnline) {
                    fetchChannels();
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "No Internet, so Channels are from Last Saved.", Toast.LENGTH_SHORT);
                    loadChannelsFromDb();
                }
            }
        });


        // Refresh regions sets ForceLocalitySearchFromWeb so the next region pick downloads
        // localities, then reloads the geo setup and regions.
        refreshRegionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                boolean isOnline = SupportRoutines.isOnline(true, activity_create_outlet.this);
                if (isOnline) {
                    forceWebFetch = true;
                    SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "ForceLocalitySearchFromWeb", true);
                    maybeFetchGeoSetup();
                }
            }
        });

        refreshDistributorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                boolean isOnline = SupportRoutines.isOnline(true, activity_create_outlet.this);
                if (isOnline) {
                    fetchDistributors();
                }
            }
        });

        locationAutoComplete = (AutoCompleteTextView) findViewById(R.id.txtLocationAutoComplete);
        // Records the tapped suggestion as selectedLocality. Typing a name without tapping leaves
        // the previous value in place.
        locationAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedLocality = (HolderGeoData) localityAdapter.getItem(position);
                locationAutoComplete.clearFocus();

            }
        });

        // Warns when the region spinner still shows a placeholder (a name containing "select"),
        // but clears the locality text in every case.
        deleteLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (regionSpinner != null) {
                    try {
                        int position = regionSpinner.getSelectedItemPosition();
                        HolderGeoData geo = (HolderGeoData) regionSpinner.getAdapter().getItem(position);
                        String ss = geo.getName();
                        if (SupportRoutines.hasText(ss) && ss.toLowerCase().contains("select")) {
                            SupportRoutines.showToast(activity_create_outlet.this, "Kindly Select a Region First", Toast.LENGTH_SHORT);
                            regionSpinner.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // clear the location entry
                locationAutoComplete.setText("");
                int apiVersion = Build.VERSION.SDK_INT;
                if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    locationAutoComplete.setShowSoftInputOnFocus(false);
                    if (softInputMode == 1)
                        locationAutoComplete.setShowSoftInputOnFocus(true);
                }
                locationAutoComplete.setText("");
            }
        });
        // Tapping the photo opens the camera screen through openCameraForOutletImage.
        outletImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                openCameraForOutletImage();
            }
        });
        // On focus loss, the outlet name is trimmed in place, which fires its text watcher again
        // and re-saves the draft, and then the keyboard is hidden.
        outletNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View paramView, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        String area = outletNameField.getText().toString();
                        if (area != null && area.trim().length() > 0) {
                            area = area.trim();
                            outletNameField.setText(area);
                        }
                        if (area != null) {
                            area.trim().length();
                        }
                        hideKeyboard(outletNameField);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same trimming and keyboard hiding for the shopkeeper name.
        contactName_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View paramView, boolean hasFocus) {
                if (!hasFocus) {
                    String area = contactName_view.getText().toString();
                    if (area != null) {
                        try {
                            if (area.trim().length() > 0) {
                                String trimmed = area.trim();
                                contactName_view.setText(trimmed);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hideKeyboard(contactName_view);
                }
            }
        });
        // Same trimming and keyboard hiding for the typed phone number.
        phoneNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View paramView, boolean hasFocus) {
                if (!hasFocus) {
                    String area = phoneNumberField.getText().toString();
                    if (area != null) {
                        try {
                            if (area.trim().length() > 0) {
                                String trimmed = area.trim();
                                phoneNumberField.setText(trimmed);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hideKeyboard(phoneNumberField);
                }
            }
        });

        // On focus loss, any non-blank locality text is stored as a draft outside the 806 path.
        // This does not set selectedLocality; only a tap in the dropdown does.
        locationAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View paramView, boolean hasFocus) {
                if (!hasFocus) {
                    String area = locationAutoComplete.getText().toString();
                    if (area != null) {
                        try {
                            if (area.trim().length() > 0) {
                                int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                                if (currentEntity != 806)
                                    SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpLocationAutoComplete", area);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hideKeyboard(locationAutoComplete);
                }
            }
        });
    }

    /**
     * Creates the region/locality and distributor tables when their *_TABLES_EXIST preference
     * flags are false. onCreate runs it before any load task can read those tables.
     */
    private void ensureLocalTables() {
        boolean geoTablesExist = SupportRoutines.getBoolean(this, "field_metrics", "GEO_TABLES_EXIST", false);
        if (!geoTablesExist) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.createRegionsAndLocalitiesTables(db);
        }
        boolean distributorTablesExist = SupportRoutines.getBoolean(this, "field_metrics", "DISTRIBUTOR_TABLES_EXIST", false);
        if (!distributorTablesExist) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.CreateDistributorsTable(db);
        }

    }

    /**
     * Builds the upload payload from the form, the selections and currentLocation, and expects to
     * run after validateOutletForm and the accuracy gate. The phone starts as the confirmed phone
     * label. It is replaced by the typed phone when phoneNumberEnabled is 1 and the field is
     * non-blank, and by the raw typed phone whenever codeMode is non-zero.
     */
    private HolderNewOutletOutgoing collectOutletData() {
        HolderNewOutletOutgoing outgoing = new HolderNewOutletOutgoing();
        phoneNumber = phoneLabel.getText().toString();
        if (SupportRoutines.AppSettings.phoneNumberEnabled() == 1) {
            String enteredPhone = phoneNumberField.getText().toString();
            if (enteredPhone != null) {
                try {
                    if (enteredPhone.trim().length() > 0) {
                        phoneNumber = enteredPhone;
                    }
                } catch (Exception e) {
                    Log.e("FMTRACE", "CollectDataAndSubmit: error" + e.getMessage());
                }
            }
        }
        outletName = outletNameField.getText().toString();
        shopkeeperName = contactName_view.getText().toString();
        if (codeMode != 0)
            phoneNumber = phoneNumberField.getText().toString();
        localityName = locationAutoComplete.getText().toString();
        String companyId = SupportRoutines.getCompanyId(this);
        HolderOutlets outlet = new HolderOutlets();
        String token = SupportRoutines.getToken(this);
        // On the 806 path the payload carries the existing outlet id, its stored code, the user id
        // and the locality name, so the change applies to the same record.
        if (SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0) == 806) {
            outlet.setOutletID(outletId);
            outgoing.setOutletID(outletId);
            int userId = Integer.valueOf(SupportRoutines.getUserId(this));
            String editCompanyId = SupportRoutines.getCompanyId(this);
            String existingCode = dbHelper.getOutletCode(editCompanyId, outletId);
            if (SupportRoutines.hasText(existingCode)) {
                outlet.setOutletCode(existingCode);
            }
            outlet.setUserID(userId);
            outlet.setCompanyID(editCompanyId);
            try {
                outlet.setGeoName(selectedLocality.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        outlet.setName(outletName);
        outlet.setCompanyID(companyId);
        outlet.setGeoItemID(selectedLocality.getID());
        outlet.setPhoneNumber(phoneNumber);
        outlet.setContact(shopkeeperName);
        outlet.setOutletTypeID(outletTypeSelection.getOutletTypeID());
        outlet.setLongitude(currentLocation.getLongitude());
        outlet.setLatitude(currentLocation.getLatitude());
        outlet.setDistributorID(distributorSelection.getDistributorID());
        // Example: "Corner Shop" at "Market Street" with contact "Ann Shopkeeper" gives "Corner
        // Shop at Market Street. owner:Ann Shopkeeper". A non-blank physical location then
        // replaces this text entirely.
        outlet.setDescription(outletName + " at " + localityName + ". owner:" + shopkeeperName);
        if (SupportRoutines.AppSettings.physicalLocationEnabled() == 1) {
            String physicalLocation = physicalLocationField.getText().toString();
            if (SupportRoutines.hasText(physicalLocation)) {
                outlet.setDescription(physicalLocation);
            }
        }
        outlet.setMarketName("Around " + localityName);
        // Uses the server-confirmed key from confirmActivationCode when there is one, otherwise a
        // locally generated code.
        if (!SupportRoutines.hasText(activationKey)) {
            activationKey = SupportRoutines.generateConfirmationCode();
        }
        outgoing.setActivationKey(activationKey);
        outgoing.setToken(token);
        outgoing.setCompanyID(companyId);
        outgoing.setOutlet(outlet);
        if (SupportRoutines.AppSettings.channelEnabled() == 1) {
            try {
                new HolderChannel();
                // The "Select Channel" placeholder has id 0, so the channelId > 0 test keeps it
                // off the outlet.
                int channelId = ((HolderChannel) channelSpinner.getSelectedItem()).getChannelID();
                if (channelId > 0) {
                    outlet.setChannelID(channelId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A typed outlet code overrides the stored code copied on the 806 path.
        if (SupportRoutines.AppSettings.outletCodeEnabled() == 1) {
            String outletCode = outletCodeField.getText().toString();
            if (SupportRoutines.hasText(outletCode)) {
                outlet.setOutletCode(outletCode);
            }
        }
        if (SupportRoutines.AppSettings.shopNumberEnabled() == 1) {
            String shopNumber = shopNumberField.getText().toString();
            if (SupportRoutines.hasText(shopNumber)) {
                outlet.setShopNumber(shopNumber);
            }
        }
        return outgoing;
    }

    /**
     * Selects the row whose channel id equals the saved one (the edited one on the 806 path).
     * Saved values of -99 or anything at or below 0 are ignored, so the placeholder with id 0 is
     * never chosen here.
     */
    private void selectChannelFromLastKnown() {
        if (channelSpinner != null) {
            int editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_CHANNELD_ID", -99);

            try {
                int cn = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
                if (cn == 806) {
                    editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_EDITED_CHANNEL", -99);
                }
                if (channelSpinner.getAdapter().getCount() > 0) {
                    if ((editedItemId != -99) && editedItemId > 0) {
                        for (int i = 0; i < channelSpinner.getAdapter().getCount(); i++) {
                            HolderChannel channel = (HolderChannel) channelSpinner.getAdapter().getItem(i);
                            String rt = channelSpinner.getAdapter().getItem(i).toString();
                            if (channel.getChannelID() == editedItemId) {
                                channelSpinner.setSelection(i);
                                break;
                            }

                        }

                    }
                }
            } catch (Exception e) {
                Log.e("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onReceive: error " + e.getMessage());
            }
        }
    }

    /**
     * Selects the row whose distributor id equals CURRENT_DISTRIBUTOR, or
     * CURRENT_EDITED_DISTRIBUTOR on the 806 path. -99 means nothing is saved and leaves the
     * selection alone.
     */
    private void selectDistributorFromLastKnown() {
        if (distributorSpinner != null) {
            distributorRestoringFlag = true;
            int distributorId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_DISTRIBUTOR", -99);
            try {
                int cn = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
                if (cn == 806) {
                    distributorId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_EDITED_DISTRIBUTOR", -99);
                }
                if (distributorSpinner.getAdapter().getCount() > 0) {
                    if ((distributorId != -99)) {
                        if (distributorSpinner.getAdapter().getCount() == 1) {
                            distributorSpinner.setSelection(1);
                        } else {
                            for (int i = 0; i < distributorSpinner.getAdapter().getCount(); i++) {
                                HolderDistributor distributor = (HolderDistributor) distributorSpinner.getAdapter().getItem(i);
                                if (distributor.getDistributorID() == distributorId) {
                                    distributorSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " setDistributorSpinnerToLastKnownValue: error " + e.getMessage());
            }
        }
    }

    /**
     * Matches the saved type name against each row's toString, ignoring case. A blank saved name
     * leaves the selection unchanged.
     */
    private void selectOutletTypeFromLastKnown() {
        if (outletTypeSpinner != null) {
            String type = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_TYPE", "");
            try {
                int cn = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
                if (cn == 806) {
                    type = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_OUTLET_TYPE", "");
                }
                if (outletTypeSpinner.getAdapter().getCount() > 0) {
                    if ((type.trim().length() > 0)) {
                        for (int i = 0; i < outletTypeSpinner.getAdapter().getCount(); i++) {
                            String name = outletTypeSpinner.getAdapter().getItem(i).toString();
                            if (name.compareToIgnoreCase(type) == 0) {
                                outletTypeSpinner.setSelection(i);
                                break;
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Log.e("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onReceive: error " + e.getMessage());
            }
        }
    }

    /**
     * Selects the row whose id matches CURRENT_REGION_ID, or CURRENT_EDITED_REGION_ID on the 806
     * path. Choosing a different row fires the region listener, which then loads that region's
     * localities.
     */
    private void selectRegionFromLastKnown() {
        if (regionSpinner != null) {
            int editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_REGION_ID", -99);
            try {
                int cn = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
                if (cn == 806) {
                    editedItemId = SupportRoutines.getInt(this, "field_metrics", "CURRENT_EDITED_REGION_ID", -99);
                }
                if (regionSpinner.getAdapter().getCount() > 0) {
                    if ((editedItemId != -99)) {
                        for (int i = 0; i < regionSpinner.getAdapter().getCount(); i++) {
                            HolderGeoData region = (HolderGeoData) regionSpinner.getAdapter().getItem(i);
                            if (region.getID() == editedItemId) {
                                regionSpinner.setSelection(i);
                                break;
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onReceive: error " + e.getMessage());
            }
        }
    }

    /**
     * Offered when codeMode is 1. On Yes, a locally generated code fills both the code field and
     * the confirmed-code view, so validation finds a code. No only closes the dialog.
     */
    private void showGenerateCodeWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setMessage("This feature should only be used if Customer refuses to provide phone number.\n" +
                "Each time this feature is used it is recorded and you may be asked to explain if used many times.\n\nGo Ahead and Generate Local Confirmation Code?");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                String phoneNumber = SupportRoutines.generateConfirmationCode();
                confirmationCodeField.setText(phoneNumber);
                confirmedCodeView.setText(phoneNumber);
                SupportRoutines.showToast(activity_create_outlet.this, "This activity has been recorded.", Toast.LENGTH_LONG);
            }
        });
        builder.setNegativeButton("No,Just close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });

        alertDialog = builder.create();
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Example: an accuracy of 25.456 with a maximum of 10 gives the title "GPS Accuracy is only
     * 25.46 meters." and a message that cites "10m".
     */
    private void showAccuracyTooLowDialog(float currentAccuracy, float minimumAccuracyValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS Accuracy is only " + accuracyFormat.format(currentAccuracy) + " meters.");
        builder.setMessage("Minimum Accuracy accepted is " + accuracyFormat.format(minimumAccuracyValue) + "m radius.\n" +
                " If inside then GO Outside and Keep trying until a good GPS Fix is found.\n\nRFM will only Save if the accuracy is within " + accuracyFormat.format(minimumAccuracyValue) + "m.");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.gps);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * This dialog cannot be cancelled; its only button opens location settings with request code
     * 10. It is stored in alertDialog, so onResume and the GPS receiver can close it once a
     * provider is on.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS is disabled on your device.");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.gps);
        builder.setPositiveButton("Tap here to Enable.", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(gpsOptionsIntent, 10);
            }

        });

        alertDialog = builder.create();
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * Shows an indeterminate, cancelable dialog and replaces the progressDialog reference, which
     * is why callers dismiss the previous dialog first.
     */
    public void showProgress(String message) {
        if (!isFinishing())
            progressDialog = ProgressDialog.show(activity_create_outlet.this, "Please wait", message, true, true);
    }

    /**
     * Routes the payload. On the 806 path it uploads with OutletUploadTask when online, or stores
     * the change locally with SaveOutletTask when offline. A new outlet requires internet and goes
     * through NewOutletSaveTask. Each task reports back to this activity as its listener.
     */
    public void submitOutlet(HolderNewOutletOutgoing outlet) {

        int currentEntity = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
        boolean isOnline = SupportRoutines.isOnline(false, activity_create_outlet.this);
        if (currentEntity == 806) {
            if (isOnline) {
                submitTask = new OutletUploadTask(activity_create_outlet.this, outlet, true);
                submitTask.setCallback(activity_create_outlet.this);
                submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                saveOutletEdit(outlet.getOutlet());
            }
        } else {
            if (isOnline) {
                try {
                    if (outlet != null) {
                        submitOfflineTask = new NewOutletSaveTask(activity_create_outlet.this, outlet);
                        submitOfflineTask.setListener(activity_create_outlet.this);
                        submitOfflineTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        SupportRoutines.showToast(activity_create_outlet.this, "Something went wrong attempting to Submit.\nPlease try to Submit again.", Toast.LENGTH_SHORT);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SupportRoutines.showToast(activity_create_outlet.this, "An Internet Connection is required to submit Data", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Starts activity_take_pic with request code 3. It passes the outlet id on the 806 path and 0
     * otherwise. cameraLaunched is set first so onStop keeps this screen alive. When
     * requiresPermissionCheck is 1 and the device is offline, permission request 1002 is made
     * instead and the camera is not opened.
     */
    public void openCameraForOutletImage() {
        Intent myIntent = new Intent(activity_create_outlet.this, activity_take_pic.class);
        Bundle b = new Bundle();
        long timeInMillis = System.currentTimeMillis();

        b.putInt("SOURCE", 801);
        b.putInt("intOutletIDInSession", 0);
        int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
        if (currentEntity == 806)
            b.putInt("intOutletIDInSession", outletId);

        b.putInt("CalledFromOutletCreator", 1);
        b.putInt("IMAGE_SAVE_PATH", 702);
        b.putString("strDestinationFileNamePrefix", "NewOutlet");
        b.putBoolean("blnHasImages", false);
        cameraLaunched = true;
        myIntent.putExtras(b);
        boolean locationPermitted = true;
        if (SupportRoutines.AppSettings.requiresPermissionCheck() == 1) {
            if (!SupportRoutines.isOnline(false, activity_create_outlet.this)) {
                SupportRoutines.requestPermission(activity_create_outlet.this, 1002);
                locationPermitted = false;
            }
        }
        if (locationPermitted)
            startActivityForResult(myIntent, 3);
    }

    /**
     * The confirmed state disables the code field and greys it; the unconfirmed state re-enables
     * it. With codeMode 0, validateOutletForm treats the button text "Confirmed" as proof that the
     * code was confirmed.
     */
    public void setConfirmButtonState(boolean isConfirmed) {
        confirmationCodeField.setBackgroundDrawable(ContextCompat.getDrawable(activity_create_outlet.this, R.drawable.selector_card_background2a));
        if (isConfirmed) {
            confirmCodeButton.setText("Confirmed");
            confirmCodeButton.setBackgroundResource(R.drawable.selector_card_background6);
            confirmationCodeField.setEnabled(false);
            confirmationCodeField.setBackgroundColor(ContextCompat.getColor(activity_create_outlet.this, R.color.GreyForBackgrounds));
        } else {
            confirmCodeButton.setText("Confirm Code");
            confirmCodeButton.setBackgroundResource(R.drawable.selector_card_background7);
            confirmationCodeField.setEnabled(true);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. It shows a toast, and for
     * most fields also turns the view yellow, sets its error flag and requests focus. It returns
     * true only when every check passes, and returns false if any exception is thrown.
     */
    public boolean validateOutletForm() {
        int minPhoneLength = SupportRoutines.AppSettings.getMinPhoneLength();
        boolean isValid = false;
        try {
            // With codeMode 0, the code must be server-confirmed, and the phone label must hold
            // the phone number returned with it.
            if (codeMode == 0) {
                String confirmButtonText = confirmCodeButton.getText().toString();
                if (confirmButtonText == null || confirmButtonText.toLowerCase().compareToIgnoreCase("confirmed") != 0) {
                    SupportRoutines.showToast(activity_create_outlet.this, "You must First Confirm the code before attempting to submit an outlet.", Toast.LENGTH_LONG);
                    confirmedCodeView.requestFocus();
                    confirmCodeError = true;
                    return false;
                }
                phoneNumber = phoneLabel.getText().toString();
                if (phoneNumber == null || phoneNumber.trim().length() == 0) {
                    SupportRoutines.showToast(activity_create_outlet.this, "Phone number not Found! Please confirm code again.", Toast.LENGTH_LONG);
                    shopkeeperError = true;
                    phoneLabel.requestFocus();
                    return false;
                }
                // A minPhoneLength of 0 turns this check off. With 10, for example, a 7-character
                // phone such as "1234567" fails.
                if (phoneNumber != null && phoneNumber.trim().length() < minPhoneLength && minPhoneLength != 0) {
                    SupportRoutines.showToast(activity_create_outlet.this, "Phone number Must be at least " + minPhoneLength + " characters in Length. Please check.", Toast.LENGTH_LONG);
                    shopkeeperError = true;
                    phoneLabel.requestFocus();
                    return false;
                }
            } else {
                // Bypass modes: if no code is shown yet, the typed code or a generated one goes
                // into the confirmed-code view. It is also copied to the phone label when it
                // starts with "07" or "+".
                String regCode = confirmedCodeView.getText().toString();
                if (regCode == null || regCode.trim().length() == 0) {
                    String phoneNumber = confirmationCodeField.getText().toString();
                    if (!SupportRoutines.hasText(phoneNumber))
                        phoneNumber = SupportRoutines.generateConfirmationCode();
                    if (phoneNumber != null) {
                        confirmedCodeView.setText(phoneNumber);
                        if (phoneNumber.startsWith("07") || phoneNumber.startsWith("+"))
                            phoneLabel.setText(phoneNumber);
                    }

                }
                String shopkeeperPhone = phoneNumberField.getText().toString();
                if (shopkeeperPhone == null || shopkeeperPhone.trim().length() == 0) {
                    SupportRoutines.showToast(activity_create_outlet.this, "Phone number not Found! Please enter a valid Phone Number.", Toast.LENGTH_LONG);
                    phoneNumberField.setBackgroundColor(yellowColor);
                    phoneNumberField.requestFocus();
                    phoneError = true;
                    return false;
                }
                if (shopkeeperPhone.trim().length() < minPhoneLength && minPhoneLength != 0) {
                    SupportRoutines.showToast(activity_create_outlet.this, "Your Phone Number entry has only " + shopkeeperPhone.length() + " characters.\n\nPhone number Must be at least " + minPhoneLength + " characters in Length. Please check.", Toast.LENGTH_LONG);
                    phoneNumberField.setBackgroundColor(yellowColor);
                    phoneNumberField.requestFocus();
                    phoneError = true;
                    return false;
                }

            }
            String confirmedCode = confirmedCodeView.getText().toString();
            if (confirmedCode == null || confirmedCode.trim().length() == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Outlet Registration Activation Code not Found! Please confirm code again.", Toast.LENGTH_LONG);
                return false;
            }
            outletName = outletNameField.getText().toString();
            if (outletName == null || outletName.trim().length() == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly enter a valid Outlet Name.", Toast.LENGTH_LONG);
                outletNameField.setBackgroundColor(yellowColor);
                outletNameError = true;
                outletNameField.requestFocus();
                return false;
            }

            // The length is taken before trimming: "Shop" (4 characters) fails and "Shop1" (5)
            // passes.
            if (outletName != null && outletName.length() < 5) {
                SupportRoutines.showToast(activity_create_outlet.this, "Outlet Name must be more than 5 Characters.\n(If shop name is less than then add 'Shop' to its name ie XYZ Shop)", Toast.LENGTH_LONG);
                outletNameField.setBackgroundColor(yellowColor);
                outletNameError = true;
                outletNameField.requestFocus();
                return false;
            }
            shopkeeperName = contactName_view.getText().toString();
            if (shopkeeperName == null || shopkeeperName.trim().length() == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly enter Outlet owner or Shopkeeper Name", Toast.LENGTH_LONG);
                contactName_view.setBackgroundColor(yellowColor);
                shopkeeperError = true;
                contactName_view.requestFocus();
                return false;
            }
            // Same untrimmed 5-character minimum for the shopkeeper name.
            if (shopkeeperName.length() < 5) {
                SupportRoutines.showToast(activity_create_outlet.this, "Outlet Custodian/Shopkeeper Name must be more than 5 Characters.\n(Please provide both Firstname and Surname)", Toast.LENGTH_LONG);
                contactName_view.setBackgroundColor(yellowColor);
                shopkeeperError = true;
                contactName_view.requestFocus();
                return false;
            }
            //confirm a region has been selected
            if (regionSpinner != null) {
                // A null region spinner only shows a toast and validation goes on. A present one
                // must not show a blank or "select region" entry.
                regionName = regionSpinner.getSelectedItem().toString();
                if (regionName == null || regionName.trim().length() == 0 || regionName.compareToIgnoreCase("select region") == 0) {
                    SupportRoutines.showToast(activity_create_outlet.this, "Kindly select Region", Toast.LENGTH_LONG);
                    regionSpinner.setBackgroundColor(yellowColor);
                    regionError = true;
                    regionSpinner.requestFocus();
                    return false;
                }

            } else {
                SupportRoutines.showToast(activity_create_outlet.this, "Region Data is empty. Please Close this page and open again to refresh", Toast.LENGTH_SHORT);
            }
            localityName = locationAutoComplete.getText().toString();
            if (localityName == null || localityName.trim().length() == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly enter the location for this outlet in " + regionSpinner.getSelectedItem().toString(), Toast.LENGTH_LONG);
                locationAutoComplete.setBackgroundColor(yellowColor);
                locationError = true;
                locationAutoComplete.requestFocus();
                return false;
            }
            //we only accept a location which is selected from the dropdown
            if (selectedLocality == null) {
                locationAutoComplete.setText("");
                showInfoDialog("Location Entry Error", "Please Select Location ONLY FROM DROPDOWN LIST.\n. You MUST TAP the location in the list shown for it to save. If you select from autocorrect suggestions etc it will fail.\n\n" +
                        " If the Location is not in the list, ASK on Whatsapp for your Location to be created then Synchronize Regions and search in the list again");
                locationAutoComplete.setBackgroundColor(yellowColor);
                return false;
            }
            //confirm a distributor has been selected
            distributorName = distributorSpinner.getSelectedItem().toString();
            if (distributorName == null || distributorName.trim().length() == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly select Select Distributor", Toast.LENGTH_LONG);
                distributorSpinner.setBackgroundColor(yellowColor);
                distributorError = true;
                distributorSpinner.requestFocus();
                return false;
            }
            if (distributorName.compareToIgnoreCase("Select Distributor") == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly select Select Distributor", Toast.LENGTH_LONG);
                distributorSpinner.setBackgroundColor(yellowColor);
                distributorError = true;
                distributorSpinner.requestFocus();
                return false;
            }
            // Physical location, outlet code and shop number are required only when both their
            // enabled and required settings are 1.
            if (SupportRoutines.AppSettings.physicalLocationEnabled() == 1 && SupportRoutines.AppSettings.physicalLocationRequired() == 1) {
                if (!SupportRoutines.hasText(physicalLocationField.getText().toString())) {
                    SupportRoutines.showToast(activity_create_outlet.this, "Kindly enter Physical Location Description", Toast.LENGTH_LONG);
                    physicalLocationField.setBackgroundColor(yellowColor);
                    physicalLocationField.requestFocus();
                    physicalLocationError = true;
                    return false;
                }
            }
            if (SupportRoutines.AppSettings.outletCodeEnabled() == 1) {
                if (SupportRoutines.AppSettings.outletCodeRequired() == 1) {
                    if (!SupportRoutines.hasText(outletCodeField.getText().toString())) {
                        SupportRoutines.showToast(activity_create_outlet.this, "Kindly enter missing Outlet information  ", Toast.LENGTH_LONG);
                        outletCodeField.setBackgroundColor(yellowColor);
                        outletCodeField.requestFocus();
                        outletCodeError = true;
                        return false;
                    }
                }
            }
            if (SupportRoutines.AppSettings.shopNumberEnabled() == 1) {
                if (SupportRoutines.AppSettings.shopNumberRequired() == 1) {
                    if (!SupportRoutines.hasText(shopNumberField.getText().toString())) {
                        SupportRoutines.showToast(activity_create_outlet.this, "Kindly enter missing Outlet information  ", Toast.LENGTH_LONG);
                        shopNumberField.setBackgroundColor(yellowColor);
                        shopNumberError = true;
                        shopNumberField.requestFocus();
                        return false;
                    }
                }
            }
            String channelName;
            // When getChannelRequirement is 0, a missing channel blocks submission. Any other
            // value only highlights the spinner and shows the toast, then validation continues.
            if (SupportRoutines.AppSettings.channelEnabled() == 1) {
                if (channelSpinner != null) {
                    int channelRequirement = SupportRoutines.AppSettings.getChannelRequirement();
                    channelName = channelSpinner.getSelectedItem().toString();
                    if (!SupportRoutines.hasText(channelName) || channelName.compareToIgnoreCase("select channel") == 0) {
                        SupportRoutines.showToast(activity_create_outlet.this, "Kindly select Channel", Toast.LENGTH_LONG);
                        channelSpinner.setBackgroundColor(yellowColor);
                        channelError = true;
                        channelSpinner.requestFocus();
                        if (channelRequirement == 0) {
                            return false;
                        }
                    }
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Channel Data is empty. Please Close this page and open again to refresh", Toast.LENGTH_SHORT);

                }
            }
            outletTypeName = outletTypeSpinner.getSelectedItem().toString();
            if (outletTypeName == null || outletTypeName.trim().length() == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly select Type of Outlet", Toast.LENGTH_LONG);
                outletTypeSpinner.setBackgroundColor(yellowColor);
                outletTypeError = true;
                outletTypeSpinner.requestFocus();
                return false;
            }
            // Outlet type must not be the "Select Outlet Type" placeholder that
            // LoadOutletTypesTask passes to the database helper.
            if (outletTypeName.compareToIgnoreCase("Select Outlet Type") == 0) {
                SupportRoutines.showToast(activity_create_outlet.this, "Kindly select the type of outlet", Toast.LENGTH_LONG);
                outletTypeSpinner.requestFocus();
                outletTypeSpinner.setBackgroundColor(yellowColor);
                outletTypeError = true;
                return false;
            }
            // The photo check reads the saved image path, not the image view, so a path restored
            // from drafts or from the edit intent counts as a photo.
            int imageRequirement = SupportRoutines.AppSettings.getPictureRequirement();
            String outletImagePath = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
            if (outletImagePath == null || outletImagePath.trim().length() == 0) {

                SupportRoutines.showToast(activity_create_outlet.this, "Picture of the Outlet is Required.", Toast.LENGTH_LONG);
                outletImage.setBackgroundColor(yellowColor);
                imageError = true;
                outletImage.requestFocus();
                // a picture requirement of 1 still lets the outlet be saved without a picture
                if (imageRequirement == 1) {
                    isValid = true;
                }
                return isValid;
            }
            isValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Writes the stored edited-locality name back into the field; a blank value leaves the field
     * as it is.
     */
    public void restoreEditedLocality() {
        String value = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_LOCALITY", "");
        if (SupportRoutines.hasText(value))
            locationAutoComplete.setText(value);

    }

    /**
     * Starts uploading stored offline changes when the feature is on, changes exist, and the
     * OutletOfflineEditUpload flag is not already set.
     */
    public void checkOfflineEditUpload() {
        if (SupportRoutines.AppSettings.offlineEditEnabled() == 1) {
            boolean hasOffline = SupportRoutines.hasOfflineEdits();
            if (hasOffline) {
                if (!SupportRoutines.isFlagSet(activity_create_outlet.this, "OutletOfflineEditUpload"))
                    SupportRoutines.startOfflineEditUpload(activity_create_outlet.this);
            }
        }
    }

    /**
     * Dismisses the dialog only when it is showing, and logs any exception from dismiss instead of
     * letting it propagate.
     */
    public void dismissProgress() {

        if (progressDialog != null) {
            if (progressDialog != null) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();

                    }
                } catch (Exception e) {
                    Log.d("FMTRACE", "dismissDialog:error " + e.getMessage());
                }
            }
        }
    }


    /**
     * Runs only when channels are enabled. On success the server list is handed to saveChannels, a
     * "Select Channel" row with id 0 is appended, and the list is bound to the spinner.
     * onGeoDataSaved calls it after every save.
     */
    public void fetchChannels() {
        if (SupportRoutines.AppSettings.channelEnabled() == 1) {
            dismissProgress();
            showProgress("Fetching Channels");
            Request fetchChannels = ChannelsRequest.fetchChannels(new Response.Listener<ArrayList<HolderChannel>>() {
                @Override
                public void onResponse(ArrayList<HolderChannel> responseData) {
                    SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                    dismissProgress();
                    if (responseData != null && responseData.size() > 0) {
                        saveChannels(responseData);
                        HolderChannel dummyChannel = new HolderChannel();
                        dummyChannel.setChannelID(0);
                        dummyChannel.setName("Select Channel");
                        responseData.add(dummyChannel);
                        populateChannelSpinner(responseData);
                    } else {
                        SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining _Channels Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                    dismissProgress();
                    String message = error.getMessage();
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining _Channels Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                    String actualMessage = error.toString();
                    String complete = "Error obtaining _Channels Data.\nTry again but Inform Supervisor if this keeps happening" + "Actual Error is " + actualMessage;
                    SupportRoutines.logError(activity_create_outlet.this, error, complete);
                }
            });

            fetchChannels.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
            baseFieldMetrics.addToRequestQueue(fetchChannels);
        }
    }

    /**
     * Reads the stored channels on the thread pool, only when channels are enabled; the task skips
     * binding an empty result.
     */
    public void loadChannelsFromDb() {
        if (SupportRoutines.AppSettings.channelEnabled() == 1) {
            new LoadChannelsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Downloads distributors, stores them through saveDistributors, appends a "Select Distributor"
     * row with id 0, and binds the list to the spinner.
     */
    public void fetchDistributors() {
        dismissProgress();
        showProgress("Fetching Distributors");
        Request fetchDistributors = DistributorsRequest.fetchDistributors(new Response.Listener<ArrayList<HolderDistributor>>() {
            @Override
            public void onResponse(ArrayList<HolderDistributor> responseData) {
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                dismissProgress();
                if (responseData != null && responseData.size() > 0) {
                    saveDistributors(responseData);
                    HolderDistributor dummyDistributor = new HolderDistributor();
                    dummyDistributor.setDistributorID(0);
                    dummyDistributor.setName("Select Distributor");
                    responseData.add(dummyDistributor);
                    populateDistributorSpinner(responseData);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Distributor Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                dismissProgress();
                String message = error.getMessage();
                SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Distributor Data.\nTry again but Inform Supervisor if this keeps happening", 1);
                String actualMessage = error.toString();
                String complete = "Error obtaining Distributor Data.\nTry again but Inform Supervisor if this keeps happening" + "Actual Error is " + actualMessage;
                SupportRoutines.logError(activity_create_outlet.this, error, complete);
            }
        });

        fetchDistributors.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
        baseFieldMetrics.addToRequestQueue(fetchDistributors);
    }

    /**
     * Reads the stored distributors on the thread pool; an empty result leaves the spinner as it
     * is.
     */
    public void loadDistributorsFromDb() {
        new LoadDistributorsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the chain of geo levels. For each entry with a non-blank name at index i, it takes
     * that level as topLevelId and the level at i - 1 as parentLevelId, or its own level when i is
     * 0. Example: levels [1, 2, 3], all named, give topLevelId 3 and parentLevelId 2, so regions
     * are fetched at level 2. The 806 path stores 3 as CURRENT_EDITED_LOWEST_LEVEL.
     */
    public void fetchGeoSetup() {
        showProgress("Fetching your Location Data");
        try {
            Request fetchGeoSetup = GeoSetupRequest.fetchGeoSetup(new Response.Listener<ArrayList<HolderGeoSetup>>() {
                @Override
                public void onResponse(ArrayList<HolderGeoSetup> data) {
                    SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                    dismissProgress();
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) != null) {
                                if (data.get(i).getName().trim().length() > 0) {
                                    topLevelId = data.get(i).getLevelID();
                                    if (i > 0) {
                                        parentLevelId = data.get(i - 1).getLevelID();
                                    } else {
                                        parentLevelId = topLevelId;
                                    }
                                }
                            }
                        }
                        fetchRegions(parentLevelId);
                        int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                        if (currentEntity == 806) {
                            SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_LOWEST_LEVEL", parentLevelId + 1);
                        }
                    } else {
                        SupportRoutines.showToast(activity_create_outlet.this, "Sorry. No data was returned fromt the server. Wait and try again. if this keeps happening inform supervisor.", Toast.LENGTH_LONG);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                    dismissProgress();
                    try {
                        String message = error.getMessage();
                        SupportRoutines.showToast(activity_create_outlet.this, "Error obtaining Geo Setup.\nTry again but Inform Supervisor if this keeps happening", 1);
                        String actualMessage = error.toString();
                        String complete = "Error obtaining Geo Setup.\nTry again but Inform Supervisor if this keeps happening" + "Actual Error is " + actualMessage;
                        SupportRoutines.logError(activity_create_outlet.this, error, complete);
                    } catch (Exception e) {
                        Log.e("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onErrorResponse:error " + e.getMessage());
                    }
                }
            });

            fetchGeoSetup.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
            baseFieldMetrics.addToRequestQueue(fetchGeoSetup);
        } catch (Exception e) {
            Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchQuestionSets: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Save callback for both regions and localities. For a locality batch that follows
     * fetchAllLocalities, it looks up the edited outlet's parent region, reselects it and restores
     * the locality text, then builds the autocomplete from the batch. Every call ends with
     * fetchChannels, whether or not the save succeeded.
     */
    @Override
    public void onGeoDataSaved(boolean success, ArrayList<HolderGeoData> geoData, boolean isLocality) {
        if (success) {
            if (geoData != null && geoData.size() > 0) {
                int cnt = geoData.size();
                if (isLocality) {
                    if (SupportRoutines.getBoolean(activity_create_outlet.this, "field_metrics", "FetchAllLocalities", false)) {
                        // Recorded so that onCreate of later visits reads from SQLite instead of
                        // downloading the geo data again.
                        SupportRoutines.putBoolean(this, "field_metrics", "FetchRegionsAndLocalitiesSucceeded", true);

                        int geoItemId = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_GEOITEM_ID", 0);
                        int parentId = dbHelper.getParentLocalityID(geoItemId);
                        if (parentId != 0) {
                            SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_REGION_ID", parentId);
                            selectRegionFromLastKnown();
                        }
                        // populate the locality entry with the last edited value
                        String savedValue = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_LOCALITY", "");
                        if (SupportRoutines.hasText(savedValue))
                            locationAutoComplete.setText(savedValue);
                    }
                    setupLocalityAutoComplete(geoData);
                    SupportRoutines.showToast(activity_create_outlet.this, "Saving " + cnt + " Localities Succeeded", Toast.LENGTH_LONG);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Saving " + cnt + " Regions Succeeded", Toast.LENGTH_LONG);
                }
            }
        } else {
            SupportRoutines.showToast(activity_create_outlet.this, "Saving Region Data did not Succeed", Toast.LENGTH_LONG);
        }

        fetchChannels();
    }

    /**
     * Reads one region's stored localities on the thread pool. A region id of 0, or a null region
     * (caught here), loads the wider getLocalitiesOrRegions(true, ...) set instead. Calls made
     * while fetchLocalitiesIsRunning is true are dropped.
     */
    public void fetchLocalities(final HolderGeoData selectedRegion) {
        int geoId = 0;
        try {
            geoId = selectedRegion.getID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!SupportRoutines.getBoolean(this, "field_metrics", "fetchLocalitiesIsRunning", false)) {
            setFetchLocalitiesRunning(true);
            new LoadLocalitiesTask(geoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fills the form from the first outlet returned. Each value is stored under a CURRENT_EDITED_*
     * key before it is selected, so spinners that are populated later restore the same choice.
     * When the locality's parent region is not stored locally, all localities are downloaded once.
     * The method ends with autoFillNewOutletFields.
     */
    @Override
    public void onOutletsFetched(boolean_custom errorList, ArrayList<HolderOutlets> outletList) {
        if (outletList != null && outletList.size() > 0) {
            HolderOutlets currentOutlet = new HolderOutlets();
            currentOutlet = outletList.get(0);
            outletNameField.setText(currentOutlet.getName());
            contactName_view.setText(currentOutlet.getContact());
            phoneNumberField.setText(currentOutlet.getPhoneNumber());
            // The type name comes from the outlet itself, or failing that from the database by
            // type id.
            if (SupportRoutines.hasText(currentOutlet.getOutletType())) {
                SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_OUTLET_TYPE", currentOutlet.getOutletType());
                selectOutletTypeFromLastKnown();
            } else {
                int etId = currentOutlet.getOutletTypeID();
                String currentType = dbHelper.getOutletTypeName(etId);
                if (SupportRoutines.hasText(currentType)) {
                    SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_OUTLET_TYPE", currentType);
                    selectOutletTypeFromLastKnown();
                }
            }
            // Cleared first; the field is refilled below only when the locality's name is found in
            // SQLite.
            locationAutoComplete.setText("");
            int geoItemId = currentOutlet.getGeoItemID();
            if (geoItemId != 0) {
                SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_GEOITEM_ID", geoItemId);
                int parentId = dbHelper.getParentLocalityID(geoItemId);
                if (parentId != 0) {
                    SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_REGION_ID", parentId);
                    selectRegionFromLastKnown();
                } else {
                    int cnt = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "LOCALITY_FETCH_RETRIES", 0);
                    if (cnt < 1) {
                        incrementLocalityRetries(cnt);
                        fetchAllLocalities();
                    }
                }
            }
            // A distributor id of 0 leaves the distributor spinner as it is.
            int distributorId = currentOutlet.getDistributorID();
            if (distributorId != 0) {
                SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_DISTRIBUTOR", distributorId);
                selectDistributorFromLastKnown();
            }
            // The image path was set by readIntentExtras from EXISTING_IMAGE_PATH before this load
            // started.
            try {
                String outletImagePath = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
                showOutletImage(outletImagePath);
            } catch (Exception e) {
                Log.d("FMTRACE", "interface_OutletsFetch_Status: " + e.getMessage());
                e.printStackTrace();
            }
            String currentLocality = dbHelper.getLocalityName(currentOutlet.getGeoItemID());
            if (SupportRoutines.hasText(currentLocality)) {
                SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_LOCALITY", currentLocality);
                locationAutoComplete.setText(currentLocality);
            }
            if (SupportRoutines.AppSettings.physicalLocationEnabled() == 1) {
                String pLocation = currentOutlet.getDescription();
                if (SupportRoutines.hasText(pLocation)) {
                    try {
                        physicalLocationField.setText(pLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                if (SupportRoutines.AppSettings.outletCodeEnabled() == 1) {
                    String outletCode = currentOutlet.getOutletCode();
                    if (SupportRoutines.hasText(outletCode))
                        outletCodeField.setText(outletCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (SupportRoutines.AppSettings.shopNumberEnabled() == 1) {
                    String shopNumber = currentOutlet.getShopNumber();
                    if (SupportRoutines.hasText(shopNumber))
                        shopNumberField.setText(shopNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A channel is restored only when it is positive, matching selectChannelFromLastKnown,
            // which ignores ids at or below 0.
            try {
                if (SupportRoutines.AppSettings.channelEnabled() == 1) {
                    int channelId = currentOutlet.getChannelID();
                    if (channelId > 0) {
                        SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_CHANNELD_ID", channelId);
                        int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
                        if (currentEntity == 806)
                            SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_CHANNEL", channelId);

                        selectChannelFromLastKnown();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            autoFillNewOutletFields();
        }
    }

    /**
     * Reads the outlet types on the thread pool, with the placeholder label included by the
     * database helper.
     */
    public void loadOutletTypes() {
        new LoadOutletTypesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Installs a new adapter over the given localities. When the saved name matches one of them
     * (case-insensitive, trimmed), that name is shown and selectedLocality is set, so validation
     * accepts it without a tap. The field is emptied first, so an unmatched name leaves it blank.
     */
    public void setupLocalityAutoComplete(ArrayList<HolderGeoData> localities) {
        locationAutoComplete.setText("");
        // Threshold 1 shows suggestions after one character, which the single space added by the
        // touch listener satisfies.
        locationAutoComplete.setThreshold(1);

        //Set adapter to AutoCompleteTextView
        localityAdapter = new GeoDataAutoCompleteAdapter(activity_create_outlet.this, locationAutoComplete, com.cynevio.fieldmetrics.R.id.txtLocationAutoComplete, localities);

        locationAutoComplete.setAdapter(localityAdapter);
        String currentItem = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "tmpLocationAutoComplete", "");
        // pick the locality to restore according to where we are coming from
        int currentEntity = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
        if (currentEntity == 806) {
            // A newly auto-created outlet restores no locality, so the user has to pick one from
            // the list.
            if (SupportRoutines.getBoolean(this, "field_metrics", "IsANewlyAutoCreatedOutlet", false)) {
                currentItem = "";
            } else {
                currentItem = SupportRoutines.getString(this, "field_metrics", "CURRENT_EDITED_LOCALITY", "");
            }
        }

        if (SupportRoutines.hasText(currentItem)) {
            for (int i = 0; i < localityAdapter.getCount(); i++) {
                if (((HolderGeoData) localityAdapter.getItem(i)).getName().compareToIgnoreCase(currentItem.trim()) == 0) {
                    locationAutoComplete.setText(((HolderGeoData) localityAdapter.getItem(i)).getName());
                    selectedLocality = (HolderGeoData) localityAdapter.getItem(i);
                    break;
                }

            }
        }

    }

    /**
     * Only reports the distributor save result in a toast; the spinner was already bound by
     * fetchDistributors.
     */
    @Override
    public void onDistributorsSaved(boolean success) {
        if (success) {
            SupportRoutines.showToast(activity_create_outlet.this, "Saving Distributor Data Succeeded", 1);
        } else {
            SupportRoutines.showToast(activity_create_outlet.this, "Saving Distributor Data did not Succeed", 1);
        }
    }

    /**
     * Upload result. A non-blank error shows the error dialog on both paths. On the 806 path,
     * success clears the drafts and the cached image, then returns the outlet to the caller when
     * OFFLINE_EDIT_START_OUTLET_AFTER_EDIT is set, or finishes otherwise. For a new outlet,
     * success hands the returned outlet to SaveOutletTask2 for local storage.
     */
    @Override
    public void onIncomingOutletSaved(HolderNewOutletIncoming savedOutlet, String error) {
        int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
        if (currentEntity == 806) {
            if (error != null && error.trim().length() > 0) {
                showSubmitErrorDialog(error);
            } else {
                SupportRoutines.showToast(activity_create_outlet.this, "New Outlet Updated Successfully.", 1);
                clearTmpFields();
                SupportRoutines.clearOutletImageCache(activity_create_outlet.this);
                boolean updateComplete = SupportRoutines.getBoolean(activity_create_outlet.this, "field_metrics", "OFFLINE_EDIT_START_OUTLET_AFTER_EDIT", false);
                if (updateComplete) {
                    returnIncomingOutlet(savedOutlet);
                } else {
                    finish();
                }
            }
        } else {
            if (error != null && error.trim().length() > 0) {
                showSubmitErrorDialog(error);
            } else {
                if (savedOutlet != null) {
                    saveIncomingOutlet(savedOutlet);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "New Outlet was not submitted Successfully. Kindly Try again and inform supervisor if the issue persists.", 1);
                }
            }
        }
    }

    /**
     * Reads the outlet id and, on the 806 path, switches the screen into change mode. It sets
     * offline-edit mode, may start the offline-change upload, relabels the submit button, shows
     * the image passed in, and loads the outlet. populateRegionSpinner calls it on that path, so
     * it runs again each time regions are rebound.
     */
    public void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int currentEntity = SupportRoutines.getInt(activity_create_outlet.this, "field_metrics", "CALLED_FROM", 0);
            outletId = b.getInt("intOutletIDInSession");
            if (submitButton != null) {
                submitButton.setText("Submit Outlet");
                submitButton.setBackgroundResource(R.drawable.selector_card_background7);
            }
            if (currentEntity == 806) {
                sourceCode = b.getInt("SOURCE");
                if (sourceCode == 2110) {
                    SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "OFFLINE_EDIT_START_OUTLET_AFTER_EDIT", true);
                }

                SupportRoutines.setOfflineEditMode(true);
                checkOfflineEditUpload();
                if (submitButton != null) {
                    submitButton.setText("Submit Changes");
                    submitButton.setBackgroundResource(R.drawable.selector_card_background7violet);
                }
                if (outletId != 0) {
                    // The path is cleared first, so when EXISTING_IMAGE_PATH is absent, no earlier
                    // photo counts for validation.
                    SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
                    String imagePath = b.getString("EXISTING_IMAGE_PATH");
                    if (SupportRoutines.hasText(imagePath)) {
                        showOutletImage(imagePath);
                        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", imagePath);
                    }
                    fetchOutletForEdit(outletId);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Sorry,something went wrong. Could not determine which outlet to edit. Restart device and try again.", 0);
                }
            }
        }
        hideOptionalFields();
    }

    /**
     * Creates a new receiver for the local "LOCATION_MANAGER_SERVICE" action on each resume;
     * onPause unregisters it. Source 114 carries a reading that is copied into currentLocation.
     * 117 and 118 react to GPS being turned off and on. 115 only reads extras and 116 only shows a
     * toast.
     */
    public void registerGpsReceiver() {
        gpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                int source = arg1.getIntExtra("source", 0);
                int action = arg1.getIntExtra("ACTION", 0);
                double longitude;
                double lattitude;
                float accuracy;
                int satelliteCount;
                receivedCount++;
                switch (source) {

                    case 114:

                        longitude = arg1.getDoubleExtra("Longitude", 0.0);
                        lattitude = arg1.getDoubleExtra("Latitude", 0.0);
                        accuracy = arg1.getFloatExtra("Accuracy", 0);
                        satelliteCount = arg1.getIntExtra("Satellites", 0);
                        // Created with a placeholder provider name when no last known location
                        // existed. Submit reads only its latitude, longitude and accuracy.
                        if (currentLocation == null) {
                            currentLocation = new Location("tmp");
                        }
                        currentLocation.setLatitude(lattitude);
                        currentLocation.setLongitude(longitude);
                        currentLocation.setAccuracy(accuracy);
                        String message = accuracyFormat.format(accuracy);
                        // An accuracy of 10 m or less is shown in green, anything else in red: 9.5
                        // is green, 12 is red.
                        if (accuracy <= 10) {
                            latitudeView.setTextColor(ContextCompat.getColor(activity_create_outlet.this, R.color.Green));
                        } else {
                            latitudeView.setTextColor(ContextCompat.getColor(activity_create_outlet.this, R.color.Red));
                        }
                        latitudeView.setText(message);
                        break;
                    case 115:
                        satelliteCount = arg1.getIntExtra("Satellites", 0);
                        accuracy = arg1.getFloatExtra("Accuracy", 0);

                        break;
                    case 116:

                        SupportRoutines.showToast(activity_create_outlet.this, "GPS_LOCKED", 0);
                        break;
                    case 117:
                        showGpsDisabledDialog();
                        break;
                    case 118:
                        SupportRoutines.showToast(activity_create_outlet.this, "GPS Enabled", 1);
                        dismissDialog();
                        break;
                    default:
                        break;


                }

            }
        };
        gpsIntentFilter = new IntentFilter("LOCATION_MANAGER_SERVICE");
        localBroadcastManager = LocalBroadcastManager.getInstance(activity_create_outlet.this);
        localBroadcastManager.registerReceiver(gpsReceiver, gpsIntentFilter);
    }

    /**
     * Result of a local save after an offline change. On success it shows a toast, then returns
     * the outlet to the caller when OFFLINE_EDIT_START_OUTLET_AFTER_EDIT is set, or finishes
     * otherwise. On failure the screen stays open with no message.
     */
    @Override
    public void onOutletSaved(boolean isSuccess, boolean isCopy, HolderOutlets savedOutlet) {
        if (isSuccess) {
            SupportRoutines.showToast(activity_create_outlet.this, "LOCAL UPDATE Successful.\n\nYou will need an internet connection to Update Server", 1);
            try {
                String value = outletNameField.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean editComplete = SupportRoutines.getBoolean(activity_create_outlet.this, "field_metrics", "OFFLINE_EDIT_START_OUTLET_AFTER_EDIT", false);
            if (editComplete) {
                if (savedOutlet != null) {
                    returnEditedOutlet(savedOutlet);
                } else {
                    SupportRoutines.showToast(activity_create_outlet.this, "Something went wrong trying to save outlet offline. please try again.", 0);
                }
            } else finish();
        }
    }

    /**
     * When autofill is on, a blank contact and a blank phone get a code made of "-1" followed by
     * padCode of today's outlet count plus 1. A name starting with "customer" is replaced by a
     * generated customer name, and IsANewlyAutoCreatedOutlet records that replacement for
     * setupLocalityAutoComplete.
     */
    public void autoFillNewOutletFields() {
        SupportRoutines.putBoolean(this, "field_metrics", "IsANewlyAutoCreatedOutlet", false);
        if (SupportRoutines.AppSettings.autoFillOutletEnabled() == 1) {
            try {
                int cnt = dbHelper.countOutletsForToday() + 1;
                String code = "-1" + SupportRoutines.padCode(String.valueOf(cnt));
                String custPrefix = SupportRoutines.getCustomerPrefix(this);
                if (!SupportRoutines.hasText(contactName_view.getText().toString())) {
                    String contact = custPrefix + code;
                    contactName_view.setText(SupportRoutines.sanitizeName(contact));
                }
                if (!SupportRoutines.hasText(phoneNumberField.getText().toString()))
                    phoneNumberField.setText(code);
                String outletName = outletNameField.getText().toString();
                if (SupportRoutines.hasText(outletName)) {
                    if (outletName.toLowerCase().trim().startsWith("customer")) {
                        String chars = SupportRoutines.generateRandomSuffix();
                        String newOutletName = SupportRoutines.sanitizeName(SupportRoutines.buildCustomerCodePrefix(cnt) + "Cust_" + chars + "_" + custPrefix);
                        try {
                            outletNameField.setText(newOutletName);
                            SupportRoutines.putBoolean(this, "field_metrics", "IsANewlyAutoCreatedOutlet", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reselecting the saved region fires the region listener only when the selection
                // actually changes, which then reloads that region's localities.
                selectRegionFromLastKnown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the channels on the thread pool, with this activity as the task's listener.
     */
    public void saveChannels(ArrayList<HolderChannel> channels_arr) {
        channelLoadTask = new SaveChannelsTask(false, null, null, channels_arr, false);
        channelLoadTask.setListener(activity_create_outlet.this);
        channelLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the distributors on the thread pool, with this activity as the task's listener.
     */
    public void saveDistributors(ArrayList<HolderDistributor> distributors_arr) {
        distributorsTask = new SaveDistributorsTask(false, null, null, distributors_arr, false);
        distributorsTask.setListener(activity_create_outlet.this);
        distributorsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows placeholder text while the server checks the code. A response whose activation code is
     * non-null marks the code confirmed, shows the returned phone and key, keeps the key in
     * activationKey and saves it as a draft. A null response or an HTTP error puts the button back
     * to unconfirmed.
     */
    public void confirmActivationCode(final String activationCode) {
        confirmCodeButton.setText("Checking...");
        phoneLabel.setText("......");
        confirmedCodeView.setText("..........");
        try {
            Request fetchQuestions = ActivationRequest.activateRegistrationCode(activationCode, new Response.Listener<ConfirmRegCode>() {
                @Override
                public void onResponse(ConfirmRegCode confirmation) {
                    if (confirmation != null) {
                        SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                        String key = confirmation.getActivationCode();
                        if (key != null && activationCode != null && activationCode.compareToIgnoreCase(activationCode) == 0) {
                            setConfirmButtonState(confirmedFlag);
                            String phone = confirmation.getPhoneNumber();
                            phoneLabel.setText(phone);
                            confirmedCodeView.setText(key);
                            activationKey = key;
                            SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "tmpConfirmationCode", key);
                        } else {
                            SupportRoutines.showToast(activity_create_outlet.this, "Please enter a valid Activation Code", Toast.LENGTH_LONG);
                            setConfirmButtonState(unconfirmedFlag);
                            confirmedCodeView.setText("Invalid Code,Retry");
                        }
                    } else {
                        setConfirmButtonState(unconfirmedFlag);
                        SupportRoutines.showToast(activity_create_outlet.this, "Network Error. try again", Toast.LENGTH_LONG);
                        confirmedCodeView.setText("Error. Retry");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    SupportRoutines.setRequestInProgress(activity_create_outlet.this, false);
                    setConfirmButtonState(unconfirmedFlag);
                    try {
                        String message = error.getMessage();
                        int i = error.networkResponse.statusCode;
                        if (i == 405 || i == 401) {
                            SupportRoutines.showToast(activity_create_outlet.this, "Invalid code\n\nEither, a.An hour has passed and code has expired.\nor\n\nb.Code entered is Incorrect(Please ask Outlet Custodian to repeat the Activation code to you slowly.)", Toast.LENGTH_LONG);
                        } else {
                            SupportRoutines.showToast(activity_create_outlet.this, "", Toast.LENGTH_LONG);
                            SupportRoutines.logError(activity_create_outlet.this, error, "Error validating Confirmation code.\nInform Supervisor if this keeps happening");
                            String actualMessage = error.toString();
                            String complete = "Sorry Error downloading data. Error was " + actualMessage + "\nTap Retry to Try Again";
                            SupportRoutines.showToast(activity_create_outlet.this, complete, Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onErrorResponse: " + e.getMessage());
                    }
                }
            });

            fetchQuestions.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0F));
            baseFieldMetrics.addToRequestQueue(fetchQuestions);
        } catch (Exception e) {
            Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " fetchQuestionSets: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stores geo rows on the thread pool: isLocality is false for region lists and true for
     * locality lists. The task reports to this activity through setCallback.
     */
    public void saveLocalities(ArrayList<HolderGeoData> geoData, boolean isLocality) {
        localitiesTask = new GeoDataSaveTask(false, null, null, geoData, false, isLocality);
        localitiesTask.setCallback(activity_create_outlet.this);
        localitiesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Only result code 5 from the camera screen is handled; every other result just clears
     * cameraLaunched. A captured image that exists as a file is displayed, and its path is saved
     * as CURRENT_OUTLET_IMAGE_PATH, which validation and onOutletCreated read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        cameraLaunched = false;
        if (resultCode == 5) {
            //returning from the camera
            Bundle data = returnedIntent.getExtras();
            if (data != null) {
                boolean pictureTaken = data.getBoolean("ImageWasCaptured");
                String imagePath = data.getString("ImagePath");
                if (pictureTaken) {
                    File imgFile = new File(imagePath);
                    if (imgFile.isFile()) {
                        try {
                            Uri myUri = Uri.fromFile(imgFile);
                            outletImage.setImageURI(myUri);
                            SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", imagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SupportRoutines.showToast(activity_create_outlet.this, "Could not display image. Invalid Path", Toast.LENGTH_LONG);
                    }

                }
            }
        }
    }

    /**
     * Startup order matters. Per-visit preferences are reset, dbHelper is obtained, tables are
     * ensured and views are bound before any load starts, because the loads and their callbacks
     * use all of these. A first visit without a successful geo download fetches from the server;
     * otherwise everything comes from SQLite. Drafts are restored last, outside the 806 path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cynevio.fieldmetrics.R.layout.outlets_creator);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(SupportRoutines.getAnalyticsUserId(this));
        int currentEntity = SupportRoutines.getInt(this, "field_metrics", "CALLED_FROM", 0);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        softInputMode = SupportRoutines.AppSettings.getSoftInputSetting();
        // With autofill off, the edited geo item and region are reset to their "none" values, 0
        // and -99.
        if (SupportRoutines.AppSettings.autoFillOutletEnabled() == 0) {
            SupportRoutines.putInt(this, "field_metrics", "CURRENT_EDITED_GEOITEM_ID", 0);
            SupportRoutines.putInt(this, "field_metrics", "CURRENT_EDITED_REGION_ID", -99);
        }
        // The locality name, download counter and return-after-change flag are reset on every
        // creation so nothing carries over from an earlier visit.
        SupportRoutines.putString(this, "field_metrics", "CURRENT_EDITED_LOCALITY", "");
        SupportRoutines.putInt(this, "field_metrics", "LOCALITY_FETCH_RETRIES", 0);
        SupportRoutines.putBoolean(this, "field_metrics", "OFFLINE_EDIT_START_OUTLET_AFTER_EDIT", false);

        setFetchLocalitiesRunning(false);
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        ensureLocalTables();

        bindViews();

        boolean first = SupportRoutines.getBoolean(this, "field_metrics", "FirstTimeInOutletCreator", false);
        boolean regionsAndLocalitiesSucceeded = SupportRoutines.getBoolean(this, "field_metrics", "FetchRegionsAndLocalitiesSucceeded", false);
        // On the server path, distributors and geo setup are downloaded, and channels follow once
        // onGeoDataSaved runs.
        if (first && !regionsAndLocalitiesSucceeded) {
            fetchGeoSetup();
            fetchDistributors();
        } else {
            loadAllLocalitiesFromDb();
            loadDistributorsFromDb();
            loadChannelsFromDb();
        }
        loadOutletTypes();

        // phoneNumberEnabled 1 hides the activation section, and a local code is generated on
        // submit instead. Otherwise the section is shown together with the typed phone field.
        if (SupportRoutines.AppSettings.phoneNumberEnabled() == 1) {
            hideOptionalFields();
        } else {
            confirmCodeLayout.setVisibility(View.VISIBLE);
            phoneLabel.setVisibility(View.VISIBLE);
            confirmedCodeView.setVisibility(View.VISIBLE);
            regCodeLabel.setVisibility(View.VISIBLE);
            phoneNumberField.setVisibility(View.VISIBLE);
            registrationPhoneLabel.setVisibility(View.VISIBLE);
        }
        codeMode = SupportRoutines.AppSettings.bypassCodeEnabled();
        if (codeMode == 1) {
            bypassCodeImage.setVisibility(View.VISIBLE);
            bypassCodeImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showGenerateCodeWarning();
                }
            });
        } else {
            bypassCodeImage.setVisibility(View.GONE);
        }
        // Seeds the accuracy display from the last known location. An accuracy of 0 leaves the "-"
        // shown.
        currentLocation = SupportRoutines.getLastKnownLocation(activity_create_outlet.this);
        latitudeView.setText("-");
        if (currentLocation != null) {
            float accuracy = currentLocation.getAccuracy();
            if (accuracy != 0) {
                String message = accuracyFormat.format(accuracy);
                latitudeView.setText(message);
            }

        }
        accuracyMode = SupportRoutines.AppSettings.getAccuracyMode();
        // Cleared so later visits take the SQLite path.
        SupportRoutines.putBoolean(this, "field_metrics", "FirstTimeInOutletCreator", false);
        if (currentEntity != 806)
            restoreTmpFormFields();
    }

    /**
     * Unregisters the GPS receiver so no broadcasts reach this screen while it is paused; any
     * exception is printed rather than thrown.
     */
    @Override
    protected void onPause() {
        try {
            if (localBroadcastManager != null)
                localBroadcastManager.unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Registers a new GPS receiver, then shows the GPS prompt if neither the GPS nor the network
     * provider is on, and closes it otherwise. locationManager comes from onStart, which Android
     * runs before onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerGpsReceiver();
        final boolean gpsEnabled = isLocationProviderEnabled();
        if (!gpsEnabled)
            showGpsDisabledDialog();
        else
            dismissDialog();
    }

    /**
     * Marks mapping as ongoing, gets the LocationManager that onResume uses, and creates any
     * missing tables. It then starts a real-time GPS worker unless its flag says one is already
     * running, or, in the other mode, just marks GPS mapping as active.
     */
    @Override
    public void onStart() {
        super.onStart();
        SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "MappingProcessOngoing", true);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean distributorTablesExist = SupportRoutines.getBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "DISTRIBUTOR_TABLES_EXIST", false);
        if (!distributorTablesExist) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.CreateDistributorsTable(db);
        }
        try {
            boolean outletsForRegionDistColExists = SupportRoutines.getBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "OutletsForRegionDistColumnExists", false);
            if (!outletsForRegionDistColExists) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                dbHelper.createOutletsForRegionTable(db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SupportRoutines.AppSettings.realTimeGpsMode() == 1) {
            boolean gpsProcessRunning = SupportRoutines.getBoolean(baseFieldMetrics.getAppContext(), "field_metrics", "GPSLocationWorkerIsInRealTimeMode", false);
            if (!gpsProcessRunning) {
                SupportRoutines.startGpsWorker(this, true);
            }
        } else {
            SupportRoutines.setGpsMappingActive(baseFieldMetrics.getAppContext(), true);
        }
    }

    /**
     * Leaving the screen finishes it unless the camera was launched, so coming back later starts a
     * fresh form that is refilled from the drafts.
     */
    @Override
    public void onStop() {
        SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "MappingProcessOngoing", false);
        if (!cameraLaunched)
            finish();
        super.onStop();
    }

    /**
     * True when either the GPS or the network provider is enabled. Submit separately requires
     * isGpsEnabled.
     */
    public boolean isLocationProviderEnabled() {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * Builds the payload and hands it to submitOutlet; the toast branch covers a null payload.
     */
    public void submitOutletData() {
        HolderNewOutletOutgoing outgoing = collectOutletData();
        if (outgoing != null) {
            submitOutlet(outgoing);
        } else {
            SupportRoutines.showToast(activity_create_outlet.this, "Error Occurred.\nClose this page by pressing back button then open and try to submit again.", 0);
        }
    }

    /**
     * Stores a change locally on the thread pool, with this activity as the task's listener.
     */
    public void saveOutletEdit(HolderOutlets outlet) {
        dismissProgress();
        outletEditTask = new SaveOutletTask(null, activity_create_outlet.this, outlet);
        outletEditTask.setListener(activity_create_outlet.this);
        outletEditTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * On success it links the saved photo path to the new outlet and clears the image cache when
     * that update succeeds. It stores the outlet's coordinates, returns result 211 with id, name
     * and flags, clears the drafts, sets the ALLOW_AUTO_OPEN_* and GPS bypass flags, and finishes.
     * On failure it only shows a toast, so the form stays filled.
     */
    @Override
    public void onOutletCreated(boolean isSuccess, boolean hasLocalData, int newOutletId) {
        if (isSuccess) {
            String imagePath = SupportRoutines.getString(activity_create_outlet.this, "field_metrics", "CURRENT_OUTLET_IMAGE_PATH", "");
            if (imagePath != null && imagePath.trim().length() > 0 && dbHelper.UpdateOutletImagePath(newOutletId, imagePath)) {
                SupportRoutines.clearOutletImageCache(activity_create_outlet.this);
            }
            try {
                new HolderOutlets().setOutletID(newOutletId);
                HolderOutlets created = dbHelper.getOutletLocation(newOutletId);
                SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CreatedOutletLATTITUDE", String.valueOf(created.getLatitude()));
                SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "CreatedOutletLONGITUDE", String.valueOf(created.getLongitude()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putInt("intOutletIDInSession", newOutletId);
            bundle.putString("OutletName", outletName);
            bundle.putBoolean("LocalInsertHasData", hasLocalData);
            bundle.putBoolean("CalledFromOutletCreation", true);
            intent.putExtras(bundle);
            setResult(211, intent);
            SupportRoutines.showToast(activity_create_outlet.this, "New Outlet Saved Successfully", 1);
            clearTmpFields();
            SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "ALLOW_AUTO_OPEN_IN_SALES", true);
            SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "ALLOW_AUTO_OPEN_IN_ORDERS", true);
            SupportRoutines.putBoolean(activity_create_outlet.this, "field_metrics", "OUTLET_JUST_CREATED_ALLOW_GPS_BYPASS", true);
            finish();
        } else {
            SupportRoutines.showToast(activity_create_outlet.this, "New Outlet did not save Successfully.Correct Any Errors shown and try again", 1);
        }
    }

    /**
     * Stores the outlet returned by the upload on the thread pool, with this activity as the
     * task's listener.
     */
    public void saveIncomingOutlet(HolderNewOutletIncoming outlet) {
        dismissProgress();
        incomingTask = new SaveOutletTask2(null, activity_create_outlet.this, outlet);
        incomingTask.setListener(activity_create_outlet.this);
        incomingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A cancelable dialog with one "Understood" button. Validation uses it for a locality that was
     * typed but not picked from the list.
     */
    public void showInfoDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setIcon(R.drawable.gcm_info);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNeutralButton("Understood", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        Dialog infoDialog = builder.create();
        if (!isFinishing())
            infoDialog.show();
    }

    /**
     * Returns result 211 with the uploaded outlet's id and name, and saves its coordinates under
     * the SelectedOutlet* keys. finish runs even if building the result throws.
     */
    public void returnIncomingOutlet(HolderNewOutletIncoming outlet) {
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putInt("intOutletIDInSession", outlet.getOutletID());
            bundle.putString("OutletName", outlet.getName());
            bundle.putBoolean("LocalInsertHasData", true);
            intent.putExtras(bundle);
            String latitude = String.valueOf(outlet.getLatitude());
            String longitude = String.valueOf(outlet.getLongitude());
            SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "SelectedOutletLATTITUDE", latitude);
            SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "SelectedOutletLONGITUDE", longitude);
            setResult(211, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Same result as returnIncomingOutlet, built from a locally saved outlet.
     */
    public void returnEditedOutlet(HolderOutlets outlet) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putInt("intOutletIDInSession", outlet.getOutletID());
        bundle.putString("OutletName", outlet.getName());
        bundle.putBoolean("LocalInsertHasData", true);
        intent.putExtras(bundle);
        String latitude = String.valueOf(outlet.getLatitude());
        String longitude = String.valueOf(outlet.getLongitude());
        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "SelectedOutletLATTITUDE", latitude);
        SupportRoutines.putString(activity_create_outlet.this, "field_metrics", "SelectedOutletLONGITUDE", longitude);
        setResult(211, intent);
        finish();
    }

    /**
     * The channel save result is ignored; the spinner is bound by fetchChannels regardless.
     */
    @Override
    public void onChannelsSaved(boolean success) {

    }

    /**
     * Yes stores the id as both the current and the edited distributor. No reselects the last
     * saved distributor. The dialog replaces alertDialog, so dismissDialog can close it.
     */
    public boolean confirmDistributorSelection(final String distributorName, final int distributorId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm!");
        builder.setMessage("You are selling on behalf of " + distributorName + " ?");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.cloud_red_download);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_DISTRIBUTOR", distributorId);
                SupportRoutines.putInt(activity_create_outlet.this, "field_metrics", "CURRENT_EDITED_DISTRIBUTOR", distributorId);
                SupportRoutines.showToast(activity_create_outlet.this, "Distributor Set", Toast.LENGTH_LONG);

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                selectDistributorFromLastKnown();
                distributorRestoringFlag = true;
                dialogAccepted = false;
                dialog.dismiss();
            }
        });

        alertDialog = builder.create();
        if (!isFinishing())
            alertDialog.show();

        return dialogAccepted;
    }


    /**
     * Reads the stored geo rows for this company off the main thread. onPostExecute runs on the
     * main thread and fills the region spinner, skipping an empty or null list.
     */
    class LoadAllLocalitiesTask extends AsyncTask<Void, Void, ArrayList<HolderGeoData>> {
        ArrayList<HolderGeoData> localities;

        @Override
        protected ArrayList<HolderGeoData> doInBackground(Void... params) {
            localities = new ArrayList<>();
            try {
                String customerCode = SupportRoutines.getCompanyId(activity_create_outlet.this);
                localities = dbHelper.getLocalitiesOrRegions(false, customerCode);
            } catch (Exception e) {
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }

            return localities;
        }

        @Override
        protected void onPostExecute(ArrayList<HolderGeoData> localities) {

            if (localities != null && !localities.isEmpty())
                populateRegionSpinner(localities);

        }
    }

    /**
     * Passes the placeholder label to getOutletTypes. The result, which can be null after an
     * exception, goes to populateOutletTypeSpinner, and that method binds an adapter only for a
     * non-empty list.
     */
    class LoadOutletTypesTask extends AsyncTask<Void, Void, List<HolderOutletTypes>> {
        List<HolderOutletTypes> outletTypes;

        @Override
        protected List<HolderOutletTypes> doInBackground(Void... params) {
            try {
                String customerCode = SupportRoutines.getCompanyId(activity_create_outlet.this);
                outletTypes = dbHelper.getOutletTypes("Select Outlet Type", customerCode);
            } catch (Exception e) {
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }

            return outletTypes;
        }

        @Override
        protected void onPostExecute(List<HolderOutletTypes> outletTypes) {
            populateOutletTypeSpinner(outletTypes);
        }
    }

    /**
     * Loads the localities under parentId, or the wider getLocalitiesOrRegions(true, ...) set when
     * parentId is 0. The running flag is cleared in onPostExecute, and also in the catch block if
     * the database read throws.
     */
    class LoadLocalitiesTask extends AsyncTask<Void, Void, ArrayList<HolderGeoData>> {
        ArrayList<HolderGeoData> result;
        int parentId;

        public LoadLocalitiesTask(int parentId) {
            this.parentId = parentId;
        }

        @Override
        protected ArrayList<HolderGeoData> doInBackground(Void... params) {
            result = new ArrayList<>();
            try {
                String customerCode = SupportRoutines.getCompanyId(activity_create_outlet.this);
                if (parentId != 0)
                    result = dbHelper.getLocalities(parentId, customerCode);
                else
                    result = dbHelper.getLocalitiesOrRegions(true, customerCode);
            } catch (Exception e) {
                setFetchLocalitiesRunning(false);
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<HolderGeoData> result) {
            setFetchLocalitiesRunning(false);
            // An empty or null result keeps the previous locality adapter and only shows a toast.
            if (result != null && !result.isEmpty())
                setupLocalityAutoComplete(result);
            else
                SupportRoutines.showToast(activity_create_outlet.this, "Sorry either an error occured or no localities were found", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads all stored distributors off the main thread; only a non-empty list replaces the
     * spinner's adapter.
     */
    class LoadDistributorsTask extends AsyncTask<Void, Void, ArrayList<HolderDistributor>> {
        ArrayList<HolderDistributor> distributors;

        @Override
        protected ArrayList<HolderDistributor> doInBackground(Void... params) {
            distributors = new ArrayList<>();
            try {

                distributors = dbHelper.getDistributors();
            } catch (Exception e) {
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }

            return distributors;
        }

        @Override
        protected void onPostExecute(ArrayList<HolderDistributor> distributors) {
            if (distributors != null && !distributors.isEmpty())
                populateDistributorSpinner(distributors);
        }
    }

    /**
     * Reads this company's stored channels off the main thread; only a non-empty list replaces the
     * spinner's adapter.
     */
    class LoadChannelsTask extends AsyncTask<Void, Void, ArrayList<HolderChannel>> {
        ArrayList<HolderChannel> channels;

        @Override
        protected ArrayList<HolderChannel> doInBackground(Void... params) {
            channels = new ArrayList<>();
            try {

                channels = dbHelper.getChannels(SupportRoutines.getCompanyId(activity_create_outlet.this));
            } catch (Exception e) {
                Log.d("FMTRACE", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
            }

            return channels;
        }

        @Override
        protected void onPostExecute(ArrayList<HolderChannel> channels) {
            if (channels != null && !channels.isEmpty())
                populateChannelSpinner(channels);
        }
    }
}

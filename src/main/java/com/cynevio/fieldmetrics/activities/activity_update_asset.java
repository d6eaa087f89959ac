/*
 * Each step waits for an asynchronous task and continues in that task's callback on this activity,
 * which implements all five listener interfaces. In find mode a search or scan starts
 * FetchAssetsTask, and its result assigns the first match to the session outlet. In audit mode
 * AssetLoadTask fills the asset field; only then are the type, status and action lists loaded in
 * parallel, because their callbacks read the asset's current ids to preselect each spinner. Saving
 * reads the spinners back into that same object, stores it, and only after a successful store
 * starts the two upload workers.
 */
package com.cynevio.fieldmetrics.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.HolderAssetActions;
import com.cynevio.fieldmetrics.pojos.HolderAssetStatuses;
import com.cynevio.fieldmetrics.pojos.HolderAssetTypes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;
import java.util.function.ToIntFunction;

import app.callbacks.AssetListener;
import app.callbacks.AssetStatusCallback;
import app.tasks.AssetActionsLoadTask;
import app.tasks.AssetLoadTask;
import app.tasks.AssetStatusLoadTask;
import app.tasks.AssetTypeLoadTask;
import app.tasks.FetchAssetsTask;
import listeners.ActionsListener;
import listeners.AssetCallback;
import listeners.TypesListener;

/**
 * Job 31, audit an asset. Without an AssetID: finds an asset by its serial or scanned barcode (FetchAssetsTask) and assigns
 * it to the outlet in session, whose Questions tab then lists it. With the AssetID of that row: the asset (AssetLoadTask)
 * with its type, status and action chosen from the fetched lists, notes and a photo (activity_take_pic, 708); Save keeps
 * it (DataService.updateAsset) and queues its upload (2800) and its photo's (2900).
 */
public class activity_update_asset extends AppCompatActivity implements TypesListener, AssetListener, AssetStatusCallback,
        ActionsListener, AssetCallback {

    /**
     * Request code for the barcode scanner, checked in onActivityResult.
     */
    private static final int REQUEST_BARCODE = 5;
    /**
     * Request code for the photo screen; the same 708 is also sent as its SOURCE and
     * IMAGE_SAVE_PATH extras.
     */
    private static final int REQUEST_PHOTO = 708;

    /**
     * Null until onAssetsLoaded sets it; photo and save taps do nothing before then.
     */
    HolderAsset asset;
    EditText serialEdit, notesEdit;
    TextView assetText;
    Spinner typeSpinner, statusSpinner, actionSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_asset);
        serialEdit = (EditText) findViewById(R.id.edtAssetSerial);
        notesEdit = (EditText) findViewById(R.id.edtAssetNotes);
        assetText = (TextView) findViewById(R.id.txtAssetName);
        typeSpinner = (Spinner) findViewById(R.id.spinnerAssetType);
        statusSpinner = (Spinner) findViewById(R.id.spinnerAssetStatus);
        actionSpinner = (Spinner) findViewById(R.id.spinnerAssetAction);

        findViewById(R.id.btnFindAsset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed serial is normalized before searching, and scanned=false marks it as
                // typed.
                findAsset(SupportRoutines.normalizeForSearch(serialEdit.getText().toString()), false);
            }
        });
        findViewById(R.id.btnScanAsset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity_update_asset.this, activity_scan_Barcode.class), REQUEST_BARCODE);
            }
        });
        findViewById(R.id.btnAssetPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.btnSaveAsset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsset();
            }
        });

        // An AssetID of 0 or no AssetID keeps the find section; any other value switches to the
        // audit section and loads that asset.
        int assetId = getIntent().getIntExtra("AssetID", 0);
        if (assetId != 0) {
            findViewById(R.id.lnrFindAsset).setVisibility(View.GONE);
            findViewById(R.id.lnrAuditAsset).setVisibility(View.VISIBLE);
            AssetLoadTask loadTask = new AssetLoadTask(false, this, null, null, true, assetId);
            loadTask.setListener(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void findAsset(String serialOrBarcode, boolean scanned) {
        FetchAssetsTask fetchTask = new FetchAssetsTask(this, serialOrBarcode, scanned);
        fetchTask.setListener(this);
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAssetsFetched(boolean_custom result, ArrayList<HolderAsset> assets, String searchTerm, boolean includeArchived) {
        // The search term is shown back in the message so the user sees what was looked up.
        if (assets == null || assets.isEmpty()) {
            SupportRoutines.showToast(this, "No asset has the serial or barcode " + searchTerm, Toast.LENGTH_LONG);
            return;
        }
        // Only the first match is used when several assets share the term.
        HolderAsset found = assets.get(0);
        // The outlet comes from the saved session preference, 0 if none is stored.
        int outletId = SupportRoutines.getIntPref(this, "field_metrics", "intOutletIDInSession", 0);
        // When assignment returns false, nothing is shown and the list is not refreshed.
        if (baseFieldMetrics.getDataService().assignAssetToOutlet(found.getAssetID(), outletId)) {
            SupportRoutines.showToast(this, "Asset " + found.getSerialNumber() + " assigned to "
                    + SupportRoutines.getStringPref(this, "field_metrics", "CURRENT_OUTLET", ""), Toast.LENGTH_LONG);
            refreshQuestions();
        }
    }

    @Override
    public void onAssetsLoaded(boolean_custom result, ArrayList<HolderAsset> assets) {
        // With nothing to audit, the screen closes right away.
        if (assets == null || assets.isEmpty()) {
            SupportRoutines.showToast(this, "Asset not found", Toast.LENGTH_LONG);
            finish();
            return;
        }
        asset = assets.get(0);
        assetText.setText(asset.getName() + "\nSerial: " + asset.getSerialNumber());
        notesEdit.setText(asset.getVisitNotes());

        // The three tasks run side by side on the thread pool; each callback fills only its own
        // spinner, so they may finish in any order.
        AssetTypeLoadTask typeTask = new AssetTypeLoadTask(false, this, null, null, false);
        typeTask.setCallback(this);
        typeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AssetStatusLoadTask statusTask = new AssetStatusLoadTask(false, this, null, null, false);
        statusTask.setCallback(this);
        statusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AssetActionsLoadTask actionsTask = new AssetActionsLoadTask(false, this, null, null, false);
        actionsTask.setListener(this);
        actionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAssetTypesLoaded(boolean_custom result, ArrayList<HolderAssetTypes> assetTypes) {
        // Example: types with ids 3, 7 and 9 and an asset type of 7 select position 1.
        showChoices(typeSpinner, assetTypes, HolderAssetTypes::getItemID, asset.getTypeID());
    }

    @Override
    public void onAssetStatusesLoaded(boolean_custom result, ArrayList<HolderAssetStatuses> statuses) {
        showChoices(statusSpinner, statuses, HolderAssetStatuses::getItemID, asset.getStatusID());
    }

    @Override
    public void onAssetActionsLoaded(boolean_custom result, ArrayList<HolderAssetActions> actions) {
        showChoices(actionSpinner, actions, HolderAssetActions::getItemID, asset.getActionID());
    }

    /** Lists the items (by name) in the spinner, the asset's own chosen. */
    private <T> void showChoices(Spinner spinner, ArrayList<T> items, ToIntFunction<T> itemId, int current) {
        // ArrayAdapter labels each row with the item's toString().
        ArrayAdapter<T> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The loop does not stop at a match, so with duplicate ids the last one stays selected;
        // with no match the spinner keeps its default position.
        for (int i = 0; i < items.size(); i++) {
            if (itemId.applyAsInt(items.get(i)) == current) {
                spinner.setSelection(i);
            }
        }
    }

    /** The id of the item chosen in the spinner; the asset's own while the list is empty. */
    @SuppressWarnings("unchecked")
    private static <T> int chosen(Spinner spinner, ToIntFunction<T> itemId, int current) {
        // The cast is unchecked; the caller must pass the id function for the item type this
        // spinner's adapter holds.
        T item = (T) spinner.getSelectedItem();
        // Null means nothing is selected, for example before the list arrived or when it was
        // empty, so the asset keeps its previous id.
        return item == null ? current : itemId.applyAsInt(item);
    }

    private void takePhoto() {
        if (asset == null) {
            return;
        }
        Intent intent = new Intent(this, activity_take_pic.class);
        intent.putExtra("SOURCE", REQUEST_PHOTO);
        intent.putExtra("IMAGE_SAVE_PATH", 708);
        // The outlet sent is the one the asset is assigned to, not the session outlet.
        intent.putExtra("intOutletIDInSession", asset.getAssignedToOutletID());
        intent.putExtra("AssetID", asset.getAssetID());
        intent.putExtra("UniqueID", asset.getUniqueID());
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    private void saveAsset() {
        if (asset == null) {
            return;
        }
        // Each id falls back to the asset's own value when its spinner has no selection.
        asset.setTypeID(chosen(typeSpinner, HolderAssetTypes::getItemID, asset.getTypeID()));
        asset.setStatusID(chosen(statusSpinner, HolderAssetStatuses::getItemID, asset.getStatusID()));
        asset.setActionID(chosen(actionSpinner, HolderAssetActions::getItemID, asset.getActionID()));
        asset.setVisitNotes(notesEdit.getText().toString());
        // On failure the activity stays open with the edits still in place, and no upload is
        // queued.
        if (!DataService.updateAsset(null, asset)) {
            SupportRoutines.showToast(this, "Asset not saved", Toast.LENGTH_LONG);
            return;
        }
        // The asset upload (2800) and the photo upload (2900) are queued only after the local save
        // succeeds.
        SupportRoutines.runServiceWorker(this, 2800);
        SupportRoutines.runServiceWorker(this, 2900);
        SupportRoutines.showToast(this, "Asset saved", Toast.LENGTH_SHORT);
        refreshQuestions();
        finish();
    }

    /** The Questions tab lists the outlet's groups and assets again. */
    private void refreshQuestions() {
        // The receiver listening for FRAGMENT_QUESTIONS gets source 120.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("FRAGMENT_QUESTIONS").putExtra("source", 120));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan counts only with RESULT_OK and data; its text is normalized like typed input and
        // passed with scanned=true.
        if (requestCode == REQUEST_BARCODE && resultCode == RESULT_OK && data != null) {
            findAsset(SupportRoutines.normalizeForSearch(data.getStringExtra("SCAN_RESULT")), true);
        } else if (requestCode == REQUEST_PHOTO && data != null && data.getBooleanExtra("ImageWasCaptured", false)) {
            SupportRoutines.showToast(this, "Photo kept for the asset", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}

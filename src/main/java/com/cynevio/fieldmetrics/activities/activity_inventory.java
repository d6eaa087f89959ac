/*
 * Runs a three-tab stock screen showing the stock to receive, the stock the user holds or the
 * dispatch history, each loaded by a background task that has this activity as its callback.
 * Refresh starts a server fetch for the current tab, and each fetch-completion callback reloads
 * the tab. Receiving goes in order: quantities come back from a helper screen into pendingItems,
 * Submit needs at least one accepted item, a picture check lists delivery notes still lacking a
 * picture, each captured picture repeats the check, and when none are missing the receipt is
 * uploaded and the movements fetched again. currentTab is shared state that lets each list
 * callback drop a result once the user has moved to another tab.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.asynctasks.p_inventory_dispatch_history_fetch_async;
import com.cynevio.fieldmetrics.asynctasks.p_inventory_fetch_sku_movements_async;
import com.cynevio.fieldmetrics.asynctasks.p_inventory_fetch_user_assigned_inventory_async;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_InventoryImages_forSubmissionCheck;
import com.cynevio.fieldmetrics.pojos.Holder_dispatch_history_day_Envelope;
import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;
import com.cynevio.fieldmetrics.pojos.Movements;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import adapters.DispatchHistoryAdapter;
import adapters.PendingReceiptsAdapter;
import adapters.UserAssignedInventoryAdapter;
import app.listeners.InventoryImagesListener;
import app.tasks.DispatchHistoryTask;
import app.tasks.InventoryAssignmentFetchTask;
import app.tasks.InventoryMovementFetchTask;
import app.tasks.ReceivedItemsUploadTask;
import app.tasks.ReceivedItemsUploadTask2;
import callbacks.AssignmentListener;
import callbacks.FetchCallback;
import callbacks.InventoryFetchCallback;
import callbacks.MovementCallback;
import listeners.DispatchHistoryListener;
import listeners.UploadListener;
import o2.DispatchHistoryCallback;

/**
 * Stock screen: the stock sent to the user to receive (quantities through activity_inventory_helper, a picture of each
 * delivery note, then ReceivedItemsUploadTask2), the stock the user holds and the stock the user dispatched.
 */
public class activity_inventory extends AppCompatActivity implements MovementCallback, InventoryImagesListener, UploadListener,
        FetchCallback, InventoryFetchCallback, AssignmentListener, DispatchHistoryListener, DispatchHistoryCallback {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the delivery-note picture
     * result from the quantity-helper result by these.
     */
    static final int REQUEST_DELIVERY_NOTE_PICTURE = 3;
    static final int REQUEST_INVENTORY_HELPER = 13;
    /**
     * Tab ids stored in currentTab; in loadTab and fetchFromServer, any value other than
     * TAB_RECEIVE or TAB_MY_STOCK falls to the dispatch-history branch.
     */
    static final int TAB_RECEIVE = 0;
    static final int TAB_MY_STOCK = 1;
    static final int TAB_DISPATCHED = 2;

    int selectedPosition;
    int currentTab;
    String userId;
    /**
     * Rows of the receive tab, replaced rather than merged on each movements load; the position
     * returned by the quantity helper indexes into whatever list is current at that moment.
     */
    ArrayList<InventoryMovementItemWithSKU> pendingItems = new ArrayList<>();
    /**
     * Null until the first movements load, and created in the same step that fills pendingItems,
     * so a non-empty pendingItems means it is set.
     */
    PendingReceiptsAdapter pendingAdapter;
    /**
     * One dialog shared by the server fetches and the receipt upload; onDestroy dismisses it if it
     * is still showing.
     */
    ProgressDialog progressDialog;

    TextView receiveTab, myStockTab, dispatchedTab, statusText, refreshButton, submitButton;
    ListView inventoryList;
    ExpandableListView dispatchHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        setTitle("Inventory");
        userId = SupportRoutines.getUserId(this);
        progressDialog = new ProgressDialog(this);
        bindViews();
        // The screen always opens on the receive tab, and showTab also starts that tab's load.
        showTab(TAB_RECEIVE);
    }

    private void bindViews() {
        receiveTab = findViewById(R.id.txtInventoryTabReceive);
        myStockTab = findViewById(R.id.txtInventoryTabMyStock);
        dispatchedTab = findViewById(R.id.txtInventoryTabDispatched);
        statusText = findViewById(R.id.txtInventoryStatus);
        inventoryList = findViewById(R.id.listInventory);
        dispatchHistoryList = findViewById(R.id.expListInventoryDispatchHistory);
        refreshButton = findViewById(R.id.txtInventoryRefresh);
        submitButton = findViewById(R.id.txtInventorySubmit);

        receiveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_RECEIVE);
            }
        });
        myStockTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_MY_STOCK);
            }
        });
        dispatchedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_DISPATCHED);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFromServer();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReceivedItems();
            }
        });
    }

    /**
     * Highlights the chosen tab, swaps the flat list for the expandable list on the dispatched
     * tab, shows Submit only on the receive tab, then reloads; tapping the tab already selected
     * reloads it as well.
     */
    private void showTab(int tab) {
        currentTab = tab;
        receiveTab.setBackgroundResource(tab == TAB_RECEIVE ? R.drawable.selector_card_background7 : R.drawable.selector_card_background_grey);
        myStockTab.setBackgroundResource(tab == TAB_MY_STOCK ? R.drawable.selector_card_background7 : R.drawable.selector_card_background_grey);
        dispatchedTab.setBackgroundResource(tab == TAB_DISPATCHED ? R.drawable.selector_card_background7 : R.drawable.selector_card_background_grey);
        inventoryList.setVisibility(tab == TAB_DISPATCHED ? View.GONE : View.VISIBLE);
        dispatchHistoryList.setVisibility(tab == TAB_DISPATCHED ? View.VISIBLE : View.GONE);
        submitButton.setVisibility(tab == TAB_RECEIVE ? View.VISIBLE : View.GONE);
        // Stays until the tab's callback replaces it with a count, an empty message or an error.
        statusText.setText("Loading...");
        loadTab();
    }

    /**
     * Uses the thread pool executor so these loads run alongside other AsyncTasks instead of
     * queueing behind them on the default serial executor.
     */
    private void loadTab() {
        if (currentTab == TAB_RECEIVE) {
            InventoryMovementFetchTask movementTask = new InventoryMovementFetchTask(this, userId);
            movementTask.setCallback(this);
            movementTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (currentTab == TAB_MY_STOCK) {
            InventoryAssignmentFetchTask assignmentTask = new InventoryAssignmentFetchTask(this, userId, true);
            assignmentTask.setListener(this);
            assignmentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            DispatchHistoryTask historyTask = new DispatchHistoryTask(this, userId);
            historyTask.setCallback(this);
            historyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Asks the server again for the current tab only; with no network it returns before any task
     * starts.
     */
    private void fetchFromServer() {
        if (!SupportRoutines.isNetworkAvailable(true, this)) {
            return;
        }
        if (currentTab == TAB_RECEIVE) {
            // Status ids 0 and 2 are handed to the movements fetch as they are.
            ArrayList<Integer> statusIds = new ArrayList<>();
            statusIds.add(0);
            statusIds.add(2);
            p_inventory_fetch_sku_movements_async movementsFetch = new p_inventory_fetch_sku_movements_async(false, this, null, true, progressDialog, statusIds);
            movementsFetch.setCallback(this);
            movementsFetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (currentTab == TAB_MY_STOCK) {
            p_inventory_fetch_user_assigned_inventory_async stockFetch = new p_inventory_fetch_user_assigned_inventory_async(false, this, null, true, progressDialog);
            stockFetch.setCallback(this);
            stockFetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            p_inventory_dispatch_history_fetch_async historyFetch = new p_inventory_dispatch_history_fetch_async(false, this, null, true, progressDialog);
            historyFetch.setCallback(this);
            historyFetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // ---- receiving ----

    private void submitReceivedItems() {
        // Submit needs at least one item accepted in this session; for example, with three items
        // all at receivedInSession 0, only the toast shows and no picture check runs.
        boolean anyReceived = false;
        for (InventoryMovementItemWithSKU item : pendingItems) {
            if (item.getReceivedInSession() == 1) {
                anyReceived = true;
                break;
            }
        }
        if (!anyReceived) {
            SupportRoutines.showToast(this, "Tap Receive on the items you have received, then Submit.", Toast.LENGTH_LONG);
            return;
        }
        checkDeliveryNotePictures();
    }

    /** Every received delivery note needs its picture before the receipt is sent. */
    private void checkDeliveryNotePictures() {
        // Runs on Submit and again after each captured picture, with this activity as the
        // callback, so the loop only ends through onInventoryImagesLoaded getting no missing
        // notes.
        ReceivedItemsUploadTask pictureCheck = new ReceivedItemsUploadTask(this, userId, null, 2, false);
        pictureCheck.setCallback(this);
        pictureCheck.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onInventoryImagesLoaded(ArrayList<Holder_InventoryImages_forSubmissionCheck> images, int count) {
        if (isFinishing()) {
            return;
        }
        // Null or empty means no delivery note lacks a picture, so the receipt goes straight to
        // upload.
        if (images == null || images.isEmpty()) {
            uploadReceivedItems();
            return;
        }
        ArrayList<String> deliveryNotes = new ArrayList<>();
        for (Holder_InventoryImages_forSubmissionCheck image : images) {
            deliveryNotes.add(image.getMissingImageDNoteNumber());
        }
        // One row per note number; a tap goes to InventoryItemDialogListener with the same images
        // list, and Cancel ends this submit attempt until Submit is tapped again.
        ArrayAdapter<String> notesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deliveryNotes);
        new AlertDialog.Builder(this)
                .setTitle("Take a Picture of each Delivery Note")
                .setAdapter(notesAdapter, new InventoryItemDialogListener(this, notesAdapter, images))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Public so code outside this class can start the camera for one note; the note number serves
     * as both the file name prefix and the reference, and the request code routes the result to
     * the picture branch of onActivityResult.
     */
    public void openDeliveryNoteCamera(Holder_InventoryImages_forSubmissionCheck deliveryNote) {
        Intent intent = new Intent(this, activity_take_pic.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SOURCE", 800);
        bundle.putInt("IMAGE_SAVE_PATH", 705);
        bundle.putString("strDestinationFileNamePrefix", "DNote_" + deliveryNote.getMissingImageDNoteNumber());
        bundle.putString("ReferenceNumber", deliveryNote.getMissingImageDNoteNumber());
        bundle.putString("DeliveryNoteID", deliveryNote.getDeliveryNoteID());
        bundle.putString("UniqueID", deliveryNote.getUniqueID());
        bundle.putBoolean("blnHasImages", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_DELIVERY_NOTE_PICTURE);
    }

    /**
     * The dialog cannot be cancelled while the upload runs, and the task receives the same dialog.
     */
    private void uploadReceivedItems() {
        progressDialog.setMessage("Submitting received stock...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ReceivedItemsUploadTask2 uploadTask = new ReceivedItemsUploadTask2(this, userId, progressDialog);
        uploadTask.setListener(this);
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onUploadFinished(boolean_custom result, int itemCount) {
        if (isFinishing()) {
            return;
        }
        // On success the movements are fetched again from the server; on failure only an alert
        // shows, and the items keep their accepted marks for another Submit.
        if (result.isBlnOperationSucceeded()) {
            SupportRoutines.showToast(this, itemCount + " received item(s) submitted.", Toast.LENGTH_LONG);
            // the server now holds the receipt: fetch the movements again
            fetchFromServer();
        } else {
            SupportRoutines.showAlert(this, "Receipt not submitted", "Submitting received stock failed " + result.getErrorText_IfExists()
                    + "\n\nTry again when you have a connection.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for example when the launched screen is left without a result, so both
        // branches require extras.
        Bundle extras = data == null ? null : data.getExtras();
        // Result code 12 from the quantity helper carries the item position as a long, the new
        // quantity as a string and the receiver's comments.
        if (requestCode == REQUEST_INVENTORY_HELPER && resultCode == 12 && extras != null) {
            int position = (int) extras.getLong("position");
            // The bounds check also covers pendingAdapter: a valid position means pendingItems is
            // non-empty and therefore the adapter exists.
            if (position >= 0 && position < pendingItems.size()) {
                InventoryMovementItemWithSKU item = pendingItems.get(position);
                // A missing quantity reads as "0", so the item is still marked received, with
                // zero.
                item.setQtyReceived(Double.valueOf(extras.getString("NewReceivedQty", "0")));
                item.setReceiverComments(extras.getString("ReceiverComments"));
                // The mark that submitReceivedItems looks for before allowing a submit.
                item.setReceivedInSession(1);
                pendingAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_DELIVERY_NOTE_PICTURE && extras != null && extras.getBoolean("ImageWasCaptured")) {
            // Only a captured picture continues the loop; a picture screen left without one stops
            // it until Submit is tapped again.
            SupportRoutines.runServiceWorker(this, 2700);
            // continue with the next delivery note, or send the receipt when all have pictures
            checkDeliveryNotePictures();
        }
    }

    // ---- lists ----

    @Override
    public void onInventoryMovementsLoaded(boolean_custom result, ArrayList<InventoryMovementItemWithSKU> movements, int receivedInSession) {
        // Dropped when the activity is closing or the user has changed tabs, because inventoryList
        // is shared by the receive and stock tabs and a late result would overwrite the other
        // tab's rows.
        if (isFinishing() || currentTab != TAB_RECEIVE) {
            return;
        }
        // Null movements become an empty list, so a failed read still clears the old rows.
        pendingItems = movements == null ? new ArrayList<InventoryMovementItemWithSKU>() : movements;
        pendingAdapter = new PendingReceiptsAdapter(this, pendingItems);
        inventoryList.setAdapter(pendingAdapter);
        if (!result.isBlnOperationSucceeded()) {
            statusText.setText("Could not read the stock to receive: " + result.getErrorText_IfExists());
        } else if (pendingItems.isEmpty()) {
            statusText.setText("No stock to receive. Tap Refresh to check with the server.");
        } else {
            // For example, five pending items with two accepted reads "5 item(s) to receive, 2
            // accepted.".
            statusText.setText(pendingItems.size() + " item(s) to receive, " + receivedInSession + " accepted.");
        }
    }

    @Override
    public void onAssignedInventoryLoaded(boolean_custom result, ArrayList<Inventory_user_assigned> assignedItems) {
        // Same guard as the movements callback, for the same shared inventoryList.
        if (isFinishing() || currentTab != TAB_MY_STOCK) {
            return;
        }
        ArrayList<Inventory_user_assigned> items = assignedItems == null ? new ArrayList<Inventory_user_assigned>() : assignedItems;
        inventoryList.setAdapter(new UserAssignedInventoryAdapter(this, items));
        statusText.setText(items.isEmpty() ? "No stock assigned to you." : items.size() + " item(s) in your stock.");
    }

    @Override
    public void onDispatchHistoryLoaded(ArrayList<Holder_dispatch_history_day_Envelope> days) {
        // Only the dispatched tab shows dispatchHistoryList, so results arriving after leaving
        // that tab are dropped.
        if (isFinishing() || currentTab != TAB_DISPATCHED) {
            return;
        }
        ArrayList<Holder_dispatch_history_day_Envelope> history = days == null ? new ArrayList<Holder_dispatch_history_day_Envelope>() : days;
        dispatchHistoryList.setAdapter(new DispatchHistoryAdapter(this, history));
        statusText.setText(history.isEmpty() ? "No dispatches. Tap Refresh to check with the server." : "Dispatches by day:");
    }

    // ---- server fetches ----

    @Override
    public void onInventoryFetched(int itemCount, String errorMessage) {
        // Both overloads and onDispatchHistoryFetched end in loadTab, which reloads the tab that
        // is current now, not necessarily the one whose fetch just finished.
        if (isFinishing()) {
            return;
        }
        if (SupportRoutines.hasText(errorMessage)) {
            SupportRoutines.showToast(this, errorMessage, Toast.LENGTH_LONG);
        }
        loadTab();
    }

    @Override
    public void onInventoryFetched(int itemCount, boolean hasError) {
        if (isFinishing()) {
            return;
        }
        if (hasError) {
            SupportRoutines.showToast(this, "Could not fetch your stock from the server.", Toast.LENGTH_LONG);
        }
        loadTab();
    }

    @Override
    public void onDispatchHistoryFetched(ArrayList<Movements> movements, boolean hasError) {
        if (isFinishing()) {
            return;
        }
        if (hasError) {
            SupportRoutines.showToast(this, "Could not fetch the dispatch history from the server.", Toast.LENGTH_LONG);
        }
        loadTab();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // Android's leaked-window error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

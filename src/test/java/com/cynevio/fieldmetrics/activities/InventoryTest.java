/*
 * Robolectric tests that drive the stock screen, activity_inventory, against a StubServer. Every
 * test logs in as the same user, and openInventoryScreen also grants location and camera
 * permission and feeds a GPS fix. Assertions read the screen's views, the local tables through
 * StandIn.count SQL, and the server's store and request log. refresh has to run before each read:
 * it waits for a new server log entry and a status that no longer says "Loading". The receiving
 * test passes results between screens by hand, from the quantity helper to the delivery-note
 * camera, then runs the worker's onHandleWork through reflection.
 */
package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import com.google.gson.JsonObject;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;

/** Jobs 23-25: fetch stock and movements, receive stock, move or assign stock. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * The application whose "field_metrics" shared preferences hold the "Environment" base URL,
     * which the stock test rewrites and then restores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stockToReceiveAndMyStockAreFetchedAndListed() throws Exception {
        // The screen opens on the to-receive tab, so the first refresh fetches the stock still to
        // be received.
        activity_inventory inventory = openInventoryScreen();
        refresh(inventory);
        ListView list = inventory.findViewById(R.id.listInventory);
        // The status counts the items still to receive against those accepted in this session;
        // nothing has been accepted yet, so it reads 0.
        assertEquals("1 item(s) to receive, 0 accepted.", text(inventory, R.id.txtInventoryStatus));
        assertEquals("Orange Soda 300ml", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtSkuName)).getText().toString());
        // The fetched movement is also kept in the local table, keyed by its delivery reference
        // and the logged-in user's ID, 502.
        assertEquals(1, StandIn.count("Select count(*) from InventoryMovements where ReferenceNumber='DN-1002' and RecipientUserID=502"));

        // Switching tabs does not by itself prove a fetch, so refresh runs again to pull the
        // user's own stock from the server.
        inventory.findViewById(R.id.txtInventoryTabMyStock).performClick();
        refresh(inventory);
        assertEquals("1 item(s) in your stock.", text(inventory, R.id.txtInventoryStatus));
        assertEquals(1, StandIn.count("Select count(*) from InventoryUserAssignedInventory where UserID=502 and SkuName='Cola 500ml' and Quantity=6"));
        // with the server out of reach a refresh keeps the stock the phone holds
        String reachable = app.getSharedPreferences("field_metrics", 0).getString("Environment", "");
        int closedPort;
        // Binding to port 0 lets the OS choose a free port, and the try block closes the socket
        // straight away, so nothing listens on closedPort and connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { closedPort = socket.getLocalPort(); }
        // Only the ":port/" part of the stored URL changes, so host and path stay the same and
        // just the fetch's connection fails.
        app.getSharedPreferences("field_metrics", 0).edit().putString("Environment", reachable.replace(":" + StandIn.server(app).port() + "/", ":" + closedPort + "/")).commit();
        // The refresh control is clicked directly rather than through refresh(), because that
        // helper waits for a new server log entry and none can arrive while the server is out of
        // reach.
        inventory.findViewById(R.id.txtInventoryRefresh).performClick();
        StandIn.waitUntil(() -> "Could not fetch your stock from the server.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20000);
        // The row count is the same as before the failed fetch, so a failed request must leave the
        // held stock in place.
        assertEquals(1, StandIn.count("Select count(*) from InventoryUserAssignedInventory where UserID=502 and SkuName='Cola 500ml' and Quantity=6"));
        // The reachable URL is restored so the dispatch fetch that follows reaches the server.
        app.getSharedPreferences("field_metrics", 0).edit().putString("Environment", reachable).commit();

        // what the user dispatched from her own stock, by day
        inventory.findViewById(R.id.txtInventoryTabDispatched).performClick();
        // The dispatched tab groups the user's outgoing stock by day: each group row shows the
        // day's total quantity and the number of distinct outlets, and each child row shows one
        // SKU sent to one outlet.
        refresh(inventory);
        assertEquals("Dispatches by day:", text(inventory, R.id.txtInventoryStatus));
        ExpandableListView days = inventory.findViewById(R.id.expListInventoryDispatchHistory);
        View yesterday = days.getExpandableListAdapter().getGroupView(0, true, null, days);
        assertEquals("Yesterday", ((TextView) yesterday.findViewById(R.id.txtDateCreated)).getText().toString());
        // Yesterday's one dispatch, DSP-2001, adds up to quantity 4 for outlet 4, so the totals
        // are 4 and 1.
        assertEquals("4", ((TextView) yesterday.findViewById(R.id.txtTotalQty)).getText().toString());
        assertEquals("1", ((TextView) yesterday.findViewById(R.id.txtTotalOutlets)).getText().toString());
        View line = days.getExpandableListAdapter().getChildView(0, 0, true, null, days);
        assertEquals("Cola 500ml", ((TextView) line.findViewById(R.id.txtSkuName)).getText().toString());
        assertEquals("Westgate Mini Mart", ((TextView) line.findViewById(R.id.txtReceipientName)).getText().toString());
        assertEquals(1, StandIn.count("Select count(*) from InventoryDispatchHistory where ReferenceNumber='DSP-2001' and CreatedByUserID=502 and RecipientOutletID=4"));
    }

    @Test
    public void receivingShortWithAReasonAndTheDeliveryNotePictureUploadsTheReceiptAndUpdatesTheStock() throws Exception {
        // The server handle gives access to store.receipts and store.log, which the later waits
        // poll.
        StubServer server = StandIn.server(app);
        activity_inventory inventory = openInventoryScreen();
        refresh(inventory);
        // The helper opens for row 0 of the to-receive list, the Orange Soda line shown in the
        // first test.
        activity_inventory_helper helper = openHelperForFirstItem(inventory);
        enterReceipt(helper, "30", "Six bottles broken in transit");
        helper.findViewById(R.id.btnSaveReceiveQtyEdit).performClick();
        // The helper finishes only when its checks pass: 30 with a reason is accepted, which the
        // refusal test does not allow without one.
        assertTrue(helper.isFinishing());
        // Activities built separately by Robolectric do not pass results to each other, so the
        // helper's result is handed to the stock screen with the helper's own intent as the
        // request.
        shadowOf(inventory).receiveResult(helper.getIntent(), shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());

        // Submit asks for the picture of delivery note DN-1002 first
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is captured before Submit is clicked, so the wait below notices a new dialog
        // rather than an older one.
        inventory.findViewById(R.id.txtInventorySubmit).performClick();
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        // The list holds the references of notes that still need a picture, with DN-1002 first.
        assertEquals("DN-1002", notes.getListView().getAdapter().getItem(0));
        shadowOf(notes.getListView()).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, and that work starts
        // the camera screen for a result.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult picture = shadowOf(inventory).getNextStartedActivityForResult();
        while (picture.requestCode != activity_inventory.REQUEST_DELIVERY_NOTE_PICTURE) picture = shadowOf(inventory).getNextStartedActivityForResult();
        activity_take_pic camera = takePicture(picture.intent);
        // The camera's result goes back to the stock screen, and only then is the receipt sent, as
        // the comment below says.
        shadowOf(inventory).receiveResult(picture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // with the picture taken the receipt goes to the server
        StandIn.waitUntil(() -> !server.store.receipts.isEmpty(), 20000);
        JsonObject receipt = server.store.receipts.get(0);
        // The receipt is sent under the movement's ID, mv-0002, and that ID also appears in the
        // media upload path checked below.
        assertEquals("mv-0002", receipt.get("UniqueID").getAsString());
        JsonObject line = receipt.getAsJsonArray("Items").get(0).getAsJsonObject();
        // A delta of 0 asks for exactly 30.0, the quantity typed into the helper, not the quantity
        // that was sent.
        assertEquals(30.0, line.get("QuantityReceived").getAsDouble(), 0);
        assertEquals("Six bottles broken in transit", line.get("ReceiverComments").getAsString());
        // Once the receipt has been accepted the to-receive list is empty, and the status text
        // says so.
        StandIn.waitUntil(() -> text(inventory, R.id.txtInventoryStatus).startsWith("No stock to receive"), 20000);

        // the picture goes up as worker action 2700 (the app queues it; the job runs it)
        runWorker(2700);
        // The picture upload appears only in the request log, as a POST to the movement's media
        // path that returned 200.
        StandIn.waitUntil(() -> server.store.log.stream().anyMatch(l -> l.startsWith("POST /api/1.0/sku/movement/mv-0002/media -> 200")), 20000);

        // the user's stock now holds what was received
        inventory.findViewById(R.id.txtInventoryTabMyStock).performClick();
        refresh(inventory);
        // After the receipt, the user's stock holds the 30 received, which confirms that short
        // receipts are stored at the counted quantity.
        assertEquals(1, StandIn.count("Select count(*) from InventoryUserAssignedInventory where UserID=502 and SkuName='Orange Soda 300ml' and Quantity=30"));
    }

    @Test
    public void aShortQuantityWithoutAReasonOrMoreThanWasSentIsRefused() throws Exception {
        activity_inventory inventory = openInventoryScreen();
        refresh(inventory);
        activity_inventory_helper helper = openHelperForFirstItem(inventory);
        // 30 with no reason is refused as short, and 40 with a reason is refused as more than was
        // sent, so the quantity sent lies above 30 and below 40.
        enterReceipt(helper, "30", "");
        helper.findViewById(R.id.btnSaveReceiveQtyEdit).performClick();
        // The helper staying open shows the save was refused; no result goes back to the stock
        // screen.
        assertFalse(helper.isFinishing());
        enterReceipt(helper, "40", "Counted twice over");
        helper.findViewById(R.id.btnSaveReceiveQtyEdit).performClick();
        assertFalse(helper.isFinishing());
        // Neither attempt left any SKU marked as received in this session.
        assertEquals(0, StandIn.count("Select count(*) from InventorySKU where ReceivedInSession=1"));
    }

    @Test
    public void theAssignStockPageOpensTheCompanyInventoryPageWithTheSession() throws Exception {
        StubServer server = StandIn.server(app);
        StandIn.logIn(app, "awanjiru", "route2024");
        StandIn.online(app, true);
        // The page is built without an intent; the logged-in session and the company ID come from
        // the app's own state, not from extras.
        activity_inventory_assign_web page = Robolectric.buildActivity(activity_inventory_assign_web.class).setup().get();
        String url = shadowOf((AdvancedWebView) page.findViewById(R.id.webviewOutletsSelector)).getLastLoadedUrl();
        String site = server.baseUrl().replace("api/1.0/", "");
        // Pattern.quote makes the dots and colons of the site match literally; the token must be
        // word characters, the company must be 101, and cache_kill can be any run of digits.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(site) + "all-inventory\\.aspx\\?token=(\\w+)&company=101&cache_kill=\\d+"));
        // The token captured from the URL must map, on the server, to user "502", the user who
        // logged in.
        assertEquals("502", server.store.tokens.get(url.replaceAll(".*token=(\\w+)&.*", "$1")));
    }

    // ---- helpers ----

    /** Logs in and opens the stock screen as the dashboard's Inventory button does. */
    private activity_inventory openInventoryScreen() throws Exception {
        // Every test logs in and goes online before the screen is built, so the screen's first
        // fetch carries a session.
        StandIn.logIn(app, "awanjiru", "route2024");
        StandIn.online(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2921);
        here.setLongitude(36.8219);
        // An 8 m accuracy and a current timestamp give the screen a fresh, precise fix as soon as
        // it starts.
        here.setAccuracy(8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        activity_inventory inventory = Robolectric.buildActivity(activity_inventory.class, new Intent(app, activity_inventory.class)).setup().get();
        // The screen starts a load on creation, and callers may act only after the status stops
        // reading "Loading".
        StandIn.waitUntil(() -> !text(inventory, R.id.txtInventoryStatus).startsWith("Loading"), 10000);
        return inventory;
    }

    private void refresh(activity_inventory inventory) throws Exception {
        StubServer server = StandIn.server(app);
        // The log size before the click lets the wait below tell a new request apart from older
        // ones.
        int before = server.store.log.size();
        inventory.findViewById(R.id.txtInventoryRefresh).performClick();
        StandIn.waitUntil(() -> server.store.log.size() > before && !text(inventory, R.id.txtInventoryStatus).startsWith("Loading"), 20000);
        // After both conditions hold, a further fixed pause of 1.5 s passes, so callers read lists
        // and tables only after that delay.
        long settle = System.currentTimeMillis() + 1500;
        StandIn.waitUntil(() -> System.currentTimeMillis() > settle, 5000);
    }

    private activity_inventory_helper openHelperForFirstItem(activity_inventory inventory) {
        ListView list = inventory.findViewById(R.id.listInventory);
        // The adapter builds row 0's view on the spot, and clicking its change-quantity button
        // starts the helper for a result.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnChangeRecvdQty).performClick();
        Intent intent = shadowOf(inventory).getNextStartedActivityForResult().intent;
        // The helper is built from the exact intent the stock screen started, so it carries the
        // row's extras.
        return Robolectric.buildActivity(activity_inventory_helper.class, intent).setup().get();
    }

    private static void enterReceipt(activity_inventory_helper helper, String quantity, String reason) {
        ((TextView) helper.findViewById(R.id.editInventoryHelperQtyReceived)).setText(quantity);
        ((TextView) helper.findViewById(R.id.editReceiverComments)).setText(reason);
    }

    /** Runs activity_take_pic; the camera app's part is a JPEG written where the app asked, handed back as RESULT_OK. */
    private activity_take_pic takePicture(Intent intent) throws Exception {
        // The screen starts the camera app for a result as soon as it is set up; that request is
        // taken from the queue below.
        activity_take_pic camera = Robolectric.buildActivity(activity_take_pic.class, intent).setup().get();
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // The test writes a 64x48 JPEG at quality 90 to the path the screen chose, which is what a
        // camera app would leave there.
        try (FileOutputStream out = new FileOutputStream(camera.originalImagePath)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result carries no data, because the screen finds the image through its own
        // path.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The screen finishes on its own once it has handled the image, and its result code and
        // intent are read after that.
        StandIn.waitUntil(camera::isFinishing, 10000);
        return camera;
    }

    /** The JobIntentService work the app enqueued, run through its own work method with the intent the app builds. */
    private void runWorker(int action) throws Exception {
        intentServiceWorker worker = Robolectric.buildService(intentServiceWorker.class).create().get();
        // onHandleWork is not public, so it is looked up and opened with setAccessible before it
        // is invoked on a service created through Robolectric.
        Method work = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // The worker picks its task from the "ActionToCarryOut" extra, for example 2700 for the
        // delivery-note picture upload.
        work.invoke(worker, new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", action));
    }

    private static String text(Activity activity, int id) {
        // Assumes the view with the given ID is a TextView and reads its current text.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

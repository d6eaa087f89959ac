/*
 * Tests for registering a new outlet, editing one online and offline, mapping an outlet's GPS, and
 * adding a server outlet to the user's profile, all against a StubServer. Most tests first build a
 * logged-in MainActivity with loggedInMain, fill the outlet tables with syncOutletTypesAndOutlets,
 * and set a last-known GPS fix with fix. Screens are opened by clicks, or by calling
 * MainActivity's private methods through reflection, and are then built from the intent
 * MainActivity started. Settings put into server.store.settings before loggedInMain reach the app
 * through the settings fetch that loggedInMain runs. For offline paths, a row queued locally is
 * then uploaded by calling intentServiceWorker.onHandleWork with an action code.
 */
package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.dashboard.DashboardFragment;
import app.remote.requests.MerchandiserOutletsRequest;
import app.remote.requests.OutletTypesRequest;
import app.tasks.OutletSaveTask;
import app.tasks.OutletTypesSaveTask;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/** Jobs 19-22: register a new outlet, edit an outlet, map an outlet's GPS, add outlets to my profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the form shows the outlet's picture file
public class OutletEditingTest {
    /**
     * The application that every screen and service in these tests is built against.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same "field_metrics" preferences the app reads, used here to check fetched settings and
     * to rewrite server URLs.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);

    @Test
    public void registersANewOutletWithTheSmsCodeFromTheDashboard() throws Exception {
        StubServer server = StandIn.server(app);
        // registrationForm sets the server to require an SMS code, so this form cannot submit
        // until a code is confirmed.
        activity_create_outlet form = registrationForm(server);
        Spinner region = form.findViewById(R.id.spinnerRegion);
        // A count above 1 means the regions arrived and not just the first placeholder entry.
        StandIn.waitUntil(() -> region.getAdapter() != null && region.getAdapter().getCount() > 1, 15000);

        // the code the outlet's phone got by SMS
        String code = server.issueActivationCode("101", "0733000123");
        ((EditText) form.findViewById(R.id.editConfirmationCode)).setText(code);
        // Confirming checks the code with the server; on success the label reads "Confirmed".
        TextView confirm = form.findViewById(R.id.txtConfirmCode);
        confirm.performClick();
        StandIn.waitUntil(() -> confirm.getText().toString().equals("Confirmed"), 10000);
        // A confirmed code fills the shopkeeper phone field with the number the code was issued
        // to.
        assertEquals("0733000123", ((TextView) form.findViewById(R.id.txtShopkeeperPhoneNumber)).getText().toString());

        // The region choice drives the locality list, so its adapter is awaited before a locality
        // is tapped.
        select(region, "Nairobi");
        AutoCompleteTextView locality = form.findViewById(R.id.txtLocationAutoComplete);
        StandIn.waitUntil(() -> locality.getAdapter() != null && locality.getAdapter().getCount() > 0, 10000);
        tapLocality(locality, "Embakasi");
        select(form.findViewById(R.id.spinnerDistributor), "Eastlands Distributors");
        select(form.findViewById(R.id.spinnerChannel), "General Trade");
        select(form.findViewById(R.id.spinnerOutletType), "Kiosk");
        ((EditText) form.findViewById(R.id.editOutletName)).setText("Baraka Corner Shop");
        ((EditText) form.findViewById(R.id.editOutletShopkeeperName)).setText("Baraka Otieno");
        ((EditText) form.findViewById(R.id.editShopkeeperPhoneNumber)).setText("0733000123");
        takePicture(form);

        // Submit sends the outlet and finishes the form once the server has answered.
        form.findViewById(R.id.txtSubmitOutlet).performClick();
        StandIn.waitUntil(form::isFinishing, 15000);
        // The newest entry in the server's new-outlet list is the one this test just sent.
        JsonObject created = server.store.newOutlets.get(server.store.newOutlets.size() - 1);
        assertEquals("Baraka Corner Shop", created.get("Name").getAsString());
        // The outlet ID is taken from the server's record, and both the code's use and the form's
        // result are checked against it.
        int outletId = created.get("OutletID").getAsInt();
        assertEquals(101, created.get("GeoItemID").getAsInt());
        assertEquals(1, created.get("ChannelID").getAsInt());
        // The server marks the activation code as used by the new outlet.
        assertEquals(outletId, server.store.activationCodes.get(code).get("UsedForOutletID").getAsInt());
        // Result code 211, with the new outlet's ID in "intOutletIDInSession", is what the form
        // hands back to MainActivity.
        assertEquals(211, shadowOf(form).getResultCode());
        assertEquals(outletId, shadowOf(form).getResultIntent().getIntExtra("intOutletIDInSession", 0));
        // The new outlet is also written to the local Outlets table under the same ID.
        assertEquals(1, StandIn.count("select count(*) from Outlets where OutletID=" + outletId + " and Name='Baraka Corner Shop'"));
    }

    @Test
    public void refusesAWrongSmsCodeAndAFormWithoutItsRequiredFields() throws Exception {
        StubServer server = StandIn.server(app);
        activity_create_outlet form = registrationForm(server);
        TextView confirm = form.findViewById(R.id.txtConfirmCode);
        TextView submit = form.findViewById(R.id.txtSubmitOutlet);
        ((EditText) form.findViewById(R.id.editOutletName)).setText("Baraka Corner Shop");

        // submitting before a code is confirmed
        submit.performClick();
        // The code check runs at once when Submit is clicked, so its toast is read without
        // waiting.
        assertEquals("You must First Confirm the code before attempting to submit an outlet.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // a code the server never issued
        server.issueActivationCode("101", "0733000123");
        ((EditText) form.findViewById(R.id.editConfirmationCode)).setText("99999");
        confirm.performClick();
        // String.valueOf turns a null toast text, shown before any toast appears, into "null", so
        // the condition stays false instead of throwing.
        StandIn.waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Invalid code"), 10000);
        // A refused code leaves the button reading "Confirm Code", so the form is still
        // unconfirmed.
        assertEquals("Confirm Code", confirm.getText().toString());

        // the right code, but the outlet has no name
        String code = server.issueActivationCode("101", "0733000124");
        ((EditText) form.findViewById(R.id.editConfirmationCode)).setText(code);
        confirm.performClick();
        StandIn.waitUntil(() -> confirm.getText().toString().equals("Confirmed"), 10000);
        ((EditText) form.findViewById(R.id.editOutletName)).setText("");
        // With a confirmed code, the empty name is now the only missing field, so the toast is
        // about the name.
        submit.performClick();
        assertEquals("Kindly enter a valid Outlet Name.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        StandIn.waitUntil(() -> true, 1000);
        // Neither refusal reached the server, and the form stayed open.
        assertEquals(0, server.store.newOutlets.size());
        org.junit.Assert.assertFalse(form.isFinishing());
    }

    @Test
    public void editsAnOutletOnline() throws Exception {
        StubServer server = StandIn.server(app);
        // With the phone-number setting off and the bypass on, the edit form needs no SMS code, as
        // the comment on the next setting notes.
        server.store.settings.put("PhoneNumberEnabled", "0");
        server.store.settings.put("BypassCodeEnabled", "1"); // no SMS code for an outlet already registered
        MainActivity main = loggedInMain(server);
        syncOutletTypesAndOutlets(main);
        // The edit form needs a precise current fix; 8 m stands for a good outdoor one.
        fix(-1.3190, 36.8940, 8f);

        // openEditForm loads outlet 1 into the form, fills the fields that come back empty, and
        // attaches a picture.
        activity_create_outlet form = openEditForm(main, 1);
        ((EditText) form.findViewById(R.id.editOutletName)).setText("Mama Njeri Kiosk II");
        form.findViewById(R.id.txtSubmitOutlet).performClick();
        StandIn.waitUntil(form::isFinishing, 15000);

        // The newest edit on the server must be for outlet 1.
        JsonObject edited = server.store.editedOutlets.get(server.store.editedOutlets.size() - 1);
        assertEquals(1, edited.get("OutletID").getAsInt());
        // The server's own record of outlet 1 carries the new name, not just the request log.
        assertEquals("Mama Njeri Kiosk II", server.store.outlet(1).get("Name").getAsString());
        assertEquals(211, shadowOf(form).getResultCode());
        // The local Outlets row is renamed too, so the device and the server agree.
        assertEquals(1, StandIn.count("select count(*) from Outlets where OutletID=1 and Name='Mama Njeri Kiosk II'"));
    }

    @Test
    public void editsAnOutletOfflineAndTheWorkerUploadsItLater() throws Exception {
        StubServer server = StandIn.server(app);
        server.store.settings.put("PhoneNumberEnabled", "0");
        server.store.settings.put("BypassCodeEnabled", "1");
        MainActivity main = loggedInMain(server);
        syncOutletTypesAndOutlets(main);
        fix(-1.3190, 36.8940, 8f);
        activity_create_outlet form = openEditForm(main, 1);

        // Going offline after the form has loaded means only the submit finds no network.
        StandIn.online(app, false);
        int received = server.store.editedOutlets.size();
        ((EditText) form.findViewById(R.id.editOutletName)).setText("Mama Njeri Shop");
        form.findViewById(R.id.txtSubmitOutlet).performClick();
        // An edit made offline is queued in OutletsEditedOffline for outlet 1 instead of being
        // sent.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from OutletsEditedOffline where OutletID=1") == 1, 15000);
        // The server's edit count is unchanged, which confirms nothing went out.
        assertEquals(received, server.store.editedOutlets.size());

        StandIn.online(app, true);
        Intent work = new Intent(app, com.cynevio.fieldmetrics.services.intentServiceWorker.class).putExtra("ActionToCarryOut", 3000);
        java.lang.reflect.Method onHandleWork = com.cynevio.fieldmetrics.services.intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // The service is built with the same intent that is passed to onHandleWork, and action
        // 3000 uploads the queued edits.
        onHandleWork.invoke(Robolectric.buildService(com.cynevio.fieldmetrics.services.intentServiceWorker.class, work).create().get(), work);
        // Exactly one edit reaches the server, the queued one, and the queue is then emptied.
        assertEquals(received + 1, server.store.editedOutlets.size());
        assertEquals("Mama Njeri Shop", server.store.outlet(1).get("Name").getAsString());
        assertEquals(0, StandIn.count("select count(*) from OutletsEditedOffline"));
    }

    @Test
    public void mapsAnOutletsGpsFromTheGpsServiceAndUploadsItAfterAFailedSend() throws Exception {
        StubServer server = StandIn.server(app);
        server.store.settings.put("PhoneNumberEnabled", "0");
        MainActivity main = loggedInMain(server);
        syncOutletTypesAndOutlets(main);
        // A 60 m fix is too coarse for mapping, so the screen has to wait for the finer fix that
        // the GPS service reports.
        fix(-1.2570, 36.8030, 60f); // indoors: too coarse to map

        // the mapping screen as MainActivity opens it for the outlet
        java.lang.reflect.Method openMapping = MainActivity.class.getDeclaredMethod("openOutletMapping", com.cynevio.fieldmetrics.pojos.HolderOutlets.class);
        openMapping.setAccessible(true);
        // The outlet passed in is read from the local database, which syncOutletTypesAndOutlets
        // filled, for outlet 4.
        openMapping.invoke(main, baseFieldMetrics.getDatabaseHelper().getOutletDetails(4));
        // The mapping screen is built from the exact intent MainActivity started for outlet 4.
        Intent open = StandIn.started(main, activity_map_outlet.class);
        activity_map_outlet map = Robolectric.buildActivity(activity_map_outlet.class, open).setup().get();
        // the GPS service the screen starts, and the host's fix it reports
        Intent service = null;
        // All services the app started are drained from the queue, and the last
        // GPS_LocationManagerService intent is kept.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(com.cynevio.fieldmetrics.services.GPS_LocationManagerService.class.getName())) service = next;
        }
        assertNotNull(service);
        // Creating the service and delivering one start command lets it listen for location
        // updates from the shadowed manager.
        Robolectric.buildService(com.cynevio.fieldmetrics.services.GPS_LocationManagerService.class, service).create().startCommand(0, 1);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // This 6 m fix, at coordinates different from the 60 m last-known one, is what the screen
        // saves, as the local check below shows.
        shadowOf(manager).simulateLocation(location(-1.2575, 36.8041, 6f));
        TextView submit = map.findViewById(R.id.txtSubmitGPSMapping);
        // The submit label turns to "Save Now!" once a fix precise enough has arrived.
        StandIn.waitUntil(() -> submit.getText().toString().equals("Save Now!"), 10000);

        // the server cannot be reached when the user saves (nothing listens where the app points): the mapping waits in OutletMappingCheck
        int closedPort;
        // A port that the OS hands out and that is closed straight away makes connections to it
        // fail at once.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The base URL keeps its host and path, and only its port is swapped for the closed one.
        String unreachable = server.baseUrl().replace(":" + server.port() + "/", ":" + closedPort + "/");
        // Both "URL_LIVE" and "Environment" are rewritten, so every server URL the app might use
        // points at the closed port.
        prefs.edit().putString("URL_LIVE", unreachable).putString("Environment", unreachable).commit();
        int received = server.store.outletGeo.size();
        submit.performClick();
        // The save is complete when the mapping is queued in OutletMappingCheck and the screen
        // shows its alert dialog; the wait allows up to 40 s for the failed connection.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from OutletMappingCheck where OutletID=4") == 1
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null, 40000);
        // The local outlet takes the new coordinates even though the upload failed.
        assertEquals(1, StandIn.count("select count(*) from Outlets where OutletID=4 and Latitude=-1.2575 and Longitude=36.8041"));
        // Nothing arrived at the server's outlet-geo list during the failed save.
        assertEquals(received, server.store.outletGeo.size());

        // back online, the worker's action 3001 uploads it
        StandIn.server(app);
        // Action 3001 makes the worker upload the mappings waiting in OutletMappingCheck.
        Intent work = new Intent(app, com.cynevio.fieldmetrics.services.intentServiceWorker.class).putExtra("ActionToCarryOut", 3001);
        java.lang.reflect.Method onHandleWork = com.cynevio.fieldmetrics.services.intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(Robolectric.buildService(com.cynevio.fieldmetrics.services.intentServiceWorker.class, work).create().get(), work);
        // A tolerance of 1e-9 checks that the server stored the same coordinates the screen saved.
        assertEquals(-1.2575, server.store.outlet(4).get("Latitude").getAsDouble(), 1e-9);
        assertEquals(36.8041, server.store.outlet(4).get("Longitude").getAsDouble(), 1e-9);
        // After a successful upload the waiting mapping is removed.
        assertEquals(0, StandIn.count("select count(*) from OutletMappingCheck"));
    }

    // J22
    @Test
    public void addsAnOutletFoundOnTheServerToTheUsersProfile() throws Exception {
        StubServer server = StandIn.server(app);
        server.store.settings.put("PhoneNumberEnabled", "0");
        server.store.settings.put("UseLocalOutletSelector", "1"); // MainActivity's selector: the local one, searching the web
        MainActivity main = loggedInMain(server);
        syncOutletTypesAndOutlets(main);
        fix(-1.2607, 36.8025, 8f);
        // The count is taken before the selector runs, so the check afterwards expects exactly one
        // more.
        int mine = outletsOfUser(server, "502");

        // With the local selector setting on, the add-outlet button opens
        // activity_outlets_selector_local.
        main.findViewById(R.id.imgAddNewOutlet).performClick();
        Intent open = StandIn.started(main, activity_outlets_selector_local.class);
        activity_outlets_selector_local selector = Robolectric.buildActivity(activity_outlets_selector_local.class, open).setup().get();
        EditText search = selector.findViewById(R.id.edtSearchOutletLocal);
        search.setText("Sarit");
        // The search runs through the keyboard's search action, the same way a user would trigger
        // it.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.widget.ListView list = selector.findViewById(R.id.lstOutletsLocal);
        // Searching "Sarit" returns a single outlet, which is stored locally as unselected.
        StandIn.waitUntil(() -> list.getAdapter().getCount() == 1, 15000);
        assertEquals(1, StandIn.count("select count(*) from OutletsForRegion where OutletID=2 and IsSelected=0"));
        // Tapping the result adds the outlet to the user's profile, and the selector then
        // finishes.
        shadowOf(list).performItemClick(0);
        StandIn.waitUntil(selector::isFinishing, 15000);

        assertEquals(mine + 1, outletsOfUser(server, "502"));
        assertEquals(1, StandIn.count("select count(*) from Outlets where OutletID=2 and Name='Sarit Supermarket'"));
        // Result code 111 hands back outlet 2's ID, and "LocalInsertHasData" shows the outlet was
        // also written locally.
        assertEquals(111, shadowOf(selector).getResultCode());
        assertEquals(2, shadowOf(selector).getResultIntent().getIntExtra("intOutletIDInSession", 0));
        assertTrue(shadowOf(selector).getResultIntent().getBooleanExtra("LocalInsertHasData", false));
    }

    private static int outletsOfUser(StubServer server, String userId) {
        // Counts the server's outlets whose "UserIDs" array holds the ID as a JSON string; outlets
        // with no such array are skipped.
        int n = 0;
        for (JsonObject outlet : server.store.outlets) {
            if (outlet.has("UserIDs") && outlet.getAsJsonArray("UserIDs").contains(new com.google.gson.JsonPrimitive(userId))) n++;
        }
        return n;
    }

    /** The edit form as MainActivity opens it on result 2110 for the outlet (the screen that returns 2110 is not in the tree). */
    private activity_create_outlet openEditForm(MainActivity main, int outletId) throws Exception {
        // onActivityResult is not public, so it is opened through reflection and called as if a
        // screen had returned result 2110 with the outlet's ID and name.
        java.lang.reflect.Method onResult = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(main, 0, 2110, new Intent().putExtra("intOutletIDInSession", outletId).putExtra("OutletName", "Mama Njeri Kiosk"));
        // The edit form is built from the intent that MainActivity started in response.
        Intent open = StandIn.started(main, activity_create_outlet.class);
        activity_create_outlet form = Robolectric.buildActivity(activity_create_outlet.class, open).setup().get();
        EditText name = form.findViewById(R.id.editOutletName);
        // A non-empty name means the form has loaded the outlet's details.
        StandIn.waitUntil(() -> name.getText().length() > 0, 15000);
        // the Outlets table's PhoneNumber column ("String", numeric affinity) drops the leading 0: the user types it again
        ((EditText) form.findViewById(R.id.editShopkeeperPhoneNumber)).setText("0733000001");
        AutoCompleteTextView locality = form.findViewById(R.id.txtLocationAutoComplete);
        StandIn.waitUntil(() -> locality.getAdapter() != null && locality.getAdapter().getCount() > 0, 10000);
        // A locality is tapped only if the form did not fill one in from the stored outlet.
        if (locality.getText().length() == 0) tapLocality(locality, "Embakasi");
        Spinner channel = form.findViewById(R.id.spinnerChannel);
        // A selected position below 0, or the placeholder entry, means no channel came back, so
        // one is chosen.
        if (channel.getSelectedItemPosition() < 0 || channel.getSelectedItem().toString().equals("Select Channel")) select(channel, "General Trade");
        takePicture(form); // no picture of this outlet on the device yet
        return form;
    }

    private void select(Spinner spinner, String text) throws Exception {
        // Selects the first item whose text matches exactly; if none does, an AssertionError names
        // the missing text.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(text)) {
                spinner.setSelection(i);
                // A short wait lets the spinner's selection listener run before the next step.
                StandIn.waitUntil(() -> true, 200);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /** Types a locality and taps it in the drop-down list the text narrowed, as its user must. */
    private void tapLocality(AutoCompleteTextView field, String name) throws Exception {
        field.setText(name);
        // The wait ends only when every entry contains the typed name and at least one entry is
        // left, meaning the filter has narrowed the list.
        StandIn.waitUntil(() -> {
            for (int i = 0; i < field.getAdapter().getCount(); i++) {
                if (!field.getAdapter().getItem(i).toString().contains(name)) return false;
            }
            return field.getAdapter().getCount() > 0;
        }, 10000);
        // The field's own item listener is called directly for position 0, the first filtered
        // entry; it gets null views.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Taps the outlet picture; the camera screen hands back a picture file. */
    private void takePicture(Activity form) throws Exception {
        // Tapping the outlet picture opens activity_take_pic, and the intent it started is what
        // the result answers.
        form.findViewById(R.id.imgOutlet).performClick();
        Intent camera = StandIn.started(form, activity_take_pic.class);
        File picture = new File(app.getFilesDir(), "outlet.jpg");
        // The image is written with the host JVM's javax.imageio as a 64x48 JPEG in the app's
        // files folder.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Result code 5, with "ImageWasCaptured" and "ImagePath", is the form of reply the form
        // expects from its camera screen.
        shadowOf(form).receiveResult(camera, 5, new Intent().putExtra("ImageWasCaptured", true).putExtra("ImagePath", picture.getPath()));
    }

    /** Dashboard "Register outlet", with the SMS code asked for and the host at a fix of 8 m: the new-outlet form. */
    private activity_create_outlet registrationForm(StubServer server) throws Exception {
        server.store.settings.put("PhoneNumberEnabled", "0");
        // Turning the bypass off makes the form ask for an SMS code, which both registration tests
        // rely on.
        server.store.settings.put("BypassCodeEnabled", "0");
        MainActivity main = loggedInMain(server);
        syncOutletTypesAndOutlets(main);
        fix(-1.2921, 36.8219, 8f);
        // The dashboard's register button starts the new-outlet form, and that form is then built
        // from the intent it started.
        main.findViewById(R.id.txtRegisterOutlet).performClick();
        return Robolectric.buildActivity(activity_create_outlet.class, StandIn.started(main, activity_create_outlet.class)).setup().get();
    }

    private MainActivity loggedInMain(StubServer server) throws Exception {
        // Location and camera permissions are granted up front, so no screen stops to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        StandIn.online(app, true);
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        // Waiting until the splash screen starts its next activity means the app's start-up has
        // run before the login.
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        // MainActivity is built from the intent that StandIn.logIn returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the settings as the app fetches them
        new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // "PhoneNumberEnabled" appears in the preferences once the fetched settings have been
        // saved.
        StandIn.waitUntil(() -> prefs.contains("PhoneNumberEnabled"), 15000);
        return main;
    }

    /**
     * The sync's outlet steps (job 7, another job's): the server's outlet types and outlets fetched by the app's request
     * classes and saved by the sync's own save tasks; then the sync's success flag.
     */
    private void syncOutletTypesAndOutlets(MainActivity main) throws Exception {
        // The company ID saved at login selects which outlet types are fetched.
        String companyId = prefs.getString("COMPANY_ID", "");
        baseFieldMetrics.addToRequestQueue(OutletTypesRequest.fetchOutletTypes(types -> {
            OutletTypesSaveTask task = new OutletTypesSaveTask(false, null, null, types, false);
            // The listeners do nothing; completion is checked below through the table counts
            // instead.
            task.setListener(success -> { });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }, error -> { }, companyId, AppUtils.getToken(app)));
        baseFieldMetrics.addToRequestQueue(MerchandiserOutletsRequest.fetchMerchandiserOutlets(outlets -> {
            // The fetched outlets are saved with MainActivity as the host.
            OutletSaveTask task = new OutletSaveTask(null, main, outlets, true, true);
            task.setListener((success, n) -> { });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }, error -> { }));
        // Both tables must hold rows before the outlet screens can load from them.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from OutletTypes") > 0 && StandIn.count("select count(*) from Outlets") > 0, 15000);
        // Marking the sync as successful lets screens proceed as if a full sync had run.
        prefs.edit().putBoolean("SYNC_SUCCESSFUL", true).commit();
    }

    private DashboardFragment dashboard(MainActivity main) {
        // Returns the first attached DashboardFragment, or throws an AssertionError if there is
        // none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardFragment) return (DashboardFragment) fragment;
        }
        throw new AssertionError("no dashboard");
    }

    private void fix(double latitude, double longitude, float accuracy) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and a last-known fix is set; no update is pushed to
        // listeners.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude, accuracy));
    }

    private static Location location(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // The fix is stamped with both the wall clock and the elapsed-realtime clock at creation,
        // so it reads as fresh by either clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }
}

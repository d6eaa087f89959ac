/*
 * Robolectric tests that start MainActivity with a login intent from StandIn.logIn and then poll
 * with StandIn.waitUntil until the background sync sets a SharedPreferences flag, writes database
 * rows or logs a server call. They then check the StubServer request log, row counts in the app's
 * database and the sync status text. Each test first calls device() to prepare the server and
 * device. Tests that change server state (settings, device states, journey plans, company data) do
 * so after device() and before the activity is built, so the sync sees the change.
 */
package com.cynevio.fieldmetrics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import stubserver.StubServer;

/** Jobs 7-9: master-data sync from the Dashboard, journey plans, company logo. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Written as the Android ID in the denied-device test so that the server's device-state entry
     * keyed by this same value matches the device.
     */
    private static final String DEVICE_ID = "a1b2c3d4e5f60789";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences file the app writes its sync progress flags to; every flag wait in these tests
     * reads from here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);

    @Test
    public void firstSyncAfterLoginDownloadsTheMasterDataInFullMode() throws Exception {
        StubServer server = device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "awanjiru", "route2024", null)).setup().get();
        // Waits up to 60000 ms because the download and its database writes run in the background
        // after setup returns.
        StandIn.waitUntil(() -> prefs.getBoolean("SYNC_SUCCESSFUL", false), 60000);

        // Log lines read as method, path, arrow and status, so a 200 on the data endpoint shows
        // the full-mode download took place.
        assertTrue(server.store.log.stream().anyMatch(l -> l.startsWith("GET /api/1.0/device/system/502/data -> 200")));
        assertEquals(6, StandIn.count("select count(*) from Questions"));
        assertEquals(2, StandIn.count("select count(*) from QuestionSets"));
        assertEquals(2, StandIn.count("select count(*) from QuestionSets where IsActive=1"));
        assertEquals(2, StandIn.count("select count(*) from Outlets"));
        assertTrue(StandIn.count("select count(*) from OutletTypes") > 0);
        assertEquals(2, StandIn.count("select count(*) from Regions Where ID > 0"));
        assertEquals(3, StandIn.count("select count(*) from Localities Where ID > 0"));
        assertEquals(1, StandIn.count("select count(*) from Distributors"));
        assertTrue(syncText(main).contains("Sync Successful"));
    }

    @Test
    public void stepByStepSyncFetchesEachTableInTurnAndCompletes() throws Exception {
        StubServer server = device();
        // Changed before the app fetches its settings, so the fetched value is 0.
        server.store.settings.put("FullFetchMode", "0");
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024", null);
        AppUtils.AppSettings.loadSettings(); // the app's settings refresh, so this first sync already runs step by step
        // The defaults make the wait end only once 0 has actually been stored and the settings
        // fetch has finished; while either key is absent the condition stays false.
        StandIn.waitUntil(() -> prefs.getInt("FullFetchMode", 1) == 0 && !prefs.getBoolean("FetchSettingsInProgress", true), 20000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.waitUntil(() -> prefs.getBoolean("SYNC_SUCCESSFUL", false), 60000);

        List<String> calls = server.store.log;
        // Any logged request to a data endpoint would mean the full-mode path ran.
        assertFalse(calls.stream().anyMatch(l -> l.contains("/data -> "))); // no super-JSON
        assertTrue(calls.stream().anyMatch(l -> l.startsWith("GET /api/1.0/questionsubcategories/ -> 200")));
        assertEquals(3, StandIn.count("select count(*) from OutletTypes")); // the step after the sub-categories
        assertTrue(syncText(main).contains("Sync Successful"));
    }

    @Test
    public void aDeniedDeviceBlocksTheSync() throws Exception {
        StubServer server = device();
        // Must be set before the activity is built so this ID is in place when the sync starts,
        // letting the denied state below apply and the server answer 652.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        server.store.deviceStates.put(DEVICE_ID, "denied");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "awanjiru", "route2024", null)).setup().get();
        StandIn.waitUntil(() -> server.store.log.stream().anyMatch(l -> l.contains("/data -> 652")), 30000);
        // Waiting for the in-progress flag to clear ensures the 652 response has been handled
        // before the status text is read; the default true keeps waiting while the flag is absent.
        StandIn.waitUntil(() -> !prefs.getBoolean("superJsonInstanceInProgress", true), 30000);
        assertTrue(syncText(main).contains("This device has been denied access."));
        assertFalse(prefs.getBoolean("SYNC_SUCCESSFUL", false));
        assertEquals(0, StandIn.count("select count(*) from Questions"));
    }

    @Test
    public void journeyPlansAreFetchedAfterTheSyncInPjpMode0() throws Exception {
        device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "jkamau", "shelf2024", "Highland Foods")).setup().get();
        // Checked straight after setup, before any journey-plan wait, that logging in this user
        // left the app in mode 0.
        assertEquals(0, prefs.getInt("PJP_MODE_IN_USE", 1));
        StandIn.waitUntil(() -> StandIn.count("select count(*) from JourneyPlanOutlets") > 0, 60000);
        assertEquals(1, StandIn.count("select count(*) from JourneyPlansSummary"));
        assertTrue(syncText(main).contains("Sync Successful"));
    }

    @Test
    public void withNoJourneyPlanOnTheServerTheSyncOffersToFetchItAgain() throws Exception {
        StubServer server = device();
        // With no journey plans on the server the journey-plan fetch fails, which is what brings
        // up the retry link checked below.
        server.store.journeyPlans.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "jkamau", "shelf2024", "Highland Foods")).setup().get();
        StandIn.waitUntil(() -> syncText(main).contains("Failed to fetch Journey Plans"), 60000);
        TextView retry = main.findViewById(R.id.txtRetryDownload);
        assertEquals("Retry Fetching JPs", retry.getText().toString());
        assertEquals(android.view.View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void theCompanyLogoIsDownloadedFromTheCompanysLogoUrl() throws Exception {
        StubServer server = device();
        JsonObject company = server.store.company("101");
        // Drops the API path from the base URL so the logo is served from the same server's root.
        String logoUrl = server.baseUrl().replace("api/1.0/", "") + "images/savanna-logo.jpg";
        company.addProperty("LogoUrl", logoUrl);
        Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "awanjiru", "route2024", null)).setup();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        // The DownloadManager shadow records enqueued requests instead of downloading, so only the
        // first request's URL and destination are checked.
        StandIn.waitUntil(() -> shadow.getRequestCount() > 0, 20000);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
        assertEquals(logoUrl, request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("CompanyLogos/SavannaBeverages_logo.jpg"));
        // try-with-resources closes the cursor; the row for company 101 must hold the URL the app
        // read from the server's company data.
        try (Cursor c = db().rawQuery("Select CompanyLogoFetchURL from Companies Where CompanyID=101", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(logoUrl, c.getString(0));
        }
    }

    /** The stand-in server, and the device's part (StandIn.device); the app's log on the console. */
    private StubServer device() throws Exception {
        // Sends Log output from the app to standard out.
        ShadowLog.stream = System.out;
        StubServer server = StandIn.server(app);
        StandIn.device(app);
        return server;
    }

    private static String syncText(MainActivity main) {
        // String.valueOf yields "null" rather than throwing if the text is null, so contains
        // checks simply fail.
        return String.valueOf(((TextView) main.findViewById(R.id.txtSyncStatus)).getText());
    }

    private static SQLiteDatabase db() {
        // Goes through the app's own database helper so the query sees the database the sync wrote
        // to.
        return baseFieldMetrics.getDatabaseHelper().getReadableDatabase();
    }
}

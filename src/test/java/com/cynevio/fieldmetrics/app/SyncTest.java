package com.cynevio.fieldmetrics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.Activity_SplashScreen;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.activities.activity_login;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.StubServer;

/** Jobs 7-9: master-data sync from the Dashboard, journey plans, company logo. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private static final String DEVICE_ID = "a1b2c3d4e5f60789";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);

    /** Earlier tests' MainActivities are never destroyed and keep their receivers on the process-wide
     *  LocalBroadcastManager (they would refresh the settings or start a sync on this test's broadcasts): start fresh. */
    @Before
    public void freshLocalBroadcastManager() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstSyncAfterLoginDownloadsTheMasterDataInFullMode() throws Exception {
        StubServer server = device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("awanjiru", "route2024", null)).setup().get();
        StandIn.waitUntil(() -> prefs.getBoolean("SYNC_SUCCESSFUL", false), 60000);

        assertTrue(server.store.log.stream().anyMatch(l -> l.startsWith("GET /api/1.0/device/system/502/data -> 200")));
        assertEquals(6, count("Questions"));
        assertEquals(2, count("QuestionSets"));
        assertEquals(2, count("Outlets"));
        assertTrue(count("OutletTypes") > 0);
        assertEquals(2, count("Regions Where ID > 0"));
        assertEquals(3, count("Localities Where ID > 0"));
        assertEquals(1, count("Distributors"));
        assertTrue(syncText(main).contains("Sync Successful"));
    }

    @Test
    public void stepByStepSyncFetchesEachTableInTurnAndCompletes() throws Exception {
        StubServer server = device();
        String fullFetchMode = server.store.settings.put("FullFetchMode", "0");
        int logged = server.store.log.size(); // the server's log holds the earlier tests' calls too
        try {
            Intent intent = logIn("awanjiru", "route2024", null);
            AppUtils.AppSettings.loadSettings(); // the app's settings refresh, so this first sync already runs step by step
            StandIn.waitUntil(() -> prefs.getInt("FullFetchMode", 1) == 0 && !prefs.getBoolean("FetchSettingsInProgress", true), 20000);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            StandIn.waitUntil(() -> prefs.getBoolean("SYNC_SUCCESSFUL", false), 60000);

            List<String> calls = server.store.log.subList(logged, server.store.log.size());
            assertFalse(calls.stream().anyMatch(l -> l.contains("/data -> "))); // no super-JSON
            assertTrue(calls.stream().anyMatch(l -> l.startsWith("GET /api/1.0/questionsubcategories/ -> 200")));
            assertEquals(3, count("OutletTypes")); // the step after the sub-categories
            assertTrue(syncText(main).contains("Sync Successful"));
        } finally {
            server.store.settings.put("FullFetchMode", fullFetchMode);
        }
    }

    @Test
    public void aDeniedDeviceBlocksTheSync() throws Exception {
        StubServer server = device();
        server.store.deviceStates.put(DEVICE_ID, "denied");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("awanjiru", "route2024", null)).setup().get();
            StandIn.waitUntil(() -> server.store.log.stream().anyMatch(l -> l.contains("/data -> 652")), 30000);
            StandIn.waitUntil(() -> !prefs.getBoolean("superJsonInstanceInProgress", true), 30000);
            assertTrue(syncText(main).contains("This device has been denied access."));
            assertFalse(prefs.getBoolean("SYNC_SUCCESSFUL", false));
            assertEquals(0, count("Questions"));
        } finally {
            server.store.deviceStates.remove(DEVICE_ID);
        }
    }

    @Test
    public void journeyPlansAreFetchedAfterTheSyncInPjpMode0() throws Exception {
        device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("jkamau", "shelf2024", "Highland Foods")).setup().get();
        assertEquals(0, prefs.getInt("PJP_MODE_IN_USE", 1));
        StandIn.waitUntil(() -> count("JourneyPlanOutlets") > 0, 60000);
        assertEquals(1, count("JourneyPlansSummary"));
        assertTrue(syncText(main).contains("Sync Successful"));
    }

    @Test
    public void theCompanyLogoIsDownloadedFromTheCompanysLogoUrl() throws Exception {
        StubServer server = device();
        JsonObject company = server.store.company("101");
        String logoUrl = server.baseUrl().replace("api/1.0/", "") + "images/savanna-logo.jpg";
        company.addProperty("LogoUrl", logoUrl);
        try {
            Robolectric.buildActivity(MainActivity.class, logIn("awanjiru", "route2024", null)).setup();
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadow = shadowOf(dm);
            StandIn.waitUntil(() -> shadow.getRequestCount() > 0, 20000);
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadow.getRequest(0));
            assertEquals(logoUrl, request.getUri().toString());
            assertTrue(request.getDestination().getPath().endsWith("CompanyLogos/SavannaBeverages_logo.jpg"));
            try (Cursor c = db().rawQuery("Select CompanyLogoFetchURL from Companies Where CompanyID=101", null)) {
                assertTrue(c.moveToFirst());
                assertEquals(logoUrl, c.getString(0));
            }
        } finally {
            company.addProperty("LogoUrl", "");
        }
    }

    /** The stand-in server, and the device's part: permissions granted, an active network with internet, a device id. */
    private StubServer device() throws Exception {
        ShadowLog.stream = System.out;
        StubServer server = StandIn.server(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        return server;
    }

    /** First launch: the splash (first-run set-up) opens the login screen; logs in (choosing the company if asked) and
     *  returns the main screen's intent. */
    private Intent logIn(String user, String password, String companyName) throws Exception {
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        activity_login login = Robolectric.buildActivity(activity_login.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        if (companyName != null) {
            StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 20000);
            AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(choose).getItems();
            for (int i = 0; i < items.length; i++) {
                if (companyName.contentEquals(items[i])) shadowOf(choose).clickOnItem(i);
            }
        }
        StandIn.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000);
        return shadowOf(login).getNextStartedActivity();
    }

    private static String syncText(MainActivity main) {
        return String.valueOf(((TextView) main.findViewById(R.id.txtSyncStatus)).getText());
    }

    private static SQLiteDatabase db() {
        return baseFieldMetrics.getDatabaseHelper().getReadableDatabase();
    }

    private static int count(String table) {
        try (Cursor c = db().rawQuery("Select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}

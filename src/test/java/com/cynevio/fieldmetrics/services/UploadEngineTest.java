package com.cynevio.fieldmetrics.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.core.app.JobIntentService;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.StubServer;

/** Jobs 32-35: the upload engine (intentServiceWorker), location and activity log, data usage, media uploads. */
@RunWith(RobolectricTestRunner.class)
public class UploadEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in and opens the main screen, as the user starts every day. */
    private StubServer startDay() throws Exception {
        // JobIntentService caches its enqueuer (with the JobScheduler of the first test's application) in a static map
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        StubServer server = StandIn.server(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // the host is online: its active network reaches the internet
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Intent main = StandIn.logIn(app, "awanjiru", "route2024");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        return server;
    }

    /** Runs the intentServiceWorker job the app enqueued (JobIntentService id 26061969) with the intent runServiceWorker builds. */
    private void runQueuedWork(int action) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull("intentServiceWorker was not enqueued", scheduler.getPendingJob(26061969));
        Intent work = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", action);
        Robolectric.buildService(intentServiceWorker.class, work).create().get().onHandleWork(work);
    }

    private int count(String sql) {
        try (Cursor c = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static Location fix(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(8f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void locationFixesBecomeActivityLogRowsAndTheBatchReachesTheServer() throws Exception {
        StubServer server = startDay();
        ShadowLocationManager shadowLm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", -1.2921, 36.8219));

        // the main screen's GPS start: the location service with its restart action
        while (shadowOf(app).getNextStartedService() != null) ;
        AppUtils.startGpsHardware(app, true);
        Intent gps = shadowOf(app).getNextStartedService();
        assertEquals(GPS_LocationManagerService.class.getName(), gps.getComponent().getClassName());
        Robolectric.buildService(GPS_LocationManagerService.class, gps).create().startCommand(0, 1);
        StandIn.waitUntil(() -> count("select count(*) from ActivityLog where TypeID='6'") == 1, 10000);

        // a fake fix from a mock provider is logged as type 15
        Location fake = fix("gps", -1.30, 36.80);
        fake.setMock(true);
        shadowLm.simulateLocation(fake);
        StandIn.waitUntil(() -> count("select count(*) from ActivityLog where TypeID='15'") == 1, 10000);
        runQueuedWork(1000);
        assertEquals(0, count("select count(*) from ActivityLog where Uploaded=0"));
        assertTrue(server.store.activities.stream().anyMatch(a -> "6".equals(str(a, "TypeID"))));
        assertTrue(server.store.activities.stream().anyMatch(a -> "15".equals(str(a, "TypeID"))));
    }

    @Test
    public void trafficRowsAreRolledUpByTheFullPassAndSentAsMobileData() throws Exception {
        // Firebase hands the app its token; the main screen then registers it (action 1111), traffic kept in DataLog
        Robolectric.buildService(RFMFirebaseMessagingService.class).create().get().onNewToken("token-1");
        StubServer server = startDay();
        runQueuedWork(1111);
        assertTrue(server.store.deviceTokens.values().stream().anyMatch(d -> "token-1".equals(str(d, "GCMToken"))));
        assertTrue(count("select count(*) from DataLog where SentBytes>0") > 0);

        AppUtils.startSync(app, null);
        runQueuedWork(1500);
        assertTrue(count("select count(*) from DataLogPermanent where Uploaded=0") > 0);

        runQueuedWork(2001);
        assertEquals(0, count("select count(*) from DataLogPermanent where Uploaded<>1"));
        assertTrue(server.store.dataUsage.stream().anyMatch(u -> "502".equals(str(u, "UserID")) && Long.parseLong(str(u, "BytesSent")) > 0));
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}

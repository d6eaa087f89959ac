/*
 * Runs the app's upload paths end to end against the StubServer: records are put in place as the
 * screens would put them (through the database helper, location fixes or a new FCM token), queued
 * intentServiceWorker work is run by hand with its action number, and the test checks both
 * server.store and the upload columns of the local tables. startDay sets up the server, the device
 * and the login and builds MainActivity, optionally fetching company settings first so the
 * question tables get filled; mainScreen is kept for tests that call into the activity. The
 * JobScheduler does not run jobs under Robolectric, so runQueuedWork checks that job 26061969 is
 * pending and calls onHandleWork itself. Effects on background threads are awaited by polling with
 * StandIn.waitUntil.
 */
package com.cynevio.fieldmetrics.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import stubserver.StubServer;

/** Jobs 32-35: the upload engine (intentServiceWorker), location and activity log, data usage, media uploads. */
@RunWith(RobolectricTestRunner.class)
public class UploadEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startDay and null until it has run; only the media test calls into it.
     */
    private MainActivity mainScreen;

    /** Logs in and opens the main screen, as the user starts every day. */
    private StubServer startDay() throws Exception {
        // Without a settings fetch, which is enough for tests that need no question tables.
        return startDay(false);
    }

    /** With the company's settings fetched first, the main screen's first sync fills the question tables. */
    private StubServer startDay(boolean fetchSettings) throws Exception {
        StubServer server = StandIn.server(app);
        StandIn.device(app);
        Intent main = StandIn.logIn(app, "awanjiru", "route2024");
        if (fetchSettings) {
            // The fetch runs on the thread pool and is polled for up to 20 s; FINISHED is reached
            // whether it succeeded or not, so a failed fetch only shows later as empty question
            // tables.
            AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StandIn.waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        }
        // Built only after the fetch so the main screen's first sync sees the fetched settings.
        mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        return server;
    }

    /** Runs the intentServiceWorker job the app enqueued (JobIntentService id 26061969) with the intent runServiceWorker builds. */
    private void runQueuedWork(int action) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Fails when the app never enqueued the worker, so a test cannot pass by running work
        // nobody asked for.
        assertNotNull("intentServiceWorker was not enqueued", scheduler.getPendingJob(26061969));
        Intent work = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", action);
        // The service is created with the same intent it handles, and onHandleWork runs
        // synchronously on the test thread, so the work is done when this method returns.
        Robolectric.buildService(intentServiceWorker.class, work).create().get().onHandleWork(work);
    }

    /**
     * Accuracy 8 m; both the wall-clock time and the elapsed-realtime stamp are set to now, so the
     * fix is current by either clock.
     */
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
        // The provider is enabled and its last known fix set before the service starts, so the
        // first fix it can read is at these coordinates.
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", -1.2921, 36.8219));

        // the main screen's GPS start: the location service with its restart action
        while (shadowOf(app).getNextStartedService() != null) ;
        AppUtils.startGpsHardware(app, true);
        Intent gps = shadowOf(app).getNextStartedService();
        assertEquals(GPS_LocationManagerService.class.getName(), gps.getComponent().getClassName());
        // Creates the service and hands it the captured intent through onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(GPS_LocationManagerService.class, gps).create().startCommand(0, 1);
        // The first fix is expected to yield exactly one ActivityLog row with TypeID 6.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from ActivityLog where TypeID='6'") == 1, 10000);

        // a fake fix from a mock provider is logged as type 15
        Location fake = fix("gps", -1.30, 36.80);
        // Marks the fix as coming from a mock provider, which is what turns it into a type 15 row.
        fake.setMock(true);
        shadowLm.simulateLocation(fake);
        StandIn.waitUntil(() -> StandIn.count("select count(*) from ActivityLog where TypeID='15'") == 1, 10000);
        // Action 1000 sends the activity log; afterwards no row is left with Uploaded=0 and the
        // server has received both types.
        runQueuedWork(1000);
        assertEquals(0, StandIn.count("select count(*) from ActivityLog where Uploaded=0"));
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
        // The registration request itself is recorded as traffic, giving DataLog rows with sent
        // bytes to roll up.
        assertTrue(StandIn.count("select count(*) from DataLog where SentBytes>0") > 0);

        // With startSync done, action 1500 runs the full pass, which rolls DataLog into
        // DataLogPermanent rows still marked Uploaded=0.
        AppUtils.startSync(app, null);
        runQueuedWork(1500);
        assertTrue(StandIn.count("select count(*) from DataLogPermanent where Uploaded=0") > 0);

        // Action 2001 sends those rows: none is left with Uploaded other than 1, and the server
        // holds a usage record for user 502 with more than 0 bytes sent.
        runQueuedWork(2001);
        assertEquals(0, StandIn.count("select count(*) from DataLogPermanent where Uploaded<>1"));
        assertTrue(server.store.dataUsage.stream().anyMatch(u -> "502".equals(str(u, "UserID")) && Long.parseLong(str(u, "BytesSent")) > 0));
    }

    @Test
    public void photosAvatarAndAudioGoUpAsMultipartAndAreMarkedUploaded() throws Exception {
        // Settings are fetched first so the sync fills QuestionSetOutlets; the wait allows up to
        // 30 s for that.
        StubServer server = startDay(true);
        StandIn.waitUntil(() -> StandIn.count("select count(*) from QuestionSetOutlets") > 0, 30000);
        FieldMetricsDatabaseHelper db = baseFieldMetrics.getDatabaseHelper();
        String company = AppUtils.getCompanyId(app), user = AppUtils.getUserId(app), pjp = AppUtils.getPjpId();
        // count returns the first column of the first row, so here it reads an outlet id rather
        // than counting.
        int outletId = StandIn.count("select OutletID from QuestionSetOutlets limit 1");
        // what the camera screen, the question screen and the recorder keep: avatar, outlet photo, question photo, audio
        db.updateUserImage(image(file("avatar.jpg"), 0, 0));
        db.saveImagePathForOutlet(image(file("outlet.jpg"), outletId, 0));
        // startQuestionInsert creates the QuestionsTrans rows for this outlet, which are waited
        // for before a question row is picked.
        mainScreen.startQuestionInsert(outletId, pjp, company);
        StandIn.waitUntil(() -> StandIn.count("select count(*) from QuestionsTrans where OutletID=" + outletId) > 0, 20000);
        long row = StandIn.count("select UniqueRowID from QuestionsTrans where QuestionID=1001");
        // The question photo and the audio note below are attached to this answered row.
        db.updateQuestionsTransAnswer("ActualAnswerText", "Shelf full", row, 1);
        db.saveImagePath2(image(file("shelf.jpg"), outletId, row));
        Holder_Audios audio = new Holder_Audios();
        audio.setQuestionRowID(row);
        audio.setAudioPath(file("note.m4a"));
        audio.setAudioPathOriginal(audio.getAudioPath());
        audio.setCompanyID(company);
        audio.setUserID(user);
        audio.setDevicePlanID(pjp);
        audio.setIntOutletID(outletId);
        db.saveAudioPath(audio);
        db.saveImagePathForInventory(company, "GRN-1", user, file("receipt.jpg"), file("receipt.jpg"), "dn-1", "mv-0002");
        // Store sizes before the run, so only uploads caused by the worker actions below are
        // checked.
        int images = server.store.images.size(), audios = server.store.audio.size();

        // Six worker actions run in this order; each one first asserts that the worker job is
        // pending.
        for (int action : new int[]{1900, 1600, 2000, 2400, 2600, 2700}) runQueuedWork(action);
        // (another uploader of the app may send the question photo a second time: names, not counts, are checked)
        java.util.function.Supplier<String> sent = () -> server.store.images.stream().skip(images)
                .map(u -> u.fileName).distinct().sorted().collect(java.util.stream.Collectors.toList()).toString();
        StandIn.waitUntil(() -> sent.get().equals("[avatar.jpg, outlet.jpg, receipt.jpg, shelf.jpg]") && server.store.audio.size() > audios, 20000);
        // The first audio upload after the recorded size must be the note.
        assertEquals("note.m4a", server.store.audio.get(audios).fileName);
        StandIn.waitUntil(() -> StandIn.count("select count(*) from AudioPaths where UploadFailed=1") == 0, 10000);
        // Uploaded=1 on the user row means the avatar went up; count reads the column's value
        // here.
        assertEquals(1, StandIn.count("select Uploaded from Users where UserID='" + user + "' and CompanyID='" + company + "'"));
        // Each photo table reports UploadFailed 0 for its file, matched by the end of the stored
        // path.
        assertEquals(0, StandIn.count("select UploadFailed from ImagePathsForOutlets where ImagePath like '%outlet.jpg'"));
        assertEquals(0, StandIn.count("select UploadFailed from ImagePaths where ImagePath like '%shelf.jpg'"));
        assertEquals(0, StandIn.count("select UploadFailed from ImagePathsForInventory where ImagePath like '%receipt.jpg'"));
    }

    @Test
    public void anOutletPhotoWhoseUploadFailsStaysPendingAndIsSentOnTheNextRun() throws Exception {
        StubServer server = startDay();
        String path = file("storefront.jpg");
        // Outlet 3 and question row 0: a storefront photo not tied to any question.
        baseFieldMetrics.getDatabaseHelper().saveImagePathForOutlet(image(path, 3, 0));
        // the main screen's settings refresh (which sets the base URL again) is over; then the server cannot be reached:
        // the try is counted and the photo stays waiting
        StandIn.waitUntil(() -> server.store.log.stream().anyMatch(l -> l.contains("/settings"))
                && !AppUtils.getBooleanPref(app, "field_metrics", "FetchSettingsInProgress", true), 20000);
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves a port where
        // nothing listens, so connecting to it is refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Only the port in the base URL changes: with a server on 54321 and a free port 60000,
        // :54321 becomes :60000.
        AppUtils.putStringPref(app, "field_metrics", "Environment", server.baseUrl().replace(":" + server.port(), ":" + closedPort));
        runQueuedWork(1600);
        // Waits for the try to be counted and for the in-progress flag to clear, so the second run
        // starts only after this one has released the flag.
        StandIn.waitUntil(() -> StandIn.count("select Tk from ImagePathsForOutlets where ImagePath='" + path + "'") == 1
                && !AppUtils.getBooleanPref(app, "field_metrics", "ANOTHER_Outlet_IMAGE_UPLOAD_ALREADY_IN_PROGRESS", true), 10000);
        // The refused upload leaves UploadFailed at 1, so the photo is still pending.
        assertEquals(1, StandIn.count("select UploadFailed from ImagePathsForOutlets where ImagePath='" + path + "'"));

        // The real base URL is put back; the second run must clear UploadFailed and send
        // storefront.jpg to outlets/3/avatar.
        AppUtils.putStringPref(app, "field_metrics", "Environment", server.baseUrl());
        runQueuedWork(1600);
        StandIn.waitUntil(() -> StandIn.count("select UploadFailed from ImagePathsForOutlets where ImagePath='" + path + "'") == 0, 10000);
        assertTrue(server.store.images.stream().anyMatch(u -> "storefront.jpg".equals(u.fileName) && u.path.equals("outlets/3/avatar")));
    }

    private String file(String name) throws Exception {
        // Writes a small file in the app's external Pictures folder; the content includes the
        // name, so each file differs, and the absolute path is what the tables store.
        java.io.File f = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), name);
        java.nio.file.Files.write(f.toPath(), ("picture " + name).getBytes());
        return f.getAbsolutePath();
    }

    /**
     * Fills the holder with the logged-in company, user and current plan; callers pass 0 for an
     * outlet or question row the image is not tied to.
     */
    private Holder_SaveImage image(String path, int outletId, long questionRow) {
        Holder_SaveImage h = new Holder_SaveImage();
        h.setImagePath(path);
        h.setImagePathOriginal(path);
        h.setCompanyID(AppUtils.getCompanyId(app));
        h.setUserID(AppUtils.getUserId(app));
        h.setDevicePlanID(AppUtils.getPjpId());
        h.setOutletID(outletId);
        h.setQuestionRowID(questionRow);
        return h;
    }

    private static String str(JsonObject o, String name) {
        // A missing field and a JSON null both give null, so the checks written as "6".equals(...)
        // cannot throw.
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}

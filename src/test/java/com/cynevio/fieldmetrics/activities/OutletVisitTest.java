/*
 * Robolectric tests that drive the field app's outlet-visit flow end to end against a local
 * StubServer: picking an outlet, its status screen, question preparation, journey-plan distances,
 * proximity refusals, manual completion with a retried upload, live distance tracking and the
 * monthly visit report. Every test first builds a synced main screen through openMainSynced or
 * openHighlandFoods, then acts through real views and forwards activity results by hand with
 * receiveResult. Background work is run synchronously through runQueuedWork, and results are
 * checked in the local database through StandIn.rows and in the server store's outletStatuses
 * list. Server settings must be set with setting before the log-in so the sync downloads them.
 */
package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import java.util.concurrent.atomic.AtomicReference;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.os.Bundle;
import android.os.SystemClock;
import com.google.gson.JsonObject;
import android.app.job.JobScheduler;
import java.lang.reflect.Method;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import static org.junit.Assert.assertNotNull;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListView;
import androidx.viewpager.widget.ViewPager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** Jobs 10-15: outlet visits, journey-plan tab, outlet status and notes, completion, proximity, visit history. */
@RunWith(RobolectricTestRunner.class)
public class OutletVisitTest {
    /**
     * The application every test shares; SharedPreferences "field_metrics" and the system services
     * are read from it throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMainSynced or setting; tests read server.store to count and inspect the statuses
     * the app uploaded.
     */
    private StubServer server;
    /**
     * Kept so a test can later pause and resume the same main screen, as the completion-retry test
     * does.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    /** Logs in as awanjiru (company 101), online, opens the main screen and waits for its sync. */
    private MainActivity openMainSynced() throws Exception {
        // Uses the default account of company 101 with no company choice; the expected rows in
        // later tests use UserID 502 and CompanyID 101 for this account.
        return openMainSynced("awanjiru", "route2024", null);
    }

    /** Logs in (choosing the company when asked), online, opens the main screen and waits for its sync. */
    private MainActivity openMainSynced(String user, String password, String companyName) throws Exception {
        // A fresh server per log-in; when setting ran earlier it has already assigned server, and
        // this call assigns it again.
        server = StandIn.server(app);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock shows today (for DateUtils.isToday)
        StandIn.device(app);
        // The log-in screen is fully set up first, and the Intent it hands back becomes the launch
        // Intent of the main screen.
        Intent intent = StandIn.logIn(Robolectric.buildActivity(activity_login.class).setup().get(), user, password, companyName);
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainScreen.get();
        // the first sync downloads the master data, then asks to fetch the assets again; the user taps "Assets"
        StandIn.waitUntil(() -> !app.getSharedPreferences("field_metrics", 0).getString("LAST_SYNC_DATE", "").isEmpty(), 30000);
        if (!app.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false)) {
            main.findViewById(R.id.txtShowAssetBtn).performClick();
        }
        StandIn.waitUntil(() -> app.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false), 30000);
        return main;
    }

    /** The host's last GPS fix. */
    private void fix(double latitude, double longitude) {
        // Must run before the code under test reads the location, so tests that need a fix at
        // log-in call it before openMainSynced.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A 12 m accuracy and the current time stamp keep the fix recent and precise rather than
        // zero-aged.
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** "Search outlet" on the dashboard, then the outlet picked from the local selector. */
    private void pickOutlet(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.txtSearchOutlet).performClick();
        // StandIn.started gives the Intent the main screen fired for the selector, which is then
        // built as its own activity.
        Intent selectorIntent = StandIn.started(main, activity_outlets_selector_local.class);
        activity_outlets_selector_local selector = Robolectric.buildActivity(activity_outlets_selector_local.class, selectorIntent).setup().get();
        ListView list = selector.findViewById(R.id.lstOutletsLocal);
        // The selector loads its rows asynchronously, so the list is polled for up to 10 seconds
        // before any row is read.
        StandIn.waitUntil(() -> list.getAdapter().getCount() > 0, 10000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            // Rows are database cursors; a row matches only when its "Name" column equals the
            // requested name exactly, and the first match is clicked.
            if (name.equals(c.getString(c.getColumnIndex("Name")))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // Reached only when no row matched; the second pass collects every name, separated by ';',
        // so the failure message shows what the list held.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            names.append(c.getString(c.getColumnIndex("Name"))).append(';');
        }
        throw new AssertionError("no outlet " + name + " in " + names);
    }

    // J10
    @Test
    public void searchOutletStartsTheVisitAndPreparesItsQuestions() throws Exception {
        MainActivity main = openMainSynced();
        pickOutlet(main, "Mama Njeri Kiosk");
        Intent status = StandIn.started(main, activity_outlet_status.class);
        // The first outlet of the default company's data is expected to have id 1.
        assertEquals(1, status.getIntExtra("intOutletIDInSession", 0));
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        assertEquals("Mama Njeri Kiosk", ((TextView) screen.findViewById(R.id.txtOutletName)).getText().toString());
        // "Tap to answer questions": the screen closes and the main screen prepares the outlet's questions
        screen.findViewById(R.id.txtAnswerQuestions).performClick();
        // Tapping "answer questions" must finish the status screen with result code 1011, which
        // the next line hands back to the main screen as if the system delivered it.
        assertEquals(1011, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(status, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Question preparation happens in the background, so the test polls until at least one
        // QuestionsTrans row exists before comparing the full list.
        StandIn.waitUntil(() -> !StandIn.rows("select count(*) from QuestionsTrans").equals("0"), 15000);
        // The expected string shows the rows format of StandIn.rows: columns separated by spaces
        // and rows by '|', so this asks for outlet 1 with questions 1001 to 1006 in order.
        assertEquals("1 1001|1 1002|1 1003|1 1004|1 1005|1 1006",
                StandIn.rows("select OutletID, QuestionID from QuestionsTrans where UserID='502' and CompanyID='101' order by QuestionID"));
    }

    /** Runs the intentServiceWorker job the app enqueued (JobIntentService id 26061969) with the extras the app put in it. */
    private void runQueuedWork(int action, Bundle extras) throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job must already be pending in JobScheduler, proving the app enqueued it, before the
        // test runs its work by hand.
        assertNotNull("intentServiceWorker was not enqueued", scheduler.getPendingJob(26061969));
        // ActionToCarryOut is put after the caller's extras, so the action given here wins over
        // any same-named key in the Bundle.
        Intent work = new Intent(app, intentServiceWorker.class).putExtras(extras).putExtra("ActionToCarryOut", action);
        // onHandleWork is not public, so it is called through reflection on a freshly created
        // service; the work thus runs on the test thread and finishes before invoke returns.
        Method onHandleWork = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(Robolectric.buildService(intentServiceWorker.class, work).create().get(), work);
    }

    // J12
    @Test
    public void closedOutletWithANoteIsSavedAndItsStatusSentToTheServer() throws Exception {
        MainActivity main = openMainSynced();
        // The size before the visit is the baseline, so only statuses added by this test are
        // counted later.
        int before = server.store.outletStatuses.size();
        pickOutlet(main, "Mama Njeri Kiosk");
        Intent status = StandIn.started(main, activity_outlet_status.class);
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        ((RadioButton) screen.findViewById(R.id.chkOutletClosed)).setChecked(true);
        ((EditText) screen.findViewById(R.id.editOutletStatusNote)).setText("Shop shut for stock taking");
        screen.findViewById(R.id.txtUpdateOutletDetails).performClick();
        // The status screen finishes asynchronously after the update tap; waiting for isFinishing
        // comes before reading its result code.
        StandIn.waitUntil(screen::isFinishing, 5000);
        assertEquals(1011, shadowOf(screen).getResultCode());
        // The note row must hold outlet 1, a numeric column, the typed note text, any further
        // columns, and status 5 last, matching the closed choice.
        assertTrue(StandIn.rows("select * from OutletNotes where OutletID='1' and UserID='502' and CompanyID='101'")
                .matches("1 \\d+ Shop shut for stock taking .* 5"));
        Bundle extras = new Bundle();
        extras.putInt("OutletID", 1);
        extras.putInt("OutletStatus", 5);
        // The same PJP_ID the status screen was started with is passed on, and the server must
        // echo it back as DevicePlanID.
        extras.putString("PJP_ID", status.getStringExtra("PJP_ID"));
        runQueuedWork(1800, extras);
        StandIn.waitUntil(() -> server.store.outletStatuses.size() > before, 10000);
        JsonObject sent = server.store.outletStatuses.get(server.store.outletStatuses.size() - 1);
        assertEquals(1, sent.get("OutletID").getAsInt());
        assertEquals(5, sent.get("StatusID").getAsInt());
        assertEquals(status.getStringExtra("PJP_ID"), sent.get("DevicePlanID").getAsString());
    }

    // J12, in journey-plan mode 0: an outlet with no status yet sends "started" (1), then the status chosen
    @Test
    public void closedOutletOfTheServersJourneyPlanSendsTheClosedStatus() throws Exception {
        // This company has journey-plan mode 0 and its plan is already downloaded, so page 1 of
        // the ViewPager shows the journey-plan list.
        MainActivity main = openHighlandFoods();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        ExpandableListView list = main.findViewById(R.id.ExpListViewJourneyPlans);
        // Needing more than one child view ensures a row exists at index 1, the row clicked next.
        StandIn.waitUntil(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 1, 15000);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent status = StandIn.started(main, activity_outlet_status.class);
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        ((RadioButton) screen.findViewById(R.id.chkOutletClosed)).setChecked(true);
        ((EditText) screen.findViewById(R.id.editOutletStatusNote)).setText("Closed for renovation");
        screen.findViewById(R.id.txtUpdateOutletDetails).performClick();
        StandIn.waitUntil(screen::isFinishing, 5000);
        // The baseline is taken after the screen finishes but before the worker runs, so the two
        // statuses that follow land at indexes before and before + 1.
        int before = server.store.outletStatuses.size();
        Bundle extras = new Bundle();
        extras.putInt("OutletID", 5);
        extras.putInt("OutletStatus", 5);
        extras.putString("PJP_ID", status.getStringExtra("PJP_ID"));
        // Action 1801 rather than 1800; for an outlet with no status yet the server must first
        // receive StatusID 1 and then the chosen 5, in that order.
        runQueuedWork(1801, extras);
        StandIn.waitUntil(() -> server.store.outletStatuses.size() >= before + 2, 10000);
        assertEquals(1, server.store.outletStatuses.get(before).get("StatusID").getAsInt());
        assertEquals(5, server.store.outletStatuses.get(before + 1).get("StatusID").getAsInt());
    }

    /** Sets a server setting for this test. */
    private void setting(String name, String value) throws Exception {
        // Settings are put on the store of the server obtained here, so this must run before the
        // log-in that downloads them.
        server = StandIn.server(app);
        server.store.settings.put(name, value);
    }

    /** jkamau in Highland Foods (journey-plan mode 0, no assets), after the sync fetched the journey plan. */
    private MainActivity openHighlandFoods() throws Exception {
        // Turning assets off for this company is set before openMainSynced so the first sync sees
        // it.
        setting("AssetsEnabled", "false");
        MainActivity main = openMainSynced("jkamau", "shelf2024", "Highland Foods");
        // The plan is fetched after the sync flags are set, so this extra wait keeps callers from
        // reading an empty JourneyPlanOutlets table.
        StandIn.waitUntil(() -> !StandIn.rows("select count(*) from JourneyPlanOutlets").equals("0"), 30000);
        return main;
    }

    // J11
    @Test
    public void anOutletJustRegisteredIsAddedToTodaysJourneyPlan() throws Exception {
        // With AddOutletToJourneyPlan at 1, an outlet handed back from registration is expected to
        // be inserted into today's plan.
        setting("AddOutletToJourneyPlan", "1");
        MainActivity main = openHighlandFoods();
        // the registration screen, opened from the dashboard, hands back an outlet not in today's plan
        main.findViewById(R.id.txtRegisterOutlet).performClick();
        Intent create = StandIn.started(main, activity_create_outlet.class);
        // Result code 211 with these extras imitates the registration screen returning a newly
        // saved outlet id 77; LocalInsertHasData and CalledFromOutletCreation are both true.
        shadowOf(main).receiveResult(create, 211, new Intent()
                .putExtra("intOutletIDInSession", 77).putExtra("OutletName", "Kaptembwo Kiosk")
                .putExtra("LocalInsertHasData", true).putExtra("CalledFromOutletCreation", true));
        StandIn.waitUntil(() -> !StandIn.rows("select count(*) from JourneyPlanOutlets where OutletID=77").equals("0"), 15000);
        // The new plan row must take the logged-in user 501, company 102 and the plan id 302
        // already on the device.
        assertEquals("501 102 302", StandIn.rows("select UserID, CompanyID, PlanID from JourneyPlanOutlets where OutletID=77"));
    }

    // J11
    @Test
    public void journeyPlanTabListsThePlanWithDistanceSortsRefreshesAndOpensAnOutlet() throws Exception {
        setting("ProximityEnabled", "1");
        MainActivity main = openHighlandFoods(); // the phone has no GPS fix yet
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        ExpandableListView list = main.findViewById(R.id.ExpListViewJourneyPlans);
        StandIn.waitUntil(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 1, 15000);
        assertEquals("Nakuru Junction Supermarket", ((TextView) list.getChildAt(1).findViewById(R.id.txtJPOutletName)).getText().toString());
        // a fix about 1.1 km south of the outlet, then "Refresh Distance"
        fix(-0.2930, 36.0700);
        TextView refresh = main.findViewById(R.id.txtSyncJourneyPlans);
        // The button text includes its leading and trailing spaces, so the comparison is exact.
        assertEquals(" Refresh Distance ", refresh.getText().toString());
        refresh.performClick();
        // The distance is recomputed in the background, so the test polls until the first row
        // shows 1.1Km.
        StandIn.waitUntil(() -> list.getChildCount() > 1
                && ((TextView) list.getChildAt(1).findViewById(R.id.txtProximity)).getText().toString().equals("1.1Km"), 15000);
        // sort by distance, then refresh again after walking up to the outlet
        main.findViewById(R.id.imgToggleOutletsListSort).performClick();
        // Tapping the sort toggle must store SSJP_OUTLETS_SORTED_BY_TIME as false; the default
        // true makes a missing key fail the check.
        assertTrue(!app.getSharedPreferences("field_metrics", 0).getBoolean("SSJP_OUTLETS_SORTED_BY_TIME", true));
        fix(-0.2835, 36.0700);
        refresh.performClick();
        StandIn.waitUntil(() -> list.getChildCount() > 1
                && ((TextView) list.getChildAt(1).findViewById(R.id.txtProximity)).getText().toString().equals("55m"), 15000);
        // tapping the outlet opens its status screen
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent status = StandIn.started(main, activity_outlet_status.class);
        // The row clicked is the outlet with id 5, the same outlet the closed-status test sends.
        assertEquals(5, status.getIntExtra("intOutletIDInSession", 0));
    }

    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no dialog has been shown, so callers can call contains on it without a
        // null check.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    // J10 refusals
    @Test
    public void withProximityRequiredAVisitTooFarIsRefusedANearOneAcceptedAndAnotherRefusedUntilItsAnswersAreComplete() throws Exception {
        // With ProximityRequired at 1 a visit outside the outlet's radius must be refused.
        setting("ProximityRequired", "1");
        // The fix is set before the log-in so the first outlet pick already sees it.
        fix(-1.3300, 36.8940); // about 1.2 km from Mama Njeri Kiosk (radius 100 m)
        MainActivity main = openMainSynced();
        pickOutlet(main, "Mama Njeri Kiosk");
        StandIn.waitUntil(() -> latestAlert().contains("away"), 15000);
        // Drains every activity start the main screen queued and asserts none opened the status
        // screen, proving the refusal blocked the visit.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!activity_outlet_status.class.getName().equals(i.getComponent().getClassName()));
        }
        // 30 m from the outlet: accepted, and its questions prepared
        fix(-1.3193, 36.8942);
        startVisit(main, "Mama Njeri Kiosk");
        // another outlet while Mama Njeri Kiosk's answers are not complete: refused
        pickOutlet(main, "Westgate Mini Mart");
        // Mama Njeri Kiosk now has prepared but unanswered questions, so a second outlet must be
        // refused with this message and again no status screen may open.
        StandIn.waitUntil(() -> latestAlert().contains("Previous Outlet must be completed"), 15000);
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!activity_outlet_status.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** Picks the outlet, taps "Tap to answer questions" on its status screen and waits for its questions. */
    private Intent startVisit(MainActivity main, String name) throws Exception {
        pickOutlet(main, name);
        Intent status = StandIn.started(main, activity_outlet_status.class);
        assertNotNull("no status screen for " + name, status);
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        screen.findViewById(R.id.txtAnswerQuestions).performClick();
        // The status screen's result is forwarded by hand, because Robolectric does not pass it to
        // the main screen itself.
        shadowOf(main).receiveResult(status, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        int outlet = status.getIntExtra("intOutletIDInSession", 0);
        // Waits for the questions of this outlet only, so rows left by an earlier outlet cannot
        // satisfy it.
        StandIn.waitUntil(() -> !StandIn.rows("select count(*) from QuestionsTrans where OutletID=?", String.valueOf(outlet)).equals("0"), 15000);
        return status;
    }

    // J13
    @Test
    public void anAnsweredOutletIsCompletedManuallyAndAFailedCompletionUploadIsRetriedOnResume() throws Exception {
        // With AutoCompleteOutlet at 0 the outlet is not completed on its own; the user must
        // confirm completion in a dialog.
        setting("AutoCompleteOutlet", "0");
        MainActivity main = openMainSynced();
        Intent status = startVisit(main, "Mama Njeri Kiosk");
        // every question answered (the Questions tab's save) and the answers sent (worker action 2000)
        try (Cursor c = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery("select UniqueRowID from QuestionsTrans where OutletID=1", null)) {
            while (c.moveToNext()) {
                assertTrue(baseFieldMetrics.getDatabaseHelper().updateQuestionsTransAnswer("ActualAnswerText", "done", c.getLong(0), 1).isBlnOperationSucceeded());
            }
        }
        // Action 2000 uploads the answers; afterwards all six rows of outlet 1 must show
        // UploadStatus 1.
        runQueuedWork(2000, new Bundle());
        assertEquals("6", StandIn.rows("select count(*) from QuestionsTrans where OutletID=1 and UploadStatus=1"));
        // Completions are statuses with StatusID 4; the count is taken before the offline attempt
        // so no new upload can be missed.
        int completions = completionsSent();
        // the next outlet asks to set Mama Njeri Kiosk complete first; the server is out of reach when the user says Yes
        String reachable = app.getSharedPreferences("field_metrics", 0).getString("Environment", "");
        int closedPort;
        // Binding port 0 gets a free port from the system, and the socket closes as the try ends,
        // leaving a port nobody listens on.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) { closedPort = socket.getLocalPort(); }
        // Only ":<port>/" in the Environment setting is swapped, so for example ":8080/" would
        // become ":54321/", and every request then fails to connect.
        app.getSharedPreferences("field_metrics", 0).edit().putString("Environment", reachable.replace(":" + server.port() + "/", ":" + closedPort + "/")).commit();
        pickOutlet(main, "Westgate Mini Mart");
        // The completion prompt may sit under another alert, so it is looked up by title instead
        // of taking the latest dialog.
        StandIn.waitUntil(() -> dialogTitled("Not Set to Completed") != null, 15000);
        assertEquals("Previous Outlet must be completed before starting another.", latestAlert());
        dialogTitled("Not Set to Completed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failed upload must set RetrySendingCompletionStatus to true, while the outlet row
        // keeps IsManuallyCompleted 1 with upload status 0, and the server count stays unchanged.
        StandIn.waitUntil(() -> app.getSharedPreferences("field_metrics", 0).getBoolean("RetrySendingCompletionStatus", false), 15000);
        assertEquals("1 0", StandIn.rows("select IsManuallyCompleted, ManualCompletionUploadStatus from Outlets where OutletID=1"));
        assertEquals(completions, completionsSent());
        // back online; the main screen resumes and sends the completion
        app.getSharedPreferences("field_metrics", 0).edit().putString("Environment", reachable).commit();
        mainScreen.pause().resume();
        StandIn.waitUntil(() -> completionsSent() > completions, 15000);
        // The newest status must be the completion for outlet 1, carrying the visit's own PJP_ID
        // as DevicePlanID.
        JsonObject sent = server.store.outletStatuses.get(server.store.outletStatuses.size() - 1);
        assertEquals(1, sent.get("OutletID").getAsInt());
        assertEquals(status.getStringExtra("PJP_ID"), sent.get("DevicePlanID").getAsString());
    }

    /** A dialog shown on this screen with the given title (another alert may sit above it). */
    private static AlertDialog dialogTitled(String title) {
        // Checks every dialog shown, not only the latest, and returns the first AlertDialog that
        // is still showing and whose title contains the text, or null.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(title)) return (AlertDialog) d;
        }
        return null;
    }

    private int completionsSent() {
        int n = 0;
        // Counts only entries whose StatusID is 4; statuses 1, 2 or 5 are left out.
        for (JsonObject s : server.store.outletStatuses) n += s.get("StatusID").getAsInt() == 4 ? 1 : 0;
        return n;
    }

    // J14
    @Test
    public void theBeaconLogsThePositionAndTrackingAnOutletShowsDistanceAndAccuracyFromTheLocationService() throws Exception {
        // Set before the log-in so the beacon and the distance panel start from a known fix.
        fix(-0.2930, 36.0700); // about 1.1 km south of Nakuru Junction Supermarket
        MainActivity main = openHighlandFoods();
        // "Send beacon": the position is logged (activity type 6) and the location service is asked to send it (action 111)
        main.findViewById(R.id.txtBeacon).performClick();
        // The beacon tap must write an ActivityLog row noted "Location changed" with TypeID 6, and
        // ask the location service for action 111.
        StandIn.waitUntil(() -> StandIn.rows("select TypeID from ActivityLog where Notes='Location changed'").equals("6"), 10000);
        assertNotNull(nextService(GPS_LocationManagerServiceName, 111));
        // tracking an outlet of the journey plan
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        ExpandableListView list = main.findViewById(R.id.ExpListViewJourneyPlans);
        StandIn.waitUntil(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 1, 15000);
        // The tracking link must be visible on the outlet row before it is tapped.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.txtTrackProximity).getVisibility());
        list.getChildAt(1).findViewById(R.id.txtTrackProximity).performClick();
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains("Real Time Distance Tracking"), 15000);
        // Confirming the tracking dialog shows the tracking panel and starts the location service
        // with action 114.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil(() -> main.findViewById(R.id.rltLayoutProximityTracking).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Nakuru Junction Supermarket", ((TextView) main.findViewById(R.id.txtProximityTrackingOutletName)).getText().toString());
        // the location service the panel started reports a new fix
        Intent gps = nextService(GPS_LocationManagerServiceName, 114);
        org.robolectric.android.controller.ServiceController<com.cynevio.fieldmetrics.services.GPS_LocationManagerService> service =
                Robolectric.buildService(com.cynevio.fieldmetrics.services.GPS_LocationManagerService.class, gps).create().startCommand(0, 1);
        Location near = new Location(LocationManager.GPS_PROVIDER);
        near.setLatitude(-0.2835);
        near.setLongitude(36.0700);
        near.setAccuracy(9f);
        near.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to listeners, not only stored as last known, so the
        // running service reports it to the panel.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(near);
        // The panel shows the distance with two decimals and the accuracy as a whole number, so a
        // 9f accuracy reads "9m".
        StandIn.waitUntil(() -> ((TextView) main.findViewById(R.id.txtDistanceToTarget)).getText().toString().equals("55.29m"), 10000);
        assertEquals("9m", ((TextView) main.findViewById(R.id.txtProximityAccuracy)).getText().toString());
        // Destroying the service stops its location updates so they cannot reach later tests.
        service.destroy();
    }

    /** The outlets listed in the visit history, sorted. */
    private static String visitedOutlets(ExpandableListView list) {
        // A TreeSet sorts the names and drops repeats, so the result does not depend on group
        // order or on one outlet visited twice.
        java.util.TreeSet<String> names = new java.util.TreeSet<>();
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A missing adapter yields an empty string instead of a null failure.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsDayLineItems) adapter.getChild(g, c)).getOutletName());
            }
        }
        return String.join("|", names);
    }

    private static final String GPS_LocationManagerServiceName = "com.cynevio.fieldmetrics.services.GPS_LocationManagerService";

    /** The next service start of the given class the app asked for. */
    private Intent nextService(String className, int action) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        StandIn.waitUntil(() -> {
            // Reads the queue of started services, discarding each start that does not match class
            // and action; it stops on the first match and leaves later starts queued for the next
            // call.
            for (Intent i; found.get() == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && className.equals(i.getComponent().getClassName()) && i.getIntExtra("ActionToCarryOut", 0) == action) found.set(i);
            }
            return found.get() != null;
        }, 10000);
        return found.get();
    }

    // J15
    @Test
    public void userVisitsListsTheMonthsVisitsFromTheServersReportAndFiltersThemByOutlet() throws Exception {
        MainActivity main = openMainSynced();
        // the server recorded two of this user's visits this month
        for (int outlet : new int[]{1, 2}) {
            JsonObject visit = new JsonObject();
            visit.addProperty("OutletID", outlet);
            // StatusID 4 is what completionsSent counts, so the day header below must show 2
            // visits and 1 completed.
            visit.addProperty("StatusID", outlet == 1 ? 4 : 2); // one completed, one left open
            visit.addProperty("DevicePlanID", "7");
            visit.addProperty("UserID", "502");
            visit.addProperty("CompanyID", "101");
            // The time stamp is now in ISO form with its offset and nanoseconds cut off, so both
            // visits fall in the current month and day.
            visit.addProperty("ReceivedAt", java.time.ZonedDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            server.store.outletStatuses.add(visit);
        }
        main.findViewById(R.id.txtUserVisits).performClick();
        Intent opened = StandIn.started(main, activity_outlet_visits.class);
        activity_outlet_visits visits = Robolectric.buildActivity(activity_outlet_visits.class, opened).setup().get();
        // the screen fetches this month's visits from the server's report and lists them
        StandIn.waitUntil(() -> StandIn.rows("select count(*) from OutletVisits").equals("2"), 15000);
        java.time.LocalDate today = java.time.LocalDate.now();
        // Both rows must carry the current year and month number, the month the screen requests.
        assertEquals(today.getYear() + " " + today.getMonthValue(), StandIn.rows("select distinct Year, MonthIndex from OutletVisits"));
        ExpandableListView list = visits.findViewById(R.id.ExpandableListViewVisits);
        StandIn.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null, 10000);
        assertEquals("Mama Njeri Kiosk|Sarit Supermarket", visitedOutlets(list));
        // the day's header: today's date, 2 visits, 1 completed
        View day = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        int dayOfMonth = today.getDayOfMonth();
        assertEquals(dayOfMonth + AppUtils.getDayOrdinalSuffix(dayOfMonth), ((TextView) day.findViewById(R.id.txtDayInMonth)).getText().toString());
        assertEquals("2", ((TextView) day.findViewById(R.id.txtActualVisits)).getText().toString());
        assertEquals("1", ((TextView) day.findViewById(R.id.txtCompletedVisits)).getText().toString());
        // the outlet filter
        ((EditText) visits.findViewById(R.id.editSearchVisits)).setText("Sarit");
        // The filter applies only on the search tap, and the list must then keep only the outlet
        // whose name matches "Sarit".
        visits.findViewById(R.id.txtSearchOutlets).performClick();
        StandIn.waitUntil(() -> visitedOutlets(list).equals("Sarit Supermarket"), 10000);
    }

}

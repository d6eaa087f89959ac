/*
 * Drives the app's Firebase messaging service with hand-built RemoteMessages and checks what each
 * message leaves behind: database rows, the posted notification, field_metrics preferences, alert
 * dialogs, started activities and services, and requests recorded by the StubServer. Most tests
 * call openMainScreen first, so a user is logged in and MainActivity is running when the message
 * arrives. The JobScheduler does not run queued work under Robolectric, so tests build
 * intentServiceWorker and call onHandleWork with the action number the app queued. Effects that
 * land on other threads are awaited with StandIn.waitUntil; work posted to the main thread is run
 * by idling the main looper.
 */
package com.cynevio.fieldmetrics.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.DummyActivity;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;
import stubserver.Upload;

/** Jobs 36-38: push messages and SOS errors, remote server commands, FCM token registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Robolectric's Application for the running test; preferences, system services and the content
     * resolver are all reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Firebase's part: hands the message to the app's messaging service as the system would. */
    private void deliver(RemoteMessage message) {
        // A new service instance is created for each delivery, and onMessageReceived runs on the
        // test thread, so anything the handler does before returning is done when deliver returns;
        // work it hands to other threads still has to be awaited.
        Robolectric.buildService(RFMFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    /** Logs in as awanjiru with location and camera granted, and opens the main screen the login hands on to. */
    private ActivityController<MainActivity> openMainScreen() throws Exception {
        // Granted before the activity is built, because setup() runs onCreate through onResume at
        // once and any permission check there would otherwise see them denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned controller holds a running MainActivity.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void problemMessageIsStoredNotifiedAndShownInTheMessagesTab() throws Exception {
        ActivityController<MainActivity> controller = openMainScreen();
        MainActivity main = controller.get();

        // The gcm.n. keys form the notification part inside the data map (gcm.n.e set to 1 is what
        // makes getNotification() non-null); outletid, questionids and messagetype travel as plain
        // data fields.
        deliver(new RemoteMessage.Builder("100000000000@fcm.googleapis.com").setMessageId("m-36")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Problem with answers at Mama Njeri Kiosk")
                .addData("gcm.n.body", "Shelf count below the sum of its facings").addData("gcm.n.icon", "gcm_info")
                .addData("outletid", "1").addData("questionids", "[1,2]").addData("messagetype", "2").build());
        // The row is written off the test thread; the condition asks for exactly one row with this
        // id, so storing the same message twice keeps it false.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from GCMMessages where MessageID='m-36'") == 1, 10000);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The assertion relies on the app posting this notification with id 0.
        Notification shown = shadowOf(nm).getNotification(0);
        assertNotNull(shown);
        assertEquals("Problem with answers at Mama Njeri Kiosk", shadowOf(shown).getContentTitle().toString());
        // Default false, so a handler that never writes the flag fails here rather than passing.
        assertTrue(app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE).getBoolean("PROBLEM_MESSAGE_RECEIVED", false));

        // Pausing and resuming makes whatever MainActivity loads in onResume run again now that
        // the message is stored.
        controller.pause().resume();
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are chosen by their label, not their index, so reordering the tabs does not
            // break the test.
            if ("Messages".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // listPanel is looked up on every poll; a missing view, a missing adapter or an empty
        // adapter all count as not ready yet.
        StandIn.waitUntil(() -> {
            ListView list = main.findViewById(R.id.listPanel);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }, 10000);
        ListView list = main.findViewById(R.id.listPanel);
        // Row 0 is built through the adapter rather than read from laid-out children, and
        // startsWith allows the row to show more after the title.
        TextView title = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertTrue(title.getText().toString().startsWith("Problem with answers at Mama Njeri Kiosk"));
    }

    /** A server command as the company's server pushes it (Source=RFM_SERVER_CMD with its action), with or without a notification part. */
    private static RemoteMessage command(String action, String sql, boolean withNotification) {
        // The message id is derived from the action, e.g. cmd-105, and SQL_COMMAND is always
        // present, empty for actions that take no argument.
        RemoteMessage.Builder message = new RemoteMessage.Builder("100000000000@fcm.googleapis.com").setMessageId("cmd-" + action)
                .addData("Source", "RFM_SERVER_CMD").addData("Action", action).addData("SQL_COMMAND", sql);
        // Without these keys the message is data-only (silent), as sent for actions 106 and 104
        // below.
        if (withNotification) message.addData("gcm.n.e", "1").addData("gcm.n.title", "FieldMetrics").addData("gcm.n.body", "Server command");
        return message.build();
    }

    @Test
    public void diagnosticsCommandUploadsTheDatabaseZipToTheServer() throws Exception {
        // The uploads already in the store are counted first, so only an upload caused by this
        // command satisfies the wait.
        StubServer server = StandIn.server(app);
        int before = server.store.diagnostics.size();
        StandIn.online(app, true); // the device is online
        openMainScreen();

        // Action 105 with an empty SQL_COMMAND and a notification part.
        deliver(command("105", "", true));
        StandIn.waitUntil(() -> server.store.diagnostics.size() > before, 20000);

        Upload zip = server.store.diagnostics.get(server.store.diagnostics.size() - 1);
        // Compared lowercased, so only the path's letters matter, not their case.
        assertEquals("admin/diagnostics/submit/database", zip.path.toLowerCase());
        // The company id of the logged-in user, the same 101 the backup rows below are inserted
        // with.
        assertEquals("101", zip.fields.get("companyid"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) entries.add(e.getName());
        }
        // Exact list, order included: the database file first, then the preferences file that
        // backs the field_metrics SharedPreferences.
        assertEquals(List.of("FieldMetrics.db", "field_metrics.xml"), entries);
    }

    @Test
    public void unknownCommandIsIgnoredSqlCommandRunsAndLogoutCommandEndsTheSession() throws Exception {
        MainActivity main = openMainScreen().get();
        SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);
        // Precondition: logging in and opening the main screen left rows in DataLog, otherwise the
        // delete checks below would prove nothing.
        assertTrue(StandIn.count("select count(*) from DataLog") > 0);
        // Remembered so the test can show that the unknown command opens no new dialog.
        AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();

        // 4242 is not an action the handler acts on, so its SQL must not run.
        deliver(command("4242", "delete from DataLog", true));
        // Runs everything posted to the main thread; after that DataLog must still have rows and
        // the latest dialog must be the same object as before.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandIn.count("select count(*) from DataLog") > 0);
        assertSame(shownBefore, ShadowAlertDialog.getLatestAlertDialog());

        // Action 103 runs SQL_COMMAND: DataLog is emptied and a dialog with the message run
        // generic script is shown.
        deliver(command("103", "delete from DataLog", true));
        StandIn.waitUntil(() -> StandIn.count("select count(*) from DataLog") == 0, 10000);
        assertEquals("run generic script", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, StandIn.count("select count(*) from GCMMessages")); // only problem notices are kept as messages

        assertTrue(prefs.getBoolean("LOGGED_IN", false));
        deliver(command("106", "", false)); // a data-only (silent) command
        shadowOf(Looper.getMainLooper()).idle();
        // Default true, so a handler that leaves the key absent also fails.
        assertFalse(prefs.getBoolean("LOGGED_IN", true));
        // Ending the session starts DummyActivity from the main screen.
        assertEquals(DummyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsCommandStartsTheLocationServiceAndResendCommandRequeuesThePlansBackedUpAnswers() throws Exception {
        StubServer server = StandIn.server(app);
        StandIn.online(app, true); // the device is online
        openMainScreen();
        SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);
        // sent answers of two earlier plans, kept in the backup table as the clean-up (purgeOldRecords) keeps them
        for (String pjp : new String[] {"20261201", "20261202"}) {
            // Each backed-up answer is for question 1001 with numeric answer 4 and UploadStatus 1
            // (already sent); only the plan id differs between the two rows.
            baseFieldMetrics.getDatabaseHelper().getWritableDatabase().execSQL("insert into QuestionsTransBkp (PJP_ID,UserID,CompanyID,"
                    + "QuestionID,QuestionGroupID,OutletID,ActualAnswerNumeric,QuestionEntryStatus,TimeEnded,UploadStatus) values (?,'502','101',1001,1,1,4,'1',1796119200000,1)", new Object[] {pjp});
        }
        // Cleared so the next started service read below is the one the command starts.
        shadowOf(app).clearStartedServices();

        // Action 104, sent silently, starts the location service.
        deliver(command("104", "", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GPS_LocationManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        deliver(command("10031", "20261201", true)); // the plan to resend travels in SQL_COMMAND
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one row of plan 20261201 is copied back with UploadStatus 0, MarkedForReUpload 1
        // and the same answer 4, while plan 20261202 stays only in the backup table.
        assertEquals(1, StandIn.count("select count(*) from QuestionsTrans where PJP_ID=20261201 and UploadStatus=0 and MarkedForReUpload=1 and ActualAnswerNumeric=4"));
        assertEquals(0, StandIn.count("select count(*) from QuestionsTrans where PJP_ID=20261202"));
        // Default false, so the flag must have been written as true.
        assertTrue(prefs.getBoolean("blnThereIsReuploadDataToProcess", false));

        // the re-upload work the command queued (worker action 1700) sends the answer again; the server's result marks it sent
        int before = server.store.answers.size();
        // Fails if the command never enqueued the worker job, so the test cannot pass by running
        // work the app never asked for.
        assertNotNull("intentServiceWorker was not enqueued", ((android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(26061969));
        Intent work = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", 1700);
        // The service is built with the same intent that onHandleWork receives, and the call runs
        // synchronously on the test thread.
        Robolectric.buildService(intentServiceWorker.class, work).create().get().onHandleWork(work);
        // Exactly one more answer reaches the server, the resent one.
        assertEquals(before + 1, server.store.answers.size());
        JsonObject resent = server.store.answers.get(before);
        assertEquals("20261201", resent.get("DevicePlanID").getAsString());
        assertEquals(1001, resent.get("QuestionID").getAsInt());
        // After the server's result, the copied row is marked sent with UploadStatus 1.
        assertEquals(1, StandIn.count("select count(*) from QuestionsTrans where PJP_ID=20261201 and UploadStatus=1"));
    }

    @Test
    public void newFcmTokenIsSavedAndRegisteredWithTheServer() throws Exception {
        StubServer server = StandIn.server(app);
        // The registration is stored by the server under this id, which is the key looked up
        // below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718"); // the device's id
        // The token arrives before any login, and the service saves it under FBT at once.
        Robolectric.buildService(RFMFirebaseMessagingService.class).create().get().onNewToken("fcm-token-38");
        SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);
        assertEquals("fcm-token-38", prefs.getString("FBT", ""));

        openMainScreen();
        // the main screen's ensureFcmToken queued action 1111 on the JobScheduler, which Robolectric does not run:
        // run that work as the host would, with the intent ensureFcmToken builds
        Intent work = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", 1111);
        // Unlike the re-upload test, the service is built without an intent; only the work intent
        // passed to onHandleWork carries the action.
        Robolectric.buildService(intentServiceWorker.class).create().get().onHandleWork(work);

        JsonObject registration = server.store.deviceTokens.get("a1b2c3d4e5f60718");
        assertNotNull(registration);
        assertEquals("fcm-token-38", registration.get("GCMToken").getAsString());
        // UserID 502 is the logged-in user, the same id the backup rows in the GPS test are
        // inserted with.
        assertEquals("502", registration.get("UserID").getAsString());
        // Default false, so the worker must have recorded a successful registration.
        assertTrue(prefs.getBoolean("GCMTokenSent", false));
    }
}

/*
 * Robolectric tests that log in, open the main screen and then check what the app writes to its
 * SQLite database, what a local StubServer receives and what its fragments display. openMain,
 * online, shown, text and runWorker set up each case and read back results. Because the app does
 * its work on background threads, every test polls with StandIn.waitUntil rather than asserting
 * right away. The upload tests call online() before the work that sends data. The last test runs
 * NtpClient against a UDP responder on loopback, with writeNtp encoding its timestamps.
 */
package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.location.Location;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.dorvitor.NtpClient;
import app.tasks.FetchUsersTask;
import app.tasks.TeamLoadTask;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.asynctasks.p_teams_and_members_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_Teams;
import com.cynevio.fieldmetrics.pojos.Holder_User;
import com.cynevio.fieldmetrics.services.RFMFirebaseMessagingService;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import com.google.firebase.messaging.RemoteMessage;
import fragments.ActivityLogFragment;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import fragments.DataUsageFragment;
import fragments.SettingsFragment;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.StubServer;
import stubserver.Upload;

/** Jobs 39-45: selfie, activity-log, data-usage and settings screens, diagnostics, teams, clock check. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Robolectric gives each test a fresh application, so permissions, connectivity and files set
     * through it do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in as awanjiru (company 101) and opens the main screen with the intent the login screen starts. */
    private MainActivity openMain() throws Exception {
        // Location and camera are granted before the activity is built, so the main screen and the
        // selfie flow start without any permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.waitUntil(() -> true, 500);
        return main;
    }

    /** The host's part: the device is online (a mobile network with internet). */
    private void online() {
        online(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** The host's part: the device is online over this transport (Wi-Fi or mobile data). */
    private void online(int transport) {
        // A later call replaces the capabilities stored for the same active network, which is how
        // the data-usage test switches from Wi-Fi to mobile between its two records.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        shadowOf(network).addTransportType(transport);
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), network);
    }

    /**
     * Returns the first fragment of the type whose view has been created, or null. Skipping
     * fragments without a view lets callers poll until the fragment is actually on screen.
     */
    private static Fragment shown(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    /**
     * Returns the first column of the first row, or null when the query matches nothing. The
     * cursor is closed by try-with-resources. The args fill ? placeholders, though the queries
     * here write their values into the SQL.
     */
    private static String text(String sql, String... args) {
        try (Cursor c = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void runWorker(int action) throws Exception {
        // The worker's handler is not public, so it is looked up as a declared method and made
        // accessible. It then runs synchronously on the test thread instead of being queued. Any
        // exception it throws comes back wrapped in InvocationTargetException.
        intentServiceWorker worker = Robolectric.buildService(intentServiceWorker.class).create().get();
        Method onHandleWork = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(worker, new Intent(RuntimeEnvironment.getApplication(), intentServiceWorker.class).putExtra("ActionToCarryOut", action));
    }

    // J39
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarTapTakesASelfieSavesItAndUploadsTheAvatar() throws Exception {
        StubServer server = StandIn.server(app);
        // The count is taken first, so the later wait only passes once an image arrives after this
        // point.
        int imagesBefore = server.store.images.size();
        online();
        MainActivity main = openMain();
        main.findViewById(R.id.imgUserAvatar).performClick();
        Intent selfie = StandIn.started(main, activity_take_pic.class); // the host has no Play services: a restart screen may come first
        assertEquals(activity_take_pic.class.getName(), selfie.getComponent().getClassName());
        assertEquals(703, selfie.getIntExtra("IMAGE_SAVE_PATH", 0));

        // the camera app writes its picture to the file it was given and answers RESULT_OK
        activity_take_pic takePic = Robolectric.buildActivity(activity_take_pic.class, selfie).setup().get();
        Intent capture = shadowOf(takePic).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A real 64×64 JPEG, all black, written to the path the screen handed the camera. Native
        // graphics mode lets the app's bitmap handling of this file run on real image data.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
                new java.io.File(takePic.originalImagePath));
        shadowOf(takePic).receiveResult(capture, Activity.RESULT_OK, null);
        StandIn.waitUntil(takePic::isFinishing, 10000);
        assertEquals(1003, shadowOf(takePic).getResultCode());
        Intent result = shadowOf(takePic).getResultIntent();
        assertTrue(result.getBooleanExtra("ImageWasCaptured", false));
        // The path saved in the user's row must match the one returned in the result intent.
        String saved = text("select ImageURL from Users where UserID='502' and CompanyID='101'");
        assertEquals(result.getStringExtra("ImagePath"), saved);

        // the dashboard takes the result: the avatar is marked taken and handed to the upload worker (1900)
        shadowOf(main).receiveResult(selfie, 1003, result);
        StandIn.waitUntil(() -> true, 300);
        runWorker(1900);
        // The worker uploads on its own, so the test waits until the image list grows. The newest
        // upload is the last element.
        StandIn.waitUntil(() -> server.store.images.size() > imagesBefore, 10000);
        Upload avatar = server.store.images.get(server.store.images.size() - 1);
        // Compared in lower case so letter case in the upload path does not matter. 502 is the
        // same UserID read from the Users table above.
        assertEquals("users/502/avatar", avatar.path.toLowerCase());
        assertTrue(avatar.bytes.length > 0);

        // tapping the avatar again offers the saved picture
        main.findViewById(R.id.imgUserAvatar).performClick();
        // On the second tap, the stored picture path travels to the selfie screen as
        // UserImagePath.
        assertEquals(saved, StandIn.started(main, activity_take_pic.class).getStringExtra("UserImagePath"));
    }

    // J40
    @Test
    public void activityLogMenuListsTheLogByDay() throws Exception {
        MainActivity main = openMain();
        Location fix = new Location("gps");
        fix.setLatitude(-1.2921);
        fix.setLongitude(36.8219);
        SupportRoutines.logLocation(main, fix);
        // The menu is opened only after the location row exists, so the fragment's first load
        // already contains it.
        StandIn.waitUntil(() -> text("select Notes from ActivityLog where TypeID='6'") != null, 10000);
        shadowOf(main).clickMenuItem(R.id.menu_activity_log);
        StandIn.waitUntil(() -> shown(main, ActivityLogFragment.class) != null && ((ExpandableListView) shown(main, ActivityLogFragment.class)
                .getView().findViewById(R.id.listExpandablePanel)).getExpandableListAdapter() != null, 10000);
        ExpandableListAdapter log = ((ExpandableListView) shown(main, ActivityLogFragment.class).getView().findViewById(R.id.listExpandablePanel))
                .getExpandableListAdapter();
        // All entries so far were written today, so they form a single day group. Each child is a
        // map whose Notes entry holds the text shown.
        assertEquals(1, log.getGroupCount());
        String notes = String.valueOf(((Map<?, ?>) log.getChild(0, 0)).get("Notes"));
        assertTrue(notes, notes.startsWith("Located:"));

        // an event whose notes match an entry of an earlier day is saved as well
        ContentValues yesterday = new ContentValues();
        yesterday.put("Notes", "Data Connection lost or Switched Off");
        yesterday.put("TypeID", "4");
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day back. The earlier row therefore sits on
        // another day with identical notes and TypeID.
        yesterday.put("ActivityDateInMillis", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        baseFieldMetrics.getDatabaseHelper().getWritableDatabase().insert("ActivityLog", null, yesterday);
        SupportRoutines.logActivity(4, "Data Connection lost or Switched Off", null, main, null);
        // Two rows of TypeID 4 mean the new event was stored even though its notes match the
        // earlier day's entry.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from ActivityLog where TypeID='4'") == 2, 10000);
    }

    // J41
    @Test
    public void dataUsageMenuShowsTheUsageSummary() throws Exception {
        MainActivity main = openMain();
        // this hour's traffic, recorded as the app records it, first on Wi-Fi, then on mobile data
        for (int transport : new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR}) {
            online(transport);
            Holder_DataLog traffic = new Holder_DataLog(app, 4);
            traffic.setSentBytes(2048);
            traffic.saveToDB();
        }
        shadowOf(main).clickMenuItem(R.id.menu_data_usage);
        StandIn.waitUntil(() -> shown(main, DataUsageFragment.class) != null && ((ExpandableListView) shown(main, DataUsageFragment.class)
                .getView().findViewById(R.id.listExpandablePanel)).getExpandableListAdapter() != null, 10000);
        View panel = shown(main, DataUsageFragment.class).getView();
        // Both records fall in the current hour, giving one group.
        assertEquals(1, ((ExpandableListView) panel.findViewById(R.id.listExpandablePanel)).getExpandableListAdapter().getGroupCount());
        String header = ((TextView) panel.findViewById(R.id.txtExpandablePanelHeader)).getText().toString();
        // Each figure must start with a non-zero digit, so a zero total or a missing transport
        // fails. Decimals and either B or KB are accepted, so rounding and unit choice do not
        // matter.
        assertTrue(header, header.matches("Data usage: [1-9][0-9.]* K?B\nMobile [1-9][0-9.]* K?B   WiFi [1-9][0-9.]* K?B"));
    }

    // J42
    @Test
    public void settingsMenuShowsTheStoredSettings() throws Exception {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        StandIn.waitUntil(() -> shown(main, SettingsFragment.class) != null, 10000);
        ListView list = shown(main, SettingsFragment.class).getView().findViewById(R.id.listPanel);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated with no view to reuse and read as key=value from its two text
            // fields. The set ignores order.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + "=" + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        // The DISPLAY_NAME row should carry the logged-in user's display name.
        assertTrue(rows.contains("COMPANY_ID=101"));
        assertTrue(rows.contains("DISPLAY_NAME=Alice Wanjiru"));
        // The stored auth details must not appear among the listed settings.
        assertFalse(rows.stream().anyMatch(r -> r.startsWith("objAuthDetails=")));
    }

    // J43
    @Test
    public void diagnosticsCommandUploadsTheZippedDatabaseAndSettings() throws Exception {
        StubServer server = StandIn.server(app);
        int before = server.store.diagnostics.size();
        online();
        openMain();
        // A data message marked as a server command is handed straight to onMessageReceived on a
        // created service, skipping real delivery.
        RemoteMessage command = new RemoteMessage.Builder("fieldmetrics@fcm").addData("Source", "RFM_SERVER_CMD").addData("Action", "105").build();
        Robolectric.buildService(RFMFirebaseMessagingService.class).create().get().onMessageReceived(command);
        // Zipping the database and settings takes longer than the other uploads, hence the 20 s
        // wait.
        StandIn.waitUntil(() -> server.store.diagnostics.size() > before, 20000);
        Upload zip = server.store.diagnostics.get(server.store.diagnostics.size() - 1);
        assertEquals("Alice Wanjiru", zip.fields.get("username")); // the login keeps the display name as the user name
        assertEquals("route2024", zip.fields.get("password"));
        assertEquals("101", zip.fields.get("companyid"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes))) {
            // readAllBytes reads to the end of the current entry only, so each item records that
            // entry's name and its uncompressed length.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) entries.add(e.getName() + ":" + in.readAllBytes().length);
        }
        // Exactly two entries, in order: the database file, then the settings XML, each non-empty.
        assertEquals(2, entries.size());
        assertTrue(entries.toString(), entries.get(0).startsWith("FieldMetrics.db:") && !entries.get(0).endsWith(":0"));
        assertTrue(entries.toString(), entries.get(1).startsWith("field_metrics.xml:") && !entries.get(1).endsWith(":0"));
        // the uploaded zip is recorded for deletion
        StandIn.waitUntil(() -> StandIn.rows("select FullPath from DiagnosticFileToDelete").endsWith(".zip"), 10000);
    }

    // J44 (nothing in the app starts these tasks: run as their caller would, on the main screen)
    @Test
    public void teamsAndMembersAreFetchedSavedAndListed() throws Exception {
        MainActivity main = openMain();
        // AtomicReference gives the callbacks a holder they can set from another thread. Null
        // means the callback has not run yet, which is what each wait polls for.
        AtomicReference<ArrayList<Holder_User>> fetched = new AtomicReference<>();
        p_teams_and_members_async fetch = new p_teams_and_members_async(false, main, null, false);
        fetch.setCallback((success, users) -> fetched.set(users));
        // THREAD_POOL_EXECUTOR runs the task in the pool instead of the serial AsyncTask queue.
        fetch.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> fetched.get() != null, 10000);
        assertEquals(2, fetched.get().size());
        // Besides returning two users, the fetch saves the team row under the company.
        assertEquals("Nairobi East", text("select Name from Teams where CompanyID='101'"));

        AtomicReference<ArrayList<Holder_Teams>> teams = new AtomicReference<>();
        AtomicReference<Integer> ownTeam = new AtomicReference<>();
        TeamLoadTask teamLoad = new TeamLoadTask(main);
        teamLoad.setListener((list, teamId) -> { teams.set(list); ownTeam.set(teamId); });
        teamLoad.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> teams.get() != null, 10000);
        assertEquals(1, teams.get().size());
        assertEquals("Nairobi East", teams.get().get(0).getName());
        // The listener reports the team list together with the user's own team id.
        assertEquals(Integer.valueOf(1), ownTeam.get());

        AtomicReference<ArrayList<Holder_User>> members = new AtomicReference<>();
        FetchUsersTask usersTask = new FetchUsersTask(main);
        usersTask.setListener(members::set);
        usersTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> members.get() != null, 10000);
        // only active supervisors and role 5 are kept as team members: awanjiru (role 2), not jkamau (role 3)
        assertEquals(1, members.get().size());
        assertEquals(502, members.get().get(0).getUserID());
        // The kept member's row in InventoryUsersList is marked active.
        assertEquals("0", text("select InActive from InventoryUsersList where UserID=502"));
    }

    // J45 (ServerTimeTask asks time.google.com, fixed in code; only its NtpClient is run, against a local responder)
    @Test
    public void ntpClientReadsTheServerClockFromTheReply() throws Exception {
        // The responder reports a clock 10 minutes (600,000 ms) ahead of the local one.
        long skew = 10 * 60 * 1000L;
        // Port 123 is the standard NTP port, and the socket binds on loopback only.
        try (DatagramSocket responder = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try {
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    responder.receive(request);
                    byte[] reply = new byte[48];
                    reply[0] = 0x1c; // version 3, server mode
                    // As the NTP standard has a server do, the client's transmit timestamp (bytes
                    // 40–47) is echoed into the originate field (bytes 24–31).
                    System.arraycopy(buf, 40, reply, 24, 8); // originate = the client's transmit time
                    long now = System.currentTimeMillis() + skew;
                    // Receive (byte 32) and transmit (byte 40) times are equal, so the reply
                    // reports no server processing delay.
                    writeNtp(reply, 32, now);
                    writeNtp(reply, 40, now);
                    responder.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            NtpClient client = new NtpClient();
            assertTrue(client.requestTime("127.0.0.1", 5000));
            long offset = client.getNtpTime() - System.currentTimeMillis();
            // The measured offset must be within 2 s of the 600,000 ms skew, which allows for
            // round-trip and scheduling delay.
            assertTrue("offset " + offset, Math.abs(offset - skew) < 2000);
            answer.join(5000);
        }
    }

    private static void writeNtp(byte[] data, int offset, long millis) {
        // Adds 2,208,988,800 s to shift Unix epoch seconds onto NTP's 1900 epoch. For millis =
        // 1500: seconds = 2,208,988,801, fraction = 500 × 2³² / 1000 = 2,147,483,648 (half a
        // second).
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        // Both values exceed the int range, but the casts keep the low 32 bits, which is exactly
        // NTP's unsigned 32-bit field. The fraction product peaks at 999 × 2³², well inside a
        // long.
        ByteBuffer.wrap(data, offset, 8).putInt((int) seconds).putInt((int) fraction);
    }
}

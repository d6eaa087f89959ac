package com.cynevio.fieldmetrics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.AsyncTask;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.cynevio.fieldmetrics.activities.Activity_SplashScreen;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.activities.activity_login;
import com.cynevio.fieldmetrics.activities.activity_outlet_status;
import com.cynevio.fieldmetrics.activities.activity_outlets_selector_local;
import com.cynevio.fieldmetrics.activities.activity_scan_Barcode;
import com.cynevio.fieldmetrics.activities.activity_take_pic;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.google.android.material.tabs.TabLayout;
import app.dashboard.QuestionsFragment;
import org.robolectric.android.controller.ActivityController;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import stubserver.StubServer;

/** Test helper: the stand-in server in-process, the app's settings pointed at it, and waiting on the app's threads. */
public final class StandIn {
    /**
     * Static fields outlive a single test in the same JVM, so the application is compared to
     * notice that a new test has started.
     */
    private static StubServer server;
    private static Context application;

    private StandIn() {
    }

    /**
     * Starts a stand-in server, with the seed's records, once per test (each test has its own application) and points
     * the app's base URL settings at it; drops what the last test's screens left in the process (queued service work,
     * broadcast receivers, file-provider roots); does the host's part of Firebase's start (on a device FirebaseInitProvider does it from the
     * google-services resources).
     */
    public static StubServer server(Context context) throws Exception {
        if (application != context.getApplicationContext()) {
            if (server != null) server.stop();
            // Port 0 lets the system choose a free port, so tests do not clash on a fixed one.
            server = StubServer.start(0);
            application = context.getApplicationContext();
            // These private static caches keep entries tied to the previous test's application.
            // Clearing them stops stale work enqueuers and file-provider roots from being reused.
            for (Field cache : new Field[]{JobIntentService.class.getDeclaredField("sClassWorkEnqueuer"), FileProvider.class.getDeclaredField("sCache")}) {
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            }
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            // Clearing the singleton makes the next getInstance build one on the new application,
            // without the old test's receivers.
            broadcasts.set(null, null);
        }
        // Firebase is initialized only once per application. A second initializeApp under the
        // default name would be rejected.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setProjectId("fieldmetrics-local")
                    .setApplicationId("1:100000000000:android:0000000000000000").setApiKey("AIza" + "0".repeat(35)).build());
        }
        // commit() writes synchronously, unlike apply(), so the app reads the server URLs at once.
        // They are rewritten on every call, even within one test.
        context.getSharedPreferences("field_metrics", Context.MODE_PRIVATE).edit()
                .putBoolean("PointingToLive", true)
                .putString("URL_LIVE", server.baseUrl())
                .putString("Environment", server.baseUrl())
                .commit();
        return server;
    }

    /** Logs in on the login screen as its user does and returns the intent it opens the main screen with. */
    public static Intent logIn(Context context, String userName, String password) throws Exception {
        server(context);
        // This login screen is built directly, skipping the splash and its first-run set-up.
        return logIn(Robolectric.buildActivity(activity_login.class).setup().get(), userName, password, null);
    }

    /**
     * First launch: the splash (first-run set-up) opens the login screen; logs in there, choosing the company when the
     * login asks (companyName null: a user of one company, not asked), and returns the intent it opens the main screen with.
     */
    public static Intent logIn(Context context, String user, String password, String companyName) throws Exception {
        server(context);
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        // The splash starts the login screen only after its set-up, so wait for that start before
        // building it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
        return logIn(Robolectric.buildActivity(activity_login.class, shadowOf(splash).getNextStartedActivity()).setup().get(), user, password, companyName);
    }

    /** Logs in on this login screen, choosing the company when it asks, and returns the intent it opens the main screen with. */
    public static Intent logIn(activity_login login, String user, String password, String companyName) throws Exception {
        ((EditText) login.findViewById(R.id.edtLoginUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The company list is only waited for when a name is given. A name matching no item clicks
        // nothing, and the wait below then times out.
        if (companyName != null) {
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 20000);
            AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(choose).getItems();
            for (int i = 0; i < items.length; i++) {
                if (companyName.contentEquals(items[i])) shadowOf(choose).clickOnItem(i);
            }
        }
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Logs in (inventory and stock supply off), fetches the company's settings and opens the main screen; waits for its
     * first sync to fill the question tables.
     */
    public static ActivityController<MainActivity> startDay(Application app, StubServer server) throws Exception {
        // These are set on the server store before login, so the settings fetch below already sees
        // them.
        server.store.settings.put("InventoryEnabled", "false");
        server.store.settings.put("StockSupplyEnabled", "false");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        online(app, true);
        Intent intent = logIn(app, "awanjiru", "route2024");
        // The thread pool is used so the fetch does not queue behind AsyncTasks already on the
        // default serial executor.
        AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Both question tables must be filled; one alone is not enough for questions to be
        // generated.
        waitUntil(() -> count("SELECT COUNT(*) FROM QuestionSetQuestions") > 0 && count("SELECT COUNT(*) FROM QuestionSetOutlets") > 0, 30000);
        return mainScreen;
    }

    /** "Search outlet" on the dashboard, the outlet picked, "Tap to answer questions"; then the Questions tab opened. */
    public static QuestionsFragment visitOutlet(MainActivity main, String name) throws Exception {
        // the first sync ends asking to fetch the assets again; the user taps "Assets"
        waitUntil(() -> !main.getSharedPreferences("field_metrics", 0).getString("LAST_SYNC_DATE", "").isEmpty(), 30000);
        if (!main.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false)) {
            main.findViewById(R.id.txtShowAssetBtn).performClick();
        }
        waitUntil(() -> main.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false), 30000);
        main.findViewById(R.id.txtSearchOutlet).performClick();
        Intent selectorIntent = started(main, activity_outlets_selector_local.class);
        activity_outlets_selector_local selector = Robolectric.buildActivity(activity_outlets_selector_local.class, selectorIntent).setup().get();
        ListView outlets = selector.findViewById(R.id.lstOutletsLocal);
        waitUntil(() -> outlets.getAdapter().getCount() > 0, 10000);
        for (int i = 0; i < outlets.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) outlets.getAdapter().getItem(i);
            if (name.equals(c.getString(c.getColumnIndex("Name")))) shadowOf(outlets).performItemClick(i);
        }
        Intent status = started(main, activity_outlet_status.class);
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        screen.findViewById(R.id.txtAnswerQuestions).performClick();
        shadowOf(main).receiveResult(status, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // This counts QuestionsTrans rows for every outlet, so it holds only while a single outlet
        // has been visited.
        waitUntil(() -> count("SELECT COUNT(*) FROM QuestionsTrans") == 6, 20000);
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Questions".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // Idling runs the fragment transaction started by the tab change before the fragments are
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the resumed QuestionsFragment is returned, not one left over but no longer
            // shown.
            if (f instanceof QuestionsFragment && f.isResumed()) return (QuestionsFragment) f;
        }
        throw new AssertionError("no Questions tab");
    }

    /** Runs the main looper (its clock kept in step with real time) until the condition holds, while background threads (AsyncTask, Volley, OkHttp) work. */
    public static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // idleFor runs due tasks and also advances Robolectric's clock by 20 ms, matching the
            // real sleep below, so delayed posts come due at about the real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that becomes true on
            // the last pass still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The host as the user's phone: a device id, location, camera and microphone granted, a network that reaches the internet. */
    public static void device(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        online(context, true);
    }

    /** The host's active network reaches the internet, or has no internet. */
    public static void online(Context context, boolean internet) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without internet the capabilities stay empty, so the network counts as having no
        // internet.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Only the network active at this moment is changed.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The next activity the screen started of this class (others it started on the way are passed over). */
    public static Intent started(Activity screen, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Every intent up to the match is taken off the queue. Non-matching intents are lost,
            // so a later started() call cannot find them.
            for (Intent next; found[0] == null && (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found[0] = next;
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    /** The barcode scanner the screen opened reads this barcode (as its detector hands on an EAN-13); its result goes back to the screen. */
    public static void scan(Activity screen, String barcode) throws Exception {
        Intent scan = started(screen, activity_scan_Barcode.class);
        activity_scan_Barcode scanner = Robolectric.buildActivity(activity_scan_Barcode.class, scan).setup().get();
        // The method is private and found by name, so renaming it or changing its parameters fails
        // only at run time.
        Method scanned = activity_scan_Barcode.class.getDeclaredMethod("returnScanResult", String.class, String.class);
        scanned.setAccessible(true);
        scanned.invoke(scanner, barcode, "32");
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The camera screen the screen opened gets a picture from the camera app; its result goes back to the screen. */
    public static void photo(Activity screen) throws Exception {
        Intent takePic = started(screen, activity_take_pic.class);
        activity_take_pic camera = Robolectric.buildActivity(activity_take_pic.class, takePic).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // The picture is written to the Uri the camera screen asked the camera app to fill.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera screen must finish, with its result set, before that result is passed back.
        waitUntil(camera::isFinishing, 10000);
        shadowOf(screen).receiveResult(takePic, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** A query's rows on the app's database: the columns of a row joined by spaces, the rows by '|'. */
    public static String rows(String sql, String... args) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                if (out.length() > 0) out.append('|');
                // A NULL column is appended as the text "null".
                for (int i = 0; i < cursor.getColumnCount(); i++) out.append(i > 0 ? " " : "").append(cursor.getString(i));
            }
        }
        return out.toString();
    }

    /** The first column of a query's first row as a whole number (a count, an id), 0 when there is no row. */
    public static int count(String sql, String... args) {
        try (Cursor cursor = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery(sql, args)) {
            // Returns 0 when there are no rows at all, the same as a count of zero.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}

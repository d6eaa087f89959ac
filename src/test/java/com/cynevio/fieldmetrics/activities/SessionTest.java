/*
 * Robolectric tests of the session: launch routing, login, password reset, the server settings and
 * what they turn on, the options menu, and checks made on resume. Each test prepares the server
 * returned by StandIn.server, often changing its store's settings or tokens first, then drives the
 * screens and reads the "field_metrics" preferences the app writes. mainScreen is the usual entry:
 * it prepares the device, runs the splash, logs in and waits until the first sync and two further
 * settings requests have reached the server. Dialogs are found by title and message text through
 * shown, latest and text, and tab titles through the pager's adapter.
 */
package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Jobs 1-6: launch, login, password reset, settings, session menu, resume checks. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * The application context used for every screen and for the server.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file the app keeps its session and settings in, read directly by the asserts.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);

    /**
     * Launch routing is checked before login and again after it.
     */
    @Test
    public void launchRoutesToLoginAndLoginOpensTheMainScreenWithTheCompany() throws Exception {
        StandIn.server(app);
        // Before any login, the splash sends the user to login.
        assertEquals(activity_login.class.getName(), launch().getComponent().getClassName());

        // These credentials belong to user 502 of company 101.
        Intent main = StandIn.logIn(app, "awanjiru", "route2024");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful login stores the session flag and the IDs of the user and company.
        assertTrue(prefs.getBoolean("LOGGED_IN", false));
        assertEquals("101", prefs.getString("COMPANY_ID", ""));
        assertEquals("502", prefs.getString("USER_ID", ""));
    }

    /**
     * Empty fields are checked first, then a wrong password, then a user of two companies.
     */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordAndLetsAUserOfTwoCompaniesChoose() throws Exception {
        StandIn.server(app);
        // Built without an intent, as the launcher would start it.
        activity_login login = Robolectric.buildActivity(activity_login.class).setup().get();
        EditText user = login.findViewById(R.id.edtLoginUserName), password = login.findViewById(R.id.edtLoginPassword);
        // With both fields empty, the user name field reports its error first.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter your user name", String.valueOf(user.getError()));

        user.setText("jkamau");
        password.setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits up to 20 s for a toast containing "Error", then up to 5 s for the dialog saying
        // the credentials are wrong.
        StandIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Error"), 20000);
        StandIn.waitUntil(() -> shown().stream().anyMatch(d -> text(d).contains("The user name or password is incorrect.")), 5000);
        // A failed login leaves the session flag false and starts no screen.
        assertFalse(prefs.getBoolean("LOGGED_IN", false));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        // The right password for jkamau, a user in two companies, leads to a company choice.
        password.setText("shelf2024");
        login.findViewById(R.id.btnLogin).performClick();
        StandIn.waitUntil(() -> shown().stream().anyMatch(d -> text(d).contains("Choose Company")), 20000);
        // Takes the first showing alert whose text has "Choose Company".
        AlertDialog choose = (AlertDialog) shown().stream().filter(d -> text(d).contains("Choose Company")).findFirst().get();
        // Picking the second entry stores company 102 and opens the main screen.
        shadowOf(choose).clickOnItem(1);
        assertEquals("102", prefs.getString("COMPANY_ID", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Needs a logged-in session, since the page URL carries its token and company.
     */
    @Test
    public void resetPasswordOpensTheSitePageWithTokenAndCompany() throws Exception {
        // Logs in first so a session token exists.
        mainScreen("awanjiru", "route2024");
        activity_login login = Robolectric.buildActivity(activity_login.class).setup().get();
        login.findViewById(R.id.txtResetPassword).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        activity_reset_pwd_web page = Robolectric.buildActivity(activity_reset_pwd_web.class, reset).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webviewResetPwd)).getLastLoadedUrl();
        // The page's base is the API base URL with "api/1.0/" removed, followed by the page name
        // and "?token=".
        String page0 = StandIn.server(app).baseUrl().replace("api/1.0/", "") + "reset-password.aspx?token=";
        assertTrue(url, url.startsWith(page0) && url.contains("&company=101&cache_kill="));
        // The token is the text between "token=" and "&company=".
        String token = url.substring(page0.length(), url.indexOf("&company="));
        // Looking the token up in the server store must give the logged-in user, 502.
        assertEquals("502", StandIn.server(app).store.tokens.get(token)); // the session's token, as the server issued it
    }

    /**
     * A server labels setting and the sales flag are checked through the prefs and the main
     * screen's tabs.
     */
    @Test
    public void settingsBecomePrefsAndAChangedSalesFlagRestartsIntoTheMainScreenWithTheTab() throws Exception {
        // A labels JSON in the server settings turns on custom label names.
        StandIn.server(app).store.settings.put("ANDROID_UI_LABELS_JSON", "{\"Outlets\":\"Stores\"}");
        // mainScreen waits until the settings are stored, so the prefs read below are already set.
        MainActivity main = mainScreen("awanjiru", "route2024").get();
        assertTrue(prefs.getBoolean("CUSTOM_LABEL_NAMES", false));
        assertEquals(1, prefs.getInt("SalesEnabled", 0));
        assertEquals(60000L, prefs.getLong("GPS_UPDATE_INTERVAL", 0));
        assertEquals("reset-password.aspx", prefs.getString("ResetPasswordPage", ""));
        assertEquals(StandIn.server(app).baseUrl(), prefs.getString("Environment", ""));
        // The screen built before the change has no Sales tab.
        assertFalse(tabs(main).contains("Sales"));

        AlertDialog changed = (AlertDialog) shown().stream().filter(d -> text(d).contains("Feature Added or Removed")).findFirst().get();
        // Accepting the dialog restarts through DummyActivity.
        changed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click before reading the started activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), restart.getComponent().getClassName());
        // Launching again while logged in routes straight to the main screen.
        Intent again = launch();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The restarted main screen shows both Sales and Orders tabs.
        assertTrue(tabs(restarted).contains("Sales"));
        assertTrue(tabs(restarted).contains("Orders"));
    }

    /**
     * Checks the menu's version title, a forced full sync, log off, then the environment switch on
     * a fresh main screen.
     */
    @Test
    public void sessionMenuLogsOffForcesAFullSyncAndSwitchesTheEnvironment() throws Exception {
        ActivityController<MainActivity> controller = mainScreen("awanjiru", "route2024");
        MainActivity main = controller.get();
        // A menu object on which the screen builds its options, so its items can be read.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The version item's title is "Version - " followed by the app version.
        assertEquals("Version - " + com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getAppVersion(main), String.valueOf(menu.findItem(R.id.menu_ver).getTitle()));

        // Forcing a full sync sets the collection flag, clears the sync-success flag and restarts
        // through DummyActivity.
        shadowOf(main).clickMenuItem(R.id.menu_force_outlet_full_sync);
        assertTrue(prefs.getBoolean("FORCE_DATA_COLLECTION", false));
        assertFalse(prefs.getBoolean("SYNC_SUCCESSFUL", true));
        assertEquals(DummyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.menu_logoff);
        // Log off needs a confirming positive button.
        latest("Log Off").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logging off clears the session flag, finishes the screen and starts the splash, which
        // then routes to login.
        assertFalse(prefs.getBoolean("LOGGED_IN", true));
        assertTrue(main.isFinishing());
        assertEquals(Activity_SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity_login.class.getName(), launch().getComponent().getClassName());
        // the Live/Dev switch (a debug build shows it) on a main screen
        MainActivity another = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stores a dev URL so the switch has an address to move to.
        prefs.edit().putString("URL_DEV", "http://dev.invalid/api/1.0/").commit();
        shadowOf(another).clickMenuItem(R.id.menu_toggleEnv);
        // Confirming the switch points the app away from live and makes the dev URL the
        // environment.
        latest("Switch Environment").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("PointingToLive", true));
        assertEquals("http://dev.invalid/api/1.0/", prefs.getString("Environment", ""));
    }

    /**
     * A token the server no longer knows should set a flag that marks the user for log off.
     */
    @Test
    public void aServerWhoseTokenHasExpiredMarksTheSessionForLogOff() throws Exception {
        MainActivity main = mainScreen("awanjiru", "route2024").get();
        StubServer server = StandIn.server(app);
        String token = com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils.getUserToken(app);
        // Removing the token from the store makes later requests with it fail.
        server.store.tokens.remove(token); // the server ends the session
        // The flag starts false, so the wait below shows the refresh set it.
        assertFalse(prefs.getBoolean("LogOffUserOnExpiredToken", false));
        StandIn.waitUntil(() -> !prefs.getBoolean("FetchSettingsInProgress", false), 20000); // a refresh still under way
        // The refresh is only called once the in-progress flag reads false.
        main.fetchSettings(); // the settings refresh (as on resume or push action 94) gets 401
        StandIn.waitUntil(() -> prefs.getBoolean("LogOffUserOnExpiredToken", false), 20000);
    }

    /**
     * A FORCE_UNINSTALL_VERSION setting of "1" should raise the version-blocked dialog.
     */
    @Test
    public void aBlockedVersionInTheServerSettingsShowsTheVersionNoLongerAllowedDialog() throws Exception {
        StubServer server = StandIn.server(app);
        server.store.settings.put("FORCE_UNINSTALL_VERSION", "1");
        mainScreen("awanjiru", "route2024");
        // The dialog must be among those still showing once the main screen has settled.
        assertTrue(shown().stream().anyMatch(d -> text(d).contains("Version No longer Allowed!")));
    }

    /**
     * A server clock an hour behind the device should set TC and show the time dialog on resume.
     */
    @Test
    public void aServerClockAnHourFromTheDeviceClockShowsTheTimeTamperDialogOnResume() throws Exception {
        StubServer server = StandIn.server(app);
        // Milliseconds divided by 1000 give seconds; less 3600 seconds is one hour behind the
        // device clock.
        server.store.settings.put("SERVER_TIME_UTC", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
        ActivityController<MainActivity> controller = mainScreen("awanjiru", "route2024");
        // After the settings arrive, the TC flag is true.
        assertTrue(prefs.getBoolean("TC", false));
        // The dialog is checked on resume, so the test pauses and resumes the screen.
        controller.pause().resume();
        assertNotNull(latest("Date and Time"));
    }

    /**
     * With the resume check on, a sleep past the idle limit should trigger a settings request.
     */
    @Test
    public void comingBackAfterTheIdleLimitRefreshesTheSettings() throws Exception {
        StubServer server = StandIn.server(app);
        // "1" turns on the resume check in the server settings.
        server.store.settings.put("ResumeCheckEnabled", "1");
        ActivityController<MainActivity> controller = mainScreen("awanjiru", "route2024");
        controller.pause();
        // Written after pause() and before resume(), so resume sees a sleep of 6 minutes.
        prefs.edit().putLong("LAST_SLEEP_TIME", System.currentTimeMillis() - 6 * 60 * 1000).apply(); // asleep 6 minutes, over the 5-minute limit
        // Counts settings requests before resume, so only a new one after it passes.
        int settingsCalls = settingsCalls(server);
        controller.resume();
        // Waits up to 10 s for at least one more settings request.
        StandIn.waitUntil(() -> settingsCalls(server) > settingsCalls, 10000);
    }

    // ------------------------------------------------------------------ helpers

    /** The device's part: StandIn.device (permissions, a data connection, a device id), GPS and network location on, free storage. */
    private void device() {
        // StandIn.device gives the device its basics before location and storage are set.
        StandIn.device(app);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Registers 1,000,000 blocks for the data directory, with 500,000 free and 500,000
        // available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
    }

    /** Launches the app at its launcher and returns the screen the splash routes to. */
    private Intent launch() throws Exception {
        // The splash decides the route on its own, possibly after a delay.
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        // Polls with peek so nothing is consumed until the route is known, then takes it.
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Launch, log in, open the main screen and wait until its first sync and the settings refresh after it are done. */
    private ActivityController<MainActivity> mainScreen(String user, String password) throws Exception {
        // Sets the device up first so login and the main screen find permissions, location and
        // storage in place.
        device();
        StubServer server = StandIn.server(app);
        // Runs the splash once, as a real launch does before login.
        launch();
        Intent intent = StandIn.logIn(app, user, password);
        // Counts settings requests before the main screen exists, so only those it causes count.
        int settingsCalls = settingsCalls(server);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Done when the sync has succeeded and at least two more settings requests have arrived,
        // up to 40 s in all.
        StandIn.waitUntil(() -> prefs.getBoolean("SYNC_SUCCESSFUL", false) && settingsCalls(server) >= settingsCalls + 2, 40000);
        // A fixed 1.5 s wait after that gives the last settings answer time to reach the screen.
        long settled = System.currentTimeMillis() + 1500; // the last settings answer reaches the screen
        StandIn.waitUntil(() -> System.currentTimeMillis() > settled, 5000);
        return controller;
    }

    private static int settingsCalls(StubServer server) {
        // Counts the store's request log lines that begin with the settings GET path; the long
        // count is cast to int.
        return (int) server.store.log.stream().filter(line -> line.startsWith("GET /api/1.0/settings")).count();
    }

    private static List<String> tabs(MainActivity main) {
        // Reads tab titles from the pager's adapter; String.valueOf turns a null title into
        // "null".
        ViewPager pager = main.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return titles;
    }

    private static List<Dialog> shown() {
        List<Dialog> dialogs = new ArrayList<>();
        // ShadowDialog also returns dialogs already dismissed, so only those still showing are
        // kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) dialogs.add(dialog);
        return dialogs;
    }

    private static AlertDialog latest(String title) {
        AlertDialog dialog = null;
        // Keeps the last showing alert whose text has the title, so the newest match wins.
        for (Dialog each : shown()) if (each instanceof AlertDialog && text(each).contains(title)) dialog = (AlertDialog) each;
        // Fails with the title as the message if no showing alert matches.
        assertNotNull(title, dialog);
        return dialog;
    }

    /** Title and message of an alert dialog. */
    private static String text(Dialog dialog) {
        // Non-alert dialogs yield an empty string, so text searches skip them.
        if (!(dialog instanceof AlertDialog)) return "";
        // Joins title and message with " / "; a null part appears as "null".
        return shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage();
    }
}

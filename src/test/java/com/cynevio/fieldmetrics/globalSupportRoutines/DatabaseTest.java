/*
 * Robolectric tests of the local database that the other jobs depend on. One launches the splash
 * screen to create the schema, then imitates an older install that lacks the Channels table and
 * launches again. The other syncs a journey plan, reads it back through JourneyPlanSummaryLoader
 * and saves an outlet status for every outlet of that plan. launch waits until the splash screen
 * starts its next screen, so each check runs after that point. PreviousVersion,
 * ChannelsTableExists and FIRST_TIME_RUN in the field_metrics preferences are the values reset to
 * make the second launch check the tables again.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.activities.activity_outlet_status;
import com.cynevio.fieldmetrics.pojos.HolderVisitDayServerSideJPSummary;
import com.cynevio.fieldmetrics.pojos.JourneyPlanOutlets;
import com.cynevio.fieldmetrics.pojos.VisitDay_ServerSideJP;
import java.util.concurrent.atomic.AtomicReference;
import stubserver.StubServer;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.Activity_SplashScreen;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the schema on a fresh install and the table checks after a version change; the DB rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("field_metrics", Context.MODE_PRIVATE);

    @Test
    public void firstLaunchCreatesTheSchemaAndAVersionChangeRecreatesAMissingTable() throws Exception {
        StandIn.server(app);
        launch();
        Set<String> tables = tables();
        for (String table : new String[]{"Outlets", "QuestionsTrans", "Users", "Companies", "Channels", "ActivityLog", "InventoryMovements"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
        // The first launch stores PreviousVersion as 1; setting it back to 0 below makes the next
        // launch see a version change.
        assertEquals(1L, prefs.getLong("PreviousVersion", 0));

        // an installed older version (past its first sync) whose database has no Channels table yet
        baseFieldMetrics.getDatabaseHelper().getWritableDatabase().execSQL("drop table Channels");
        // commit writes the values synchronously, so they are all stored before the relaunch reads
        // them.
        prefs.edit().putLong("PreviousVersion", 0).putBoolean("ChannelsTableExists", false).putBoolean("FIRST_TIME_RUN", false).commit();
        launch();
        assertTrue(tables().contains("Channels"));
        // After the table is restored, the version is stored as 1 again.
        assertEquals(1L, prefs.getLong("PreviousVersion", 0));
    }

    /** Job 7's journey plan (PJP mode 0): the plan the sync saved is read back with its outlets for the journey-plan
     *  tab, and an outlet status saved on the outlet status screen with "apply to all" goes to every outlet of the plan. */
    @Test
    public void aSyncedJourneyPlanIsReadBackWithItsOutletsAndAStatusCanBeSavedForAllOfThem() throws Exception {
        StubServer server = StandIn.server(app);
        StandIn.device(app);
        // Savanna Beverages works in journey-plan mode here: jkamau's plan 301 has outlets 1, 2 and 3
        server.store.company("101").addProperty("JourneyPlanMode", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "jkamau", "shelf2024", "Savanna Beverages")).setup().get();
        // Mode 0 is already stored once the main screen's setup returns.
        assertEquals(0, prefs.getInt("PJP_MODE_IN_USE", 1));
        // Three rows are the plan's outlets 1, 2 and 3 from the server's fixture.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from JourneyPlanOutlets") == 3, 60000);

        AtomicReference<HolderVisitDayServerSideJPSummary> read = new AtomicReference<>();
        JourneyPlanSummaryLoader loader = new JourneyPlanSummaryLoader(main, null, false);
        // The listener gets the summary and an incomplete flag, and only the summary is kept.
        loader.setListener((summary, incomplete) -> read.set(summary));
        loader.loadSummary();
        StandIn.waitUntil(() -> read.get() != null, 10000);
        // The first visit day of the summary is taken as today's.
        VisitDay_ServerSideJP today = read.get().getArrVisitDay_ServerSideJP().get(0);
        Set<String> names = new HashSet<>();
        for (JourneyPlanOutlets outlet : today.getArrJourneyPlanOutlets()) names.add(outlet.getOutletName());
        // Comparing sets makes the check independent of the order in which the loader returns the
        // outlets.
        assertEquals(Set.of("Mama Njeri Kiosk", "Sarit Supermarket", "Pipeline Wholesale"), names);

        // the journey-plan tab opens the outlet status screen for today's plan; the outlet is closed, for all outlets
        Intent status = new Intent(app, activity_outlet_status.class).putExtra("OutletID", 1).putExtra("OutletName", "Mama Njeri Kiosk")
                .putExtra("CompanyID", "101").putExtra("PJP_ID", AppUtils.getPjpId()).putExtra("UserID", "501")
                .putExtra("intOutletIDInSession", 1).putExtra("intIsSSJPNoteEdit", 1);
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        ((RadioButton) screen.findViewById(R.id.chkOutletClosed)).setChecked(true);
        Switch applyToAll = screen.findViewById(R.id.switchApplyReasonToAllOutlets);
        // The apply-to-all switch must be visible for this plan before it can be turned on.
        assertEquals(View.VISIBLE, applyToAll.getVisibility());
        applyToAll.setChecked(true);
        ((EditText) screen.findViewById(R.id.editOutletStatusNote)).setText("Road closed by floods");
        screen.findViewById(R.id.txtUpdateOutletDetails).performClick();
        // Each of the plan's three outlets gets a note row with the same text and the same closed
        // value 5, filtered by today's plan, user 501 and company 101.
        assertEquals("1 Road closed by floods 5|2 Road closed by floods 5|3 Road closed by floods 5",
                StandIn.rows("select OutletID, Note, OutletIsClosed from OutletNotes where PJP_ID=? and UserID='501' and CompanyID='101' order by OutletID", AppUtils.getPjpId()));
    }

    private void launch() throws Exception {
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        // Waits for the splash screen to start its next activity, then takes it off the queue so a
        // later launch waits for its own.
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        shadowOf(splash).getNextStartedActivity();
    }

    private static Set<String> tables() {
        SQLiteDatabase db = baseFieldMetrics.getDatabaseHelper().getReadableDatabase();
        Set<String> names = new HashSet<>();
        // Views are listed along with tables, so a name in the check can be either.
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type in ('table','view')", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }
}

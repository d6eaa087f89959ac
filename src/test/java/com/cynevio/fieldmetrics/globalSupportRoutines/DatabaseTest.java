package com.cynevio.fieldmetrics.globalSupportRoutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

/** Job 1: the schema on a fresh install and the table checks after a version change. */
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
        assertEquals(1L, prefs.getLong("PreviousVersion", 0));

        // an installed older version (past its first sync) whose database has no Channels table yet
        baseFieldMetrics.getDatabaseHelper().getWritableDatabase().execSQL("drop table Channels");
        prefs.edit().putLong("PreviousVersion", 0).putBoolean("ChannelsTableExists", false).putBoolean("FIRST_TIME_RUN", false).commit();
        launch();
        assertTrue(tables().contains("Channels"));
        assertEquals(1L, prefs.getLong("PreviousVersion", 0));
    }

    private void launch() throws Exception {
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        StandIn.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        shadowOf(splash).getNextStartedActivity();
    }

    private static Set<String> tables() {
        SQLiteDatabase db = baseFieldMetrics.getDatabaseHelper().getReadableDatabase();
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type in ('table','view')", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }
}

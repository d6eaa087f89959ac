/*
 * Robolectric tests that drive the app through its screens and then check the database, toasts,
 * dialogs and started activities. Each test calls StandIn.server first, which gives each test its
 * own server and points the app's settings at it. The first test logs in and syncs through
 * openMainSynced, then prepares an outlet's questions through visitOutlet, in that order, because
 * visitOutlet picks from the synced outlet list. Every wait goes through StandIn.waitUntil, which
 * runs the main looper and fails with an AssertionError on timeout.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.activities.activity_create_outlet;
import com.cynevio.fieldmetrics.activities.activity_outlet_status;
import com.cynevio.fieldmetrics.activities.activity_outlets_selector_local;
import com.cynevio.fieldmetrics.activities.activity_take_pic;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules that live in the background tasks (app/tasks) and that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Robolectric's application for this test; each test gets a new one, which is how
     * StandIn.server knows to start a fresh server.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** QuestionCheckTask checks the visited outlet's generated questions; OutletCountTask (Dashboard "Register outlet") and
     *  OutletCountLoadTask (main screen "Select outlet") count the answered questions per outlet: an outlet left with
     *  unanswered questions holds both back until it is answered. */
    @Test
    public void anOutletWithUnansweredQuestionsHoldsBackANewOutletUntilItIsAnswered() throws Exception {
        MainActivity main = openMainSynced();
        // Leaves 6 unanswered QuestionsTrans rows for OutletID 1, which is the state the clicks
        // below are checked against.
        visitOutlet(main, "Mama Njeri Kiosk");
        // QuestionCheckTask (run as the Questions tab opens the outlet) finds all 6 expected questions generated
        StandIn.waitUntil(() -> "6 6 1".equals(StandIn.rows("select ExpectedQuestionsCount, TotalQuestionsInQuestionsTrans, HasCorrectNumberOfQuestions"
                + " from QuestionCountsChecker where OutletID=1 and UserID='502' and CompanyID='101'")), 10000);

        main.findViewById(R.id.txtRegisterOutlet).performClick();
        // With every question unanswered, registering is refused with a toast instead of opening
        // the outlet creator.
        StandIn.waitUntil(() -> ShadowToast.showedToast("Previous Outlet Answers must be complete before Registering new Outlet"), 10000);
        main.findViewById(R.id.txtSelectOutletMain).performClick();
        // The dialog is matched by the start of its message, so the text after "None have been
        // answered" can vary without breaking the test.
        StandIn.waitUntil(() -> ShadowAlertDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith("Mama Njeri Kiosk has 6 Questions and None have been answered")), 10000);

        // the questions answered (as the questions screen saves them): both go ahead
        db().execSQL("update QuestionsTrans set QuestionEntryStatus='1' where OutletID=1");
        // Drops intents queued earlier, so the asserts below can only be met by activities these
        // two clicks start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.txtRegisterOutlet).performClick();
        // StandIn.started already throws on its 15 s timeout, so a null is never returned here;
        // the assert states the expectation.
        assertNotNull(StandIn.started(main, activity_create_outlet.class));
        main.findViewById(R.id.txtSelectOutletMain).performClick();
        assertNotNull(StandIn.started(main, activity_outlets_selector_local.class));
    }

    /** CompressImageTask, run by the camera screen on the picture taken: a 3000x4000 photo is kept within 612x816. */
    @Test
    public void aPhotoIsCompressedToWithinItsSizeLimit() throws Exception {
        StandIn.server(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent photo = new Intent(app, activity_take_pic.class).putExtra("CalledFromOutletCreator", 1);
        activity_take_pic takePic = Robolectric.buildActivity(activity_take_pic.class, photo).setup().get();
        // Setting up the screen starts the camera app for a result; that intent is kept so it can
        // be answered below.
        Intent capture = shadowOf(takePic).getNextStartedActivityForResult().intent;
        Field original = activity_take_pic.class.getDeclaredField("originalImagePath");
        original.setAccessible(true);
        // Writes a blank 3000x4000 JPEG at the private path the screen expects the camera app to
        // fill.
        ImageIO.write(new BufferedImage(3000, 4000, BufferedImage.TYPE_INT_RGB), "jpg", new File((String) original.get(takePic)));
        // Answering the capture with RESULT_OK is what starts the compression.
        shadowOf(takePic).receiveResult(capture, Activity.RESULT_OK, null);
        // The screen finishes once the compressed file is written and its result is set.
        StandIn.waitUntil(takePic::isFinishing, 20000);
        String path = shadowOf(takePic).getResultIntent().getStringExtra("ImagePath");
        // The compressed copy goes to a new file, so the result path must differ from the
        // original.
        assertTrue(path, !path.equals(original.get(takePic)));
        BufferedImage saved = ImageIO.read(new File(path));
        // 3000x4000 scaled by 0.204 gives 612x816, so the 3:4 shape is kept.
        assertEquals(612, saved.getWidth());
        assertEquals(816, saved.getHeight());
    }

    /** Logs in as awanjiru (company 101), online, opens the main screen and waits for its sync. */
    private MainActivity openMainSynced() throws Exception {
        StandIn.server(app);
        // Grants location, camera and microphone and reports a validated internet connection,
        // which the login and sync need.
        StandIn.device(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn(app, "awanjiru", "route2024")).setup().get();
        // A non-empty LAST_SYNC_DATE means the first sync has ended, whether it succeeded or not.
        StandIn.waitUntil(() -> !app.getSharedPreferences("field_metrics", 0).getString("LAST_SYNC_DATE", "").isEmpty(), 30000);
        if (!app.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false)) {
            // When that sync ends unsuccessful, tapping the Assets button runs the fetch again.
            main.findViewById(R.id.txtShowAssetBtn).performClick();
        }
        StandIn.waitUntil(() -> app.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false), 30000);
        return main;
    }

    /** "Search outlet" on the dashboard, the outlet picked, then "Tap to answer questions": its questions are prepared. */
    private void visitOutlet(MainActivity main, String name) throws Exception {
        main.findViewById(R.id.txtSearchOutlet).performClick();
        activity_outlets_selector_local selector = Robolectric.buildActivity(activity_outlets_selector_local.class,
                StandIn.started(main, activity_outlets_selector_local.class)).setup().get();
        ListView list = selector.findViewById(R.id.lstOutletsLocal);
        StandIn.waitUntil(() -> list.getAdapter().getCount() > 0, 10000);
        // Clicks every row whose Name matches, not only the first, because the loop does not stop
        // at a match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            if (name.equals(c.getString(c.getColumnIndex("Name")))) shadowOf(list).performItemClick(i);
        }
        Intent status = StandIn.started(main, activity_outlet_status.class);
        ActivityController<activity_outlet_status> controller = Robolectric.buildActivity(activity_outlet_status.class, status).setup();
        activity_outlet_status screen = controller.get();
        screen.findViewById(R.id.txtAnswerQuestions).performClick();
        // The screen is torn down before its result is handed to main, matching the screen closing
        // after the tap.
        controller.pause().stop().destroy(); // the screen closes
        // Delivers the status screen's result to main's onActivityResult, which prepares the
        // outlet's questions.
        shadowOf(main).receiveResult(status, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Six rows matches the six expected questions that the first test checks.
        StandIn.waitUntil(() -> StandIn.count("select count(*) from QuestionsTrans where OutletID=1") == 6, 15000);
    }

    /**
     * Writable database of the app's helper, so a test can change rows directly, as the questions
     * screen would when it saves answers.
     */
    private static android.database.sqlite.SQLiteDatabase db() {
        return baseFieldMetrics.getDatabaseHelper().getWritableDatabase();
    }
}

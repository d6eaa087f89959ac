/*
 * Robolectric tests that drive the app's question flow end to end against a StubServer. Each test
 * opens the main screen through startDay, so the first sync has filled the question tables before
 * anything else runs. The upload test writes answers straight into QuestionsTrans through the
 * database helper. It then calls the worker's onHandleWork by reflection with an action code and
 * checks both the server's store and the local UploadStatus and UploadFailures rows. The tab tests
 * click through the ViewPager built by openShelfGroup, using page and save so that each click's
 * main-thread work has run before the next assertion. The shared mainScreen controller lets the
 * last test recreate the same activity.
 */
package com.cynevio.fieldmetrics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import java.lang.reflect.Method;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.view.View;
import android.widget.Spinner;
import org.robolectric.shadows.ShadowToast;
import com.cynevio.fieldmetrics.activities.activity_reupload_backed_up_answers;
import com.cynevio.fieldmetrics.activities.activity_sound_recorder;
import com.cynevio.fieldmetrics.services.RecordingService;
import androidx.viewpager.widget.ViewPager;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_outlet_status;
import app.dashboard.QuestionsFragment;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs 16-18: answer the outlet's questions, upload the answers, repair them. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from startDay so a test can call recreate on this controller, which builds a new main
     * screen and with it a new Questions tab.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    /** Logs in, fetches the settings and opens the main screen; the first sync fills the question tables. */
    private MainActivity startDay(StubServer server) throws Exception {
        mainScreen = StandIn.startDay(app, server);
        return mainScreen.get();
    }

    /** Job 17: the visit's answers go up with the journey plan (worker action 2000); the server's per-answer results mark them. */
    @Test
    public void answersOfAnOutletReachTheServerAndAreMarkedSentOrFailed() throws Exception {
        StubServer server = StandIn.server(app);
        MainActivity main = startDay(server);
        // count is used here to read a single value, the first outlet that has a question set,
        // rather than a number of rows.
        int outletId = StandIn.count("SELECT OutletID FROM QuestionSetOutlets LIMIT 1");
        String pjp = AppUtils.getPjpId();
        // The insert of the outlet's QuestionsTrans rows is not awaited by this call, hence the
        // poll for six rows that follows.
        main.startQuestionInsert(outletId, pjp, AppUtils.getCompanyId(app));
        // Six rows match the six questions the first sync stores; the answers below need rows
        // 1001, 1003 and 1006 to exist.
        StandIn.waitUntil(() -> StandIn.count("SELECT COUNT(*) FROM QuestionsTrans WHERE OutletID=" + outletId) == 6, 20000);
        // the Question screen's save: a text answer and a number answer
        assertTrue(answer("ActualAnswerText", "Neat and full", 1001));
        assertTrue(answer("ActualAnswerNumeric", "7", 1003));
        // the server no longer knows question 1003: its answer is refused as fatal
        JsonObject question = Store.find(server.store.questions, "ID", "1003");
        // Removing the question from the server's store before the upload makes the same upload
        // yield one accepted answer and one refused one.
        server.store.questions.remove(question);
        // Baseline, so the size check below counts only what this upload adds.
        int answersBefore = server.store.answers.size();
        // setAccessible is needed because onHandleWork is not accessible from the test; calling it
        // directly runs the work on the test thread without the job queue.
        Method handle = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        Intent work = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", 2000);
        // A fresh service instance is built for this call; the same Method object is reused for
        // the offline upload further down.
        handle.invoke(Robolectric.buildService(intentServiceWorker.class, work).create().get(), work);

        // Exactly one answer lands in the store, the accepted 1001 text; the refused 1003 answer
        // adds nothing.
        assertEquals(answersBefore + 1, server.store.answers.size());
        JsonObject sent = server.store.answers.get(answersBefore);
        assertEquals("Neat and full", sent.get("Answer").getAsString());
        assertEquals(pjp, sent.get("DevicePlanID").getAsString());
        assertEquals(outletId, sent.get("OutletID").getAsInt());
        // The accepted answer is marked with UploadStatus 1, while the refused one keeps 0 and
        // gets an UploadFailures row for this outlet instead.
        assertEquals(1, StandIn.count("SELECT UploadStatus FROM QuestionsTrans WHERE QuestionID=1001"));
        assertEquals(0, StandIn.count("SELECT UploadStatus FROM QuestionsTrans WHERE QuestionID=1003"));
        assertEquals(1, StandIn.count("SELECT COUNT(*) FROM UploadFailures WHERE QuestionID=1003 AND PlanOutletQuestionID=-99 AND OutletID=" + outletId));

        // the other trigger: an answer saved while offline goes up when the network comes back (the app's connectivity
        // receiver -> AppEvents 99 -> answer upload, worker action 2100)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device goes offline before the 1006 answer is saved, so its upload has to come from
        // the connectivity change below.
        StandIn.online(app, false);
        assertTrue(answer("ActualAnswerText", "Clean", 1006));
        android.app.job.JobScheduler scheduler = (android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clears any jobs queued earlier, so the wait below can only be satisfied by a job the
        // connectivity broadcast caused.
        scheduler.cancelAll();
        // Builds capabilities with internet over Wi-Fi and attaches them to the active network, so
        // the app's receiver sees a connected network when the broadcast arrives.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The test only waits for the job under its fixed ID to be queued; the upload itself is
        // then run by invoking worker action 2100 directly.
        StandIn.waitUntil(() -> scheduler.getPendingJob(26061969) != null, 10000);
        int answersOffline = server.store.answers.size();
        Intent upload = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", 2100);
        handle.invoke(Robolectric.buildService(intentServiceWorker.class, upload).create().get(), upload);
        // Takes the last 1006 answer added after the offline baseline, so an earlier copy of the
        // same answer cannot satisfy the check; cooler is null if no such answer arrived.
        JsonObject cooler = server.store.answers.stream().skip(answersOffline)
                .filter(a -> a.get("QuestionID").getAsInt() == 1006).reduce((first, last) -> last).orElse(null);
        assertEquals("Clean", cooler.get("Answer").getAsString());
        assertEquals(1, StandIn.count("SELECT UploadStatus FROM QuestionsTrans WHERE QuestionID=1006"));
    }


    /** Job 16: the outlet's questions answered page by page in the Questions tab (barcode into text, yes/no with a photo, number, choice with a recording). */
    @Test
    public void questionsAnsweredInTheQuestionsTabAreSavedInQuestionsTrans() throws Exception {
        MainActivity main = startDay(StandIn.server(app));
        QuestionsFragment tab = StandIn.visitOutlet(main, "Mama Njeri Kiosk");
        // openShelfGroup returns only once the group has been opened and all four of its pages
        // exist.
        ViewPager pager = openShelfGroup(tab);

        // page 1, text: the scanner's barcode becomes the answer
        View page = page(pager, 0);
        // The barcode button opens the scanner and StandIn.scan hands back the code; the final
        // assertion shows it filling both the text answer and BarcodeEntry.
        page.findViewById(R.id.btnQuestionBarcode).performClick();
        StandIn.scan(main, "6001234567890");
        save(page);
        // page 2, yes/no with a photo from the camera screen
        page = page(pager, 1);
        ((RadioGroup) page.findViewById(R.id.radioAnswer)).check(R.id.radioAnswerYes);
        save(page);
        // The page is looked up again after the save, so the photo button is clicked on the view
        // the pager holds now.
        page = page(pager, 1);
        page.findViewById(R.id.btnQuestionPhoto).performClick();
        // The photo adds the single ImagePaths row checked at the end for question 1002.
        StandIn.photo(main);
        // page 3, number; page 4, choice
        page = page(pager, 2);
        ((EditText) page.findViewById(R.id.editAnswer)).setText("7");
        save(page);
        page = page(pager, 3);
        ((Spinner) page.findViewById(R.id.spinnerAnswer)).setSelection(1);
        save(page);
        // and a recording of 20 s for it: record, stop, close the recorder
        page.findViewById(R.id.btnQuestionAudio).performClick();
        // The intent the main screen launched for the recorder is kept, because the same intent is
        // passed back with the recorder's result.
        Intent record = StandIn.started(main, activity_sound_recorder.class);
        activity_sound_recorder recorder = Robolectric.buildActivity(activity_sound_recorder.class, record).setup().get();
        recorder.findViewById(R.id.imgRecord).performClick();
        Intent recording;
        // Drains the started-service queue until the RecordingService intent comes up, discarding
        // any other services the app started.
        do recording = shadowOf(app).getNextStartedService(); while (!RecordingService.class.getName().equals(recording.getComponent().getClassName()));
        org.robolectric.android.controller.ServiceController<RecordingService> service =
                Robolectric.buildService(RecordingService.class, recording).create().startCommand(0, 1);
        // Moving the system clock on by 20 seconds is what makes the recording's length read 00:20
        // in the playback dialog.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(20));
        // The second click on the same button stops the recording started by the first.
        recorder.findViewById(R.id.imgRecord).performClick();
        service.destroy();
        // the recording is listed; tapping it opens the playback dialog
        androidx.recyclerview.widget.RecyclerView recordings = recorder.findViewById(R.id.recylcer_audio);
        StandIn.waitUntil(() -> recordings.getChildCount() > 0, 10000);
        recordings.getChildAt(0).performClick();
        StandIn.waitUntil(() -> recorder.getSupportFragmentManager().findFragmentByTag("dialog_playback") != null, 5000);
        android.app.Dialog playback = ((app.dashboard.PlaybackDialog) recorder.getSupportFragmentManager().findFragmentByTag("dialog_playback")).getDialog();
        // Playback starts at 00:00 and shows the 20-second length advanced above.
        assertEquals("00:00 / 00:20", ((TextView) playback.findViewById(R.id.txtPlaybackTime)).getText().toString());
        playback.dismiss();
        recorder.findViewById(R.id.imgCloseAudioDialog).performClick();
        // The recorder was built separately from the main screen, so its result is handed back to
        // the main screen by hand with the original request intent.
        shadowOf(main).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        // Rows come back joined by | with their columns joined by spaces. COALESCE takes whichever
        // answer column is filled, so the yes answer for 1002 reads 1, and rows without a barcode
        // show null in the last column.
        assertEquals("1001 1 6001234567890 6001234567890|1002 1 1 null|1003 1 7 null|1006 1 Dusty null", StandIn.rows(
                "SELECT QuestionID, QuestionEntryStatus, COALESCE(ActualAnswerText, ActualAnswerBool, ActualAnswerNumeric), BarcodeEntry"
                + " FROM QuestionsTrans WHERE QuestionID IN (1001,1002,1003,1006) ORDER BY QuestionID"));
        assertEquals(1, StandIn.count("SELECT COUNT(*) FROM ImagePaths i JOIN QuestionsTrans q ON q.UniqueRowID=i.QuestionRowID WHERE q.QuestionID=1002"));
        assertEquals(1, StandIn.count("SELECT COUNT(*) FROM AudioPaths a JOIN QuestionsTrans q ON q.UniqueRowID=a.QuestionRowID WHERE q.QuestionID=1006"));
        // The header counts the saved answers against the group's four pages.
        assertTrue(((TextView) tab.getView().findViewById(R.id.txtQuestionsHeader)).getText().toString().endsWith("Answered 4 of 4"));
    }

    /** Refused answers: an empty text, a number out of its range; a yes/no that needs a picture is kept but holds the page. */
    @Test
    public void emptyOrOutOfRangeAnswersAreRefusedAndARequiredPictureHoldsThePage() throws Exception {
        StubServer server = StandIn.server(app);
        JsonObject poster = Store.find(server.store.questions, "ID", "1002");
        poster.addProperty("ImageRequiredModeID", 2); // a picture whatever the answer
        QuestionsFragment tab = StandIn.visitOutlet(startDay(server), "Mama Njeri Kiosk");
        ViewPager pager = openShelfGroup(tab);

        // Page 0 is saved with nothing entered, which triggers the empty-answer toast.
        save(page(pager, 0));
        assertEquals("Enter an answer first", ShadowToast.getTextOfLatestToast());
        View page = page(pager, 2);
        ((EditText) page.findViewById(R.id.editAnswer)).setText("60");
        save(page);
        assertEquals("The answer must be from 0 to 50", ShadowToast.getTextOfLatestToast());
        // The pager stays on the refused page instead of moving on.
        assertEquals(2, pager.getCurrentItem());
        // Neither refused answer was stored, so both rows keep QuestionEntryStatus 0.
        assertEquals("0 0", StandIn.rows("SELECT QuestionEntryStatus FROM QuestionsTrans WHERE QuestionID IN (1001,1003)").replace('|', ' '));
        page = page(pager, 1);
        ((RadioGroup) page.findViewById(R.id.radioAnswer)).check(R.id.radioAnswerYes);
        save(page);
        // Unlike the refusals, the yes answer is stored with status 1 and bool 1, but the pager
        // stays on page 1 until a picture is taken.
        assertEquals("An Image is required for this question Regardless of the answer", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1 1", StandIn.rows("SELECT QuestionEntryStatus, ActualAnswerBool FROM QuestionsTrans WHERE QuestionID=1002"));
    }

    /** Job 18: the Questions tab re-checks a missing question (AppEvents 904) and removes duplicates (905); the re-upload page opens. */
    @Test
    public void aMissingQuestionIsRecheckedDuplicatesRemovedAndTheReuploadPageOpens() throws Exception {
        MainActivity main = startDay(StandIn.server(app));
        StandIn.visitOutlet(main, "Mama Njeri Kiosk");
        // Deleting the outlet's 1005 row leaves it with fewer answers than questions, which the
        // recreated tab should notice.
        baseFieldMetrics.getDatabaseHelper().getWritableDatabase().execSQL("DELETE FROM QuestionsTrans WHERE QuestionID=1005");
        mainScreen.recreate(); // the screen turned: a new Questions tab checks the outlet's questions again
        MainActivity turned = mainScreen.get();
        // The recreated screen opens the outlet status screen for outlet 1 on its own, and that
        // intent is captured here.
        Intent status = StandIn.started(turned, activity_outlet_status.class);
        assertEquals(1, status.getIntExtra("intOutletIDInSession", 0));
        activity_outlet_status screen = Robolectric.buildActivity(activity_outlet_status.class, status).setup().get();
        screen.findViewById(R.id.txtAnswerQuestions).performClick();
        // The status screen's result is delivered to the recreated main screen by hand, and this
        // is what lets the re-check go on and restore 1005.
        shadowOf(turned).receiveResult(status, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The row comes back for outlet 1 and the table is at six rows again, so nothing else was
        // duplicated along the way.
        StandIn.waitUntil(() -> StandIn.count("SELECT COUNT(*) FROM QuestionsTrans WHERE QuestionID=1005 AND OutletID=1") == 1, 15000);
        assertEquals(6, StandIn.count("SELECT COUNT(*) FROM QuestionsTrans"));
        // the outlet's sets lose a question: more answers than questions, the duplicates are removed (AppEvents 905)
        baseFieldMetrics.getDatabaseHelper().getWritableDatabase().execSQL("DELETE FROM QuestionSetQuestions WHERE QuestionID=1006");
        mainScreen.recreate();
        // String.valueOf turns a null toast text into the string null, so the poll does not fail
        // before any toast has been shown.
        StandIn.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Duplicates for"), 15000);
        assertEquals("Duplicates forMama Njeri Kiosk Deleted Successfully or there were none to begin with.", ShadowToast.getTextOfLatestToast());
        // After the duplicate check the table still holds six rows.
        assertEquals(6, StandIn.count("SELECT COUNT(*) FROM QuestionsTrans"));

        // the orphan re-upload page of backed-up answers: the site's page with the session token
        activity_reupload_backed_up_answers reupload = Robolectric.buildActivity(activity_reupload_backed_up_answers.class).setup().get();
        // The re-upload screen loads its page into the view with this ID, and Robolectric records
        // the last URL it was asked to load.
        String url = shadowOf((android.webkit.WebView) reupload.findViewById(R.id.webviewResetPwd)).getLastLoadedUrl();
        // The expected URL is the API base without its api/1.0/ suffix, followed by the configured
        // page, the session token and company 101; only the start of the cache_kill value is
        // checked.
        assertTrue(url, url.startsWith(AppUtils.getApiBaseUrl().replace("api/1.0/", "") + AppUtils.AppSettings.getResetPasswordPage()
                + "?token=" + AppUtils.getToken(app) + "&company=101&cache_kill="));
    }

    /** Opens the first question group (Shelf: text, yes/no, number, choice). */
    private static ViewPager openShelfGroup(QuestionsFragment tab) throws InterruptedException {
        ListView groups = tab.getView().findViewById(R.id.listQuestionGroups);
        // Two groups is what the outlet's sets give after the sync; the poll covers the adapter
        // being filled after the view is created.
        StandIn.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2, 10000);
        // Clicking the first group is what fills pagerQuestions with that group's pages.
        shadowOf(groups).performItemClick(0);
        ViewPager pager = tab.getView().findViewById(R.id.pagerQuestions);
        StandIn.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 10000);
        return pager;
    }

    /**
     * Clicks save, then runs the main looper until it is idle, so toasts and page changes caused
     * by the click are visible to the caller.
     */
    private static void save(View page) {
        page.findViewById(R.id.btnSaveAnswer).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The page the user swiped to. */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // instantiateItem hands back the fragment the adapter already holds for that position, so
        // the returned view is the one the pager is showing.
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Writes an answer straight through the database helper, as the Question screen's save would,
     * and returns whether the update succeeded. The row is found by QuestionID alone, so it relies
     * on there being one QuestionsTrans row per question.
     */
    private static boolean answer(String column, String value, int questionId) {
        long row = StandIn.count("SELECT UniqueRowID FROM QuestionsTrans WHERE QuestionID=" + questionId);
        return baseFieldMetrics.getDatabaseHelper().updateQuestionsTransAnswer(column, value, row, 1).isBlnOperationSucceeded();
    }

}

package com.cynevio.fieldmetrics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import androidx.core.app.JobIntentService;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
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

    /** Logs in, fetches the settings and opens the main screen; the first sync fills the question tables. */
    private MainActivity startDay(StubServer server) throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        server.store.settings.put("InventoryEnabled", "false");
        server.store.settings.put("StockSupplyEnabled", "false");
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        online();
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.waitUntil(() -> count("SELECT COUNT(*) FROM QuestionSetQuestions") > 0 && count("SELECT COUNT(*) FROM QuestionSetOutlets") > 0, 30000);
        return main;
    }

    /** Job 17: the visit's answers go up with the journey plan (worker action 2000); the server's per-answer results mark them. */
    @Test
    public void answersOfAnOutletReachTheServerAndAreMarkedSentOrFailed() throws Exception {
        StubServer server = StandIn.server(app);
        MainActivity main = startDay(server);
        int outletId = count("SELECT OutletID FROM QuestionSetOutlets LIMIT 1");
        String pjp = AppUtils.getPjpId();
        main.startQuestionInsert(outletId, pjp, AppUtils.getCompanyId(app));
        StandIn.waitUntil(() -> count("SELECT COUNT(*) FROM QuestionsTrans WHERE OutletID=" + outletId) == 6, 20000);
        // the Question screen's save: a text answer and a number answer
        assertTrue(answer("ActualAnswerText", "Neat and full", 1001));
        assertTrue(answer("ActualAnswerNumeric", "7", 1003));
        // the server no longer knows question 1003: its answer is refused as fatal
        JsonObject question = Store.find(server.store.questions, "ID", "1003");
        server.store.questions.remove(question);
        int answersBefore = server.store.answers.size();
        try {
            Intent work = new Intent(app, intentServiceWorker.class).putExtra("ActionToCarryOut", 2000);
            Method handle = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            handle.invoke(Robolectric.buildService(intentServiceWorker.class, work).create().get(), work);
        } finally {
            server.store.questions.add(question); // the server is shared by the whole run
        }

        assertEquals(answersBefore + 1, server.store.answers.size());
        JsonObject sent = server.store.answers.get(answersBefore);
        assertEquals("Neat and full", sent.get("Answer").getAsString());
        assertEquals(pjp, sent.get("DevicePlanID").getAsString());
        assertEquals(outletId, sent.get("OutletID").getAsInt());
        assertEquals(1, count("SELECT UploadStatus FROM QuestionsTrans WHERE QuestionID=1001"));
        assertEquals(0, count("SELECT UploadStatus FROM QuestionsTrans WHERE QuestionID=1003"));
        assertEquals(1, count("SELECT COUNT(*) FROM UploadFailures WHERE QuestionID=1003 AND PlanOutletQuestionID=-99 AND OutletID=" + outletId));
    }

    private static boolean answer(String column, String value, int questionId) {
        long row = count("SELECT UniqueRowID FROM QuestionsTrans WHERE QuestionID=" + questionId);
        return baseFieldMetrics.getDatabaseHelper().updateQuestionsTransAnswer(column, value, row, 1).isBlnOperationSucceeded();
    }

    private void online() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static int count(String sql) {
        try (Cursor c = baseFieldMetrics.getDatabaseHelper().getReadableDatabase().rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

}

/*
 * Exercises fetching the asset register from the dashboard and auditing an asset at an outlet. The
 * first test uses fetchAssetRegister and then compares four local tables with what the stub server
 * sent. The second starts a day, visits an outlet, and finds and assigns assets through
 * activity_update_asset. It reads the Questions tab rows through assetRows and audits one asset.
 * It then runs the upload worker's actions 2800 and 2900 directly through runUploadAction and
 * checks the server store. assertToast clears earlier toasts before each step, so only that step's
 * own toast is compared.
 */
package com.cynevio.fieldmetrics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import app.dashboard.QuestionsFragment;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.activities.activity_update_asset;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import com.google.gson.JsonObject;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;

/** Jobs 30-31: fetch the asset register, audit an asset. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchAssetsOnTheDashboardSavesAssetsTypesStatusesAndActions() throws Exception {
        fetchAssetRegister();
        assertEquals("Found 2 Assets", ShadowToast.getTextOfLatestToast());
        // StandIn.rows joins rows with "|" and columns with spaces, as the expected strings show.
        // Ordering by AssetID keeps the comparison stable.
        assertEquals("asset-0001 SN-88120 SN-88120 600100000001|asset-0002 SN-40211 SN-40211 600100000002",
                StandIn.rows("SELECT UniqueID, SerialNumber, SerialNumberSearch, BarcodeSearch FROM Assets ORDER BY AssetID"));
        assertEquals("1 Cooler|2 Display stand", StandIn.rows("SELECT TypeID, Name FROM AssetTypes ORDER BY TypeID"));
        assertEquals("1 Working|2 Faulty", StandIn.rows("SELECT StatusID, Name FROM AssetStatuses ORDER BY StatusID"));
        assertEquals("1 Cleaned|2 Repaired", StandIn.rows("SELECT AssetActionID, Name FROM AssetActions ORDER BY AssetActionID"));
    }

    /**
     * Job 31 at the outlet in session: the Questions tab's "Find an asset" finds assets by serial and by scanned barcode (an
     * unknown serial is refused) and assigns them to the outlet, whose group list then shows them; an asset's row opens its
     * audit, whose status, action, notes and photo reach the server (worker actions 2800, 2900).
     */
    @Test
    public void anAssetFoundAtTheOutletIsAuditedFromItsRowInTheQuestionsTab() throws Exception {
        StubServer server = StandIn.server(app);
        server.store.settings.put("QuestionListGroupingMode", "1"); // the group list shows the outlet's assets
        MainActivity main = StandIn.startDay(app, server).get();
        QuestionsFragment tab = StandIn.visitOutlet(main, "Mama Njeri Kiosk");
        // Both assets must be saved locally before the finder searches for them.
        StandIn.waitUntil(() -> StandIn.count("SELECT COUNT(*) FROM Assets") == 2, 20000);
        tab.getView().findViewById(R.id.txtFindAsset).performClick();
        activity_update_asset finder = Robolectric.buildActivity(activity_update_asset.class, StandIn.started(main, activity_update_asset.class)).setup().get();
        // An unknown serial is tried first, then a lower-case serial that must still match
        // SN-40211.
        for (String serial : new String[]{"SN-00000", "sn-40211"}) {
            ((EditText) finder.findViewById(R.id.edtAssetSerial)).setText(serial);
            assertToast(() -> finder.findViewById(R.id.btnFindAsset).performClick(),
                    serial.equals("SN-00000") ? "No asset has the serial or barcode SN-00000" : "Asset SN-40211 assigned to Mama Njeri Kiosk");
        }
        finder.findViewById(R.id.btnScanAsset).performClick();
        // The scanned code matches the first asset's barcode, so its serial SN-88120 is the one
        // assigned.
        assertToast(() -> StandIn.scan(finder, "600100000001"), "Asset SN-88120 assigned to Mama Njeri Kiosk");

        ListView groups = tab.getView().findViewById(R.id.listQuestionGroups);
        // The expected text lists the assets by AssetID, type and serial, in AssetID order. The
        // wait polls because the list refreshes after the assignments.
        StandIn.waitUntil(() -> assetRows(groups).equals("1 Asset: Cooler\nSerial: SN-88120|2 Asset: Display stand\nSerial: SN-40211"), 10000);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Only the row whose IsAsset value is 2 is clicked, which is asset-0002.
            if (((HolderSkuCategoriesAndStats) groups.getAdapter().getItem(i)).getIsAsset() == 2) shadowOf(groups).performItemClick(i);
        }
        activity_update_asset audit = Robolectric.buildActivity(activity_update_asset.class, StandIn.started(main, activity_update_asset.class)).setup().get();
        Spinner status = audit.findViewById(R.id.spinnerAssetStatus), action = audit.findViewById(R.id.spinnerAssetAction);
        // Both spinners fill after the screen opens, each with the two fetched entries.
        StandIn.waitUntil(() -> status.getCount() == 2 && action.getCount() == 2, 10000);
        // Index 1 picks the second entry in each spinner, which gives the status 2 and action 2
        // checked on the server below.
        status.setSelection(1);
        action.setSelection(1);
        ((EditText) audit.findViewById(R.id.edtAssetNotes)).setText("Door seal torn");
        audit.findViewById(R.id.btnAssetPhoto).performClick();
        StandIn.photo(audit);
        audit.findViewById(R.id.btnSaveAsset).performClick();
        // Action 2800 runs before action 2900, in the same order as the worker would process them.
        runUploadAction(2800);
        runUploadAction(2900);

        JsonObject held = Store.find(server.store.assets, "UniqueID", "asset-0002");
        assertEquals("2 2 Door seal torn", held.get("StatusID").getAsInt() + " " + held.get("ActionID").getAsInt() + " " + held.get("VisitNotes").getAsString());
        String path = StandIn.rows("SELECT ImagePath FROM ImagePathsForAssets");
        // The upload lands under the asset's media path and must keep the local file's name.
        StandIn.waitUntil(() -> server.store.images.stream().anyMatch(image -> image.path.equals("assets/asset-0002/media")), 10000);
        assertEquals(new File(path).getName(), server.store.images.stream().filter(image -> image.path.equals("assets/asset-0002/media")).findFirst().get().fileName);
        // UploadFailed stays 0 once both uploads have gone through.
        assertEquals("0", StandIn.rows("SELECT UploadFailed FROM Assets WHERE UniqueID='asset-0002'"));
    }

    /** The Questions tab's asset rows: AssetID and text. */
    private static String assetRows(ListView groups) {
        StringBuilder rows = new StringBuilder();
        // A null adapter makes the result empty instead of throwing, so the wait above keeps
        // polling.
        for (int i = 0; groups.getAdapter() != null && i < groups.getAdapter().getCount(); i++) {
            HolderSkuCategoriesAndStats row = (HolderSkuCategoriesAndStats) groups.getAdapter().getItem(i);
            if (row.getIsAsset() > 0) rows.append(rows.length() > 0 ? "|" : "").append(row.getIsAsset()).append(' ').append(row.getGroupName());
        }
        return rows.toString();
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so steps can call code that declares
     * them.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** What the user does is answered with this message. */
    private static void assertToast(Step doing, String message) throws Exception {
        // Clearing earlier toasts stops the wait below from succeeding on a toast from a previous
        // step.
        ShadowToast.reset();
        doing.run();
        StandIn.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, opens the dashboard and taps "Assets" (fetch the asset register), waiting for the fetch to finish. */
    private void fetchAssetRegister() throws Exception {
        StandIn.server(app);
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // the company's settings, fetched by the app's settings task, turn the assets panel on
        AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.waitUntil(() -> main.findViewById(R.id.txtShowAssetBtn) != null, 20000);
        View fetch = main.findViewById(R.id.txtShowAssetBtn);
        // The button's grandparent is the assets panel, which must be visible, showing that the
        // settings turned it on.
        assertEquals(View.VISIBLE, ((View) fetch.getParent().getParent()).getVisibility());
        fetch.performClick();
        // AssetFetchInProgress defaults to true, so a missing key counts as still fetching. A
        // toast must also have appeared.
        StandIn.waitUntil(() -> !AppUtils.getBooleanPref(app, "field_metrics", "AssetFetchInProgress", true)
                && ShadowToast.getTextOfLatestToast() != null, 20000);
    }

    /** Runs the upload engine's work for the action, as JobIntentService would on a device with internet. */
    private void runUploadAction(int action) throws Exception {
        // The worker is told the device is online before it runs.
        StandIn.online(app, true);
        intentServiceWorker worker = Robolectric.buildService(intentServiceWorker.class).create().get();
        // onHandleWork is not public, so it is called by reflection with the action number in the
        // "ActionToCarryOut" extra.
        Method work = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(worker, new Intent().putExtra("ActionToCarryOut", action));
    }
}

package com.cynevio.fieldmetrics.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import app.tasks.FetchAssetsTask;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.activities.MainActivity;
import com.cynevio.fieldmetrics.activities.activity_take_pic;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.services.intentServiceWorker;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
        assertEquals("asset-0001 SN-88120 SN-88120 600100000001|asset-0002 SN-40211 SN-40211 600100000002",
                StandIn.rows("SELECT UniqueID, SerialNumber, SerialNumberSearch, BarcodeSearch FROM Assets ORDER BY AssetID"));
        assertEquals("1 Cooler|2 Display stand", StandIn.rows("SELECT TypeID, Name FROM AssetTypes ORDER BY TypeID"));
        assertEquals("1 Working|2 Faulty", StandIn.rows("SELECT StatusID, Name FROM AssetStatuses ORDER BY StatusID"));
        assertEquals("1 Cleaned|2 Repaired", StandIn.rows("SELECT AssetActionID, Name FROM AssetActions ORDER BY AssetActionID"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAssetFoundBySerialOrScannedBarcodeIsAuditedAndUploadedAsAction2800WithItsPhotoAs2900() throws Exception {
        StubServer server = fetchAssetRegister();
        HolderAsset bySerial = find(AppUtils.normalizeForSearch("sn-88120"), false).get(0);
        assertEquals("asset-0001", bySerial.getUniqueID());
        HolderAsset byScan = find("600100000001", true).get(0);
        assertEquals("asset-0001", byScan.getUniqueID());

        byScan.setStatusID(2);
        byScan.setActionID(2);
        byScan.setVisitNotes("Door seal torn");
        assertTrue(DataService.updateAsset(null, byScan));
        runUploadAction(2800);

        JsonObject sent = server.store.assetUploads.get(server.store.assetUploads.size() - 1).getAsJsonObject("Asset");
        assertEquals("600100000001", sent.get("Barcode").getAsString());
        JsonObject held = Store.find(server.store.assets, "UniqueID", "asset-0001");
        assertEquals(2, held.get("StatusID").getAsInt());
        assertEquals(2, held.get("ActionID").getAsInt());
        assertEquals("Door seal torn", held.get("VisitNotes").getAsString());
        // the server echoed the UniqueID: the asset is no longer waiting to upload
        assertEquals("0", StandIn.rows("SELECT UploadFailed FROM Assets WHERE UniqueID='asset-0001'"));

        // the asset's photo: the camera screen in its asset mode (708) keeps it in ImagePathsForAssets, action 2900 sends it
        Intent photo = new Intent(app, activity_take_pic.class).putExtra("SOURCE", 800).putExtra("IMAGE_SAVE_PATH", 708)
                .putExtra("AssetID", byScan.getAssetID()).putExtra("UniqueID", byScan.getUniqueID());
        activity_take_pic takePic = Robolectric.buildActivity(activity_take_pic.class, photo).setup().get();
        Intent capture = shadowOf(takePic).getNextStartedActivityForResult().intent;
        Field original = activity_take_pic.class.getDeclaredField("originalImagePath");
        original.setAccessible(true);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File((String) original.get(takePic)));
        shadowOf(takePic).receiveResult(capture, Activity.RESULT_OK, null);
        StandIn.waitUntil(takePic::isFinishing, 10000);
        String path = shadowOf(takePic).getResultIntent().getStringExtra("ImagePath");
        assertEquals(path, StandIn.rows("SELECT UrlLatestImage FROM Assets WHERE UniqueID='asset-0001'"));
        int images = server.store.images.size();
        runUploadAction(2900);
        StandIn.waitUntil(() -> server.store.images.size() > images
                && "0".equals(StandIn.rows("SELECT UploadFailed FROM ImagePathsForAssets WHERE ImagePath='" + path + "'")), 10000);
        assertEquals("assets/asset-0001/media", server.store.images.get(images).path);
        assertEquals(new File(path).getName(), server.store.images.get(images).fileName);
    }

    @Test
    public void anUnknownSerialFindsNoAsset() throws Exception {
        fetchAssetRegister();
        assertTrue(find(AppUtils.normalizeForSearch("SN-00000"), false).isEmpty());
    }

    /** Logs in, opens the dashboard and taps "Assets" (fetch the asset register), waiting for the fetch to finish. */
    private StubServer fetchAssetRegister() throws Exception {
        StubServer server = StandIn.server(app);
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // the company's settings, fetched by the app's settings task, turn the assets panel on
        AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.waitUntil(() -> main.findViewById(R.id.txtShowAssetBtn) != null, 20000);
        View fetch = main.findViewById(R.id.txtShowAssetBtn);
        assertEquals(View.VISIBLE, ((View) fetch.getParent().getParent()).getVisibility());
        fetch.performClick();
        StandIn.waitUntil(() -> !AppUtils.getBooleanPref(app, "field_metrics", "AssetFetchInProgress", true)
                && ShadowToast.getTextOfLatestToast() != null, 20000);
        return server;
    }

    /** The asset search the audit uses: FetchAssetsTask by serial or scanned barcode. */
    private List<HolderAsset> find(String term, boolean scanned) throws Exception {
        List<HolderAsset> found = new ArrayList<>();
        boolean[] done = {false};
        FetchAssetsTask task = new FetchAssetsTask(app, term, scanned);
        task.setListener((result, assets, searchTerm, includeArchived) -> {
            assertTrue(result.isBlnOperationSucceeded());
            found.addAll(assets);
            done[0] = true;
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> done[0], 10000);
        return found;
    }

    /** Runs the upload engine's work for the action, as JobIntentService would on a device with internet. */
    private void runUploadAction(int action) throws Exception {
        StandIn.online(app, true);
        intentServiceWorker worker = Robolectric.buildService(intentServiceWorker.class).create().get();
        Method work = intentServiceWorker.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(worker, new Intent().putExtra("ActionToCarryOut", action));
    }
}

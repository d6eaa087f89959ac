/*
 * Opens three screens from the main screen through the controls that start them. Each test first
 * builds the main screen with openMain, then clicks a control. It takes the matching intent from
 * startedForResult and builds the target activity from that intent to check it. The face-preview
 * test also registers two fake cameras and fires the preview surface callbacks itself, since no
 * real surface exists. It reads private camera state through field and finds views by type with
 * findView.
 */
package com.cynevio.fieldmetrics.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.StandIn;
import com.cynevio.fieldmetrics.asynctasks.p_fetch_settings_async;
import com.cynevio.fieldmetrics.faceRecognition.LivePreviewActivity;
import com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import stubserver.StubServer;

/** Screens of the build (issues 11/12) that no job test opens, each opened from its real caller. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Robolectric's application for the running test; the tests change its secure settings,
     * permissions, preferences and application info flags.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in as awanjiru (company 101), fetches the server's settings as the app does, and opens the main screen. */
    private MainActivity openMain() throws Exception {
        // A fixed ANDROID_ID is stored before login, so every run reads the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Location and camera permissions are granted before any screen is built, so none of them
        // has to ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Intent intent = StandIn.logIn(app, "awanjiru", "route2024");
        // The settings task runs on the thread pool and the next line blocks until it reports
        // FINISHED, for at most 20000 ms, so the main screen starts with the server's settings
        // already stored in AppUtils.AppSettings.
        AsyncTask<?, ?, ?> settings = new p_fetch_settings_async(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        StandIn.waitUntil(() -> settings.getStatus() == AsyncTask.Status.FINISHED, 20000);
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The next activity the main screen started for a result of this class (others started on the way are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(MainActivity main, Class<?> type) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must record the match.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        StandIn.waitUntil(() -> {
            // Each poll drains the queue of started-for-result intents until a match is found.
            // Intents with no component, or for another class, are consumed and dropped. Stopping
            // at the first match leaves any later intents queued for the next call.
            for (ShadowActivity.IntentForResult i; found[0] == null && (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (i.intent.getComponent() != null && type.getName().equals(i.intent.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    // activity_sales_analysis: the dashboard's "Sales analysis" link, shown when the server's SalesAnalysisEnabled is on
    @Test
    public void salesAnalysisLinkOpensTheSalesAnalysisScreen() throws Exception {
        MainActivity main = openMain();
        TextView link = main.findViewById(R.id.txtSalesAnalysis);
        // The precondition is checked before the link, so a failure here points at the settings
        // fetch rather than the dashboard.
        assertEquals(1, AppUtils.AppSettings.getSalesAnalysisEnabled());
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent intent = startedForResult(main, activity_sales_analysis.class).intent;
        // The screen is built from the exact intent the main screen sent, so its extras reach the
        // new activity.
        ActivityController<activity_sales_analysis> controller = Robolectric.buildActivity(activity_sales_analysis.class, intent).setup();
        activity_sales_analysis screen = controller.get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount()); // its layout is set
        // the back key closes it
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    // activity_outlets_selector_web: the main screen's "add outlet" when the server sets no local outlet selector
    @Test
    public void addOutletOpensTheWebOutletSelectorOnTheCompanyPage() throws Exception {
        // The stub server and the online state are set up before openMain, so login, settings and
        // the first sync all talk to this server.
        StubServer server = StandIn.server(app);
        StandIn.online(app, true);
        MainActivity main = openMain();
        // the first sync downloads the master data, then asks to fetch the assets again; the user taps "Assets"
        StandIn.waitUntil(() -> !app.getSharedPreferences("field_metrics", 0).getString("LAST_SYNC_DATE", "").isEmpty(), 30000);
        // The click is made only when the first sync has not succeeded on its own, so a second
        // asset fetch is not started needlessly.
        if (!app.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false)) {
            main.findViewById(R.id.txtShowAssetBtn).performClick();
        }
        StandIn.waitUntil(() -> app.getSharedPreferences("field_metrics", 0).getBoolean("SYNC_SUCCESSFUL", false), 30000);
        // 0 here is the setting under which "add outlet" opens the web selector instead of a local
        // one.
        assertEquals(0, AppUtils.AppSettings.getUseLocalOutletSelector());

        View addOutlet = main.findViewById(R.id.imgAddNewOutlet);
        assertEquals(View.VISIBLE, addOutlet.getVisibility());
        addOutlet.performClick();
        ShadowActivity.IntentForResult started = startedForResult(main, activity_outlets_selector_web.class);
        // The request code must be 71, so changing the code MainActivity passes fails this check.
        assertEquals(71, started.requestCode);

        activity_outlets_selector_web page = Robolectric.buildActivity(activity_outlets_selector_web.class, started.intent).setup().get();
        String url = shadowOf((AdvancedWebView) page.findViewById(R.id.webviewOutletsSelector)).getLastLoadedUrl();
        String site = server.baseUrl().replace("api/1.0/", "");
        // Pattern.quote makes the dots and slashes of the site root match literally. The token is
        // one or more word characters, the company must be 101, and cache_kill may be any number.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(site) + "all-select-outlets\\.aspx\\?token=(\\w+)&company=101&cache_kill=\\d+"));
        // The token is cut out of the URL and looked up in the stub server's token store, where it
        // must belong to user 502, the user who logged in.
        assertEquals("502", server.store.tokens.get(url.replaceAll(".*token=(\\w+)&.*", "$1")));
        assertEquals(View.GONE, page.findViewById(R.id.txtRetryWebview).getVisibility());
    }

    // faceRecognition.LivePreviewActivity: the dashboard's GPS accuracy label in a debuggable build
    @Test
    public void gpsAccuracyLabelOpensTheFacePreviewOnTheFrontCamera() throws Exception {
        // The flag is OR'ed in, so the other application flags keep their values.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Camera 0 faces back and camera 1 faces front. The later check that camera 1 was opened
        // therefore shows that the preview chose by facing, not by taking the first camera.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        MainActivity main = openMain();
        main.findViewById(R.id.txtGPSAccuracy).performClick();
        Intent intent = startedForResult(main, LivePreviewActivity.class).intent;
        ActivityController<LivePreviewActivity> controller = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup();
        LivePreviewActivity preview = controller.get();

        // the preview surface comes up: the front camera opens and previews on it
        SurfaceView surface = findView(preview.findViewById(android.R.id.content), SurfaceView.class);
        assertNotNull(surface);
        // Every callback registered on the fake holder is told the surface was created; this is
        // what starts the camera preview under Robolectric.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // findView returns the first TextView in depth-first order, which here is the status
        // label.
        TextView status = findView(preview.findViewById(android.R.id.content), TextView.class);
        assertEquals("Waiting for the camera...", status.getText().toString());
        // cameraSource and its camera are private, so both are read by reflection.
        Camera camera = (Camera) field(field(preview, "cameraSource"), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // a camera frame goes through ScannerCamera to the face detector; its finding shows on the screen
        shadowOf(camera).invokePreviewCallback(shadowOf(camera).getAddedCallbackBuffers().get(0));
        StandIn.waitUntil(() -> status.getText().toString().startsWith("Frames:"), 15000);
        assertTrue(status.getText().toString(), status.getText().toString().contains("Faces: 0"));
        // Tearing the activity down through destroy must release the camera.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses. A field
     * declared higher up therefore throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Pre-order, depth-first search: the root is tested before its children, the first match wins,
     * and null means no view of that type exists under root.
     */
    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

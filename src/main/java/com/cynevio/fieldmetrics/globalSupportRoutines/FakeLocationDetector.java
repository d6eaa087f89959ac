/*
 * Offers two independent checks for simulated locations. One asks a single Location whether a mock
 * provider produced it. The other scans every installed package's requested permissions for the
 * mock location permission and joins the matching app labels, leaving out the calling app.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import java.util.List;

/**
 *
 * Checks if the location is from a Fake app
 */
public class FakeLocationDetector {

    private static final String TAG = "a0";

    /**
     * Returns whether the location was delivered by a mock provider.
     */
    public static boolean isMockLocation(Context context, Location location) {
        // The answer comes entirely from the Location object; a null location throws
        // NullPointerException.
        return location.isFromMockProvider();
    }

    /**
     * Returns the labels of other installed apps that request the mock location
     * permission, each preceded by a newline.
     */
    public static String getMockLocationApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm
                .getInstalledApplications(PackageManager.GET_META_DATA);
        // Grows by concatenation and comes back with no entries when no other package requests the
        // permission.
        String fakeApps = "";
        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(
                        applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        // Each matching array entry appends one label, so a package listing the
                        // permission twice appears twice.
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context
                                .getPackageName())) {
                            fakeApps += "\n" + (String) (pm.getApplicationLabel(pm
                                    .getApplicationInfo(packageInfo.packageName,
                                            PackageManager.GET_META_DATA)));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Got exception " + e.getMessage());
            }
        }
        return fakeApps;
    }
}

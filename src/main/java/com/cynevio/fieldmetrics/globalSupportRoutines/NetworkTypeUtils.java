package com.cynevio.fieldmetrics.globalSupportRoutines;

/**
 * The type of the active network connection.
 */
public class NetworkTypeUtils {

    /** 1 = Wi-Fi, 2 = mobile data, 3 = other, 0 = no connection. */
    public static int getNetworkType() { return AppUtils.getNetworkType(); }
}

/*
 * Checked exception with no members of its own, so it carries no message.
 */
package com.cynevio.fieldmetrics.asynctasks;

public class p_assets_fetch_assetdetails_async$DownloadException extends Exception {}

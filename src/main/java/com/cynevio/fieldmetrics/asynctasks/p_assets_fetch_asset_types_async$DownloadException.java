/*
 * Checked exception with no members of its own, so it carries no message.
 */
package com.cynevio.fieldmetrics.asynctasks;

public class p_assets_fetch_asset_types_async$DownloadException extends Exception {}

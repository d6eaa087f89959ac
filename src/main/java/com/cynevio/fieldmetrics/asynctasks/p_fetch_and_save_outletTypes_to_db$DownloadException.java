/*
 * Checked exception with no members of its own, so it carries no message.
 */
package com.cynevio.fieldmetrics.asynctasks;

public class p_fetch_and_save_outletTypes_to_db$DownloadException extends Exception {}

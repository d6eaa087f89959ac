/*
 * Checked exception with no members of its own, so it carries no message.
 */
package com.cynevio.fieldmetrics.asynctasks;

public class p_fetch_subcategories_async$DownloadException extends Exception {}

/*
 * Declares an empty final class with no members and no behavior.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

public final class UnusedSupportRoutinesF {}

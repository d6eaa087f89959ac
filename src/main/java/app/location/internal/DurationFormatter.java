/*
 * Turns a millisecond count into compact text of day, hour, minute, second and millisecond parts,
 * leaving out any part that is zero. formatDuration makes callers take turns on one shared static
 * StringBuilder, clears it, fills it through appendDuration and copies the text out.
 * appendDuration can also write into a builder the caller supplies. For example, 90061005 ms
 * becomes 1d1h1m1s5ms.
 */
package app.location.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DurationFormatter {

  private static final SimpleDateFormat timeWithMillisFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);

  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);

  private static final StringBuilder builderCache = new StringBuilder(33);


  /**
   * Formats a duration in milliseconds as text such as 1d2h3m4s5ms.
   *
   * @param durationMillis the duration in milliseconds
   */
  public static String formatDuration(long durationMillis) {
    StringBuilder stringBuilder = builderCache;
    // The lock on the shared builder keeps concurrent callers from mixing their text, and
    // setLength(0) drops the previous call's output.
    synchronized (stringBuilder) {
      stringBuilder.setLength(0);
      appendDuration(durationMillis, stringBuilder);
      return stringBuilder.toString();
    }
  }


  public static void appendDuration(long durationMillis, StringBuilder builder) {
    // Without this case zero would print nothing, because each unit below is skipped when its part
    // is 0.
    if (durationMillis == 0L) {
      builder.append("0s");
      return;
    }
    // 27 characters fit the longest output, -106751991167d7h12m55s808ms, produced for
    // Long.MIN_VALUE.
    builder.ensureCapacity(builder.length() + 27);
    boolean wasMinValue = false;
    if (durationMillis < 0L) {
      builder.append("-");
      if (durationMillis != Long.MIN_VALUE) {
        durationMillis = -durationMillis;
      } else {
        // Long.MIN_VALUE cannot be negated; MAX_VALUE is one millisecond short
        durationMillis = Long.MAX_VALUE;
        wasMinValue = true;
      }
    }
    // Long.MAX_VALUE yields the same 106751991167 days as -Long.MIN_VALUE. The fixed remainder
    // then restores the lost millisecond, and 25975808 ms prints as 7h12m55s808ms.
    if (durationMillis >= 86400000L) {
      builder.append(durationMillis / 86400000L);
      builder.append("d");
      durationMillis %= 86400000L;
    }
    // Remainder of -Long.MIN_VALUE after whole days
    if (wasMinValue)
      durationMillis = 25975808L;
    if (durationMillis >= 3600000L) {
      builder.append(durationMillis / 3600000L);
      builder.append("h");
      durationMillis %= 3600000L;
    }
    if (durationMillis >= 60000L) {
      builder.append(durationMillis / 60000L);
      builder.append("m");
      durationMillis %= 60000L;
    }
    if (durationMillis >= 1000L) {
      builder.append(durationMillis / 1000L);
      builder.append("s");
      durationMillis %= 1000L;
    }
    if (durationMillis > 0L) {
      builder.append(durationMillis);
      builder.append("ms");
    }
  }
}

/*
 * Checks IsoDateParser.parseDate against java.time: a UTC time and a +03:00 time must give the
 * same epoch milliseconds as Instant.parse of their UTC value, and a date without a time must
 * throw ParseException.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
import java.time.Instant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The journey-plan dates the server sends, as the database code reads them (job 8). */
@RunWith(RobolectricTestRunner.class)
public class IsoDateParserTest {
    @Test
    public void parsesUtcAndOffsetDatesAndRefusesShortOnes() throws Exception {
        assertEquals(Instant.parse("2026-12-10T08:30:00Z").toEpochMilli(),
                IsoDateParser.parseDate("2026-12-10T08:30:00Z").getTimeInMillis());
        // 08:30 at +03:00 is 05:30 UTC, so the expected instant is three hours earlier than the
        // local clock time in the string.
        assertEquals(Instant.parse("2026-12-10T05:30:00Z").toEpochMilli(),
                IsoDateParser.parseDate("2026-12-10T08:30:00+03:00").getTimeInMillis());
        assertThrows(ParseException.class, () -> IsoDateParser.parseDate("2026-12-10"));
    }
}

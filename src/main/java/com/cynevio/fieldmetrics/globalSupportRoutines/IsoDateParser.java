package com.cynevio.fieldmetrics.globalSupportRoutines;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A utility class for parsing ISO 8601 date strings into Calendar objects.
 * Note: This parser expects "yyyy-MM-ddTHH:mm:ss" followed by either 'Z'
 * or an offset with a colon (e.g., +05:30).
 */
public final class IsoDateParser {
    /**
     * Parses an ISO 8601 date string and returns a Calendar object set to that time.
     *
     * @param ts The ISO 8601 date string to parse.
     * @return A Calendar object representing the parsed date.
     * @throws ParseException if the string does not match the expected format.
     */
    public static Calendar parseDate(String ts) throws ParseException{
        // The Calendar uses the default time zone, but the parsed instant is kept exactly.
        final Calendar cal = Calendar.getInstance();
        // The 'Z' in a time string means UTC. We replace it with an offset for parsing.
        ts = ts.replace("Z", "+00:00");
        try {
            // Remove the colon from the timezone offset (e.g., +05:30 becomes +0530)
            // to match the pattern "Z" (which expects RFC 822 format).
            ts = ts.substring(0, 22) + ts.substring(23);
        } catch (IndexOutOfBoundsException e){
            throw new ParseException("Invalid length", 0);
        }

        // Set the Calendar to the parsed value.
        cal.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(ts));

        return cal;
    }
}

package emc.constants;

import java.util.TimeZone;

/**
 * The system's date and time formats and its time zone.
 */
public class systemConstants {

    /**
     * Day first, as search text such as 4/1/2014~29/1/2014 is typed.
     */
    public static String systemDateFormat() {
        // Search text is typed day first, so 4/1/2014 is the fourth of January.
        return "dd/MM/yyyy";
    }

    public static String systemTimeFormat() {
        return "HH:mm";
    }

    public static String systemTimeFormatWithSeconds() {
        return "HH:mm:ss";
    }

    /**
     * The system date with the time to the millisecond and the zone offset, so a date written
     * in it parses back to the same instant.
     */
    public static String fullSystemDateFormat() {
        // Z writes the zone offset, such as +0200.
        return "dd/MM/yyyy HH:mm:ss.SSS Z";
    }

    /**
     * The ID of the JVM's default time zone.
     */
    public static String getTimeZone() {
        // Follows the JVM default, which can change with the host's settings or with
        // TimeZone.setDefault.
        return TimeZone.getDefault().getID();
    }
}

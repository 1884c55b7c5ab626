/*
 * Checks the static helpers in Functions against fixed values: date formatting, parsing and
 * arithmetic, blank and equality checks, module lookup from package names, reflective field
 * lookup, MAC address text and image scaling. Expected dates are built with the date helper in the
 * default time zone, the same zone the helpers work in.
 */
package emc.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import emc.constants.systemConstants;
import emc.enums.modules.enumEMCModules;
import emc.inventory.StockItem;
import emc.inventory.StockItemDS;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class FunctionsTest {

    /**
     * Takes a one-based month and subtracts one because GregorianCalendar months are zero-based,
     * so date(2014, 1, 29, 0, 0) is 29 January 2014.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    @Test
    void datesParseFormatAndShiftWithTheSystemFormats() {
        Date day = date(2014, 1, 29, 0, 0);
        assertEquals("29/01/2014", Functions.date2String(day));
        assertEquals(day, Functions.string2Date("29/01/2014", systemConstants.systemDateFormat()));
        assertEquals("13:05", Functions.date2TimeString(date(2014, 1, 29, 13, 5)));
        // Adding 3 days to 29 January crosses the month end: 29 + 3 = 32, which becomes 1
        // February.
        assertEquals(date(2014, 2, 1, 0, 0), Functions.DateAddSub(day, 3));
        // Minus 2 hours from midnight moves into the previous day, giving 22:00 on 28 January.
        assertEquals(date(2014, 1, 28, 22, 0), Functions.DateAddSubHour(day, -2));
        // The expected 00:30 shows that DateAddSubHourMin adds its argument as minutes.
        assertEquals(date(2014, 1, 29, 0, 30), Functions.DateAddSubHourMin(day, 30));
        assertEquals(day, Functions.xmlDate2Date(Functions.xmlDate(day)));
        // From 1 Feb 12:00 to 29 Jan 00:00 is 3.5 days back, and the expected value is -3, so the
        // sign follows the second date minus the first and the leftover half day is dropped.
        assertEquals(-3, Functions.calculateDayDiff(date(2014, 2, 1, 12, 0), day));
        // The dates are 1500 ms apart and the result is 1.5, so the difference is in seconds as a
        // fractional number.
        assertEquals(1.5, Functions.calculateTimeDiff(day, new Date(day.getTime() + 1500)));
    }

    @Test
    void string2DateFallsBackToSqlAndTimeFormatsThenNull() {
        String format = systemConstants.systemDateFormat();
        // Neither text matches the system format, so the parse falls back: an SQL-style date, then
        // a time of day on 1 January 1970. Text matching no format, including blanks, gives null
        // rather than an exception.
        assertEquals(date(2024, 3, 5, 0, 0), Functions.string2Date("2024-03-05", format));
        assertEquals(date(1970, 1, 1, 10, 20), Functions.string2Date("10:20:00", format));
        assertNull(Functions.string2Date("not a date", format));
        assertNull(Functions.string2Date("  ", format));
    }

    @Test
    void blanksAndEquality() {
        assertTrue(Functions.checkBlank(" "));
        // An Integer, even zero, does not count as blank.
        assertFalse(Functions.checkBlank(0));
        // With true, the values are blank only when all of them are blank. With false, they are
        // blank when any one of them is.
        assertTrue(Functions.checkBlank(true, null, ""));
        assertFalse(Functions.checkBlank(true, null, "x"));
        assertTrue(Functions.checkBlank(false, "x", null));
        assertFalse(Functions.checkBlank(false, "x", "y"));
        assertTrue(Functions.checkObjectsEqual(null, null));
        assertFalse(Functions.checkObjectsEqual("a", null));
        assertTrue(Functions.checkObjectsEqual("a", "a"));
    }

    @Test
    void moduleComesFromThePackageName() {
        // The module is read from the package segment after emc: emc.inventory gives INVENTORY,
        // emc.base.inventory gives BASE, and asmt maps to ASSESSMENT. A package with no module
        // gives null.
        assertEquals(enumEMCModules.INVENTORY, Functions.getEMCModule(StockItem.class));
        assertEquals(enumEMCModules.BASE, Functions.getEMCModule("emc.base.inventory.Item"));
        assertEquals(enumEMCModules.PMM_TEAM, Functions.getEMCModule("emc.pmm_team.Member"));
        assertEquals(enumEMCModules.ASSESSMENT, Functions.getEMCModule("emc.asmt.Result"));
        assertNull(Functions.getEMCModule("emc.functions.Functions"));
    }

    @Test
    void declaredFieldIsFoundUpToButNotOnEMCTable() {
        // itemCode is found on StockItem by climbing up from StockItemDS. dataSource, which
        // neither class declares, gives null.
        assertEquals(StockItem.class, Functions.getDeclaredFieldFromEntity(StockItemDS.class, "itemCode").getDeclaringClass());
        assertNull(Functions.getDeclaredFieldFromEntity(StockItemDS.class, "dataSource"));
    }

    @Test
    void macAddressAndImageScaling() {
        // The address is either UNKNOWN or uppercase hex pairs joined by hyphens, so the test
        // passes on a machine without a network card.
        assertTrue(Functions.getMacAddress().matches("UNKNOWN|([0-9A-F]{2}-)*[0-9A-F]{2}"));
        // An 800x400 image fitted into a 200x200 box keeps its aspect ratio. The width is the
        // limit, so the scale is 1/4 and the result is 200x100.
        Image scaled = Functions.scaleImage(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), 200, 200);
        assertEquals(200, scaled.getWidth(null));
        assertEquals(100, scaled.getHeight(null));
    }
}

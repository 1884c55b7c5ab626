package emc.functions;

import emc.constants.systemConstants;
import emc.enums.modules.enumEMCModules;
import emc.framework.EMCDebug;
import emc.tables.EMCTable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * General static functions for reuse here and else where
 */
public class Functions {

//<editor-fold defaultstate="collapsed" desc="Date functions">
    public static Date string2Date(String theDate, String dateFormat) {
        // Null, empty and whitespace-only input count as blank and give null rather than a parse
        // error.
        if (checkBlank(theDate)) {
            return null;
        }

        // When the given format fails, "yyyy-MM-dd" is tried next and then "hh:mm:ss"; the first
        // pattern that parses wins, so a time-only string becomes that time on 1 January 1970.
        try {
            return new SimpleDateFormat(dateFormat).parse(theDate);
        } catch (Exception e) {
            try{
                return new SimpleDateFormat("yyyy-MM-dd").parse(theDate);
            }catch(Exception ex){
                try{
                    return new SimpleDateFormat("hh:mm:ss").parse(theDate);
                }catch(Exception xe){}
            }

            // Reached only when all three patterns fail; the caller gets null and the failure is
            // logged only in debug mode.
            if (EMCDebug.getDebug())
                Logger.getLogger("emc").log(Level.SEVERE, "Failed to create Date");

            return null;
        }
    }

    /**
     * Convert a given Java Date to a specified String format
     * @param x Java Date
     * @param dateFormat String form of format
     * @return date string in given format
     */
    public static String date2String(Date x, String dateFormat) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // these methods are static. No time zone is set, so the JVM default zone applies here,
        // unlike nowDateString.
        SimpleDateFormat dateformat = new SimpleDateFormat(dateFormat);
        return dateformat.format(x);
    }

    public static String date2SQLString(Date date){
        return date2String(date, "yyyy-MM-dd");
    }

    /**
     * Convert a given Java Date to the system default date string
     * @param x Java Date
     * @return Date String in system default format
     */
    public static String date2String(Date x) {
        SimpleDateFormat dateformat = new SimpleDateFormat(systemConstants.systemDateFormat());
        return dateformat.format(x);
    }

    /**
     * Convert a given Java Date to the system default time string
     * @param x Java Date
     * @return Date String in system default format
     */
    public static String date2TimeString(Date x) {
        SimpleDateFormat dateformat = new SimpleDateFormat(systemConstants.systemTimeFormat());
        return dateformat.format(x);
    }

    public static String date2TimeStringSeconds(Date x) {
        SimpleDateFormat dateformat = new SimpleDateFormat(systemConstants.systemTimeFormatWithSeconds());
        return dateformat.format(x);
    }

    /**
     * Get the current date of given format (based on default time zone)
     * @param dateFormat String form of given format
     * @return current date in given format
     */
    public static String nowDateString(String dateFormat) {

        // The calendar's zone does not move the instant returned by getTime; setting the zone on
        // the formatter is what makes the printed fields follow the system time zone.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        sdf.setTimeZone(TimeZone.getTimeZone(systemConstants.getTimeZone()));

        return sdf.format(cal.getTime());
    }

    /**
     * Get the current date (based on default time zone)
     * @return current date
     */
    public static Date nowDate() {

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));

        return cal.getTime();
    }

    /**
     * Get the future date based on given number of days from current date (based on default time zone)
     * @return future date
     */
    public static Date nowDateAddSub(int days) {

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));
        // Adding to DAY_OF_WEEK adds whole days and rolls over weeks, months and years, so days=10
        // on a Monday gives the Thursday of the following week. A negative value moves backwards.
        cal.add(Calendar.DAY_OF_WEEK, days);
        return cal.getTime();
    }

    /**
     * Get the future date time based on given number of hours from current data time (based on default time zone)
     * @return future date time
     */
    public static Date nowDateAddSubHour(int hours) {

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return cal.getTime();
    }

    /**
     * Get the future date based on given number of days from given date (add negative value for past dates)
     * @return future date
     */
    public static Date DateAddSub(Date theDate, int days) {

        // The system time zone decides where midnight and daylight-saving changes fall, so adding
        // one day can be 23 or 25 hours of elapsed time.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));
        cal.setTime(theDate);
        cal.add(Calendar.DAY_OF_WEEK, days);
        return cal.getTime();
    }

    /**
     * Get the future date time based on given number of hours from given date time (based on default time zone)
     * @return future date time
     */
    public static Date DateAddSubHour(Date theDate, int hours) {

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));
        cal.setTime(theDate);
        cal.add(Calendar.HOUR_OF_DAY, hours);
        return cal.getTime();
    }

    public static Date DateAddSubHourMin(Date theDate, int min) {

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));
        cal.setTime(theDate);
        cal.add(Calendar.MINUTE, min);
        return cal.getTime();
    }

    /**
     * Convert a given Java Date to a XML Formatted date
     * @param theDate
     * @return XMLGregorianCalendar
     */
    public static XMLGregorianCalendar xmlDate(Date theDate) {
        try {

            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone(systemConstants.getTimeZone()));
            cal.setTime(theDate);
            // A new DatatypeFactory is created on every call. The XML value keeps the system time
            // zone offset.
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
        } catch (DatatypeConfigurationException ex) {
            if (EMCDebug.getDebug())
                Logger.getLogger("emc").log(Level.SEVERE, "Failed to create XML Date", ex);
            // A null result means the XML datatype implementation could not be loaded.
            return null;
        }
    }

    /**
     * Convert a given XML Formatted date to a Java Date
     * @param theDate
     * @return Date
     */
    public static Date xmlDate2Date(XMLGregorianCalendar theDate) {
        // Throws a NullPointerException if theDate is null.
        GregorianCalendar cal = theDate.toGregorianCalendar();
        return cal.getTime();
    }
//</editor-fold>

    /**
     * Must be used in webservices to check for blanks on optional return values which are not set
     * @param toCheck : object to check for null or length of zero
     * @return true if field is blank else return false
     */
    public static boolean checkBlank(Object toCheck) {
        if (toCheck == null) {
            return true;
        }
        // Any object whose toString is empty or only whitespace counts as blank, not just strings.
        if (toCheck.toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Must be used in webservices to check for blanks on optional return values which are not set
     * @param all : true to check if all values are null / or all are not null
     * @param toCheck : object to check for null or length of zero
     * @return true if field is blank else return false
     */
    public static boolean checkBlank(boolean all, Object... toCheck) {
        // With all=true the result is true only if every value is blank, and the first non-blank
        // value returns false. With all=false the first blank value returns true. If toCheck is
        // empty, the result is all.
        for (Object o : toCheck) {
            if (checkBlank(o)) {
                if (!all) {
                    return true;
                }
            } else {
                if (all) {
                    return false;
                }
            }
        }
        return all;
    }

    /**
     * Calculate the number of days between two dates (date 2 - date 1 - negetive value is in date1 > date2)
     * @param date1 : date val 1
     * @param date2 : date val 2
     * @return Number of days difference
     */
    public static long calculateDayDiff(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1. The
        // days are fixed 86,400,000 ms days, not calendar days.
        return (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (24 * 3600 * 1000l);
    }

    /**
     * Calculate the number of seconds between two dates (date 2 - date 1 - negetive value is in date1 > date2)
     * @param date1 : date val 1
     * @param date2 : date val 2
     * @return Number of seconds difference
     */
    public static double calculateTimeDiff(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // The millisecond difference goes through a String only to become a double; 1500 ms gives
        // 1.5.
        return Double.valueOf(String.valueOf(cal2.getTimeInMillis() - cal1.getTimeInMillis())) / (1000l);
    }

    public static enumEMCModules getEMCModule(Class theClass) {
        String clsName = theClass.getName();
        return getEMCModule(clsName);
    }

    public static enumEMCModules getEMCModule(String clsName) {

        // Matching is by substring and the first match wins, so the order of these checks matters.
        // A package such as x.base.inventory.Y resolves to BASE.
        if (clsName.contains(".base.")) {
            return enumEMCModules.BASE;
        }
        if (clsName.contains(".inventory.")) {
            return enumEMCModules.INVENTORY;
        }
        if (clsName.contains(".creditors.")) {
            return enumEMCModules.CREDITORS;
        }
        if (clsName.contains(".gl.")) {
            return enumEMCModules.GENERAL_LEDGER;
        }
        if (clsName.contains(".workflow.")) {
            return enumEMCModules.WORKFLOW;
        }
        if (clsName.contains(".workstudy.")) {
            return enumEMCModules.WORKSTUDY;
        }
        if (clsName.contains(".engineering.")) {
            return enumEMCModules.ENGINEERING;
        }
        if (clsName.contains(".debtors.")) {
            return enumEMCModules.DEBTORS;
        }
        if (clsName.contains(".pop.")) {
            return enumEMCModules.POP;
        }
        if (clsName.contains(".production.")) {
            return enumEMCModules.PRODUCTION;
        }
        if (clsName.contains(".re.")) {
            return enumEMCModules.RE;
        }
        if (clsName.contains(".qc.")) {
            return enumEMCModules.QC;
        }
        if (clsName.contains(".progress.")) {
            return enumEMCModules.PROGRESS;
        }
        if (clsName.contains(".developertools.")) {
            return enumEMCModules.DEVELOPERTOOLS;
        }
        if (clsName.contains(".mrp.")) {
            return enumEMCModules.MATERIALPLAN;
        }
        if (clsName.contains(".mps.")) {
            return enumEMCModules.MASTERPRODSCH;
        }
        if (clsName.contains(".hr.")) {
            return enumEMCModules.HR;
        }
        if (clsName.contains(".um.")) {
            return enumEMCModules.UM;
        }
        if (clsName.contains(".crm.")) {
            return enumEMCModules.CRM;
        }

        if (clsName.contains(".sop.")) {
            return enumEMCModules.SOP;
        }
        if (clsName.contains(".trec.")) {
            return enumEMCModules.TREC;
        }
        if (clsName.contains(".demandmanagement.")) {
            return enumEMCModules.DEMANDMANAGEMENT;
        }
        if (clsName.contains(".cp.")) {
            return enumEMCModules.CP;
        }
        if (clsName.contains(".dangerousgoods.")) {
            return enumEMCModules.DG;
        }
        
        // ".pmm." does not match ".pmm_team." or ".pmm_bio.", because the dot must directly follow
        // "pmm".
        if (clsName.contains(".pmm.")) {
            return enumEMCModules.PMM;
        }
        if (clsName.contains(".pmm_team.")) {
            return enumEMCModules.PMM_TEAM;
        }
        if (clsName.contains(".pmm_bio.")) {
            return enumEMCModules.PMM_BIO;
        }
        if (clsName.contains(".costing.")) {
            return enumEMCModules.COSTING;
        }
        if (clsName.contains(".fa.")) {
            return enumEMCModules.FA;
        }
        if (clsName.contains(".fam.")) {
            return enumEMCModules.FAM;
        }
        if (clsName.contains(".ep.")) {
            return enumEMCModules.EP;
        }
        if (clsName.contains(".war.")) {
            return enumEMCModules.WAR;
        }
        if (clsName.contains(".pos.")) {
            return enumEMCModules.POS;
        }
        if (clsName.contains(".jobprocessing.")) {
            return enumEMCModules.JOBPROCESSING;
        }
        if (clsName.contains(".jobquotations.")) {
            return enumEMCModules.JOBQUOTATIONS;
        }
        if (clsName.contains(".asmt.")) {
            return enumEMCModules.ASSESSMENT;
        }

        // Null is returned when no package segment matches, and callers must handle it.
        return null;
    }

    public static boolean checkObjectsEqual(Object object, Object otherObject) {
        /*
         * If either object is null, we can only treat it as equal 
         * when both are null
         */
        if (object == null || otherObject == null) {
            if (object == null && otherObject == null) {
                return true;
            }
            return false;
        }

        /* Both are not null; compare using equals.
         */
        return object.equals(otherObject);

    }

    public static String getMacAddress() {

        try {

            InetAddress ip = InetAddress.getLocalHost();
            // Writes the local IP address to standard output on every call.
            System.out.println("Current IP address : " + ip.getHostAddress());

            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            // Returns the first interface that has a hardware address, so the result depends on
            // the order the platform lists its interfaces. Bytes are printed as dash-separated
            // upper-case hex, for example 00-1A-2B-3C-4D-5E.
            while (networks.hasMoreElements()) {
                NetworkInterface network = networks.nextElement();
                byte[] mac = network.getHardwareAddress();

                if (mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < mac.length; i++) {
                        sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                    }
                    if (!checkBlank(sb.toString())) {
                        return sb.toString();
                    }
                }

            }

            return "UNKNOWN";
        } catch (Exception ex) {
            // Any failure, including host lookup, gives "UNKNOWN" instead of an exception.
            return "UNKNOWN";
        }
    }

    /**
     * Get the field definition of the given field name - for any entity including inherited entities - which is does not include EMCTable fields
     * @param cls : class of entity to start with
     * @param theFields : field name to search for
     * @return Field definition if found else null
     */
    public static Field getDeclaredFieldFromEntity(Class cls, String theFields) {
        // Climbs the superclass chain and stops before EMCTable, so fields declared on EMCTable or
        // its ancestors are never found. Classes are compared by name, not by identity.
        while (cls != null && !cls.getName().equals(EMCTable.class.getName())) {
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) {
                // The subclass is searched first, so a field declared there hides a field with the
                // same name in a superclass.
                if (f.getName().equals(theFields)) {
                    return f;
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    public static Image scaleImage(BufferedImage image, int width, int height) {

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        double ratio;
        // Scales by the longer side to keep the aspect ratio. For example, 800x400 with width=200
        // gives ratio 0.25 and a 200x100 image. For a square or tall image, height drives the
        // ratio.
        if (imageWidth > imageHeight) {
            ratio = (Integer.valueOf(width).doubleValue()) / (Integer.valueOf(imageWidth).doubleValue());
        } else {
            ratio = (Integer.valueOf(height).doubleValue()) / (Integer.valueOf(imageHeight).doubleValue());
        }

        // Truncating to int can give 0 for a very thin image.
        imageWidth = (Double.valueOf(Integer.valueOf(imageWidth).doubleValue() * ratio)).intValue();
        imageHeight = (Double.valueOf(Integer.valueOf(imageHeight).doubleValue() * ratio)).intValue();

        return image.getScaledInstance(imageWidth, imageHeight, BufferedImage.SCALE_DEFAULT);

    }
}

/*
 * Checks that EMCLogRecord turns a LogRecord into plain fields taken from the record and the user
 * data. Also checks that EMCUserData grows its string list on demand and copies itself with or
 * without that list.
 */
package emc.framework;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class EMCLogRecordTest {

    @Test
    void logRecordsBecomeTransferableRecords() {
        EMCUserData user = new EMCUserData();
        user.setDesktopId(3);
        LogRecord info = new LogRecord(Level.INFO, "started");
        LogRecord grouped = new LogRecord(Level.SEVERE, "failed");
        // The user data comes first; only the parameters after it become the message group.
        grouped.setParameters(new Object[]{user, "stock", "orders"});

        EMCLogRecord infoRecord = new EMCLogRecord(info, user);
        EMCLogRecord groupedRecord = new EMCLogRecord(grouped, user);
        // Level name, message, the record's millis and the desktop id set on the user.
        assertEquals(List.of("INFO", "started", info.getMillis(), 3),
                List.of(infoRecord.getLevel(), infoRecord.getMessage(), infoRecord.getTime(), infoRecord.getDesktopId()));
        assertNull(infoRecord.getMessageGroup());
        // SEVERE is reported as "ERROR"; below, the finer level FINE is reported as "INFO".
        assertEquals("ERROR", groupedRecord.getLevel());
        assertArrayEquals(new String[]{"stock", "orders"}, groupedRecord.getMessageGroup());
        assertEquals("WARNING", new EMCLogRecord(new LogRecord(Level.WARNING, "w"), user).getLevel());
        assertEquals("INFO", new EMCLogRecord(new LogRecord(Level.FINE, "f"), user).getLevel());
    }

    @Test
    void userDataGrowsItsListAndCopies() {
        EMCUserData user = new EMCUserData();
        user.setUserName("ann");
        user.setSessionID(12);
        // Setting index 2 on an empty list pads indexes 0 and 1 with empty strings.
        user.setUserData(2, "third");
        assertEquals(Arrays.asList("", "", "third"), user.getUserData());
        // An index past the end reads null rather than throwing.
        assertNull(user.getUserData(5));

        EMCUserData plain = user.copyUserData();
        assertEquals(List.of("ann", 12L), List.of(plain.getUserName(), plain.getSessionID()));
        // The plain copy keeps the name and session id but has no list.
        assertNull(plain.getUserData());

        EMCUserData withList = user.copyUserDataAndDataList();
        withList.setUserData(0, "changed");
        assertEquals(new ArrayList<>(Arrays.asList("changed", "", "third")), withList.getUserData());
        // The list copy is independent, so its change at index 0 leaves the original's empty
        // string.
        assertEquals("", user.getUserData(0));
    }
}

/*
 * Checks the XML used for external web service calls. parseObject writes a value, parseRequestXML
 * reads a request back as a list of its top-level values, and generateResponseXML writes results
 * and then log messages. Only entity tables are accepted as classes, and a command element is read
 * as an EMCCommandClass.
 */
package emc.functions.xml.external;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import emc.commands.EMCCommands;
import emc.enums.modules.enumEMCModules;
import emc.framework.EMCCommandClass;
import emc.framework.EMCLogRecord;
import emc.framework.EMCUserData;
import emc.inventory.StockItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class EMCExternalWSXMLHandlerTest {

    private final EMCExternalWSXMLHandler handler = new EMCExternalWSXMLHandler();

    @Test
    void writtenObjectsReadBackEqual() throws EMCExternalWSXMLException {
        // GregorianCalendar months are zero-based, so 4 is May.
        Date day = new GregorianCalendar(2024, 4, 17).getTime();
        // The name has leading and trailing spaces, an ampersand and an apostrophe, so whitespace
        // and escaping must both survive.
        Map<String, Object> map = Map.of("name", " Tom & Jerry's ", "when", day, "amount", new BigDecimal("12.50"));
        assertEquals(List.of(map), handler.parseRequestXML(handler.parseObject(map)));

        StockItem item = new StockItem("B<1>", 4, 2.5, day);
        List<?> read = (List<?>) handler.parseRequestXML(handler.parseObject(
                List.of("a&b", new String[]{"x", "y"}, item, 7L, true))).get(0);
        assertEquals("a&b", read.get(0));
        // The String array comes back as an Object array with the same elements.
        assertArrayEquals(new Object[]{"x", "y"}, (Object[]) read.get(1));
        assertEquals(List.of(item, 7L, true), read.subList(2, 5));
        // A hand-written string element with &amp; reads back as a plain ampersand.
        assertEquals(List.of("Tom & Jerry"), handler.parseRequestXML("<string>Tom &amp; Jerry</string>"));
    }

    @Test
    void readsOnlyEntityTablesAsClasses() {
        // EMCUserData is not an entity table, so reading it as a class is rejected.
        assertThrows(EMCExternalWSXMLException.class, () -> handler.parseRequestXML(
                "<class name='emc.framework.EMCUserData'></class>"));
    }

    @Test
    void readsACommand() throws EMCExternalWSXMLException {
        List<?> read = handler.parseRequestXML(
                "<emcwscall><command module='INVENTORY' commandtype='METHOD' commandid='getStock'></command></emcwscall>");
        EMCCommandClass command = (EMCCommandClass) read.get(0);
        assertEquals(1, read.size());
        // The module and commandtype names map to enum ids, and commandid becomes the method id.
        // An unknown module name throws.
        assertEquals(enumEMCModules.INVENTORY.getId(), command.getModuleNumber());
        assertEquals(EMCCommands.METHOD.getId(), command.getCommandId());
        assertEquals("getStock", command.getMethodId());
        assertThrows(EMCExternalWSXMLException.class, () -> handler.parseRequestXML(
                "<emcwscall><command module='NOWHERE' commandtype='METHOD'></command></emcwscall>"));
    }

    @Test
    void responseListsResultsThenMessages() throws EMCExternalWSXMLException {
        LogRecord warning = new LogRecord(Level.WARNING, "low stock");
        LogRecord severe = new LogRecord(Level.SEVERE, "can't <ship> A&B");
        List<EMCLogRecord> logs = List.of(new EMCLogRecord(warning, new EMCUserData()),
                new EMCLogRecord(severe, new EMCUserData()));
        // SEVERE is written as level ERROR while WARNING stays as it is. The message attribute
        // uses single quotes and escapes ', <, > and &.
        assertEquals("<emcwsresponse><list><int>3</int></list><messages><message level='WARNING' message='low stock'></message>"
                + "<message level='ERROR' message='can&apos;t &lt;ship&gt; A&amp;B'></message></messages></emcwsresponse>",
                handler.generateResponseXML(List.of(3), logs));
    }
}

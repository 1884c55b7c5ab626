/*
 * Checks EMCTable behaviour on StockItem, its data source StockItemDS and a bare Plain table:
 * display labels, unique constraint fields, module, the generated query, reflective field get and
 * set, and field comparison.
 */
package emc.tables;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import emc.enums.modules.enumEMCModules;
import emc.inventory.StockItem;
import emc.inventory.StockItemDS;

import java.util.Date;

import javax.persistence.Table;

import org.junit.jupiter.api.Test;

class EMCTableTest {

    /**
     * Has a Table annotation without unique constraints, which leads to the recordID fallback.
     */
    @Table(name = "plain")
    public static class Plain extends EMCTable {
    }

    @Test
    void entityTableGivesLabelsConstraintsQueriesAndModule() {
        StockItem item = new StockItem();
        // Labels come from the inherited recordID entry, from StockItem's custom label, and, for a
        // field missing from the list, from the field name itself.
        assertEquals("Record ID", item.getDisplayLabelForField("recordID", null));
        assertEquals("Item Code", item.getDisplayLabelForField("itemCode", null));
        assertEquals("warehouse", item.getDisplayLabelForField("warehouse", null));
        assertArrayEquals(new String[]{"itemCode", "warehouse"}, item.getUniqueConstraintFields());
        assertEquals(enumEMCModules.INVENTORY, item.getEmcModule());
        // The query selects the whole entity under alias table0, and the lookup query is the same
        // object.
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 ", item.getQuery().toString());
        assertSame(item.getQuery(), item.getLookupQuery());
    }

    @Test
    void uniqueConstraintsFallBackToRecordIdAndNoneForADataSource() {
        assertArrayEquals(new String[]{"recordID"}, new Plain().getUniqueConstraintFields());
        // A data source reports no unique constraint fields and returns null instead.
        assertNull(new StockItemDS().getUniqueConstraintFields());
    }

    @Test
    void dataSourceQueriesAndSetsThroughItsSuperclass() {
        StockItemDS ds = new StockItemDS();
        // The data source builds its query over its superclass StockItem, not over StockItemDS.
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 ", ds.getQuery().toString());
        assertTrue(ds.setValueForFieldInEntityObject("itemCode", StockItemDS.class, ds, "X"));
        assertEquals("X", ds.getValueForFieldInEntityObject("itemCode", StockItemDS.class, ds));
        // Setting a field that does not exist returns false instead of throwing.
        assertFalse(ds.setValueForFieldInEntityObject("missing", StockItemDS.class, ds, "X"));
        assertTrue(ds.isFieldOnTable("quantity"));
    }

    @Test
    void checkFieldsDifferComparesValuesAndNulls() {
        Date day = new Date(0);
        StockItem a = new StockItem("A", 1, 2.0, day);
        String[] fields = {"itemCode", "quantity", "received"};
        assertFalse(a.checkFieldsDiffer(new StockItem("A", 1, 2.0, day), fields));
        assertTrue(a.checkFieldsDiffer(new StockItem("A", 2, 2.0, day), fields));
        // A null date against a set date counts as a difference.
        assertTrue(a.checkFieldsDiffer(new StockItem("A", 1, 2.0, null), fields));
        // Comparing with a different class throws, even when that class is a subclass.
        assertThrows(IllegalArgumentException.class, () -> a.checkFieldsDiffer(new StockItemDS(), fields));
    }
}

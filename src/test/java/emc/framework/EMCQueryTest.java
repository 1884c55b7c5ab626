/*
 * Tests EMCQuery by building queries on StockItem and comparing the exact text they produce. The
 * cases cover select, update and delete strings, typed search text, native SQL, count queries,
 * reading values back, and removing conditions, tables and orderings. Each test builds fresh
 * queries through itemQuery, so tests share no state. The expected strings keep the builder's
 * spacing, doubled spaces included, so any change in whitespace breaks them. Aliases follow the
 * order in which tables join: table0 is the main table and table1 the next.
 */
package emc.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import emc.enums.emcquery.EMCQueryBracketConditions;
import emc.enums.emcquery.EMCQueryConditions;
import emc.enums.emcquery.EMCQueryFieldTypes;
import emc.enums.emcquery.EMCQueryOrderByDirections;
import emc.enums.enumQueryTypes;
import emc.inventory.StockItem;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EMCQueryTest {

    /**
     * The fully qualified name, which is the form table arguments take and what the library's FROM
     * clause prints.
     */
    private static final String ITEM = StockItem.class.getName();

    /**
     * An empty second table; its binary name with $ appears in the library form, and its simple
     * name appears in native SQL.
     */
    static class Warehouse {
    }

    private static EMCQuery itemQuery(enumQueryTypes type) {
        return new EMCQuery(type, StockItem.class);
    }

    // query strings

    @Test
    void selectQueryHoldsConditionsOfEveryKind() {
        // Passed to addAnd, this subquery becomes IN ( ... ) with its own table0 alias, apart from
        // the outer query's.
        EMCQuery sub = new EMCQuery(enumQueryTypes.SELECT, Warehouse.class);
        sub.addField("code");
        sub.addAnd("open", true);

        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        q.setSelectDistinctAll(true);
        // The single quote is doubled in the output: 'O''Brien'.
        q.addAnd("itemCode", "O'Brien");
        q.addAnd("quantity", 5, EMCQueryConditions.GREATER_THAN);
        // GregorianCalendar months count from 0, so this is 2 January 2024, written as
        // '2024-01-02'.
        q.addAnd("received", new GregorianCalendar(2024, 0, 2).getTime(), ITEM, EMCQueryConditions.LESS_THAN_EQ);
        // A null value becomes "is null" rather than an equality.
        q.addAnd("price", null);
        q.addAnd("warehouse", sub, ITEM);
        // The bracket joins the preceding conditions with AND, and the two addOr calls inside it
        // are joined by OR.
        q.openConditionBracket(EMCQueryBracketConditions.AND);
        q.addOr("itemCode", "A", EMCQueryConditions.LIKE);
        q.addOr("itemCode", "B", EMCQueryConditions.STARTS_WITH);
        q.closeConditionBracket();
        // With these two flags the list becomes NOT IN (1,2).
        q.addAndInList("quantity", List.of(1, 2), false, true);
        q.addOrderBy("itemCode", ITEM, EMCQueryOrderByDirections.ASC);
        // The index 0 puts this ordering ahead of the one added earlier, so price DESC comes
        // first.
        q.addOrderBy("price", ITEM, EMCQueryOrderByDirections.DESC, 0);
        assertEquals("SELECT DISTINCT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'O''Brien' AND table0.quantity >  5  AND table0.received <= '2024-01-02' AND table0.price is null AND table0.warehouse IN  (SELECT table0.code FROM emc.framework.EMCQueryTest$Warehouse table0 WHERE table0.open = true )  AND (  table0.itemCode LIKE  '%A%'  OR table0.itemCode LIKE  'B%'  ) AND table0.quantity NOT IN (1,2)  ORDER BY table0.price DESC,  table0.itemCode ASC ",
                q.toString());
    }

    @Test
    void groupByWithHavingAndDistinctTable() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        // Fields appear in the select list in the order they were added, the aggregate as
        // SUM(table0.quantity).
        q.addFieldAggregateFunction("quantity", "SUM");
        q.addField("itemCode");
        q.addGroupBy("itemCode");
        q.addAndHavingAggregateFunction("SUM", ITEM, "quantity", EMCQueryConditions.GREATER_THAN, 10);
        // LIKE wraps the text in % on both sides and quotes it; the numeric HAVING values stay
        // unquoted.
        q.addAndHavingAggregateFunction("MAX", ITEM, "warehouse", EMCQueryConditions.LIKE, "N");
        q.addAndHavingAggregateFunction("MIN", ITEM, "price", EMCQueryConditions.GREATER_THAN_EQ, 2);
        q.addOrderBySingle("itemCode", ITEM, EMCQueryOrderByDirections.ASC);
        // After the second single ordering on itemCode, only its direction, DESC, remains.
        q.addOrderBySingle("itemCode", ITEM, EMCQueryOrderByDirections.DESC);
        assertEquals("SELECT SUM(table0.quantity), table0.itemCode FROM emc.inventory.StockItem table0  GROUP BY  table0.itemCode HAVING  SUM(table0.quantity) > 10   AND MAX(table0.warehouse) LIKE  '%N%'    AND MIN(table0.price) >= 2  ORDER BY table0.itemCode DESC ",
                q.toString());

        EMCQuery distinct = itemQuery(enumQueryTypes.SELECT);
        // Distinct by table wraps the alias as DISTINCT(table0), whereas setSelectDistinctAll
        // gives DISTINCT table0.
        distinct.setSelectDistinctTable(true);
        assertEquals("SELECT DISTINCT(table0) FROM emc.inventory.StockItem table0 ",
                distinct.toString());
    }

    @Test
    void updateSetsFieldsAndDeleteKeepsConditions() {
        EMCQuery update = itemQuery(enumQueryTypes.UPDATE);
        // SET values are joined by commas; the double stays unquoted and the string's quote is
        // doubled.
        update.addSet("price", 2.5);
        update.addSet("warehouse", "North's");
        update.addAnd("recordID", 7L);
        assertEquals("UPDATE emc.inventory.StockItem table0 SET table0.price = 2.5, table0.warehouse = 'North''s' WHERE table0.recordID = 7 ",
                update.toString());

        // A delete keeps the alias and its conditions after DELETE FROM.
        EMCQuery delete = itemQuery(enumQueryTypes.DELETE);
        delete.addAnd("active", false);
        assertEquals("DELETE FROM emc.inventory.StockItem table0 WHERE table0.active = false ",
                delete.toString());
    }

    @Test
    void copiesAreIndependentAndUnionsJoinQueries() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        q.addAnd("itemCode", "A");
        // Conditions and orderings added to the copy do not reach the original, as the next
        // assertion shows.
        EMCQuery copy = q.copyQuery();
        copy.addAnd("quantity", 1);
        copy.addOrderBy("itemCode");
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'A' ",
                q.toString());
        // The union places the second query's ORDER BY at the end of the combined text.
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'A'  UNION SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'A' AND table0.quantity = 1  ORDER BY table0.itemCode ASC ",
                EMCQuery.unionQueries(q, copy));
    }

    @Test
    void unhandledConditionThrows() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        // This overload with IN throws a RuntimeException instead of building a condition.
        assertThrows(RuntimeException.class, () -> q.addAnd("quantity", EMCQueryConditions.IN, "price"));
    }

    @Test
    void dateFormatSeparatesSwitchesWithoutTrailingComma() {
        // Each switch gets a % prefix, and switches are separated by ", " with no comma after the
        // last.
        assertEquals(" DATE_FORMAT('2024-01-02' , ' %Y, %m') ", itemQuery(enumQueryTypes.SELECT).dateFormat("2024-01-02", true, "Y", "m"));
    }

    // search text

    @Test
    void searchTextIsQuotedByTheFieldDataType() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        // Commas split the text into alternatives joined by OR inside a bracket, and ~ makes a
        // BETWEEN. Quantity is numeric, so 1, 2 and 5 are unquoted.
        q.addAndCommaSeperated("quantity", "1,2~5", ITEM, EMCQueryConditions.EQUALS);
        q.addAndCommaSeperated("itemCode", "x", ITEM, EMCQueryConditions.LIKE);
        // Day-first search dates, as systemDateFormat reads them, are written with dashes in the
        // same day-month order: '4-1-2014'.
        q.addAndCommaSeperated("received", "4/1/2014~29/1/2014", ITEM, EMCQueryConditions.EQUALS);
        // Empty text gives false for this field.
        q.addAndCommaSeperated("active", "", ITEM, EMCQueryConditions.EQUALS);
        // The OR variant joins its bracket to the previous conditions with OR and applies the
        // condition to each alternative: > 3 OR > 4.
        q.addOrCommaSeperated("price", "3,4", ITEM, EMCQueryConditions.GREATER_THAN);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE  ( table0.quantity =  1  OR  table0.quantity BETWEEN 2 AND 5 )"
                + " AND table0.itemCode LIKE  '%x%'  AND table0.received BETWEEN '4-1-2014' AND '29-1-2014'  AND table0.active =  false "
                + " OR  ( table0.price >  3  OR  table0.price >  4 ) ", q.toString());

        EMCQuery dates = itemQuery(enumQueryTypes.SELECT);
        // A single date and a date range mix in one bracket.
        dates.addAndCommaSeperated("received", "4/1/2014,10/1/2014~12/1/2014", ITEM, EMCQueryConditions.EQUALS);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE  ( table0.received =  '4-1-2014'  OR  table0.received BETWEEN '10-1-2014' AND '12-1-2014' ) ",
                dates.toString());
    }

    @Test
    void searchTextThatIsNoLiteralOfTheFieldIsRefused() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        // Text that is not a literal of the field's type makes the call throw instead of reaching
        // the query text.
        assertThrows(RuntimeException.class, () -> q.addAndCommaSeperated("quantity", "1 OR 1=1", ITEM, EMCQueryConditions.EQUALS));
        // A range fails the same way when one of its ends is not a number.
        assertThrows(RuntimeException.class, () -> q.addOrCommaSeperated("price", "1~2) OR (1=1", ITEM, EMCQueryConditions.EQUALS));
        // An unknown table class name is refused too.
        assertThrows(RuntimeException.class, () -> q.addAndCommaSeperated("itemCode", "A", "emc.inventory.NoSuchTable", EMCQueryConditions.EQUALS));
    }

    // native SQL

    @Test
    void nativeQueryUsesSimpleNamesAliasesAndJoins() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        // In native SQL a plain field gets a column alias such as Col0, a custom field keeps its
        // given alias, and tables are named by their simple class name. setNativeForUpdate appends
        // FOR UPDATE.
        q.addField("itemCode");
        q.addCustomField("1", false, "one");
        // The joined table takes the next alias, table1, and the two fields are paired in the ON
        // clause.
        q.addLeftOuterJoin(StockItem.class, "warehouse", Warehouse.class, "code");
        q.addAnd("price", null);
        q.setNativeForUpdate(true);
        assertEquals("SELECT table0.itemCode as Col0, 1 AS one FROM StockItem table0 LEFT OUTER JOIN Warehouse table1 ON (table0.warehouse = table1.code) WHERE table0.price is null  FOR UPDATE ",
                q.getNativeQuery());

        EMCQuery update = itemQuery(enumQueryTypes.UPDATE);
        update.addSet("quantity", 3);
        update.addAnd("itemCode", "A");
        assertEquals("UPDATE StockItem table0 SET table0.quantity = 3 WHERE table0.itemCode = 'A' ",
                update.getNativeQuery());

        EMCQuery delete = itemQuery(enumQueryTypes.DELETE);
        delete.addAnd("itemCode", "A");
        // The native delete names the alias after DELETE, unlike the library form.
        assertEquals("DELETE table0 FROM StockItem table0 WHERE table0.itemCode = 'A' ",
                delete.getNativeQuery());
    }

    @Test
    void countAndTableInfoQueries() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        q.addAnd("itemCode", "A");
        // The count query counts recordID, while the table info query counts all rows.
        assertEquals("SELECT COUNT(table0.recordID) FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'A' ",
                q.getCountQuery());
        assertEquals("SELECT COUNT(*) FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'A' ",
                q.getTableInfoQuery());
        q.addGroupBy("warehouse");
        // Once a group-by field is set, the table info query counts that field's distinct values
        // instead.
        assertEquals("SELECT COUNT(DISTINCT table0.warehouse) FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'A' ",
                q.getTableInfoQuery());
    }

    // reading a query back

    @Test
    void readsValuesAndConditionsBack() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        q.addAnd("itemCode", "A1");
        q.addAnd("quantity", 5, EMCQueryConditions.GREATER_THAN_EQ);
        q.addAndCommaSeperated("price", "1~9", ITEM, EMCQueryConditions.EQUALS);

        // getFieldValue returns the condition's values as strings.
        assertEquals(List.of("A1"), q.getFieldValue(ITEM, "itemCode", EMCQueryFieldTypes.STRING, false));
        // With the last flag true, the range 1~9 comes back as its two ends.
        assertEquals(List.of("1", "9"), q.getFieldValue(ITEM, "price", EMCQueryFieldTypes.NUMBER, true));
        assertEquals("5", q.getValueFromQuery(StockItem.class, "quantity"));
        // Conditions come back keyed by table name and then by field, each as a list of the
        // condition's name followed by its values.
        assertEquals(Map.of(ITEM, Map.of("itemCode", List.of("EQUALS", "A1"), "quantity", List.of("GREATER_THAN_EQ", "5"),
                "price", List.of("EQUALS", "1", "9"))), q.extractQueryConditions(null));

        q.addAnd("warehouse", "O'Neill");
        // Reads the value out of the query text and undoes the doubled quote.
        assertEquals("O'Neill", EMCQuery.getFieldValueFromQuery("warehouse", q.toString()));
    }

    @Test
    void removesConditionsTablesAndOrderings() {
        EMCQuery q = itemQuery(enumQueryTypes.SELECT);
        q.addAnd("itemCode", "keep");
        q.addAnd("quantity", 1);
        // A value that differs from the condition's leaves the query unchanged.
        q.removeAnd("itemCode", "other", ITEM);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'keep' AND table0.quantity = 1 ",
                q.toString());
        q.removeAnd("itemCode", "keep", ITEM);
        // Removing the first condition drops its AND too but leaves a double space after WHERE.
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE  table0.quantity = 1 ",
                q.toString());

        EMCQuery or = itemQuery(enumQueryTypes.SELECT);
        or.addOr("itemCode", "keep");
        or.addOr("quantity", 1);
        or.removeOr("itemCode", "other", ITEM);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'keep' OR table0.quantity = 1 ",
                or.toString());
        // The value is given as the text "1", yet it matches the numeric condition.
        or.removeOr("quantity", "1", ITEM);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.itemCode = 'keep' ",
                or.toString());

        EMCQuery join = itemQuery(enumQueryTypes.SELECT);
        join.addAnd("quantity", 1);
        join.addAnd("itemCode", "A");
        // Adds the table as table1 together with the join condition table0.warehouse =
        // table1.code.
        join.addTableAnd(Warehouse.class.getName(), "warehouse", ITEM, "code");
        join.addAnd("code", "N", Warehouse.class.getName());
        join.addOrderBy("code", Warehouse.class.getName());
        join.addOrderBy("itemCode");
        // The join condition on warehouse survives, while the plain condition on itemCode is
        // removed.
        join.removeAndNotJoin("warehouse");
        join.removeAndNotJoin("itemCode");
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0, emc.framework.EMCQueryTest$Warehouse table1 WHERE table0.quantity = 1 AND table0.warehouse = table1.code AND table1.code = 'N'  ORDER BY table1.code ASC,  table0.itemCode ASC ",
                join.toString());
        join.removeOrderBy(Warehouse.class.getName(), "code");
        // Removing the table also drops its join and its condition; its ordering was removed by
        // the call before.
        join.removeTable(Warehouse.class);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE table0.quantity = 1  ORDER BY table0.itemCode ASC ",
                join.toString());

        EMCQuery first = itemQuery(enumQueryTypes.SELECT);
        first.addTable(Warehouse.class.getName());
        first.addAnd("code", "N", Warehouse.class.getName());
        first.addAnd("open", true, Warehouse.class.getName());
        first.addAnd("itemCode", "A");
        // Removing a table that was added without a join also drops both of its conditions,
        // leaving a double space after WHERE.
        first.removeTable(Warehouse.class);
        assertEquals("SELECT table0 FROM emc.inventory.StockItem table0 WHERE  table0.itemCode = 'A' ",
                first.toString());
    }
}

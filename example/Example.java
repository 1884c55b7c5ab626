/*
 * Builds one select query on its own Item table from three command-line values and prints it
 * twice, first in the library's query form and then as native SQL. Item's field list gives
 * itemCode, price and deliveryDate a data type and a label. The comma-separated search calls read
 * typed text for the first two fields. Supplier has no entry in that list and is added as a plain
 * value.
 */
import emc.datatypes.EMCDataType;
import emc.datatypes.EMCDate;
import emc.datatypes.EMCDouble;
import emc.datatypes.EMCString;
import emc.enums.emcquery.EMCQueryConditions;
import emc.enums.enumQueryTypes;
import emc.framework.EMCQuery;
import emc.tables.EMCTable;

import java.util.Date;
import java.util.HashMap;

import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * A caller of the library: its own entity table, and a query built on it from typed search text.
 * Arguments: item codes (a comma list), a price range (a~b) and a supplier; each has a default.
 */
public class Example {

    /**
     * Names the table and keeps itemCode unique across rows.
     */
    @Table(name = "example_item", uniqueConstraints = @UniqueConstraint(columnNames = {"itemCode"}))
    public static class Item extends EMCTable {

        private String itemCode;
        private double price;
        private Date deliveryDate;
        private String supplier;

        // Starts from the parent's map so inherited fields keep their types; supplier gets no
        // entry.
        @Override
        protected HashMap<String, EMCDataType> buildFieldList() {
            HashMap<String, EMCDataType> fields = super.buildFieldList();
            EMCDataType code = new EMCString();
            code.setEmcLabel("Item Code");
            fields.put("itemCode", code);
            EMCDataType price = new EMCDouble();
            price.setEmcLabel("Price");
            fields.put("price", price);
            EMCDataType delivery = new EMCDate();
            delivery.setEmcLabel("Delivery Date");
            fields.put("deliveryDate", delivery);
            return fields;
        }
    }

    public static void main(String[] args) {
        // A default applies only when the argument is missing; an empty argument is used as given.
        String codes = args.length > 0 ? args[0] : "BOLT,NUT";
        String prices = args.length > 1 ? args[1] : "10~20";
        String supplier = args.length > 2 ? args[2] : "O'Neill";

        String table = Item.class.getName();
        EMCQuery query = new EMCQuery(enumQueryTypes.SELECT, Item.class);
        query.addAndCommaSeperated("itemCode", codes, table, EMCQueryConditions.EQUALS);
        // "10~20" is a range, which the query tests show becoming a BETWEEN; price is an
        // EMCDouble, so its values are not quoted.
        query.addAndCommaSeperated("price", prices, table, EMCQueryConditions.EQUALS);
        // The query tests show a single quote in a text value being doubled, here 'O''Neill'.
        query.addAnd("supplier", supplier);

        System.out.println(query.toString());
        System.out.println(query.getNativeQuery());
    }
}

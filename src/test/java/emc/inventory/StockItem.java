/*
 * An entity table used by the handler and table tests, with a few typed fields, a unique
 * constraint on itemCode and warehouse, and an EMCTable field list with one custom label. equals
 * compares every field, so round-trip tests can compare whole items.
 */
package emc.inventory;

import emc.datatypes.EMCBoolean;
import emc.datatypes.EMCDataType;
import emc.datatypes.EMCDate;
import emc.datatypes.EMCDouble;
import emc.datatypes.EMCInt;
import emc.datatypes.EMCString;
import emc.tables.EMCTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * A caller's entity table, in an inventory package as the callers' tables are.
 */
@Table(name = "stock_item", uniqueConstraints = @UniqueConstraint(columnNames = {"itemCode", "warehouse"}))
public class StockItem extends EMCTable {

    private static final long serialVersionUID = 1L;
    private String itemCode;
    private String warehouse;
    private int quantity;
    private double price;
    private Date received;
    private boolean active;

    public StockItem() {
    }

    // Leaves warehouse null and sets active to true. The no-argument constructor leaves active
    // false.
    public StockItem(String itemCode, int quantity, double price, Date received) {
        this.itemCode = itemCode;
        this.quantity = quantity;
        this.price = price;
        this.received = received;
        this.active = true;
    }

    @Override
    protected HashMap<String, EMCDataType> buildFieldList() {
        // Starts from the superclass list, so inherited entries such as recordID, labelled "Record
        // ID", stay in place.
        HashMap<String, EMCDataType> fields = super.buildFieldList();
        EMCDataType code = new EMCString();
        // Only itemCode gets a label. warehouse is not put in the list at all, and EMCTableTest
        // expects its field name back as its label.
        code.setEmcLabel("Item Code");
        fields.put("itemCode", code);
        fields.put("quantity", new EMCInt());
        fields.put("price", new EMCDouble());
        fields.put("received", new EMCDate());
        fields.put("active", new EMCBoolean());
        return fields;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StockItem)) {
            return false;
        }
        StockItem item = (StockItem) other;
        // price is compared with ==, so it must match exactly after a round trip.
        return Objects.equals(itemCode, item.itemCode) && Objects.equals(warehouse, item.warehouse)
                && quantity == item.quantity && price == item.price
                && Objects.equals(received, item.received) && active == item.active;
    }

    @Override
    public int hashCode() {
        // Hashes only itemCode and quantity. Both are compared in equals, so equal items always
        // share a hash.
        return Objects.hash(itemCode, quantity);
    }
}

package emc.inventory;

/**
 * A caller's data source over StockItem.
 */
public class StockItemDS extends StockItem {

    public StockItemDS() {
        // As a data source it reports no unique constraints and queries StockItem.
        setDataSource(true);
    }
}

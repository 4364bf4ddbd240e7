package app.data.switchmap;

import app.data.firestore.model.ProductFilter;

/**
 * Maps each product sort order to a switch case index from 1 to 6; any order not listed here stays
 * 0.
 */
public final class ProductSortMap {
    // Case index for each product sort order
    public static final int[] SWITCH_MAP = new int[ProductFilter.OrderBy.values().length];

    static {
        // Indexing by ordinal ties this table to the enum's current declaration order.
        SWITCH_MAP[ProductFilter.OrderBy.Name.ordinal()] = 1;
        SWITCH_MAP[ProductFilter.OrderBy.NameDescending.ordinal()] = 2;
        SWITCH_MAP[ProductFilter.OrderBy.Stock.ordinal()] = 3;
        SWITCH_MAP[ProductFilter.OrderBy.StockDescending.ordinal()] = 4;
        SWITCH_MAP[ProductFilter.OrderBy.Price.ordinal()] = 5;
        SWITCH_MAP[ProductFilter.OrderBy.PriceDescending.ordinal()] = 6;
    }
}

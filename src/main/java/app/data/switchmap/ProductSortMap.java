/*
 * Maps each product sort order to a fixed case number from 1 to 6, indexed by the enum constant's
 * ordinal.
 */
package app.data.switchmap;

import app.model.sale.ProductFirestore;

public final class ProductSortMap {
    // Case index for each product sort order
    public static final int[] SWITCH_MAP = new int[ProductFirestore.ProductSortOrder.values().length];

    static {
        // The array is sized from the enum, so a constant given no entry below keeps the default
        // 0.
        SWITCH_MAP[ProductFirestore.ProductSortOrder.Name.ordinal()] = 1;
        SWITCH_MAP[ProductFirestore.ProductSortOrder.NameDescending.ordinal()] = 2;
        SWITCH_MAP[ProductFirestore.ProductSortOrder.Stock.ordinal()] = 3;
        SWITCH_MAP[ProductFirestore.ProductSortOrder.StockDescending.ordinal()] = 4;
        SWITCH_MAP[ProductFirestore.ProductSortOrder.Price.ordinal()] = 5;
        SWITCH_MAP[ProductFirestore.ProductSortOrder.PriceDescending.ordinal()] = 6;
    }
}

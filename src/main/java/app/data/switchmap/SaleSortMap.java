/*
 * Maps each sale sort order to a case number from 1 to 4 by enum ordinal, so a switch can branch
 * on these numbers.
 */
package app.data.switchmap;

import app.model.sale.SaleFirestore;

public final class SaleSortMap {
    // Case index for each sale sort order
    public static final int[] SWITCH_MAP = new int[SaleFirestore.SaleSortOrder.values().length];

    static {
        // Any constant not listed here stays 0.
        SWITCH_MAP[SaleFirestore.SaleSortOrder.Date.ordinal()] = 1;
        SWITCH_MAP[SaleFirestore.SaleSortOrder.DateDescending.ordinal()] = 2;
        SWITCH_MAP[SaleFirestore.SaleSortOrder.Total.ordinal()] = 3;
        SWITCH_MAP[SaleFirestore.SaleSortOrder.TotalDescending.ordinal()] = 4;
    }
}

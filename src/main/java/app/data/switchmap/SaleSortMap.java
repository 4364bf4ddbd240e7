package app.data.switchmap;

import app.data.firestore.model.SaleFilter;

/**
 * Maps each sale sort order to a switch case index from 1 to 4; any order not listed here stays 0.
 */
public final class SaleSortMap {
    // Case index for each sale sort order
    public static final int[] SWITCH_MAP = new int[SaleFilter.OrderBy.values().length];

    static {
        SWITCH_MAP[SaleFilter.OrderBy.Date.ordinal()] = 1;
        SWITCH_MAP[SaleFilter.OrderBy.DateDescending.ordinal()] = 2;
        SWITCH_MAP[SaleFilter.OrderBy.Total.ordinal()] = 3;
        SWITCH_MAP[SaleFilter.OrderBy.TotalDescending.ordinal()] = 4;
    }
}

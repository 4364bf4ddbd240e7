/*
 * Lists the two discount kinds, each with a stored int code, a title string and an icon, and maps
 * a code back to its kind.
 */
package app.ui.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.selnovio.R;

public enum DiscountType {

    PERCENT(0, R.string.in_percentage, R.drawable.percent_grey),
    MONEY(1, R.string.in_money, R.drawable.cash_usd_grey);

    private int value;
    private int titleRes;
    private int iconRes;

    DiscountType(int value, @StringRes int titleRes, @DrawableRes int iconRes) {
        this.iconRes = iconRes;
        this.value = value;
        this.titleRes = titleRes;
    }

    /**
     * Searches the kinds linearly by code, so 1 gives MONEY; an unknown code such as 2 gives null,
     * which callers must handle.
     */
    public static DiscountType fromValue(int value) {
        for (DiscountType item: DiscountType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getValue() {
        return value;
    }

    public int getTitleRes() {
        return titleRes;
    }
}

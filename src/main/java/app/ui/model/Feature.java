/*
 * Lists the three feature entries, each with an int code, title and description strings, and an
 * icon, and looks an entry up by its code.
 */
package app.ui.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.selnovio.R;

public enum Feature {

    REGISTERS(0, R.string.feature_registers_title, R.string.feature_registers_description, R.drawable.features_register),
    MANAGE(1, R.string.feature_manage_title, R.string.feature_manage_description, R.drawable.features_manage),
    CHARTS(2, R.string.feature_charts_title, R.string.feature_charts_description, R.drawable.features_charts);

    private int value;
    private int titleRes;
    private int descriptionRes;
    private int iconRes;

    Feature(int value, @StringRes int titleRes, @StringRes int descriptionRes, @DrawableRes int iconRes) {
        this.value = value;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
    }

    /**
     * Codes run from 0 to 2 in declaration order, so fromValue(2) gives CHARTS; any other code
     * gives null.
     */
    public static Feature fromValue(int value) {
        for (Feature feature: Feature.values()) {
            if (feature.getValue() == value) {
                return feature;
            }
        }
        return null;
    }

    public int getDescriptionRes() {
        return descriptionRes;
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

/*
 * Defines the menu entries, each with an int code, a title, an icon and an optional activity class
 * to open, and finds an entry by its code. The codes are unique and run from 0 to 11, but they do
 * not follow declaration order.
 */
package app.ui.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.selnovio.R;
import com.selnovio.controllers.activities.ClientsActivity;
import com.selnovio.controllers.activities.DiscountsActivity;
import com.selnovio.controllers.activities.MigrateActivity;
import com.selnovio.controllers.activities.ProductsActivity;
import com.selnovio.controllers.activities.RestoreBackupActivity;
import com.selnovio.controllers.activities.ServicesActivity;

public enum MenuAction {

    MANAGER_PRODUCTS(0, R.string.products, R.drawable.ic_shopping_grey600_24dp, ProductsActivity.class),
    MANAGER_SERVICES(1, R.string.services, R.drawable.wrench_grey, ServicesActivity.class),
    MANAGER_CLIENTS(2, R.string.clients, R.drawable.ic_account_card_details_grey600_24dp, ClientsActivity.class),
    MANAGER_DISCOUNTS(3, R.string.discounts, R.drawable.tag, DiscountsActivity.class),
    SHARE(4, R.string.share, R.drawable.ic_menu_share, null),
    RATE_US(5, R.string.rate_us, R.drawable.thumb_up, null),
    DONATE(6, R.string.donate, R.drawable.gift_grey, null),
    FIX_MIGRATE(7, R.string.fix_migration, R.drawable.backup_restore, MigrateActivity.class),
    /**
     * BACKUP and RESTORE_BACKUP are declared before LOGOUT and PRIVACY_POLICY but carry the higher
     * codes 10 and 11, so ordinal and code differ from this entry on.
     */
    BACKUP(10, R.string.backup, R.drawable.backup, null),
    RESTORE_BACKUP(11, R.string.restore_backup, R.drawable.backup_restore, RestoreBackupActivity.class),
    LOGOUT(8, R.string.logout, R.drawable.logout, null),
    PRIVACY_POLICY(9, R.string.privacy_policy, R.drawable.information, null);

    /**
     * The stored code; lookups should use it rather than ordinal().
     */
    private int value;
    private int titleRes;
    private int iconRes;

    @SuppressWarnings("rawtypes")
    private Class activityClass;

    @SuppressWarnings("rawtypes")
    MenuAction(int value, @StringRes int titleRes, @DrawableRes int iconRes, Class activityClass) {
        this.value = value;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
    }

    /**
     * Matches on the code, not the ordinal: fromValue(8) gives LOGOUT even though values()[8] is
     * BACKUP; codes outside 0 to 11 give null.
     */
    public static MenuAction fromValue(int value) {
        for (MenuAction action: MenuAction.values()) {
            if (action.getValue() == value) {
                return action;
            }
        }
        return null;
    }

    /**
     * May return null for SHARE, RATE_US, DONATE, BACKUP, LOGOUT and PRIVACY_POLICY.
     */
    @SuppressWarnings("rawtypes")
    public Class getActivityClass() {
        return activityClass;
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

package app.catalog;

import java.io.Serializable;

/**
 * Plain serializable bean of settings fields; no setter checks or changes its input, so nulls and
 * any numbers are stored as given.
 */
public class SettingsRecord implements Serializable {
    public void setEnabled(boolean arg0) {
        enabled = arg0;
    } // end of setEnabled(boolean)

    public String getTitle() {
        return title;
    } // end of getTitle()

    public String getUnit() {
        return unit;
    } // end of getUnit()

    public void setNote(String arg0) {
        note = arg0;
    } // end of setNote(String)

    public int getCount() {
        return count;
    } // end of getCount()

    public String getNote() {
        return note;
    } // end of getNote()

    public boolean isEnabled() {
        return enabled;
    } // end of isEnabled()

    public boolean isVisible() {
        return visible;
    } // end of isVisible()

    public String getCode() {
        return code;
    } // end of getCode()

    public void setTitle(String arg0) {
        title = arg0;
    } // end of setTitle(String)

    public void setUnit(String arg0) {
        unit = arg0;
    } // end of setUnit(String)

    private String title;

    /**
     * Primitive double, so an unset record reports 0.0 rather than null, unlike the boxed weights
     * on other classes here.
     */
    public double getWeight() {
        return weight;
    } // end of getWeight()

    private boolean visible;
    private boolean enabled;

    public void setCode(String arg0) {
        code = arg0;
    } // end of setCode(String)

    public void setVisible(boolean arg0) {
        visible = arg0;
    } // end of setVisible(boolean)

    /**
     * Count is a primitive int; negative values are accepted without complaint.
     */
    public void setCount(int arg0) {
        count = arg0;
    } // end of setCount(int)

    public void setWeight(double arg0) {
        weight = arg0;
    } // end of setWeight(double)

    private String code;
    private String note;
    private int count;
    private String unit;
    private double weight;

} // end of SettingsRecord

package app.catalog;

import java.io.Serializable;

/**
 * Serializable product bean whose natural order is chosen by the shared static sortMode.
 */
public class Product implements Serializable, Comparable<Product> {
    private String summary;

    public void setFlagged(boolean arg0) {
        flagged = arg0;
    } // end of setFlagged(boolean)

    public void setPrice(Double arg0) {
        price = arg0;
    } // end of setPrice(Double)

    public void setHidden(boolean arg0) {
        hidden = arg0;
    } // end of setHidden(boolean)

    public void setTitle(String arg0) {
        title = arg0;
    } // end of setTitle(String)

    public void setCategory(String arg0) {
        category = arg0;
    } // end of setCategory(String)

    public void setRegion(String arg0) {
        region = arg0;
    } // end of setRegion(String)

    public void setSummary(String arg0) {
        summary = arg0;
    } // end of setSummary(String)

    public String getType() {
        return type;
    } // end of getType()

    public String getLabel() {
        return label;
    } // end of getLabel()

    public String getSortKey() {
        return sortKey;
    } // end of getSortKey()

    public String getTitle() {
        return title;
    } // end of getTitle()

    public String getCategory() {
        return category;
    } // end of getCategory()

    public String getRegion() {
        return region;
    } // end of getRegion()

    private Double price;

    public Double getPrice() {
        return price;
    } // end of getPrice()

    public String getSummary() {
        return summary;
    } // end of getSummary()

    private String region;

    public boolean isFlagged() {
        return flagged;
    } // end of isFlagged()

    public boolean isHidden() {
        return hidden;
    } // end of isHidden()

    private String title;
    private String category;
    private boolean hidden;
    private boolean flagged;

    public void setType(String arg0) {
        type = arg0;
    } // end of setType(String)

    public void setLabel(String arg0) {
        label = arg0;
    } // end of setLabel(String)

    public void setSortKey(String arg0) {
        sortKey = arg0;
    } // end of setSortKey(String)

    private String type;
    private String label;
    private String sortKey;

    public Integer getQuantity() {
        return quantity;
    } // end of getQuantity()

    private Integer quantity;
    private Double discount;

    public Double getDiscount() {
        return discount;
    } // end of getDiscount()

    public void setQuantity(Integer arg0) {
        quantity = arg0;
    } // end of setQuantity(Integer)

    public void setDiscount(Double arg0) {
        discount = arg0;
    } // end of setDiscount(Double)

    @Override
    public int compareTo(Product arg0) {
        // Modes 1 to 6 sort by region, quantity or price, odd ascending and even descending; any
        // other mode makes every pair equal, leaving a stable sort's order unchanged.
        switch (sortMode) {
        default:
            return 0;
        case 1:
            // Region, quantity and price are nullable wrappers here, so a null field on either
            // product throws NullPointerException in its mode.
            return getRegion().compareTo(arg0.getRegion());
        case 2:
            return arg0.getRegion().compareTo(getRegion());
        case 3:
            return getQuantity().compareTo(arg0.getQuantity());
        case 4:
            return arg0.getQuantity().compareTo(getQuantity());
        case 5:
            return getPrice().compareTo(arg0.getPrice());
        case 6:
            return arg0.getPrice().compareTo(getPrice());
        } // end of switch
    } // end of compareTo(Product)

/**
 * Static and mutable, so one setting governs every Product comparison in the program; set it just
 * before sorting and do not sort concurrently in different modes.
 */
public static int sortMode;

} // end of Product

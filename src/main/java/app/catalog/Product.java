package app.catalog;

import java.io.Serializable;

/**
 * Serializable row of the legacy products table, whose natural order is chosen by the shared
 * static sortMode.
 */
public class Product implements Serializable, Comparable<Product> {
    private String updatedAt;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountId() {
        return discountId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    private Double salePrice;

    public Double getSalePrice() {
        return salePrice;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    private String name;

    public boolean isActive() {
        return active;
    }

    public boolean isSynced() {
        return synced;
    }

    private String id;
    private String image;
    private boolean synced;
    private boolean active;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    private String createdAt;
    private String description;
    private String discountId;

    public Integer getAmount() {
        return amount;
    }

    private Integer amount;
    private Double costPrice;

    public Double getCostPrice() {
        return costPrice;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }

    @Override
    public int compareTo(Product other) {
        // Modes 1 to 6 sort by name, amount or sale price, odd ascending and even descending; any
        // other mode makes every pair equal, leaving a stable sort's order unchanged.
        switch (sortMode) {
        default:
            return 0;
        case 1:
            // Name, amount and sale price are nullable wrappers here, so a null field on either
            // product throws NullPointerException in its mode.
            return getName().compareTo(other.getName());
        case 2:
            return other.getName().compareTo(getName());
        case 3:
            return getAmount().compareTo(other.getAmount());
        case 4:
            return other.getAmount().compareTo(getAmount());
        case 5:
            return getSalePrice().compareTo(other.getSalePrice());
        case 6:
            return other.getSalePrice().compareTo(getSalePrice());
        }
    }

/**
 * Static and mutable, so one setting governs every Product comparison in the program; set it just
 * before sorting and do not sort concurrently in different modes.
 */
public static int sortMode;

}

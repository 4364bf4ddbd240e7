package app.catalog;

import java.io.Serializable;

/**
 * Serializable row of the legacy discounts table; no setter checks or changes its input, so nulls
 * and any numbers are stored as given.
 */
public class Discount implements Serializable {
    public void setActive(boolean active) {
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String id;

    /**
     * Primitive double, so an unset record reports 0.0 rather than null, unlike the boxed amounts
     * on other classes here.
     */
    public double getQuantity() {
        return quantity;
    }

    private boolean synced;
    private boolean active;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Type is a primitive int; negative values are accepted without complaint.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    private String createdAt;
    private String updatedAt;
    private int type;
    private String name;
    private double quantity;

}

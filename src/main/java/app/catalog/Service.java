package app.catalog;

import java.io.Serializable;

/**
 * Serializable row of the legacy services table; no setter validates its input.
 */
public class Service implements Serializable {
    private String id;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Sale and cost prices are boxed Doubles, so unset values come back as null and unboxing them
     * throws NullPointerException.
     */
    public Double getSalePrice() {
        return salePrice;
    }

    private String name;

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Active and synced are primitives that default to false until set.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    private String discountId;
    private String updatedAt;
    private Double salePrice;
    private boolean synced;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDiscountId() {
        return discountId;
    }

    /**
     * The image is kept as plain text; nothing checks its form.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    private String createdAt;
    private String image;
    private String description;
    private Double costPrice;
    private boolean active;

    public Double getCostPrice() {
        return costPrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setCostPrice(Double costPrice) {
        this.costPrice = costPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

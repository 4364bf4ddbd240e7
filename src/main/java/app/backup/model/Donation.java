package app.backup.model;

/**
 * A donation saved under users-donates/<uuid>: the device id and the product bought.
 */
public class Donation {

    private String uuid;
    private String sku;

    public String getUuid() {
        return uuid;
    }

    public String getSku() {
        return sku;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}

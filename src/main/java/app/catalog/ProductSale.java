package app.catalog;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Serializable row of the legacy products_sales table, whose identity, for equals and hashCode,
 * is its id alone.
 */
public class ProductSale implements Serializable, Cloneable {
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public boolean equals(Object other) {
        // Null and other types are never equal; two lines without a id are.
        return other instanceof ProductSale && Objects.equals(getId(), ((ProductSale) other).getId());
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    private String createdAt;
    private boolean synced;
    private String id;
    private String discountId;

    public String getDiscountId() {
        return discountId;
    }

    private Date date;
    private Product product;
    private String saleId;
    private String clientId;
    private String updatedAt;

    public Double getGain() {
        return gain;
    }

    private String productId;
    private Double total;

    /**
     * Kept consistent with equals by hashing only the id; changing the id while the line sits in
     * a HashSet or HashMap strands it there.
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return Objects.hashCode(getId());
    }

    public String getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public String getProductId() {
        return productId;
    }

    public Date getDate() {
        return date;
    }

    public String getSaleId() {
        return saleId;
    }

    public Double getTotal() {
        return total;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getAmount() {
        return amount;
    }

    public Client getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setGain(Double gain) {
        this.gain = gain;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * The client is a Client reference that is stored as given and may be null.
     */
    public void setClient(Client client) {
        this.client = client;
    }

    private Client client;
    private Integer amount;
    private Double gain;

}

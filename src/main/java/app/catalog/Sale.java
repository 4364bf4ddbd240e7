package app.catalog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Serializable row of the legacy sales table, whose natural order is chosen by the shared static
 * sortMode field.
 */
public class Sale implements Serializable, Comparable<Sale> {
    private Double total;

    public String getDateText() {
        return dateText;
    }

    public List<ServiceSale> getServiceSales() {
        return serviceSales;
    }

    public Integer getStatus() {
        return status;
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

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Client getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    private String dateText;

    public Discount getDiscount() {
        return discount;
    }

    /**
     * Starts as an empty list so callers can add service sales without a null check, until
     * setServiceSales replaces it, possibly with null.
     */
    private List<ServiceSale> serviceSales = new ArrayList<>();
    private Integer status;

    public String getDiscountId() {
        return discountId;
    }

    public Double getGain() {
        return gain;
    }

    public String getId() {
        return id;
    }

    public Integer getInstallmentsAmount() {
        return installmentsAmount;
    }

    public Integer getMaturityDay() {
        return maturityDay;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public List<ProductSale> getProductSales() {
        return productSales;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMaturityDay(Integer maturityDay) {
        this.maturityDay = maturityDay;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(Double amountPaid) {
        this.amountPaid = amountPaid;
    }

    private String updatedAt;

    /**
     * Stores the caller's list itself, so later edits by either side are seen by both.
     */
    public void setServiceSales(List<ServiceSale> serviceSales) {
        this.serviceSales = serviceSales;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public void setInstallmentsAmount(Integer installmentsAmount) {
        this.installmentsAmount = installmentsAmount;
    }

    public void setGain(Double gain) {
        this.gain = gain;
    }

    public void setProductSales(List<ProductSale> productSales) {
        this.productSales = productSales;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    @Override
    public int compareTo(Sale other) {
        // Modes 1 and 2 order by dateText, ascending and descending; 3 and 4 by total, ascending
        // and descending; any other value makes all sales equal.
        switch (sortMode) {
        default:
            return 0;
        case 1:
            try {
                // A new formatter on every call, since SimpleDateFormat is not thread safe and
                // must not be shared across threads.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                // Text must match year/month/day with slashes, for example 2020/03/15; a null or
                // unparsable date on either item makes the pair compare equal.
                Date otherDate = dateFormat.parse(other.getDateText());
                Date ownDate = dateFormat.parse(getDateText());
                return ownDate.compareTo(otherDate);
            } catch (Exception e) {
                // Treating failures as equal keeps a sort from aborting, but sales without a valid
                // date can break transitivity and land in any order.
                return 0;
            }
        case 2:
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date otherDate = dateFormat.parse(other.getDateText());
                Date ownDate = dateFormat.parse(getDateText());
                return otherDate.compareTo(ownDate);
            } catch (Exception e) {
                return 0;
            }
        case 3:
            // Total is a nullable Double; in modes 3 and 4 an item without a total sorts as the
            // lowest.
            return Comparator.nullsFirst(Comparator.<Double>naturalOrder()).compare(getTotal(), other.getTotal());
        case 4:
            return Comparator.nullsFirst(Comparator.<Double>naturalOrder()).compare(other.getTotal(), getTotal());
        }
    }

    private String clientId;
    private Double amountPaid;
    private Discount discount;
    private String createdAt;
    private Double gain;
    private Integer paymentType;
    private String id;
    private Client client;
    private Integer installmentsAmount;
    private List<ProductSale> productSales = new ArrayList<>();
    private String discountId;
    private Integer maturityDay;
    private boolean synced;
    private String description;

/**
 * Static and mutable, so one value governs all Sale sorts; set it right before sorting and
 * avoid concurrent sorts in different modes.
 */
public static int sortMode;

}

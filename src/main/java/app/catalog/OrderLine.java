package app.catalog;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Order line bean whose identity, for equals and hashCode, is its key alone.
 */
public class OrderLine implements Serializable, Cloneable {
    public void setLocked(boolean arg0) {
        locked = arg0;
    } // end of setLocked(boolean)

    public void setComment(String arg0) {
        comment = arg0;
    } // end of setComment(String)

    public void setTag(String arg0) {
        tag = arg0;
    } // end of setTag(String)

    public void setKey(String arg0) {
        key = arg0;
    } // end of setKey(String)

    public String getComment() {
        return comment;
    } // end of getComment()

    @Override
    public boolean equals(Object arg0) {
        // Null and other types are never equal; two lines without a key are.
        return arg0 instanceof OrderLine && Objects.equals(getKey(), ((OrderLine ) arg0).getKey());
    } // end of equals(Object)

    public void setStatus(String arg0) {
        status = arg0;
    } // end of setStatus(String)

    public void setSource(String arg0) {
        source = arg0;
    } // end of setSource(String)

    private String comment;
    private boolean locked;
    private String key;
    private String tag;

    public String getTag() {
        return tag;
    } // end of getTag()

    private Date date;
    private Product product;
    private String status;
    private String memo;
    private String source;

    public Double getAmount() {
        return amount;
    } // end of getAmount()

    private String name;
    private Double rate;

    /**
     * Kept consistent with equals by hashing only the key; changing the key while the line sits in
     * a HashSet or HashMap strands it there.
     */
    @Override
    public int hashCode() {
        // A null key hashes to 0.
        return Objects.hashCode(getKey());
    } // end of hashCode()

    public String getKey() {
        return key;
    } // end of getKey()

    public Product getProduct() {
        return product;
    } // end of getProduct()

    public String getName() {
        return name;
    } // end of getName()

    public Date getDate() {
        return date;
    } // end of getDate()

    public String getStatus() {
        return status;
    } // end of getStatus()

    public Double getRate() {
        return rate;
    } // end of getRate()

    public String getSource() {
        return source;
    } // end of getSource()

    public boolean isLocked() {
        return locked;
    } // end of isLocked()

    public void setCount(Integer arg0) {
        count = arg0;
    } // end of setCount(Integer)

    public Integer getCount() {
        return count;
    } // end of getCount()

    public Client getGroup() {
        return group;
    } // end of getGroup()

    public String getMemo() {
        return memo;
    } // end of getMemo()

    public void setName(String arg0) {
        name = arg0;
    } // end of setName(String)

    public void setMemo(String arg0) {
        memo = arg0;
    } // end of setMemo(String)

    public void setRate(Double arg0) {
        rate = arg0;
    } // end of setRate(Double)

    public void setAmount(Double arg0) {
        amount = arg0;
    } // end of setAmount(Double)

    public void setDate(Date arg0) {
        date = arg0;
    } // end of setDate(Date)

    public void setProduct(Product arg0) {
        product = arg0;
    } // end of setProduct(Product)

    /**
     * The group is a Client reference that is stored as given and may be null.
     */
    public void setGroup(Client arg0) {
        group = arg0;
    } // end of setGroup(Client)

    private Client group;
    private Integer count;
    private Double amount;

} // end of OrderLine

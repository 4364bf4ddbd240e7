/*
 * Carries one service line of a sale as plain mutable fields read and written through getters and
 * setters. The linked Service and Client objects sit beside their own serviceId and clientId
 * strings, and no code here keeps each pair in step, so a caller that sets one should set the
 * other. With no equals or hashCode override, two lines compare by identity.
 */
package app.catalog;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable row of the legacy services_sales table, with its service and client; no setter
 * validates anything.
 */
public class ServiceSale implements Serializable {
    private Double total;

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Links the line to its sale by id only; no Sale reference is kept here.
     */
    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getId() {
        return id;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getSaleId() {
        return saleId;
    }

    public Service getService() {
        return service;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Total and gain are boxed Doubles that stay null until set.
     */
    public Double getTotal() {
        return total;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public String getDiscountId() {
        return discountId;
    }

    public Double getGain() {
        return gain;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Date getDate() {
        return date;
    }

    public void setGain(Double gain) {
        this.gain = gain;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object show up here.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Leaves serviceId untouched; a service whose id differs from it is stored as given.
     */
    public void setService(Service service) {
        this.service = service;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    private Service service;
    private String id;
    /**
     * Creation and update times are plain strings, unlike date, and nothing here parses them.
     */
    private String createdAt;
    private String discountId;
    private Double gain;
    private Date date;
    private String updatedAt;
    private String serviceId;
    private String saleId;
    /**
     * Synced defaults to false.
     */
    private boolean synced;
    private Client client;
    private String clientId;

}

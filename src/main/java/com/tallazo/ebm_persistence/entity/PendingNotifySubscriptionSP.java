/*
 * Carries one pending subscription notification as a plain bean that Jackson reads and writes
 * under snake_case JSON keys, with a user id field held alongside them. Callers fill it through
 * the no-arg constructor and setters or through the all-fields constructor, then read it back
 * through getters; nothing is validated on the way in. Equality and hashing look only at the part
 * number, transaction id, transaction token and product id, so the device, market, continent and
 * price fields never affect set or map lookups. Its JSON keys match those of
 * PendingSubscriptionPurchases.
 */
package com.tallazo.ebm_persistence.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PendingNotifySubscriptionSP {

    private Long idUserDB;

    /**
     * Each annotated field is bound to the snake_case key given here rather than to its camelCase
     * Java name, so renaming a field does not change the JSON, but changing the value string does.
     */
    @JsonProperty(value="product_id")
    private String productId;

    @JsonProperty(value="bike_part_number")
    private String bikePartNumber;

    @JsonProperty(value="mobile_device_id_push")
    private String mobileDeviceIdPush;

    @JsonProperty(value="mobile_device_id")
    private String mobileDeviceId;

    @JsonProperty(value="mobile_device_model")
    private String mobileDeviceModel;

    @JsonProperty(value="mobile_device_brand")
    private String mobileDeviceBrand;

    @JsonProperty(value="mobile_device_carrier")
    private String mobileDeviceCarrier;

    @JsonProperty(value="continent_code")
    private String continentCode;

    /**
     * Boxed so that an absent or null JSON value stays null instead of becoming 0.
     */
    @JsonProperty(value="market")
    private Integer market;

    @JsonProperty(value="transaction_id")
    private String transactionId;

    /**
     * Boxed Float, so a missing price reads back as null; callers that unbox it must check for
     * null first.
     */
    @JsonProperty(value="subscription_price")
    private Float subscriptionPrice;

    @JsonProperty(value="subscription_currency")
    private String subscriptionCurrency;

    @JsonProperty(value="transaction_token")
    private String transactionToken;

    /**
     * Jackson needs this no-arg constructor to build an instance before it assigns the annotated
     * properties.
     */
    public PendingNotifySubscriptionSP() {
    }

    /**
     * Parameters are positional and ordered differently from the PendingSubscriptionPurchases
     * constructor (productId first here, last there), so arguments cannot be copied across between
     * the two calls; idUserDB is left null.
     */
    public PendingNotifySubscriptionSP(String productId, String bikePartNumber, String mobileDeviceIdPush, String mobileDeviceId, String mobileDeviceModel, String mobileDeviceBrand, String mobileDeviceCarrier, String continentCode, Integer market, String transactionId, Float subscriptionPrice, String subscriptionCurrency, String transactionToken) {
        this.productId = productId;
        this.bikePartNumber = bikePartNumber;
        this.mobileDeviceIdPush = mobileDeviceIdPush;
        this.mobileDeviceId = mobileDeviceId;
        this.mobileDeviceModel = mobileDeviceModel;
        this.mobileDeviceBrand = mobileDeviceBrand;
        this.mobileDeviceCarrier = mobileDeviceCarrier;
        this.continentCode = continentCode;
        this.market = market;
        this.transactionId = transactionId;
        this.subscriptionPrice = subscriptionPrice;
        this.subscriptionCurrency = subscriptionCurrency;
        this.transactionToken = transactionToken;
    }

    public String getBikePartNumber() {
        return bikePartNumber;
    }

    public void setBikePartNumber(String bikePartNumber) {
        this.bikePartNumber = bikePartNumber;
    }

    public String getMobileDeviceIdPush() {
        return mobileDeviceIdPush;
    }

    public void setMobileDeviceIdPush(String mobileDeviceIdPush) {
        this.mobileDeviceIdPush = mobileDeviceIdPush;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileDeviceModel() {
        return mobileDeviceModel;
    }

    public void setMobileDeviceModel(String mobileDeviceModel) {
        this.mobileDeviceModel = mobileDeviceModel;
    }

    public String getMobileDeviceBrand() {
        return mobileDeviceBrand;
    }

    public void setMobileDeviceBrand(String mobileDeviceBrand) {
        this.mobileDeviceBrand = mobileDeviceBrand;
    }

    public String getMobileDeviceCarrier() {
        return mobileDeviceCarrier;
    }

    public void setMobileDeviceCarrier(String mobileDeviceCarrier) {
        this.mobileDeviceCarrier = mobileDeviceCarrier;
    }

    public String getContinentCode() {
        return continentCode;
    }

    public void setContinentCode(String continentCode) {
        this.continentCode = continentCode;
    }

    public Integer getMarket() {
        return market;
    }

    public void setMarket(Integer market) {
        this.market = market;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Float getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(Float subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public String getSubscriptionCurrency() {
        return subscriptionCurrency;
    }

    public void setSubscriptionCurrency(String subscriptionCurrency) {
        this.subscriptionCurrency = subscriptionCurrency;
    }

    public String getTransactionToken() {
        return transactionToken;
    }

    public void setTransactionToken(String transactionToken) {
        this.transactionToken = transactionToken;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns null until setIdUserDB has been called, since no constructor assigns it.
     */
    public Long getIdUserDB() {
        return idUserDB;
    }

    public void setIdUserDB(Long idUserDB) {
        this.idUserDB = idUserDB;
    }

    /**
     * Two instances are equal when the four identifying fields match, even if every device,
     * market, continent and price field differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rather than instanceof means a subclass instance is never equal
        // to a plain instance.
        if (o == null || getClass() != o.getClass()) return false;

        PendingNotifySubscriptionSP that = (PendingNotifySubscriptionSP) o;

        // Null-safe match: both null counts as equal, exactly one null counts as different; the
        // same pattern repeats for each of the four fields.
        if (bikePartNumber != null ? !bikePartNumber.equals(that.bikePartNumber) : that.bikePartNumber != null)
            return false;
        if (transactionId != null ? !transactionId.equals(that.transactionId) : that.transactionId != null)
            return false;
        if (transactionToken != null ? !transactionToken.equals(that.transactionToken) : that.transactionToken != null)
            return false;
        return productId != null ? productId.equals(that.productId) : that.productId == null;

    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, in the same order, so equal objects get
        // equal hashes; a null field contributes 0, e.g. with only productId "a" set the steps
        // give 0, 0, 0, then 0*31+97 = 97, and larger values wrap on int overflow without error.
        int result = bikePartNumber != null ? bikePartNumber.hashCode() : 0;
        result = 31 * result + (transactionId != null ? transactionId.hashCode() : 0);
        result = 31 * result + (transactionToken != null ? transactionToken.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field except idUserDB, with productId last even though it is declared
        // first.
        return "PendingNotifySubscriptionSP{" +
                "bikePartNumber='" + bikePartNumber + '\'' +
                ", mobileDeviceIdPush='" + mobileDeviceIdPush + '\'' +
                ", mobileDeviceId='" + mobileDeviceId + '\'' +
                ", mobileDeviceModel='" + mobileDeviceModel + '\'' +
                ", mobileDeviceBrand='" + mobileDeviceBrand + '\'' +
                ", mobileDeviceCarrier='" + mobileDeviceCarrier + '\'' +
                ", continentCode='" + continentCode + '\'' +
                ", market=" + market +
                ", transactionId='" + transactionId + '\'' +
                ", subscriptionPrice=" + subscriptionPrice +
                ", subscriptionCurrency='" + subscriptionCurrency + '\'' +
                ", transactionToken='" + transactionToken + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}

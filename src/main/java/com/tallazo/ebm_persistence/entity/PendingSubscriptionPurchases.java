package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

/**
 * Declares no equals or hashCode, so unlike PendingNotifySubscriptionSP two instances holding the
 * same purchase data still compare by reference.
 */
@Table(database = AppDatabase.class)
public class PendingSubscriptionPurchases extends BaseModel {

    /**
     * Assigned by the database on insert; it stays null on a new instance until then, and DBFlow
     * uses it to pick the row for later update or delete.
     */
    @PrimaryKey(autoincrement = true)
    private Long id;

    /**
     * Builds a container from the user's key values through DBFlow's container adapter for User;
     * it must be called before saving, or the row is stored with no user link, and it replaces any
     * link set earlier.
     */
    public void associateUser(User user) {
        userForeignKeyContainer = FlowManager.getContainerAdapter(User.class).toForeignKeyContainer(user);
    }

    /**
     * The user row is not saved along with this one, so it must already exist; on load, only the
     * key is filled in, not the full User.
     */
    @ForeignKey(stubbedRelationship = true, saveForeignKeyModel = false)
    ForeignKeyContainer<User> userForeignKeyContainer;

    /**
     * Each column is also bound to the JSON key given here, so the table column and the JSON name
     * are set independently.
     */
    @JsonProperty(value="bike_part_number")
    @Column
    private String bikePartNumber;

    @JsonProperty(value="mobile_device_id_push")
    @Column
    private String mobileDeviceIdPush;

    @JsonProperty(value="mobile_device_model")
    @Column
    private String mobileDeviceModel;

    @JsonProperty(value="mobile_device_brand")
    @Column
    private String mobileDeviceBrand;

    @JsonProperty(value="mobile_device_id")
    @Column
    private String mobileDeviceId;

    @JsonProperty(value="mobile_device_carrier")
    @Column
    private String mobileDeviceCarrier;


    @JsonProperty(value="market")
    @Column
    private Integer market;

    @JsonProperty(value="transaction_id")
    @Column
    private String transactionId;

    @JsonProperty(value="continent_code")
    @Column
    private String continentCode;

    @JsonProperty(value="subscription_currency")
    @Column
    private String subscriptionCurrency;

    /**
     * Boxed so the column can hold null when no price was given.
     */
    @JsonProperty(value="subscription_price")
    @Column
    private Float subscriptionPrice;

    @JsonProperty(value="transaction_token")
    @Column
    private String transactionToken;

    @JsonProperty(value="product_id")
    @Column
    private String productId;

    /**
     * DBFlow and Jackson both need this no-arg constructor to build instances before filling
     * fields.
     */
    public PendingSubscriptionPurchases() {
    }

    /**
     * Sets every column except id and the user link, which come from the insert and from
     * associateUser; its parameter order differs from the PendingNotifySubscriptionSP constructor,
     * so arguments cannot be copied between the two.
     */
    public PendingSubscriptionPurchases(String bikePartNumber, String mobileDeviceIdPush, String mobileDeviceModel, String mobileDeviceBrand, String mobileDeviceId, String mobileDeviceCarrier, Integer market, String transactionId, String continentCode, String subscriptionCurrency, Float subscriptionPrice, String transactionToken, String productId) {
        this.bikePartNumber = bikePartNumber;
        this.mobileDeviceIdPush = mobileDeviceIdPush;
        this.mobileDeviceModel = mobileDeviceModel;
        this.mobileDeviceBrand = mobileDeviceBrand;
        this.mobileDeviceId = mobileDeviceId;
        this.mobileDeviceCarrier = mobileDeviceCarrier;
        this.market = market;
        this.transactionId = transactionId;
        this.continentCode = continentCode;
        this.subscriptionCurrency = subscriptionCurrency;
        this.subscriptionPrice = subscriptionPrice;
        this.transactionToken = transactionToken;
        this.productId = productId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing id on a loaded row changes which row a later update or delete targets.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBikePartNumber() {
        return bikePartNumber;
    }

    public void setBikePartNumber(String bikePartNumber) {
        this.bikePartNumber = bikePartNumber;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileDeviceBrand() {
        return mobileDeviceBrand;
    }

    public void setMobileDeviceBrand(String mobileDeviceBrand) {
        this.mobileDeviceBrand = mobileDeviceBrand;
    }

    public String getMobileDeviceModel() {
        return mobileDeviceModel;
    }

    public void setMobileDeviceModel(String mobileDeviceModel) {
        this.mobileDeviceModel = mobileDeviceModel;
    }

    public String getMobileDeviceIdPush() {
        return mobileDeviceIdPush;
    }

    public void setMobileDeviceIdPush(String mobileDeviceIdPush) {
        this.mobileDeviceIdPush = mobileDeviceIdPush;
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

    /**
     * Like the other columns, this returns whatever was last set or loaded, with no default, so a
     * row read from the table may yield null here.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

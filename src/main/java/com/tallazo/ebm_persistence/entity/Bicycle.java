/*
 * Holds one bicycle record for both local storage and JSON. DBFlow stores it in the Bicycle table
 * of AppDatabase through Bicycle_Adapter. The adapter reads id and userForeignKeyContainer
 * directly as package-private fields and reaches every other field through the getters and
 * setters. Jackson fills it from JSON, mapping part_number and model_name to their fields and
 * skipping keys it does not know. An owning User is attached with associateUser before saving, and
 * only that user's id ends up in the row.
 */
package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.Date;

@Table(database = AppDatabase.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Bicycle extends BaseModel {
    /**
     * SQLite assigns this on insert and the adapter copies it back. It stays 0 until then, which
     * the adapter treats as not yet stored.
     */
    @PrimaryKey(autoincrement = true)
    long id;

    /**
     * Wraps the user in a ForeignKeyContainer. The adapter later writes only its "id" entry, so
     * the user needs an id before this call, or the link is saved as NULL.
     */
    public void associateUser(User user){
        userForeignKeyContainer = FlowManager.getContainerAdapter(User.class)
                .toForeignKeyContainer(user);
    }

    /**
     * Package-private so Bicycle_Adapter can read and replace it. Null means no owner, and the
     * column is then saved as NULL.
     */
    ForeignKeyContainer<User> userForeignKeyContainer;

    private Long idBicyclesServer;

    @JsonProperty("part_number")
    private String partNumber;

    private Integer status;

    @JsonProperty("model_name")
    private String modelName;

    private Date manufactureDate;

    private Date activationDate;

    private Integer meters;

    private Date lastActivity;

    private Boolean actived;

    private String macAddress;

    public Bicycle() {
    }

    public Bicycle(Long id, Long idBicyclesServer, String partNumber, Integer status,
                   String modelName, Date manufactureDate, Date activationDate, Integer meters,
                   Date lastActivity, Boolean actived, String macAddress) {
        this.id = id;
        this.idBicyclesServer = idBicyclesServer;
        this.partNumber = partNumber;
        this.status = status;
        this.modelName = modelName;
        this.manufactureDate = manufactureDate;
        this.activationDate = activationDate;
        this.meters = meters;
        this.lastActivity = lastActivity;
        this.actived = actived;
        this.macAddress = macAddress;
    }

    /**
     * Never returns null: the primitive id is boxed, so a bicycle that was never saved yields 0.
     */
    public Long getId() {
        return id;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public Long getIdBicyclesServer() {
        return idBicyclesServer;
    }

    public void setIdBicyclesServer(Long idBicyclesServer) {
        this.idBicyclesServer = idBicyclesServer;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(Date manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    public Integer getMeters() {
        return meters;
    }

    public void setMeters(Integer meters) {
        this.meters = meters;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Returns the wrapper, which is null when the flag was never set or was NULL in the database.
     */
    public Boolean isActived() {
        return actived;
    }

    public void setActived(Boolean actived) {
        this.actived = actived;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    /**
     * Primitive overload: a long literal such as 5L selects this method, while a Long argument
     * selects the boxed one above.
     */
    public void setId(long id) {
        this.id = id;
    }
}

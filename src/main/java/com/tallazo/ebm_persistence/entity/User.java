/*
 * Persists and deserializes a user record: DBFlow stores it in AppDatabase, and Jackson fills it
 * from JSON with renamed keys and a custom birthdate deserializer. Four getters load the user's
 * related rows (routes, last positions, pending subscription purchases, common destinations) on
 * demand. Each one queries the child table where userForeignKeyContainer_id equals this user's id,
 * then caches the list in a field. The other methods only read or write single fields.
 */
package com.tallazo.ebm_persistence.entity;

import com.tallazo.ebm_persistence.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.tallazo.ebm_persistence.utils.BirthdayDeserializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

/**
 * Registers the entity with AppDatabase. ignoreUnknown makes Jackson skip JSON keys that have no
 * matching property instead of failing the whole deserialization.
 */
@Table(database = AppDatabase.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends BaseModel {

    /**
     * Autoincrement key assigned on insert; the child-table getters below filter on this value, so
     * they need the id of a saved row.
     */
    @PrimaryKey(autoincrement = true)
    private Long id;
    private Long idFacebook;
    private String email;
    private String token;
    private String tokenFacebook;
    private Date lastActivity;

    /**
     * Jackson reads this from the JSON key "id_hash"; the local key id is not filled from that
     * key.
     */
    @JsonProperty("id_hash")
    private Long idHash;

    @JsonProperty("user_name")
    private String name;

    @JsonProperty("user_surname")
    private String surname;

    /**
     * The "birthdate" JSON value is converted to a Date by BirthdayDeserializer instead of
     * Jackson's default date handling.
     */
    @JsonProperty("birthdate")
    @JsonDeserialize(using = BirthdayDeserializer.class)
    private Date birthday;

    @JsonProperty("height")
    private Double height;

    @JsonProperty("weight")
    private Double weight;

    @JsonProperty("sex")
    private Integer sex;

    @JsonProperty("photo_path")
    private String photoPath;

    /**
     * Cache for getRoutes. It is package-private and set lazily, so code in this package can also
     * assign it directly.
     */
    List<Route> routes;

    List<LastPosition> lastPositions;

    List<PendingSubscriptionPurchases> pendingSubscriptionPurchases;

    List<CommonDestination> commonDestinations;

    /**
     * Runs the query only while the cache is null or empty. A user with no routes therefore
     * queries the database on every call, while a non-empty list is returned as cached, so rows
     * added later are not seen until this field is reset.
     */
    public List<Route> getRoutes() {
        if (routes == null || routes.isEmpty()) {
            routes =
                    SQLite.select()
                            .from(Route.class)
                            .where(Route_Table.userForeignKeyContainer_id.eq(id))
                            .queryList();
        }
        return routes;
    }

    public List<CommonDestination> getCommonDestinations() {
        // Same lazy pattern as getRoutes, but against CommonDestination, filtered on its
        // userForeignKeyContainer_id column.
        if (commonDestinations == null || commonDestinations.isEmpty()) {
            commonDestinations =
                    SQLite.select()
                            .from(CommonDestination.class)
                            .where(CommonDestination_Table.userForeignKeyContainer_id.eq(id))
                            .queryList();
        }
        return commonDestinations;
    }

    public List<LastPosition> getLastPositions() {
        // Same lazy pattern, filtered through LastPosition_Table's owner column.
        if (lastPositions == null || lastPositions.isEmpty()) {
            lastPositions =
                    SQLite.select()
                            .from(LastPosition.class)
                            .where(
                                    LastPosition_Table.userForeignKeyContainer_id.eq(
                                            id
                                    )
                            )
                            .queryList();
        }
        return lastPositions;
    }

    public List<PendingSubscriptionPurchases> getPendingSubscriptionPurchases() {
        // Filters PendingSubscriptionPurchases_Table.userForeignKeyContainer_id against this
        // user's id; as in the other getters, an empty result is not cached.
        if (pendingSubscriptionPurchases == null || pendingSubscriptionPurchases.isEmpty()) {
            pendingSubscriptionPurchases =
                    SQLite.select()
                            .from(PendingSubscriptionPurchases.class)
                            .where(
                                    PendingSubscriptionPurchases_Table.userForeignKeyContainer_id.eq(
                                            id
                                    )
                            )
                            .queryList();
        }
        return pendingSubscriptionPurchases;
    }

    /**
     * No-argument constructor kept for the frameworks that build instances reflectively, for
     * example Jackson when it reads JSON.
     */
    public User() {
    }

    /**
     * Parameter names follow the JSON keys. The primitive arguments are boxed into the wrapper
     * fields, so height, weight and sex are never null after this constructor, while id, email,
     * tokens and lastActivity stay null.
     */
    public User(long id_hash, String user_name, String user_surname, Date birthday, double height, double weight, int sex, String photo_path) {
        this.idHash = id_hash;
        this.name = user_name;
        this.surname = user_surname;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.photoPath = photo_path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdFacebook() {
        return idFacebook;
    }

    public void setIdFacebook(Long idFacebook) {
        this.idFacebook = idFacebook;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getTokenFacebook() {
        return tokenFacebook;
    }

    public void setTokenFacebook(String tokenFacebook) {
        this.tokenFacebook = tokenFacebook;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Long getIdHash() {
        return idHash;
    }

    public void setIdHash(Long idHash) {
        this.idHash = idHash;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}

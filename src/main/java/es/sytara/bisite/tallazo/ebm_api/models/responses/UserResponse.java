package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import es.sytara.bisite.tallazo.ebm_api.deserializers.BirthdayDeserializer;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's profile as "user/detail" and "user/uploadphoto" return it, and as the "user" part of a
 * route detail. The keys are those the User entity reads and "user/update" sends.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class UserResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id_hash")
    private Long idHash;

    @JsonProperty("user_name")
    private String name;

    @JsonProperty("user_surname")
    private String surname;

    /**
     * A plain day, "yyyy-MM-dd"; the mapper's module-wide Date reader expects a time as well.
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

    public Long getIdHash() {
        return idHash;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Double getHeight() {
        return height;
    }

    public Double getWeight() {
        return weight;
    }

    public Integer getSex() {
        return sex;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}

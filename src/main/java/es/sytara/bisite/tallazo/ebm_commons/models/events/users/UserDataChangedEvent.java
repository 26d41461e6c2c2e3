/*
 * A mutable carrier of profile values, filled through setters before it is posted. Every field
 * starts out null, so a value that was never set reads as null instead of zero or empty. Only the
 * name, email and photo path can be read back.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.users;

import java.util.Date;

/**
 * The user's profile data has changed; carries the new values.
 */
public class UserDataChangedEvent implements IUserEvent {

    private String name;
    private String surname;
    private String email;
    private String photoPath;
    /**
     * The Date object passed to setBirthdate is stored itself, so changing that Date later also
     * changes this event's value.
     */
    private Date birthdate;
    private Integer sex;
    /**
     * Height and weigh are boxed Doubles, so null ("not given") is kept apart from 0.0.
     */
    private Double height;
    private Double weigh;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setWeigh(Double weigh) {
        this.weigh = weigh;
    }
}

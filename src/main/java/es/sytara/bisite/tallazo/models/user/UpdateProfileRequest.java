/*
 * Mutable holder for the profile fields a user edits. Every field is a reference type, so any
 * field left unset stays null rather than taking a zero or false value.
 */
package es.sytara.bisite.tallazo.models.user;

import java.io.File;
import java.util.Date;

/**
 * Datos del perfil editados por el usuario, para UpdateProfileInteract. The photo is uploaded only
 * when the file exists.
 */
public class UpdateProfileRequest {

    private String name;
    private String surname;
    /**
     * The setter stores the caller's Date object itself, so changing that Date afterwards also
     * changes this request.
     */
    private Date birthdate;
    private Integer sex;
    private Double height;
    private Double weigh;
    private File photo;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }

    public Date getBirthdate() { return birthdate; }
    public void setBirthdate(Date birthdate) { this.birthdate = birthdate; }

    public Integer getSex() { return sex; }
    public void setSex(Integer sex) { this.sex = sex; }

    public Double getHeight() { return height; }
    public void setHeight(Double height) { this.height = height; }

    /**
     * Peso en kg.
     */
    public Double getWeigh() { return weigh; }
    public void setWeigh(Double weigh) { this.weigh = weigh; }

    public File getPhoto() { return photo; }
    public void setPhoto(File photo) { this.photo = photo; }
}

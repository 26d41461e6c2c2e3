/*
 * Keeps the profile fields shown on screen so they survive the view being recreated. The setters
 * fill it, and saveInstanceState writes only the non-null fields into a Bundle under fixed keys.
 * restoreInstanceState reads them back into this same object, and apply pushes them into the view
 * through setUserInfo.
 */
package es.sytara.bisite.tallazo.ui.activities.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * A Mosby RestorableViewState, so the framework calls save, restore and apply for IProfileView.
 */
public class ProfileViewState implements RestorableViewState<IProfileView> {


    /**
     * Atributos
     */
    private String name;
    private String surname;
    private String birthdate;
    private Double weight;
    private Double height;
    private Integer sex;
    private String photo;

    /**
     * Save and restore must use the same keys; renaming one means a saved value can no longer be
     * read back.
     */
    private static final String NAME_KEY = "name";
    private static final String SURNAME_KEY = "surname";
    private static final String BIRTHDATE_KEY = "birthdate";
    private static final String WEIGHT_KEY = "weight";
    private static final String HEIGHT_KEY = "height";
    private static final String SEX_KEY = "sex";
    private static final String PHOTO_KEY = "photo";

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Each value is checked for null first, because putDouble and putInt take primitives and
        // unboxing null would throw.
        if (name != null) {
            out.putString(NAME_KEY, name);
        }
        if (surname != null) {
            out.putString(SURNAME_KEY, surname);
        }
        if (birthdate != null) {
            out.putString(BIRTHDATE_KEY, birthdate);
        }
        if (weight != null) {
            out.putDouble(WEIGHT_KEY, weight);
        }
        if (height != null) {
            out.putDouble(HEIGHT_KEY, height);
        }
        if (sex != null) {
            out.putInt(SEX_KEY, sex);
        }
        if (photo != null) {
            out.putString(PHOTO_KEY, photo);
        }
    }

    @Override
    public RestorableViewState<IProfileView> restoreInstanceState(Bundle in) {
        // The values are written into this instance, which is then returned instead of a new
        // object.
        ProfileViewState state = this;
        if (in != null) {
            state.name = in.getString(NAME_KEY);
            state.surname = in.getString(SURNAME_KEY);
            state.birthdate = in.getString(BIRTHDATE_KEY);
            // Bundle returns 0.0 and 0 for missing number keys, so the keys are checked first and a
            // weight, height or sex that was null when saved comes back as null. The strings come back as null.
            state.weight = in.containsKey(WEIGHT_KEY) ? in.getDouble(WEIGHT_KEY) : null;
            state.height = in.containsKey(HEIGHT_KEY) ? in.getDouble(HEIGHT_KEY) : null;
            state.sex = in.containsKey(SEX_KEY) ? in.getInt(SEX_KEY) : null;
            state.photo = in.getString(PHOTO_KEY);
        }
        else {
            // Without a Bundle there is nothing to restore, so null is returned.
            state = null;
        }
        return state;
    }

    @Override
    public void apply(IProfileView view, boolean retained) {
        // birthdate is already a formatted string, and height comes before weight, matching the
        // order ProfilePresenter uses.
        view.setUserInfo(this.name, this.surname, this.birthdate, this.height, this.weight, this.sex, this.photo);
    }

    /*
     * GETTERS Y SETTERS
     */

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

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}

/*
 * Copies the profile fields of a UserResponse (name, surname, birthday, height, weight, sex, id
 * hash and photo path) into a new persistence User entity. The list overload applies that mapping
 * to each element in order.
 */
package es.sytara.bisite.tallazo.models.mappers.user;

import com.tallazo.ebm_persistence.entity.User;

import es.sytara.bisite.tallazo.ebm_api.models.responses.UserResponse;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserResponseToUser implements IDataMapper<UserResponse, User> {

    @Override
    public User transform(UserResponse model) {

        // There is no null check, so a null model throws NullPointerException at the first getter
        // call.
        User user = new User();
        user.setName(model.getName());
        user.setSurname(model.getSurname());
        user.setBirthday(model.getBirthday());
        user.setHeight(model.getHeight());
        user.setWeight(model.getWeight());
        user.setSex(model.getSex());
        user.setIdHash(model.getIdHash());
        user.setPhotoPath(model.getPhotoPath());

        return user;
    }

    @Override
    public List<User> transform(List<UserResponse> models) {

        List<User> results;

        // Null or empty input returns an immutable empty list; otherwise a new ArrayList keeps the
        // input order.
        if (models != null && !models.isEmpty()) {
            results = new ArrayList<>();
            for (UserResponse model : models) {
                results.add(transform(model));
            }
        } else {
            results = Collections.emptyList();
        }

        return results;
    }
}

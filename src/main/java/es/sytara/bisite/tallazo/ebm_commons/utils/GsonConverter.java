package es.sytara.bisite.tallazo.ebm_commons.utils;

import com.github.pwittchen.prefser.library.JsonConverter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON converter Prefser uses to store objects in the shared preferences.
 */
public class GsonConverter implements JsonConverter {

    private final Gson gson = new Gson();

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @Override
    public <T> String toJson(T object, Type typeOfT) {
        return gson.toJson(object, typeOfT);
    }
}

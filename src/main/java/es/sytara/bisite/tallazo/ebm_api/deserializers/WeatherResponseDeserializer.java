/*
 * Builds a WeatherResponse from one JSON value by reading it into a Jackson tree and copying
 * selected values into flat setters. Those values include nested ones under coord, main, wind,
 * clouds and sys, and the first element of the weather array. Each value is copied only when its
 * key is present and not JSON null, so a partial document yields a partly filled response instead
 * of an error.
 */
package es.sytara.bisite.tallazo.ebm_api.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import es.sytara.bisite.tallazo.ebm_api.models.responses.WeatherResponse;

import java.io.IOException;

public class WeatherResponseDeserializer extends JsonDeserializer<WeatherResponse> {

    /**
     * Reads the whole current value as a tree first, so keys can be looked up in any order and
     * nested objects queried directly; the parser ends up past that value.
     */
    @Override
    public WeatherResponse deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {

        WeatherResponse weatherResponse = new WeatherResponse();
        JsonNode rootNode = p.readValueAsTree();

        // If the parser yields no tree, no setter runs and the freshly constructed response is
        // returned as it is.
        if (rootNode != null) {
            // hasNonNull is false both for a missing key and for an explicit null, so neither
            // reaches the setter. asInt converts whatever is there: a cod given as the string
            // "200" becomes 200, and text that is not a number becomes 0.
            if (rootNode.hasNonNull("cod")) {
                weatherResponse.setCod(rootNode.path("cod").asInt());
            }

            if (rootNode.hasNonNull("id")) {
                weatherResponse.setId(rootNode.path("id").asInt());
            }

            if (rootNode.hasNonNull("name")) {
                weatherResponse.setName(rootNode.path("name").asText());
            }

            if (rootNode.hasNonNull("coord")) {
                if (rootNode.get("coord").hasNonNull("lon")) weatherResponse.setCoordLon(rootNode.get("coord").get("lon").asDouble());
                if (rootNode.get("coord").hasNonNull("lat")) weatherResponse.setCoordLat(rootNode.get("coord").get("lat").asDouble());
            }

            if (rootNode.hasNonNull("main")) {
                // Temperatures and wind values are read as double and narrowed to float, so 293.15
                // is stored as the nearest float rather than the exact decimal.
                if (rootNode.get("main").hasNonNull("temp")) weatherResponse.setMainTemp((float) rootNode.get("main").get("temp").asDouble());
                // asInt on a fractional number drops the fraction, so a pressure of 1013.7 is
                // stored as 1013.
                if (rootNode.get("main").hasNonNull("pressure")) weatherResponse.setMainPressure(rootNode.get("main").get("pressure").asInt());
                if (rootNode.get("main").hasNonNull("humidity")) weatherResponse.setMainHumidity(rootNode.get("main").get("humidity").asInt());
                if (rootNode.get("main").hasNonNull("temp_min")) weatherResponse.setMainTempMin((float) rootNode.get("main").get("temp_min").asDouble());
                if (rootNode.get("main").hasNonNull("temp_max")) weatherResponse.setMainTempMax((float) rootNode.get("main").get("temp_max").asDouble());
            }

            if (rootNode.hasNonNull("wind")) {
                if (rootNode.get("wind").hasNonNull("speed")) weatherResponse.setWindSpeed((float) rootNode.get("wind").get("speed").asDouble());
                if (rootNode.get("wind").hasNonNull("deg")) weatherResponse.setWindDeg((float) rootNode.get("wind").get("deg").asDouble());
            }

            if (rootNode.hasNonNull("clouds")) {
                if (rootNode.get("clouds").hasNonNull("all")) weatherResponse.setCloudsAll(rootNode.get("clouds").get("all").asInt());
            }

            if (rootNode.hasNonNull("sys")) {
                if (rootNode.get("sys").hasNonNull("id")) weatherResponse.setSysId(rootNode.get("sys").get("id").asInt());
                if (rootNode.get("sys").hasNonNull("type")) weatherResponse.setSysType(rootNode.get("sys").get("type").asInt());
                // The message is kept as text, so a numeric value such as 0.0045 is stored as its
                // string form "0.0045".
                if (rootNode.get("sys").hasNonNull("message")) weatherResponse.setSysMessage(rootNode.get("sys").get("message").asText());
                if (rootNode.get("sys").hasNonNull("country")) weatherResponse.setSysCountry(rootNode.get("sys").get("country").asText());
                if (rootNode.get("sys").hasNonNull("sunrise")) weatherResponse.setSysSunrise(rootNode.get("sys").get("sunrise").asInt());
                if (rootNode.get("sys").hasNonNull("sunset")) weatherResponse.setSysSunset(rootNode.get("sys").get("sunset").asInt());
            }

            // The size check keeps get(0) from returning null on an empty array; only the first
            // entry is read and any further entries are ignored.
            if (rootNode.hasNonNull("weather") && rootNode.get("weather").size() > 0) {
                JsonNode weather = rootNode.get("weather").get(0);
                if (weather.hasNonNull("id")) weatherResponse.setWeatherId(weather.get("id").asInt());
                if (weather.hasNonNull("main")) weatherResponse.setWeatherMain(weather.get("main").asText());
                if (weather.hasNonNull("description")) weatherResponse.setWeatherDescription(weather.get("description").asText());
                if (weather.hasNonNull("icon")) weatherResponse.setWeatherIcon(weather.get("icon").asText());
            }
        }
        return weatherResponse;
    }
}

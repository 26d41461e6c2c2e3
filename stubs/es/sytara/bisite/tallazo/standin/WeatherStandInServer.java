/*
 * Stand-in for the OpenWeather API server (https://api.openweathermap.org/data/2.5/, used through
 * network/OpenWeatherApiFactory and ebm_api/services/OpenWeatherService), which cannot be reached
 * from here. It is a small HTTP server on 127.0.0.1 (okhttp3 MockWebServer with a Dispatcher) that
 * answers the two paths the app asks, "weather" and "forecast", in OpenWeather's JSON shape. Each
 * entry has dt, main (temp, temp_min, temp_max, humidity), wind (speed, deg) and weather[0] (icon);
 * "weather" adds coord and cod, "forecast" is cod and list. It answers from the conditions its caller
 * gives for places: those of the place nearest to the asked lat/lon, at times from the clock
 * (forecast entries 3 hours apart from the next whole 3 hours), in metric units (units=metric),
 * which is all the app asks. With no place given it answers 404; WeatherModelController does not
 * hand that failure to WeatherModel, so the hub's modules keep their loading picture, except the
 * next-forecast one, which shows its error picture. The request's key (APPID) is not looked at.
 * Point PreferencesManager.setWeatherBaseUrl at the URL start() returns before
 * OpenWeatherApiFactory is first built.
 */
package es.sytara.bisite.tallazo.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class WeatherStandInServer {

    private static final long THREE_HOURS_SECONDS = 3 * 60 * 60;

    /**
     * The weather at a place and time: °C with the day's low and high, humidity in %, wind in m/s
     * from degrees, OpenWeather icon code.
     */
    public static final class Conditions {
        final double celsius;
        final double low;
        final double high;
        final int humidity;
        final double windSpeed;
        final double windDegrees;
        final String icon;

        public Conditions(double celsius, double low, double high, int humidity, double windSpeed, double windDegrees, String icon) {
            this.celsius = celsius;
            this.low = low;
            this.high = high;
            this.humidity = humidity;
            this.windSpeed = windSpeed;
            this.windDegrees = windDegrees;
            this.icon = icon;
        }
    }

    private static final class Place {
        final double lat, lon;
        final Conditions now;
        final List<Conditions> coming;

        Place(double lat, double lon, Conditions now, List<Conditions> coming) {
            this.lat = lat;
            this.lon = lon;
            this.now = now;
            this.coming = coming;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final List<Place> places = new CopyOnWriteArrayList<>();

    /** Starts the server; gives the base URL (ending in "/") that the app's weather setting takes. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request.getRequestUrl());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort() + "/data/2.5/";
    }

    /** The weather at a place now, and the forecast's coming entries in time order. */
    public void place(double lat, double lon, Conditions now, Conditions... coming) {
        places.add(new Place(lat, lon, now, Arrays.asList(coming)));
    }

    private MockResponse handle(HttpUrl url) {
        String path = url.encodedPath();
        boolean forecast = path.endsWith("/forecast");
        if (!forecast && !path.endsWith("/weather")) {
            return error(404, "Not found");
        }
        String lat = url.queryParameter("lat");
        String lon = url.queryParameter("lon");
        if (lat == null || lon == null) {
            return error(400, "Nothing to geocode");
        }
        Place place = nearest(Double.parseDouble(lat), Double.parseDouble(lon));
        if (place == null) {
            return error(404, "city not found");
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> body;
        if (forecast) {
            List<Map<String, Object>> list = new ArrayList<>();
            long next = (now / THREE_HOURS_SECONDS + 1) * THREE_HOURS_SECONDS;
            for (int i = 0; i < place.coming.size(); i++) {
                list.add(entry(place.coming.get(i), next + i * THREE_HOURS_SECONDS));
            }
            body = new LinkedHashMap<>();
            body.put("cod", "200");
            body.put("list", list);
        } else {
            body = entry(place.now, now);
            body.put("coord", fields("lon", place.lon, "lat", place.lat));
            body.put("cod", 200);
        }
        return ApiStandInServer.json(200, body);
    }

    /** The place nearest to lat/lon, on a plane that shrinks longitude with latitude; null with no place. */
    private Place nearest(double lat, double lon) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : places) {
            double east = (place.lon - lon) * Math.cos(Math.toRadians((place.lat + lat) / 2));
            double north = place.lat - lat;
            if (east * east + north * north < best) {
                best = east * east + north * north;
                nearest = place;
            }
        }
        return nearest;
    }

    private static Map<String, Object> entry(Conditions conditions, long dt) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("dt", dt);
        entry.put("main", fields("temp", conditions.celsius, "temp_min", conditions.low, "temp_max", conditions.high,
                "humidity", conditions.humidity));
        entry.put("wind", fields("speed", conditions.windSpeed, "deg", conditions.windDegrees));
        entry.put("weather", Collections.singletonList(fields("icon", conditions.icon)));
        return entry;
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    /** OpenWeather's error reply: the status as text in "cod", and a message. */
    private MockResponse error(int status, String message) {
        return ApiStandInServer.json(status, fields("cod", String.valueOf(status), "message", message));
    }
}

/*
 * Holds one OpenWeather reading as plain fields that WeatherResponseDeserializer fills through the
 * setters, so the class does no JSON parsing of its own. Two values are computed when read instead
 * of stored: wind speed in km/h and the wind's compass point, which is looked up in the
 * CARDINAL_POINTS table. Each field is boxed while each setter takes a primitive, so a field is
 * either null, because its setter never ran, or holds a set value.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import es.sytara.bisite.tallazo.ebm_api.deserializers.WeatherResponseDeserializer;

import java.io.Serializable;

/**
 * OpenWeather current weather (or one forecast step), flattened by WeatherResponseDeserializer:
 * main.temp is mainTemp, wind.deg is windDeg, and so on. With "metric" units temperatures are in
 * Celsius and wind speed in m/s. A value the reply lacks stays null.
 */
@JsonDeserialize(using = WeatherResponseDeserializer.class)
public final class WeatherResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The order matters: entry i stands for the 45-degree sector centred on i × 45 degrees, going
     * clockwise from north. degreesToCardinal depends on there being exactly eight entries.
     */
    private static final String[] CARDINAL_POINTS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * A null field means the deserializer never set it, and the getters return that null as it is.
     * Callers must check for null before unboxing the value.
     */
    private Integer cod;
    private Integer id;
    private String name;
    private Double coordLat;
    private Double coordLon;
    private Float mainTemp;
    private Integer mainPressure;
    private Integer mainHumidity;
    private Float mainTempMin;
    private Float mainTempMax;
    private Float windSpeed;
    private Float windDeg;
    private Integer cloudsAll;
    private Integer sysId;
    private Integer sysType;
    private String sysMessage;
    private String sysCountry;
    private Integer sysSunrise;
    private Integer sysSunset;
    private Integer weatherId;
    private String weatherMain;
    private String weatherDescription;
    private String weatherIcon;

    /**
     * Wind speed in km/h, rounded, from the m/s OpenWeather gives in metric units. 0 when unknown.
     */
    public int getWindSpeedKmH() {
        // Example: 5.0 m/s × 3.6 = 18.0 km/h, which gives 18, and 4.2 m/s gives 15.12, which
        // rounds to 15. Math.round on a float returns an int, so no cast is needed.
        return windSpeed != null ? Math.round(windSpeed * 3.6f) : 0;
    }

    /**
     * Compass point the wind comes from, one of eight (N, NE, E, ... NW). North when unknown.
     */
    public String degreesToCardinal() {
        float degrees = windDeg != null ? windDeg : 0f;
        // The first modulo, + 360 and second modulo bring any angle, negative ones too, into [0,
        // 360). Dividing by 45 and rounding picks the nearest point, and the last modulo turns a
        // rounded 8 back into N. Examples: 200 gives 4.44, so 4 and "S". 350 gives 7.78, so 8 and
        // then 0, which is "N". -90 becomes 270, so 6 and "W". 22.5 gives 0.5, which rounds up to
        // 1, so "NE".
        int index = Math.round(((degrees % 360f) + 360f) % 360f / 45f) % CARDINAL_POINTS.length;
        return CARDINAL_POINTS[index];
    }

    /**
     * Only these eight values can be read from outside. The other fields are set by the
     * deserializer and kept on the object.
     */
    public Float getMainTemp() { return mainTemp; }
    public Integer getMainHumidity() { return mainHumidity; }
    public Float getMainTempMin() { return mainTempMin; }
    public Float getMainTempMax() { return mainTempMax; }
    public Float getWindSpeed() { return windSpeed; }
    public Float getWindDeg() { return windDeg; }
    public Integer getWeatherId() { return weatherId; }
    public String getWeatherIcon() { return weatherIcon; }

    /**
     * The setters take primitives, so none of them can store null. Once a setter has run, its
     * field stays non-null.
     */
    public void setCod(int cod) { this.cod = cod; }
    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setCoordLat(double coordLat) { this.coordLat = coordLat; }
    public void setCoordLon(double coordLon) { this.coordLon = coordLon; }
    public void setMainTemp(float mainTemp) { this.mainTemp = mainTemp; }
    public void setMainPressure(int mainPressure) { this.mainPressure = mainPressure; }
    public void setMainHumidity(int mainHumidity) { this.mainHumidity = mainHumidity; }
    public void setMainTempMin(float mainTempMin) { this.mainTempMin = mainTempMin; }
    public void setMainTempMax(float mainTempMax) { this.mainTempMax = mainTempMax; }
    public void setWindSpeed(float windSpeed) { this.windSpeed = windSpeed; }
    public void setWindDeg(float windDeg) { this.windDeg = windDeg; }
    public void setCloudsAll(int cloudsAll) { this.cloudsAll = cloudsAll; }
    public void setSysId(int sysId) { this.sysId = sysId; }
    public void setSysType(int sysType) { this.sysType = sysType; }
    public void setSysMessage(String sysMessage) { this.sysMessage = sysMessage; }
    public void setSysCountry(String sysCountry) { this.sysCountry = sysCountry; }
    public void setSysSunrise(int sysSunrise) { this.sysSunrise = sysSunrise; }
    public void setSysSunset(int sysSunset) { this.sysSunset = sysSunset; }
    public void setWeatherId(int weatherId) { this.weatherId = weatherId; }
    public void setWeatherMain(String weatherMain) { this.weatherMain = weatherMain; }
    public void setWeatherDescription(String weatherDescription) { this.weatherDescription = weatherDescription; }
    public void setWeatherIcon(String weatherIcon) { this.weatherIcon = weatherIcon; }
}

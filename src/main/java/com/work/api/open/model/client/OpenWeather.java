/*
 * Read-only weather forecast split into day and night halves, each with temperature, weather text,
 * picture, wind direction and wind power as strings. Field and getter names keep snake_case, so
 * the getter names follow them, such as getDay_weather.
 */
package com.work.api.open.model.client;

public class OpenWeather {
    /**
     * Day and night values are parallel fields; either half may be null on its own.
     */
    private String day_air_temperature;
    private String day_weather;
    private String day_weather_pic;
    private String day_wind_direction;
    private String day_wind_power;
    private String night_air_temperature;
    private String night_weather;
    private String night_weather_pic;
    private String night_wind_direction;
    private String night_wind_power;

    public String getDay_air_temperature() {
        return day_air_temperature;
    }

    public String getDay_weather() {
        return day_weather;
    }

    public String getDay_weather_pic() {
        return day_weather_pic;
    }

    public String getDay_wind_direction() {
        return day_wind_direction;
    }

    public String getDay_wind_power() {
        return day_wind_power;
    }

    public String getNight_air_temperature() {
        return night_air_temperature;
    }

    public String getNight_weather() {
        return night_weather;
    }

    public String getNight_weather_pic() {
        return night_weather_pic;
    }

    public String getNight_wind_direction() {
        return night_wind_direction;
    }

    public String getNight_wind_power() {
        return night_wind_power;
    }
}

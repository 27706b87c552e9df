/*
 * Weather query taking date, latitude and longitude as strings, with no range or format check on
 * any of them.
 */
package com.work.api.open.model;

public class GetWeatherByLngLatReq extends BaseReq {
    private String date;
    private String lat;
    private String lng;

    public void setDate(String date) {
        this.date = date;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

/*
 * Extends BaseResp with one OpenWeather payload, which getData returns, or null if it was never
 * assigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenWeather;

public class GetWeatherByLngLatResp extends BaseResp {
    private OpenWeather data;

    public OpenWeather getData() {
        return data;
    }
}

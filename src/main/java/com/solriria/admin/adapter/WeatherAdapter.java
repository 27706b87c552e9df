/*
 * Shows a two-row weather card: the row at layout position 0 shows the item's day fields and every
 * other position shows its night fields. Each row loads the matching weather icon into a
 * SimpleDraweeView and builds a two-line description from the fields.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.work.api.open.model.client.OpenWeather;
import com.pelrono.factory.ImageHelper;

import java.util.List;

public class WeatherAdapter extends BaseQuickAdapter<OpenWeather, BaseViewHolder> {
    public WeatherAdapter(List<OpenWeather> data) {
        super(R.layout.adapter_weather, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, OpenWeather item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.image);

        StringBuilder description = new StringBuilder();
        // The choice depends on the row's position, not on the item. The same item type therefore
        // supplies day data when it is first and night data anywhere else.
        if (helper.getLayoutPosition() == 0) {
            ImageHelper.getInstance().loadImageWork(simpleDraweeView, item.getDay_weather_pic());

            helper.setText(R.id.name, R.string.label_weather_day);
            // The fields are appended with no separators. For example, day weather "Sunny",
            // temperature "25", direction "N" and power "3" give "Sunny25℃" on the first line and
            // "N3" on the second.
            description.append(item.getDay_weather());
            description.append(item.getDay_air_temperature());
            description.append("℃");
            description.append("\n");
            description.append(item.getDay_wind_direction());
            description.append(item.getDay_wind_power());
        } else {
            ImageHelper.getInstance().loadImageWork(simpleDraweeView, item.getNight_weather_pic());

            helper.setText(R.id.name, R.string.label_weather_night);
            // Mirrors the day branch with the night fields and night icon, so the layout is the
            // same for both halves.
            description.append(item.getNight_weather());
            description.append(item.getNight_air_temperature());
            description.append("℃");
            description.append("\n");
            description.append(item.getNight_wind_direction());
            description.append(item.getNight_wind_power());
        }

        helper.setText(R.id.weather_desc, description);
    }
}

/*
 * Grid picker of ten vehicle icons that highlights the current choice, stores a tapped icon and
 * dismisses; callers read getVehicleIcon once the dialog has closed, for example from an
 * OnDismissListener.
 */
package com.solriria.admin.dialog;

import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.solriria.admin.model.VehicleIcon;

/**
 * 车辆图标选择, 值为"1".."10", 默认轿车
 */
public class VehicleIconDialog extends BaseDialog {

    /**
     * ICONS and NAMES are parallel arrays, so index i in each belongs to the value i + 1 and both
     * must stay the same length.
     */
    private static final int[] ICONS = {R.mipmap.icon_car_blue, R.mipmap.icon_lorry_blue, R.mipmap.icon_bus_blue,
            R.mipmap.icon_tank_blue, R.mipmap.icon_moto_blue, R.mipmap.icon_semitrail_blue, R.mipmap.icon_forklift_blue,
            R.mipmap.icon_electromobile_blue, R.mipmap.icon_flatcar_blue, R.mipmap.icon_tractor_blue};
    private static final int[] NAMES = {R.string.label_vehicle_icon_1, R.string.label_vehicle_icon_2,
            R.string.label_vehicle_icon_3, R.string.label_vehicle_icon_4, R.string.label_vehicle_icon_5,
            R.string.label_vehicle_icon_6, R.string.label_vehicle_icon_7, R.string.label_vehicle_icon_8,
            R.string.label_vehicle_icon_9, R.string.label_vehicle_icon_10};

    /**
     * Default is the first entry, value "1".
     */
    private VehicleIcon mVehicleIcon = new VehicleIcon(ICONS[0], NAMES[0], "1");

    @Override
    public void onInitView() {
        super.onInitView();
        GridLayout icons = findViewById(R.id.icons);
        for (int i = 0; i < ICONS.length; i++) {
            // Item i gets value i + 1, so the third entry (i = 2) is value "3".
            VehicleIcon icon = new VehicleIcon(ICONS[i], NAMES[i], String.valueOf(i + 1));
            TextView item = new TextView(getDialogContext());
            item.setGravity(Gravity.CENTER);
            item.setText(NAMES[i]);
            item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            // Matching is by value only, so a VehicleIcon set with a value outside "1".."10"
            // highlights nothing.
            if (icon.getValue().equals(mVehicleIcon.getValue())) {
                item.setBackgroundColor(ContextCompat.getColor(getDialogContext(), R.color.background_color));
            }
            item.setOnClickListener(v -> {
                // The stored choice changes before dismiss, so dismiss listeners already see the
                // new icon.
                mVehicleIcon = icon;
                dismiss();
            });
            icons.addView(item);
        }
    }

    public VehicleIcon getVehicleIcon() {
        return mVehicleIcon;
    }

    public void setVehicleIcon(VehicleIcon vehicleIcon) {
        mVehicleIcon = vehicleIcon;
    }
}

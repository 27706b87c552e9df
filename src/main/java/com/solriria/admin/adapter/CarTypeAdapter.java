/*
 * Shows car types as radio buttons. Their checked state comes from one bit-flag integer, mCarType,
 * which taps edit and getCarType reports back.
 */
package com.solriria.admin.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.model.CarType;

import java.util.List;

public class CarTypeAdapter extends BaseQuickAdapter<CarType, BaseViewHolder> {

    private int mCarType;
    private boolean isReadonly;

    public CarTypeAdapter(List<CarType> types) {
        super(R.layout.adapter_car_type, types);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CarType item) {
        RadioButton carType = helper.getView(R.id.name);
        carType.setText(item.getName());
        // A row is checked when its value shares a bit with mCarType. With mCarType 5, a value of
        // 4 is checked and a value of 2 is not.
        carType.setChecked((getCarType() & item.getValue()) > 0);
        if (isReadonly) {
            carType.setEnabled(false);
        } else {
            // A tap subtracts the value if it is set and adds it otherwise, so from 5, tapping 4
            // gives 1 and tapping 2 gives 7. Only the tapped row is redrawn.
            carType.setOnClickListener(v -> {
                if ((getCarType() & item.getValue()) > 0) {
                    mCarType -= item.getValue();
                } else {
                    mCarType += item.getValue();
                }
                notifyItemChanged(helper.getLayoutPosition());
            });
        }
    }

    public int getCarType() {
        return mCarType;
    }

    public void setCarType(int carType) {
        mCarType = carType;
        notifyItemRangeChanged(0, getItemCount());
    }

    public void setReadonly(boolean readonly) {
        isReadonly = readonly;
    }
}

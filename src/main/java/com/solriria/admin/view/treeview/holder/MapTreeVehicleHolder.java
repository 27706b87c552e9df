/*
 * Renders one vehicle node as a checkable row whose plate number and status line are colored by
 * GPS status. createNodeView stores the views and hooks the checkbox to update the node and notify
 * the listener, then calls updateView. updateView builds the status text from the vehicle's GPS
 * status, speed, degree1, voltage, oil volume and acc fields. It returns early until the views
 * exist, so calling it before createNodeView does nothing.
 */
package com.solriria.admin.view.treeview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.solriria.admin.inter.OnGroupMenuItemClickListener;
import com.solriria.admin.utils.DateUtil;
import com.solriria.admin.view.treeview.model.TreeNode;
import com.work.api.open.model.client.OpenVehicle;

public class MapTreeVehicleHolder extends TreeNode.BaseNodeViewHolder<OpenVehicle> {
    private final LayoutInflater mInflater;
    private CheckBox mChecked;
    private TextView mName, mStatus;
    private ImageView mIconDoing;

    private OnGroupMenuItemClickListener onGroupMenuItemClickListener;

    public MapTreeVehicleHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createNodeView(TreeNode node, OpenVehicle vehicle) {
        final View view = mInflater.inflate(R.layout.holder_map_tree_vehicle, null, false);

        mIconDoing = view.findViewById(R.id.icon_doing);
        mName = view.findViewById(R.id.name);
        mStatus = view.findViewById(R.id.status);

        mChecked = view.findViewById(R.id.checked);
        mChecked.setChecked(node.isSelected());
        mChecked.setOnClickListener(v -> {
            node.setSelected(mChecked.isChecked());
            if (onGroupMenuItemClickListener != null) {
                onGroupMenuItemClickListener.onNodeChecked(node, vehicle, mChecked.isChecked());
            }
        });

        updateView();
        return view;
    }

    @Override
    public void updateView() {
        super.updateView();

        // mName is set only in createNodeView, so a refresh before the view exists is a no-op.
        if (mName == null) {
            return;
        }

        OpenVehicle value = (OpenVehicle) mNode.getValue();
        String plateNo = value.getPlateNo();
        mName.setText(plateNo);

        int gpsStatus = value.getGpsStatus();
        // The elapsed-time text from statusTime is computed once and used by both the default
        // label and the status 3 label.
        String jetLag = DateUtil.getJetLag(DateUtil.getLongTime(value.getStatusTime()));

        // Any status other than 1, 2 or 3 keeps this default: the status_4 text with the elapsed
        // time, in color_ff9f42.
        String statusStr = mInflater.getContext().getString(R.string.text_vehicle_status_4) + "(" + jetLag + ")";
        int colorId = R.color.color_ff9f42;
        switch (gpsStatus) {
            case 1:
                statusStr = mInflater.getContext().getString(R.string.text_vehicle_status_1);
                colorId = R.color.color_2da0f0;
                break;
            case 2:
                // Status 2 shows the speed instead of a label, so speed 45 gives "45km/h".
                statusStr = value.getSpeed() + "km/h";
                colorId = R.color.color_40d4b6;
                break;
            case 3:
                statusStr = mInflater.getContext().getString(R.string.text_vehicle_status_3) + "(" + jetLag + ")";
                colorId = R.color.color_ff5555;
                break;
            default:
                break;
        }
        // getIsDoing equal to 1 picks icon_doing_1; any other value picks icon_doing_0.
        mIconDoing.setImageResource(value.getIsDoing() == 1 ? R.mipmap.icon_doing_1 : R.mipmap.icon_doing_0);
        mStatus.setTextColor(ContextCompat.getColor(mInflater.getContext(), colorId));
        // The plate number uses the status color, so both lines match the GPS status.
        mName.setTextColor(ContextCompat.getColor(mInflater.getContext(), colorId));

        //油量
        String degree1 = value.getDegree1();
        // Each optional field adds one segment after " | ", in a fixed order: degree1, voltage,
        // oil volume, then acc. Example: status 2 with speed 45 and a degree1 value gives "45km/h
        // | " followed by the formatted degree1 text.
        if (!TextUtils.isEmpty(degree1)) {
            statusStr += " | " + mInflater.getContext().getString(R.string.text_oil_degree1, degree1);
        }
        //电量
        String voltage = value.getVoltage();
        // A voltage that is empty or exactly "100%" adds no segment.
        if (!TextUtils.isEmpty(voltage) && !"100%".equals(voltage)) {
            statusStr += " | " + mInflater.getContext().getString(R.string.text_voltage_item, voltage);
        }
        //油箱容积
        String oilVolume = value.getOilVolume();
        if (!TextUtils.isEmpty(oilVolume)) {
            statusStr += " | " + mInflater.getContext().getString(R.string.text_oil_volume, oilVolume);
        }
        //accStatus
        String accStatus = "";
        // acc "0" adds a plain label, and "1" adds the time elapsed since accTime; any other value
        // adds nothing.
        if ("0".equals(value.getAcc())) {
            accStatus = mInflater.getContext().getString(R.string.text_vehicle_acc_0);
        } else if ("1".equals(value.getAcc())) {
            String accText = DateUtil.getJetLag(DateUtil.getLongTime(value.getAccTime()));
            accStatus = mInflater.getContext().getString(R.string.text_vehicle_acc_1, accText);
        }
        if (!TextUtils.isEmpty(accStatus)) {
            statusStr += " | " + accStatus;
        }
        mStatus.setText(statusStr);
        // Syncs the checkbox with the node's selected flag on every refresh.
        mChecked.setChecked(mNode.isSelected());
    }

    public MapTreeVehicleHolder setOnGroupMenuItemClickListener(OnGroupMenuItemClickListener onGroupMenuItemClickListener) {
        this.onGroupMenuItemClickListener = onGroupMenuItemClickListener;
        return this;
    }
}

/*
 * Collects a vehicle's plate number, VIN, engine number and a vehicle-type choice, then sends them
 * as a new OpenVehicle to ViolationDetailActivity. The form is prefilled from the intent that
 * opened it, or from a vehicle picked in VehicleActivity; both routes go through setData.
 * launcherViolation is the static way in: it opens this screen only when the vehicle has a VIN, an
 * engine number and a type, and otherwise lists the missing fields in a dialog. The type field
 * shows a label as its text and keeps the matching code ("01", "02", "51" or "52") in its tag.
 * setData and the menu listener both write text and tag together, and submit reads the tag.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.solriria.admin.R;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

public class ViolationHighActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPlateNo;
    private EditText mVehicleIdentity;
    private EditText mEngineNo;
    private EditText mVio;
    private PopMenuHelper mVioMenu;
    /**
     * Request code for the vehicle picker; onActivityResult acts only on results carrying this
     * code.
     */
    private final static int SELECT_VEHICLE = 0x01;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPlateNo = findViewById(R.id.plate_no);
        mVehicleIdentity = findViewById(R.id.vehicle_identity);
        mEngineNo = findViewById(R.id.engine_no);
        mVio = findViewById(R.id.vio);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The key "ViolationHighActivity" is the one launcherViolation writes. A missing extra
        // gives null, which setData ignores, so the form stays empty. setData writes to the views
        // looked up in onInitView, so those must already be bound.
        OpenVehicle vehicle = (OpenVehicle) getIntent().getSerializableExtra("ViolationHighActivity");
        setData(vehicle);
        findViewById(R.id.select_vehicle).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        mVio.setOnClickListener(this);
        setTitleName(R.string.activity_violation);
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        textView.setText(R.string.label_report);
        return textView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        startActivity(new Intent(this, ViolationReportActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_vehicle:
                // The picked vehicle comes back under the same "StickyRecyclerActivity" key, which
                // onActivityResult reads.
                startActivityForResult(new Intent(this, VehicleActivity.class)
                        .putExtra("StickyRecyclerActivity", true), SELECT_VEHICLE);
                break;
            case R.id.submit:
                // Fields are checked in form order. The first empty one shows its own hint as the
                // error and stops the submit, so at most one message appears per tap.
                String plateNo = mPlateNo.getText().toString().trim();
                if (TextUtils.isEmpty(plateNo)) {
                    ToastUtil.error(this, mPlateNo.getHint().toString());
                    return;
                }
                String vin = mVehicleIdentity.getText().toString().trim();
                if (TextUtils.isEmpty(vin)) {
                    ToastUtil.error(this, mVehicleIdentity.getHint().toString());
                    return;
                }
                String engineNo = mEngineNo.getText().toString().trim();
                if (TextUtils.isEmpty(engineNo)) {
                    ToastUtil.error(this, mEngineNo.getHint().toString());
                    return;
                }
                String vio = mVio.getText().toString().trim();
                if (TextUtils.isEmpty(vio)) {
                    ToastUtil.error(this, mVio.getHint().toString());
                    return;
                }
                OpenVehicle vehicle = new OpenVehicle();
                vehicle.setPlateNo(plateNo);
                vehicle.setEngineNo(engineNo);
                vehicle.setVin(vin);
                // The type sent is the code held in the tag, not the visible label.
                vehicle.setVioType((String) mVio.getTag());

                Intent intent = new Intent(this, ViolationDetailActivity.class);
                intent.putExtra("ViolationDetailActivity", vehicle);
                startActivity(intent);
                break;
            case R.id.vio:
                // The popup menu is built on the first tap and reused afterwards, so the listener
                // is attached only once.
                if (mVioMenu == null) {
                    mVioMenu = new PopMenuHelper(R.menu.vehicle_type, mVio, new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Maps the chosen title back to its code by comparing it with each
                            // label string. For example, picking the label_vehicle_type_51 entry
                            // sets the text to that label and the tag to "51". A title matching no
                            // label changes the text but leaves the old tag.
                            CharSequence text = item.getTitle();
                            mVio.setText(text);
                            if (text.equals(getString(R.string.label_vehicle_type_01))) {
                                mVio.setTag("01");
                            } else if (text.equals(getString(R.string.label_vehicle_type_02))) {
                                mVio.setTag("02");
                            } else if (text.equals(getString(R.string.label_vehicle_type_51))) {
                                mVio.setTag("51");
                            } else if (text.equals(getString(R.string.label_vehicle_type_52))) {
                                mVio.setTag("52");
                            }
                            return true;
                        }
                    });
                }
                mVioMenu.showMenu(this);
                break;
            default:
        }
    }

    /**
     * A null vehicle does nothing. The plate number is not checked here; only the three fields
     * below are.
     */
    public static void launcherViolation(BaseActivity activity, OpenVehicle vehicle) {
        if (vehicle == null) {
            return;
        }
        // check stays true only while every field tested so far is present. Each missing field
        // adds its label in 【】, with a newline before it when an earlier one is already listed. If
        // VIN and type are both missing, the text becomes the header, a newline, 【VIN label】, a
        // newline, then 【type label】.
        boolean check = true;
        StringBuilder builder = new StringBuilder(activity.getString(R.string.text_violation_vehicle_no));
        builder.append("\n");
        if (TextUtils.isEmpty(vehicle.getVin())) {
            check = false;
            builder.append("【").append(activity.getString(R.string.label_vehicle_identity)).append("】");
        }
        if (TextUtils.isEmpty(vehicle.getEngineNo())) {
            if (!check) {
                builder.append("\n");
            }
            check = false;
            builder.append("【").append(activity.getString(R.string.label_vehicle_engine_no)).append("】");
        }
        if (TextUtils.isEmpty(vehicle.getVioType())) {
            if (!check) {
                builder.append("\n");
            }
            check = false;
            builder.append("【").append(activity.getString(R.string.label_vehicle_vio)).append("】");
        }
        // With any field missing, the dialog shows only a confirm button and nothing is opened.
        // Otherwise this activity starts with the vehicle under the key that onInitValue reads.
        if (!check) {
            new ConfirmDialog().setHiddenCancel(true)
                    .setContent(builder.toString())
                    .show(activity.getSupportFragmentManager(), "check_update");
        } else {
            Intent intent = new Intent(activity, ViolationHighActivity.class);
            intent.putExtra("ViolationHighActivity", vehicle);
            activity.startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null data intent is acted on; the result code is not consulted.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_VEHICLE:
                OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra("StickyRecyclerActivity");
                setData(vehicle);
                break;
            default:
        }
    }

    /**
     * Turns the stored code into its label. A null or unrecognised code clears the text but is
     * still stored as the tag, so submit passes it on unchanged.
     */
    private void setData(OpenVehicle vehicle) {

        if (vehicle == null) {
            return;
        }
        mPlateNo.setText(vehicle.getPlateNo());
        mVehicleIdentity.setText(vehicle.getVin());
        mEngineNo.setText(vehicle.getEngineNo());
        if ("01".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_01);
        } else if ("02".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_02);
        } else if ("51".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_51);
        } else if ("52".equals(vehicle.getVioType())) {
            mVio.setText(R.string.label_vehicle_type_52);
        } else {
            mVio.setText("");
        }
        mVio.setTag(vehicle.getVioType());
    }
}

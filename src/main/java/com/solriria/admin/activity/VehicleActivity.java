/*
 * Lists vehicles in a searchable, paged sticky list and lets the user filter and sort them through
 * a dialog. onInitView builds the fixed filter options and a lazily created FilterDialog, whose
 * confirm callback copies the chosen options into the m* filter fields and starts a refresh.
 * requestListData puts those fields, together with the search text, page length and offset, into a
 * ListVehicleReq for listVehicle. onResult hands each page to the base class and updates the
 * count. Taps open a vehicle's details unless the screen was started with the
 * StickyRecyclerActivity flag set.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.VehicleAdapter;
import com.solriria.admin.dialog.FilterDialog;
import com.solriria.admin.model.FilterData;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.client.OpenGroup;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleActivity extends StickyRecyclerActivity<OpenVehicle, VehicleAdapter> {

    private FilterDialog mFilter;
    private String       mGroupCode;
    private String       mCarType;
    private String       mVehicleType;
    private String       mVehicleModel;
    /**
     * Sorting starts by weight ascending, matching the first sort option; confirming the dialog
     * with no sort chosen clears both fields, and the request then sends no sort.
     */
    private String       mSortKey  = "WEIGHT";
    private String       mSortType = "ASC";

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        final TextView view = (TextView) findViewById(R.id.query);
        view.setVisibility(View.VISIBLE);
        view.setText(R.string.label_filter);

        // Each FilterData pairs a title and its options with a tag key, and the confirm callback
        // reads the chosen option back from the tag map by that same key.
        final List<FilterData> list = new ArrayList<>();

        /* 排序 */
        List<OpenGroup> sortData = new ArrayList<>();
        OpenGroup one = new OpenGroup();
        one.setGroupName(getString(R.string.label_sort_weight));
        one.setSortKey("WEIGHT");
        one.setSortType("ASC");
        sortData.add(one);

        OpenGroup two = new OpenGroup();
        two.setGroupName(getString(R.string.label_plate_no));
        two.setSortKey("PLATE_NO");
        // This option sets no sort type, so choosing it leaves mSortType at whatever getSortType
        // returns, and the request omits the sort type when that value is empty.
        sortData.add(two);
        list.add(new FilterData(getString(R.string.label_sort), sortData, "sortDataApp").setPosition(0));

        /* 类型 */
        List<OpenGroup> carData = new ArrayList<>();
        OpenGroup carOne = new OpenGroup();
        carOne.setGroupName(getString(R.string.car_type_1));
        // The car type codes double at each step, 1, 2, 4 up to 128; the chosen code is sent as
        // its decimal string, for example "16".
        carOne.setCode(1L);
        carData.add(carOne);

        OpenGroup cartwo = new OpenGroup();
        cartwo.setGroupName(getString(R.string.car_type_2));
        cartwo.setCode(2L);
        carData.add(cartwo);

        OpenGroup carFour = new OpenGroup();
        carFour.setGroupName(getString(R.string.car_type_4));
        carFour.setCode(4L);
        carData.add(carFour);

        OpenGroup carEight = new OpenGroup();
        carEight.setGroupName(getString(R.string.car_type_8));
        carEight.setCode(8L);
        carData.add(carEight);

        OpenGroup carSixteen = new OpenGroup();
        carSixteen.setGroupName(getString(R.string.car_type_16));
        carSixteen.setCode(16L);
        carData.add(carSixteen);

        OpenGroup carLT32 = new OpenGroup();
        carLT32.setGroupName(getString(R.string.car_type_32));
        carLT32.setCode(32L);
        carData.add(carLT32);

        OpenGroup carLT64 = new OpenGroup();
        carLT64.setGroupName(getString(R.string.car_type_64));
        carLT64.setCode(64L);
        carData.add(carLT64);

        OpenGroup carMT128 = new OpenGroup();
        carMT128.setGroupName(getString(R.string.car_type_128));
        carMT128.setCode(128L);
        carData.add(carMT128);
        list.add(new FilterData(getString(R.string.label_vehicle_car_type), carData, "carType"));

        /* 车辆单一/多种 */
        List<OpenGroup> vioData = new ArrayList<>();
        OpenGroup vioOne = new OpenGroup();
        vioOne.setGroupName(getString(R.string.label_vehicle_type_1));
        vioOne.setCode(1L);
        vioData.add(vioOne);

        OpenGroup vioType2 = new OpenGroup();
        vioType2.setGroupName(getString(R.string.label_vehicle_type_2));
        vioType2.setCode(2L);
        vioData.add(vioType2);
        list.add(new FilterData(getString(R.string.label_vehicle_vio), vioData, "vehicleType"));

        view.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        view.setOnClickListener(v -> {
            // The dialog is built on the first tap and reused afterwards, so later taps show the
            // same dialog instance with the options list captured here.
            if (mFilter == null) {
                mFilter = new FilterDialog();
                mFilter.setInitData(list);
                // These two names are also the keys read back below for the group and the vehicle
                // model.
                mFilter.setMethodData(new String[] { "genericTypes.list.vehicle", "listMyGroup" });
                mFilter.setOnConfirmListener(tag -> {
                    // A key with no chosen option gives null, which clears the matching filter
                    // field.
                    Map<String, OpenGroup> tagMap = (Map<String, OpenGroup>) tag.getTag();
                    /* 分组 */
                    OpenGroup group = tagMap.get("listMyGroup");
                    if (group == null) mGroupCode = null;
                    else mGroupCode = String.valueOf(group.getCode());
                    /* 车辆类型 */
                    group = tagMap.get("carType");
                    if (group == null) mCarType = null;
                    else mCarType = String.valueOf(group.getCode());
                    /* 车辆单一/多种 */
                    group = tagMap.get("vehicleType");
                    if (group == null) mVehicleType = null;
                    else mVehicleType = String.valueOf(group.getCode());
                    /* 车辆型号 */
                    group = tagMap.get("genericTypes.list.vehicle");
                    if (group != null) {
                        // The model filter uses the option's name, while group, car type and
                        // vehicle type use its code.
                        mVehicleModel = group.getName();
                        if (TextUtils.isEmpty(mVehicleModel) == false) {
                            // The color set here is replaced by the check further down, which
                            // considers all four filter fields.
                            view.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                        } else {
                            view.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                        }
                    } else mVehicleModel = null;
                    group = tagMap.get("sortDataApp");
                    if (group != null) {
                        mSortType = group.getSortType();
                        mSortKey = group.getSortKey();
                    } else {
                        mSortKey = null;
                        mSortType = null;
                    }

                    /* 筛选完成，变换文体颜色，提示已筛选状态 */
                    if (TextUtils.isEmpty(mGroupCode) && TextUtils.isEmpty(mCarType) && TextUtils.isEmpty(mVehicleType)
                            && TextUtils.isEmpty(mVehicleModel)) {
                        // Only group, car type, vehicle type and model count as filtering here; a
                        // sort choice alone keeps the default label color.
                        view.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    } else {
                        view.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                    }
                    // Starts a refresh, so the list is requested again with the new filter fields.
                    doPullRefreshing();
                });
            }
            mFilter.show(getSupportFragmentManager(), "filter_data");
        });

    }

    @Override
    protected void requestListData(String query) {
        super.requestListData(query);

        ListVehicleReq req = new ListVehicleReq();
        // An empty search box sends no keyword, while the filter fields are sent even when they
        // are null.
        if (TextUtils.isEmpty(query) == false) req.setKeyword(query);
        // Page size comes from getLength, which is 100 here.
        req.setLength(getLength());
        req.setOffset(getOffset());
        req.setGroupCode(mGroupCode);
        req.setCarType(mCarType);
        req.setVehicleType(mVehicleType);
        req.setVehicleModel(mVehicleModel);
        if (TextUtils.isEmpty(mSortKey) == false) req.setSortKey(mSortKey);
        if (TextUtils.isEmpty(mSortType) == false) req.setSortType(mSortType);
        Solriria.getSession().listVehicle(req, this);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListVehicleResp) {
                OpenVehicle data = ((ListVehicleResp) response).getData();
                List<OpenVehicle> items = data.getItems();
                // setNewData replaces the shown list for the first page (offset 0) and appends
                // later pages.
                setNewData(items);
                setMore(items.size() != 0);
                // The total arrives as text and is parsed here; a value that is not a whole number
                // throws NumberFormatException out of onResult.
                updateCount(Integer.parseInt(data.getTotal()));
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    protected VehicleAdapter getAdapter() {
        return new VehicleAdapter(null);
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // Opens the add screen for a result with request code 0, the same code used for the detail
        // screen.
        startActivityForResult(new Intent(this, VehicleAddActivity.class), 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // With the boolean extra set to true, the tap goes only to the base class handling and no
        // detail screen opens; a missing extra counts as false.
        if (getIntent().getBooleanExtra("StickyRecyclerActivity", false) == false) {
            OpenVehicle vehicle = mAdapter.getItem(position);
            // A null item is skipped; the detail screen receives the vehicle id under the key
            // "VehicleDetailActivity", with request code 0.
            if (vehicle != null) startActivityForResult(new Intent(this, VehicleDetailActivity.class).putExtra("VehicleDetailActivity", vehicle.getId()), 0);
        }
    }

    @Override
    protected int getResCount() {
        return R.string.text_vehicle_count;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheliang;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_vehicle_search;
    }

    @Override
    protected int getLength() {
        return 100;
    }
}

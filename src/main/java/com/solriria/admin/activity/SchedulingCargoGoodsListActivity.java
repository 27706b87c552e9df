/*
 * Shows one cargo task, fetched by the id in the launching intent's extra keyed by this class's
 * simple name. onInitValue calls requestData, and the GetGoodFromIdResp reply arrives in onResult.
 * onResult stores the task in mGoods and fills the header, goods rows and custom fields; when the
 * task has drivers it also fills the driver/vehicle list and rebuilds the title-bar menu from the
 * task status. Menu actions either open editing screens or send remove/update requests; on success
 * these set the ReloadCode result and then finish or reload. Child screens returning ReloadCode
 * are passed up to the caller and also trigger a reload.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriria.admin.R;
import com.solriria.admin.adapter.DetailImageAdapter;
import com.solriria.admin.adapter.SchedulingDriverVehicleAdapter;
import com.solriria.admin.adapter.SchedulingTaskAdapterDriverAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.RemoveGoodsTaskReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenGoods;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives network replies through onResult and clicks on the collapse-all control through
 * onClick.
 */
public class SchedulingCargoGoodsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onResult shows the driver/vehicle sections and the contact sections alternately: contacts
     * only when the task has no drivers, driver sections only when it has some.
     */
    private View mContactsLayout, mContactsTitleLayout, mDriverVehicleLayout, mVehicleDriverDetailLayout;
    private TextView mTaskNumber, mContactsName, mContactsPhone, mRemark, mSchedulingStatus, mStartDate, mStartTime, mEndDate, mEndTime;
    private LinearLayout mGoodsLayout, mCustomLayout;
    private LayoutInflater mInflater;
    /**
     * A read-only driver/vehicle list: delete buttons are hidden, cargo mode is on, and its data
     * is supplied in onResult.
     */
    private SchedulingDriverVehicleAdapter mAddDriverVehicleAdapter;
    /**
     * The last task received; it is null until the first GetGoodFromIdResp, so the menu refuses to
     * open before then.
     */
    private OpenGoods mGoods;
    /**
     * Built once from a menu resource on the first right-button click, or replaced in onResult
     * with a menu filled in code when the task has drivers.
     */
    private PopMenuHelper mMenu;
    /**
     * The anchor view for the popup menu, created in onCustomTitleRight.
     */
    private ImageView mMore;

    /**
     * Holds a View visibility value for every goods row's detail area. 0 equals View.VISIBLE, and
     * onClick flips it between VISIBLE and GONE (8).
     */
    private int isExpend = 0;

    /**
     * Binds the views and sets up the driver/vehicle list with an empty adapter. Goods rows and
     * custom fields are inflated later from the response.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTaskNumber = findViewById(R.id.task_number);
        mContactsTitleLayout = findViewById(R.id.contacts_user_title_layout);
        mContactsLayout = findViewById(R.id.contacts_user_layout);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contact_phone);
        mGoodsLayout = findViewById(R.id.goods_layout_view);
        mRemark = findViewById(R.id.remark);
        mSchedulingStatus = findViewById(R.id.scheduling_status);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mCustomLayout = findViewById(R.id.custom_layout);
        mDriverVehicleLayout = findViewById(R.id.vehicle_driver_layout);
        mVehicleDriverDetailLayout = findViewById(R.id.vehicle_driver_detail_layout);
        final RecyclerView recyclerView = findViewById(R.id.driver_vehicle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAddDriverVehicleAdapter = new SchedulingDriverVehicleAdapter(null);
        mAddDriverVehicleAdapter.setShowDelete(false);
        mAddDriverVehicleAdapter.setCargo(true);
        recyclerView.setAdapter(mAddDriverVehicleAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        // The expand/collapse-all control is the only view routed to this activity's onClick.
        findViewById(R.id.expend_collapse_goods_all).setOnClickListener(this);
    }

    /**
     * Supplies the title bar's right-hand icon, padded 15dp left, 10dp top and bottom and 0 right,
     * converted to pixels. The same view is kept as the menu anchor.
     */
    @Override
    public View onCustomTitleRight(TextView textView) {
        mMore = new ImageView(this);
        mMore.setPadding(SizeUtils.dp2px(this, 15.0f), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        mMore.setImageResource(R.mipmap.nav_caozuo_more);
        return mMore;
    }

    /**
     * Opens the task's action menu and does nothing until the data has loaded.
     */
    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        if (mGoods == null) {
            return;
        }
        // If onResult has already built a status-based menu, that one is reused; otherwise the
        // resource-defined menu is built once here.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail_cargo, mMore, item -> {
                switch (item.getItemId()) {
                    case R.id.editor:
                        final List<OpenDriver> openDriverList = mGoods.getSons();
                        // With no drivers yet, editing opens the add screen for a result (request
                        // code 0) with the same task id, so a ReloadCode result refreshes this
                        // screen in onActivityResult.
                        if (openDriverList == null || openDriverList.size() == 0) {
                            // 编辑
                            startActivityForResult(new Intent(this, SchedulingCargoAddActivity.class).putExtra(SchedulingCargoAddActivity.class.getSimpleName(), getIntent().getStringExtra(SchedulingCargoGoodsListActivity.class.getSimpleName())), 0);
                        } else {
                            // 编辑货物司机
                            SchedulingCargoDriverActivity.launcherCargoDriver(this, mGoods.getId());
                        }

                        break;
                    case R.id.driver:
                        // 派车，所有货物状态须为 1
                        final List<OpenScheduling> list = new ArrayList<>();
                        // Builds one scheduling entry per goods item from its id, name and code.
                        // The first item whose status is not 1 shows an error dialog and returns
                        // from the whole handler, so nothing is launched unless every item passes.
                        // For example, statuses 1, 1, 3 show the dialog for the third item and
                        // launch nothing.
                        for (OpenGoods goods : mGoods.getGoods()) {
                            if (goods.getGoodsStatus() != 1) {
                                new ConfirmDialog().setContent(getString(R.string.text_goods_driver_error, goods.getGoodsName())).setHiddenCancel(true).show(getSupportFragmentManager(), "driver_goods");
                                return false;
                            }
                            final OpenScheduling openScheduling = new OpenScheduling();
                            openScheduling.setId(goods.getId());
                            openScheduling.setGoodsName(goods.getGoodsName());
                            openScheduling.setGoodsCode(goods.getGoodsCode());
                            list.add(openScheduling);
                        }
                        SchedulingCargoDriverActivity.launcherCargoDriver(this, list);
                        break;
                    case R.id.delete:

                        // Deletion runs only after confirmation. It removes by the intent's task
                        // id with task type 1, and the success reply finishes the screen in
                        // onResult.
                        new ConfirmDialog().setContent(R.string.text_delete_goods_task).setOnConfirmListener(dialogView -> {

                            final RemoveGoodsTaskReq req = new RemoveGoodsTaskReq();
                            req.setIds(getIntent().getStringExtra(SchedulingCargoGoodsListActivity.class.getSimpleName()));
                            req.setTaskType(1);
                            showProgressLoading(false, false);
                            Solriria.getSession().removeGoodsTask(req, this);

                        }).show(getSupportFragmentManager(), "delete");

                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    /**
     * The inflater is created here before requestData because addGoodsList needs it once the
     * response comes in.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mInflater = LayoutInflater.from(this);
        requestData();
    }

    /**
     * Shows the loading indicator and asks for the task by the intent's id; the reply is handled
     * in onResult. It runs again after each status change or ReloadCode result, and the render
     * methods clear their containers first, so rows are replaced, not duplicated.
     */
    private void requestData() {
        showProgressLoading(false, false);
        final GetGoodFromIdReq req = new GetGoodFromIdReq();
        req.setId(getIntent().getStringExtra(SchedulingCargoGoodsListActivity.class.getSimpleName()));
        Solriria.getSession().getGoodsTaskFromId(req, this);
    }

    /**
     * A child screen returning ReloadCode means the data changed: the code is forwarded to this
     * screen's caller and the task is fetched again. Other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            setResult(Constants.ReloadCode);
            requestData();
        }
    }

    /**
     * Rebuilds one row per goods item of mGoods inside mGoodsLayout, removing the old rows first.
     */
    private void addGoodsList() {
        final List<OpenGoods> goodsList = mGoods.getGoods();
        mGoodsLayout.removeAllViews();
        for (OpenGoods goodsItem : goodsList) {
            final View view = mInflater.inflate(R.layout.scheduling_goods_detail_list, mGoodsLayout, false);
            // The child count is checked before this row is added, so the separator line shows on
            // every row except the first.
            if (mGoodsLayout.getChildCount() != 0) {
                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            final View expendLayout = view.findViewById(R.id.expend_collapse_layout);
            final View moreParams = view.findViewById(R.id.more_goods_params);
            // Expands only this row's extra parameters and hides its own "more" button; onClick
            // toggles all rows at once.
            view.findViewById(R.id.more_goods_params).setOnClickListener(v -> {
                expendLayout.setVisibility(View.VISIBLE);
                moreParams.setVisibility(View.GONE);
            });
            ((TextView) view.findViewById(R.id.goods_name)).setText(goodsItem.getGoodsName());
            ((TextView) view.findViewById(R.id.goods_code)).setText(goodsItem.getGoodsCode());
            ((TextView) view.findViewById(R.id.goods_spec)).setText(goodsItem.getSpec());
            ((TextView) view.findViewById(R.id.goods_quantity)).setText(goodsItem.getQuantity());
            ((TextView) view.findViewById(R.id.goods_weight)).setText(goodsItem.getWeight());
            ((TextView) view.findViewById(R.id.goods_price)).setText(goodsItem.getPrice());

            ((TextView) view.findViewById(R.id.order_type)).setText(goodsItem.getOrderType());
            ((TextView) view.findViewById(R.id.start_point)).setText(goodsItem.getStartName());
            ((TextView) view.findViewById(R.id.end_point)).setText(goodsItem.getEndName());
            ((TextView) view.findViewById(R.id.job_fee)).setText(goodsItem.getJobFee());
            ((TextView) view.findViewById(R.id.driver_fee)).setText(goodsItem.getDriverFee());

            ((TextView) view.findViewById(R.id.remark)).setText(goodsItem.getRemark());

            // Per-goods custom fields are rendered by the same rules as the task-level ones in
            // addCustomize, but into this row's own container.
            final LinearLayout layoutCustom = view.findViewById(R.id.custom_layout);
            layoutCustom.removeAllViews();
            final List<OpenCustomize> customizeList = goodsItem.getOpenExtend().getCustomize();
            for (OpenCustomize openCustomize : customizeList) {
                View viewCustom;
                // Types 7 and 9 are image fields. The image string is split on ';' into entries,
                // so "a.jpg;b.jpg" gives two items. An empty string leaves the image layout
                // without an adapter, so only the name shows.
                if (openCustomize.getType() == 7 || openCustomize.getType() == 9) {
                    // 类型 7、9 以图片列表展示
                    viewCustom = mInflater.inflate(R.layout.scheduling_customize_detail_img, layoutCustom, false);
                    final String image = openCustomize.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        final String[] split = image.split(";");
                        ArrayList<String> images = new ArrayList<>(Arrays.asList(split));
                        // 图片列表
                        final DetailImageAdapter customizeImageAdapter = new DetailImageAdapter(images);
                        final RecyclerView mCustomizeRecyclerView = viewCustom.findViewById(R.id.other_recycler_view);
                        // A horizontal list with reverseLayout set to true, so items are laid out
                        // from the right. Dividers are 10dp wide with colour 0, which is fully
                        // transparent.
                        mCustomizeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                        mCustomizeRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(0).sizeResId(R.dimen.dp_10).build());
                        mCustomizeRecyclerView.setAdapter(customizeImageAdapter);
                    }
                } else {
                    // Every other type shows its value as text under its name.
                    viewCustom = mInflater.inflate(R.layout.scheduling_customize_text, layoutCustom, false);
                    ((TextView) viewCustom.findViewById(R.id.value)).setText(openCustomize.getValue());
                }
                ((TextView) viewCustom.findViewById(R.id.name)).setText(openCustomize.getName());
                layoutCustom.addView(viewCustom);
            }
            mGoodsLayout.addView(view);
        }
    }

    /**
     * Renders the task-level custom fields into mCustomLayout using the same layouts and type
     * rules as the per-goods fields.
     */
    private void addCustomize(List<OpenCustomize> list) {
        mCustomLayout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (OpenCustomize openCustomize : list) {
            View view;
            if (openCustomize.getType() == 7 || openCustomize.getType() == 9) {
                // 类型 7、9 以图片列表展示
                view = inflater.inflate(R.layout.scheduling_customize_detail_img, mCustomLayout, false);
                final String image = openCustomize.getImage();
                if (!TextUtils.isEmpty(image)) {
                    final String[] split = image.split(";");
                    ArrayList<String> images = new ArrayList<>(Arrays.asList(split));
                    // 图片列表
                    final DetailImageAdapter customizeImageAdapter = new DetailImageAdapter(images);
                    final RecyclerView mCustomizeRecyclerView = view.findViewById(R.id.other_recycler_view);
                    mCustomizeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                    mCustomizeRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(0).sizeResId(R.dimen.dp_10).build());
                    mCustomizeRecyclerView.setAdapter(customizeImageAdapter);
                }
            } else {
                view = inflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
                ((TextView) view.findViewById(R.id.value)).setText(openCustomize.getValue());
            }
            ((TextView) view.findViewById(R.id.name)).setText(openCustomize.getName());
            mCustomLayout.addView(view);
        }
    }

    /**
     * Handles all three request kinds. The fetch is matched by response type, while remove and
     * update are matched by request type. Any failure shows the server message as a warning toast.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GetGoodFromIdResp) {
                // Stored before any rendering, because addGoodsList and the menu listeners read
                // mGoods.
                mGoods = ((GetGoodFromIdResp) response).getData();
                mTaskNumber.setText(mGoods.getTaskNumber());
                mContactsName.setText(mGoods.getContactsName());
                mContactsPhone.setText(mGoods.getContactsPhone());
                mRemark.setText(mGoods.getRemark());
                final int taskStatus = mGoods.getTaskStatus();
                mSchedulingStatus.setText(SchedulingTaskAdapterDriverAdapter.getCargoStatus(taskStatus));
                addGoodsList();
                final List<OpenDriver> openDriverList = mGoods.getSons();
                mStartDate.setText(mGoods.getStartDate());
                mStartTime.setText(mGoods.getStartTime());
                mEndDate.setText(mGoods.getEndDate());
                mEndTime.setText(mGoods.getEndTime());
                // Task-level custom fields are rendered only when both the extend object and its
                // list exist.
                if (mGoods.getOpenExtend() != null && mGoods.getOpenExtend().getCustomize() != null) {
                    addCustomize(mGoods.getOpenExtend().getCustomize());
                }
                // With no drivers, the driver sections are hidden and contacts are shown. The menu
                // stays whichever one mMenu already holds.
                if (openDriverList == null || openDriverList.size() == 0) {
                    mDriverVehicleLayout.setVisibility(View.GONE);
                    mVehicleDriverDetailLayout.setVisibility(View.GONE);
                    mContactsTitleLayout.setVisibility(View.VISIBLE);
                    mContactsLayout.setVisibility(View.VISIBLE);
                } else {
                    mDriverVehicleLayout.setVisibility(View.VISIBLE);
                    mVehicleDriverDetailLayout.setVisibility(View.VISIBLE);
                    mContactsTitleLayout.setVisibility(View.GONE);
                    mContactsLayout.setVisibility(View.GONE);
                    mAddDriverVehicleAdapter.setNewData(openDriverList);
                    // With drivers, the menu is rebuilt on every successful fetch, with items
                    // chosen from taskStatus below. Its listener acts on mGoods's id, not on the
                    // intent extra.
                    mMenu = new PopMenuHelper(mMore, menuItem -> {
                        switch (menuItem.getItemId()) {
                            case R.id.editor:
                                // 编辑货物司机
                                SchedulingCargoDriverActivity.launcherCargoDriver(this, mGoods.getId());
                                break;
                            case R.id.driver:
                                new ConfirmDialog()
                                        .setContent(R.string.text_scheduling_notice_driver_content)
                                        .setOnConfirmListener(v -> {
                                            final UpdateStatusReq updateReq = new UpdateStatusReq();
                                            updateReq.setIds(mGoods.getId());
                                            // "Notify driver" sets the task to status 2 after
                                            // confirmation, and the UpdateStatusReq reply reloads
                                            // the screen.
                                            updateReq.setTaskStatus(2);
                                            showProgressLoading(false, false);
                                            Solriria.getSession().updateTaskStatus(updateReq, this);
                                        }).show(getSupportFragmentManager(), "update_task");
                                break;
                            case R.id.complete:
                                new ConfirmDialog()
                                        .setContent(R.string.text_scheduling_complete_task_content)
                                        .setOnConfirmListener(v -> {
                                            final UpdateStatusReq updateReq = new UpdateStatusReq();
                                            updateReq.setIds(mGoods.getId());
                                            // "Complete" sets the task to status 8 after
                                            // confirmation, reloading the same way.
                                            updateReq.setTaskStatus(8);
                                            showProgressLoading(false, false);
                                            Solriria.getSession().updateTaskStatus(updateReq, this);
                                        }).show(getSupportFragmentManager(), "update_task");
                                break;
                            case R.id.delete:
                                new ConfirmDialog().setContent(R.string.text_delete_goods_task).setOnConfirmListener(v -> {
                                    final RemoveGoodsTaskReq removeReq = new RemoveGoodsTaskReq();
                                    removeReq.setIds(mGoods.getId());
                                    // Deletion here sends task type 2 with the loaded id, unlike
                                    // the type 1 request in the resource menu.
                                    removeReq.setTaskType(2);
                                    showProgressLoading(false, false);
                                    Solriria.getSession().removeGoodsTask(removeReq, this);
                                }).show(getSupportFragmentManager(), "delete");
                                break;
                        }
                        return false;
                    });
                    // createMenu returns the PopupMenu that receives the items added next. All
                    // items use order 0, so they appear in insertion order.
                    final PopupMenu menu = mMenu.createMenu(SchedulingCargoGoodsListActivity.this);
                    // True only when taskStatus is 0 or 1 (no bits beyond bit 0). For example, 1 &
                    // 1 = 1 adds the notify item, while 2 & 1 = 0 does not.
                    if ((taskStatus & 1) == taskStatus) {
                        menu.getMenu().add(0, R.id.driver, 0, R.string.text_scheduling_notice_driver);
                    }
                    // False only when taskStatus is 0 or 8. So complete and edit are offered for 1
                    // or 2 (2 & 8 = 0, which differs from 2) but not for 8 (8 & 8 = 8). Status 0
                    // therefore gets notify but neither complete nor edit.
                    if ((taskStatus & 8) != taskStatus) {
                        menu.getMenu().add(0, R.id.complete, 0, R.string.text_scheduling_complete_task);
                        menu.getMenu().add(0, R.id.editor, 0, R.string.text_scheduling_editor);
                    }
                    // Delete is added for every status in this menu.
                    menu.getMenu().add(0, R.id.delete, 0, R.string.label_delete);
                }
            } else if (request instanceof RemoveGoodsTaskReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (request instanceof UpdateStatusReq) {
                setResult(Constants.ReloadCode);
                requestData();
            }
        } else {
            ToastUtil.warning(SchedulingCargoGoodsListActivity.this, response.getMessage());
        }
    }

    /**
     * Toggles the detail areas of all goods rows at once and does nothing while there are no rows.
     */
    @Override
    public void onClick(View v) {
        if (mGoodsLayout.getChildCount() > 0) {
            // From the initial 0 (VISIBLE), the first click yields GONE (8), collapsing every row
            // and showing its "more" button. The next click yields VISIBLE and hides those
            // buttons. Either way, rows expanded one by one are overwritten.
            isExpend = isExpend == 0 ? View.GONE : View.VISIBLE;
            for (int i = 0; i < mGoodsLayout.getChildCount(); i++) {
                final View childAt = mGoodsLayout.getChildAt(i);
                childAt.findViewById(R.id.expend_collapse_layout).setVisibility(isExpend);
                childAt.findViewById(R.id.more_goods_params).setVisibility(isExpend == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }
}

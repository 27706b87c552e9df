/*
 * Binds scheduling records into list rows in one of six layouts: ordinary schedules, driver or
 * vehicle rows, cargo tasks, cargo goods and cargo orders. The whole adapter renders a single
 * layout at a time, chosen by setSchedulingItemType before binding, so convert branches on that
 * field rather than on each item. Each row can hold nested lists, reused through the RecyclerView
 * tag or adapter so recycled rows only receive new data. Buttons open other screens or send status
 * updates through Solriria's session after a confirmation dialog. In goods selection mode,
 * checkbox state is collected into a list shared by all rows.
 */
package com.solriria.admin.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.SchedulingAssignDriverActivity;
import com.solriria.admin.activity.SchedulingCargoAddActivity;
import com.solriria.admin.activity.SchedulingCargoDriverActivity;
import com.solriria.admin.activity.SchedulingCargoGoodsEditorActivity;
import com.solriria.admin.activity.SchedulingCargoGoodsListActivity;
import com.solriria.admin.activity.SchedulingKnockOffActivity;
import com.solriria.admin.activity.SchedulingTaskAddActivity;
import com.solriria.admin.activity.SchedulingTaskDetailActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.GoodsSpliceDialog;
import com.solriria.admin.utils.DateUtil;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetSharePathReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Rows are re-bound on every scroll, so each branch of convert resets every button label, icon and
 * enabled flag before applying status rules; a recycled row would otherwise keep the previous
 * item's state.
 */
public class SchedulingTaskAdapter extends BaseMultiItemQuickAdapter<OpenScheduling, BaseViewHolder> {
    public static final int SCHEDULING_TYPE = 0;//普通排班
    public static final int SCHEDULING_DRIVER_TYPE = 1;//司机类型
    public static final int SCHEDULING_VEHICLE_TYPE = 2;//车辆类型
    public static final int SCHEDULING_CARGO = 3;
    public static final int SCHEDULING_CARGO_GOODS = 4;//货源明细
    public static final int SCHEDULING_CARGO_ORDER = 5;//货源订单
    /**
     * Host screen that launches activities and dialogs, shows progress, and supplies the current
     * user's feature flags read during binding.
     */
    private final BaseActivity mActivity;
    /**
     * Date key used to pick each driver or vehicle row's schedules out of its per-date map; it is
     * also passed to the add-task screen. It must be set before those rows bind.
     */
    private String mDate;
    /**
     * Layout type for every position; getDefItemViewType returns it for all rows.
     */
    private int mSchedulingItemType = SCHEDULING_TYPE;
    /**
     * Created on the first goods-row bind and used by extendView; it must exist before extendView
     * runs.
     */
    private LayoutInflater mInflater;
    /**
     * Goods selection mode: when true, goods rows show a checkbox and the left button toggles
     * selection instead of opening the driver screen.
     */
    private boolean isChecked;
    /**
     * Selection shared across all goods rows; it stays null until the first allowed checkbox click
     * and is emptied whenever selection mode changes.
     */
    private List<OpenScheduling> mSelectData;

    /**
     * Registers one layout per type constant; driver and vehicle rows share a layout and differ
     * only in the text and IDs they read.
     */
    public SchedulingTaskAdapter(BaseActivity context, List<OpenScheduling> data) {
        super(data);
        this.mActivity = context;
        addItemType(SCHEDULING_TYPE, R.layout.adapter_task_scheduling);
        addItemType(SCHEDULING_DRIVER_TYPE, R.layout.adapter_task_scheduling_driver_vehicle);
        addItemType(SCHEDULING_VEHICLE_TYPE, R.layout.adapter_task_scheduling_driver_vehicle);
        addItemType(SCHEDULING_CARGO, R.layout.adapter_task_scheduling_cargo);
        addItemType(SCHEDULING_CARGO_GOODS, R.layout.adapter_task_scheduling_cargo_goods);
        addItemType(SCHEDULING_CARGO_ORDER, R.layout.adapter_task_scheduling_cargo_order);
    }

    /**
     * Reused for every goods row; the target scheduling is replaced before each show.
     */
    private GoodsSpliceDialog mGoodsSpliceDialog;

    /**
     * Each branch reads the row's views, fills text, decides button states from status bit masks,
     * and then attaches click listeners. Those listeners capture the item and the computed status
     * for this bind. A mask test (status & mask) == status passes when the status has no bits
     * outside the mask, so a status of 0 passes every test. For example, status 4 fails the 0x02
     * test because 4 & 2 = 0, but passes the 0x04 test.
     */
    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        // Ordinary schedule row: contact, assigned drivers, route stops, time range, group ID and
        // three buttons (left action, edit or knock-off, and more or car hailing).
        if (getSchedulingItemType() == SCHEDULING_TYPE) {
            helper.setText(R.id.customer_name, item.getContactsName());
            TextView customerPhone = (TextView) helper.getView(R.id.customer_phone);
            customerPhone.setText(item.getContactsPhone());

            //派车
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.driver_view);
            // Layout manager and divider are added only on the first bind of this view, so
            // recycled rows don't stack duplicate decorations.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(0)
                        .sizeResId(R.dimen.dp_10)//添加间隔
                        .build();
                recyclerView.addItemDecoration(itemDecoration);
            }
            List<OpenDriver> sons = item.getSons();
            // The nested adapter is cached in the view tag, so a recycled row swaps data with
            // setNewData instead of building a new adapter.
            SchedulingTaskAdapterDriverAdapter driverAdapter = (SchedulingTaskAdapterDriverAdapter) recyclerView.getTag();
            if (driverAdapter == null) {
                driverAdapter = new SchedulingTaskAdapterDriverAdapter(sons);
                recyclerView.setAdapter(driverAdapter);
                recyclerView.setTag(driverAdapter);
                // A tap on a driver forwards to the outer adapter's item click listener, with the
                // row's layout position minus header count and a null view, so both lists share
                // one handler.
                driverAdapter.setOnItemClickListener((adapter, view, position) ->
                        getOnItemClickListener().onItemClick(this, null, (helper.getLayoutPosition()) - getHeaderLayoutCount()));
            } else {
                driverAdapter.setNewData(sons);
            }

            TextView titleStatus = (TextView) helper.getView(R.id.title_status);
            // An empty driver list shows the red "report type 1" badge; one or more drivers shows
            // the blue status badge.
            if (driverAdapter.getItemCount() == 0) {
                titleStatus.setText(R.string.label_scheduling_report_type_1);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_fffcfc_border_feb7b7_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
            } else {
                titleStatus.setText(R.string.label_scheduling_status);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_f1f9ff_border_2da0f0_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            }
            // The driver list is hidden when sons is null or empty; for a null list, the badge
            // above relies on the adapter's count.
            recyclerView.setVisibility(sons != null && sons.size() > 0 ? View.VISIBLE : View.GONE);

            //路线
            RecyclerView waysView = (RecyclerView) helper.getView(R.id.ways_view);
            // The route list is shown only when route detail exists; its adapter is found through
            // getAdapter rather than the tag.
            if (item.getRouteDetail() != null) {
                SchedulingWaysAdapter waysAdapter = (SchedulingWaysAdapter) waysView.getAdapter();
                List<OpenStop> waysPoints = item.getRouteDetail().getWaysPoints();
                if (waysAdapter == null) {
                    waysView.setLayoutManager(new LinearLayoutManager(getContext()));
                    waysView.setAdapter(new SchedulingWaysAdapter(waysPoints));
                    // Touches on the nested route list are passed to the row view, so pressing
                    // over the stops still reaches the row.
                    waysView.setOnTouchListener((view, motionEvent) -> helper.itemView.onTouchEvent(motionEvent));
                } else {
                    waysAdapter.setNewData(waysPoints);
                }
                waysView.setVisibility(View.VISIBLE);
            } else {
                waysView.setVisibility(View.GONE);
            }

            // The text is built as "MM-dd time 至 MM-dd time", and StringUtils.getTextHeight
            // receives it along with the separator "至" and a grey colour.
            helper.setText(R.id.date, StringUtils.getTextHeight(DateUtil.getMM_dd(item.getStartDate()) + " " +
                            item.getStartTime() + " 至 " +
                            DateUtil.getMM_dd(item.getEndDate()) + " " +
                            item.getEndTime()
                    , "至"
                    , ContextCompat.getColor(getContext(), R.color.color_999999)));
            helper.setText(R.id.start_point, item.getStartStop());
            helper.setText(R.id.end_point, item.getEndStop());

            TextView tvSchId = helper.getView(R.id.group_sch_id);
            // The group ID label is hidden when the ID is empty or the string "0".
            if (TextUtils.isEmpty(item.getGroupSchId()) || "0".equals(item.getGroupSchId())) {
                tvSchId.setVisibility(View.GONE);
            } else {
                tvSchId.setVisibility(View.VISIBLE);
                tvSchId.setText(getContext().getString(R.string.text_sch_group, item.getGroupSchId()));
            }

            //按钮
            ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            TextView btnLText = helper.getView(R.id.btn_l);
            LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);

            ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            TextView btnRText = helper.getView(R.id.btn_r);
            LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);

            TextView btnSText = helper.getView(R.id.btn_s);
            LinearLayout btnSLayout = helper.getView(R.id.btn_s_layout);

            // Defaults: notify-driver label and icon with the left button disabled; the status
            // checks below may enable it or overwrite it.
            btnLText.setText(R.string.text_scheduling_notice_driver);
            btnLIcon.setImageResource(R.mipmap.paiban_tongzhi);
            btnLLayout.setEnabled(false);

            //编辑
            btnRText.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);

            //通知司机
            int schedulingStatus = item.getSchedulingStatus();
            // Passes for status 0 or 2, the only values with no bits outside 0x02; this enables
            // notify-driver.
            if ((schedulingStatus & 1 << 1) == schedulingStatus) {
                btnLLayout.setEnabled(true);
            }

            //已通知司机
            if ((schedulingStatus & 1 << 2) == schedulingStatus) {
                // Passes for status 0 or 4 and changes only the label; the button stays disabled
                // unless a later check enables it.
                btnLText.setText(R.string.text_scheduling_already_notice_driver);
            }

            //完成任务
            if ((schedulingStatus & 0x38) == schedulingStatus) {
                // Passes for any status made only of bits 0x08, 0x10 and 0x20, for example 0x10.
                // Such statuses turn the left button into complete-task.
                btnLText.setText(R.string.text_scheduling_complete_task);
                btnLLayout.setEnabled(true);
                btnLIcon.setImageResource(R.mipmap.paiban_ok);
            }

            //查看轨迹
            if ((schedulingStatus & 0x3c0) == schedulingStatus) {
                // Passes for statuses made only of bits 0x40 to 0x200, for example 0x40. This is
                // checked last, so it overrides the earlier labels. Here the right button becomes
                // knock-off, worded by whether the closed count is positive.
                btnLText.setText(R.string.text_scheduling_viewing_path);
                btnLLayout.setEnabled(true);
                btnLIcon.setImageResource(R.mipmap.paiban_guiji);

                if (item.getClosed() > 0) {
                    btnRText.setText(R.string.text_scheduling_knock_off_closed);
                } else {
                    btnRText.setText(R.string.text_scheduling_knock_off);
                }

                btnRIcon.setImageResource(R.mipmap.paiban_shouche);
            }


            // Grab state is applied after the status masks and overrides the left button: 1 means
            // not yet offered (text depends on the user's grab mode "2"), and 4 means grabbing is
            // in progress, with the button disabled.
            int isGrab = item.getIsGrab();
            if (isGrab == 1) {//未抢单状态
                btnLText.setText(R.string.text_scheduling_notice_grab);
                if ("2".equals(mActivity.getCurrentUser().getUseGrab())) {
                    btnLText.setText(R.string.text_scheduling_use_grab);
                }
                btnLLayout.setEnabled(true);
                btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            } else if (isGrab == 4) {//已经通知抢单状态，抢单中
                btnLText.setText(R.string.text_scheduling_grab_ing);
                btnLLayout.setEnabled(false);
                btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            }

            // Car hailing is offered only when the start time is still in the future, the user's
            // car-hailing flag is "1", and the status is exactly 1. Otherwise the button reads
            // "more".
            if (DateUtil.getLongTime(item.getStartDate() + " " + item.getStartTime())
                    - Calendar.getInstance().getTimeInMillis() > 0
                    && "1".equals(mActivity.getCurrentUser().getUseCarHailing())
                    && schedulingStatus == 1) {
                btnSText.setText(R.string.label_car_hailing);
            } else {
                btnSText.setText(R.string.label_more);
            }

            // The click repeats the checks with the captured isGrab and schedulingStatus. When
            // isGrab is 1, grab mode "2" goes straight to driver assignment, and any other mode
            // first confirms and then sends a grab request.
            btnLLayout.setOnClickListener(view -> {
                if (isGrab == 1) {//未抢单状态
                    if ("2".equals(mActivity.getCurrentUser().getUseGrab())) {
                        SchedulingAssignDriverActivity.launcherAssignDriver(mActivity,
                                item.getId(), item.getStartDate(), item.getStartTime(), item.getEndDate(), item.getEndTime(),
                                item.getOrderType());
                    } else {
                        new ConfirmDialog()
                                .setContent(R.string.text_scheduling_notice_grab_content)
                                .setOnConfirmListener(dialog -> {
                                    SetGrabingReq setGrabingReq = new SetGrabingReq();
                                    setGrabingReq.setSchedulingId(item.getId());
                                    mActivity.showProgressLoading(false, false);
                                    Solriria.getSession().setGrabing(setGrabingReq, mActivity);
                                    Solriria.getSession().activityLog("普通排班", "通知抢单");
                                })
                                .show(mActivity.getSupportFragmentManager(), "grab");
                    }
                } else {
                    // Checks mirror the binding order in reverse, since the last binding match
                    // wins. The track check comes first, so a status of 0, which passes every
                    // mask, opens the track.
                    if ((schedulingStatus & 0x3c0) == schedulingStatus) {
                        WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/pages/maps/range?schedulingId=" + item.getId());
                        Solriria.getSession().activityLog("普通排班", "查看轨迹");
                    } else if ((schedulingStatus & 0x38) == schedulingStatus) {
                        new ConfirmDialog()
                                .setContent(R.string.text_scheduling_complete_task_content)
                                .setOnConfirmListener(dialog -> {
                                    // Completing a task sends status 1 << 6 (0x40), which falls
                                    // inside the 0x3c0 track mask on the next bind.
                                    UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                                    updateStatusReq.setIds(item.getId());
                                    updateStatusReq.setSchedulingStatus(1 << 6);
                                    mActivity.showProgressLoading(false, false);
                                    Solriria.getSession().updateStatus(updateStatusReq, mActivity);
                                    Solriria.getSession().activityLog("普通排班", "完成任务");
                                })
                                .show(mActivity.getSupportFragmentManager(), "56");
                    } else if ((schedulingStatus & 1 << 1) == schedulingStatus) {
                        new ConfirmDialog()
                                .setContent(R.string.text_scheduling_notice_driver_content)
                                .setOnConfirmListener(dialog -> {
                                    // Notifying a driver sends status 1 << 2, which moves the row
                                    // to the "already notified" label.
                                    UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                                    updateStatusReq.setIds(item.getId());
                                    updateStatusReq.setSchedulingStatus(1 << 2);
                                    mActivity.showProgressLoading(false, false);
                                    Solriria.getSession().updateStatus(updateStatusReq, mActivity);
                                    Solriria.getSession().activityLog("普通排班", "通知司机");
                                })
                                .show(mActivity.getSupportFragmentManager(), "56");
                    }
                }
            });

            // Uses the same 0x3c0 test as binding: track-stage rows open knock-off, and all other
            // statuses open the schedule editor. Both pass the ID under the same extra key.
            btnRLayout.setOnClickListener(view -> {
                if ((schedulingStatus & 0x3c0) == schedulingStatus) {
                    mActivity.startActivityForResult(new Intent(mActivity, SchedulingKnockOffActivity.class)
                            .putExtra("SchedulingTaskAddKnockOffActivity", item.getId()), 0);
                    Solriria.getSession().activityLog("普通排班", "收车");
                } else {
                    mActivity.startActivityForResult(new Intent(mActivity, SchedulingTaskAddActivity.class)
                            .putExtra("SchedulingTaskAddKnockOffActivity", item.getId()), 0);
                    Solriria.getSession().activityLog("普通排班", "编辑排班");
                }
            });

            btnSLayout.setOnClickListener(view -> {
                // The action is chosen by comparing the button's current text to the car-hailing
                // string, so the label set during binding acts as the state.
                if (btnSText.getText().equals(mActivity.getResources().getString(R.string.label_car_hailing))) {
                    WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/scheduling/car-hailing/add?id=" + item.getId(), null, true);
                    Solriria.getSession().activityLog("普通排班", "派网约车");
                } else {
                    // Picker positions 0 to 3 follow the order of the sch_more array: share (asks
                    // the server for a share path), history, billing and inspection pages. Any
                    // other position does nothing.
                    mActivity.showPickerPopup(getContext().getResources().getStringArray(R.array.sch_more), (parent, view1, position, id) -> {
                        switch (position) {
                            case 0://分享
                                mActivity.showProgressLoading(false, false);
                                GetSharePathReq getSharePathReq = new GetSharePathReq();
                                getSharePathReq.setSchedulingId(item.getId());
                                Solriria.getSession().getSharePath(getSharePathReq, mActivity);
                                Solriria.getSession().activityLog("普通排班", "分享");
                                break;
                            case 1:
                                WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/module/history/history?id=" + item.getId() + "&type=1");
                                break;
                            case 2:
                                WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/report/billing?schedulingId=" + item.getId());
                                break;
                            case 3:
                                WebHighActivity.startWebView(mActivity, "https://h5.app.example/#/report/inspection/list?type=1&schedulingId=" + item.getId());
                                break;
                        }
                    });
                }
            });

        } else if (getSchedulingItemType() == SCHEDULING_DRIVER_TYPE || getSchedulingItemType() == SCHEDULING_VEHICLE_TYPE) {
            // Driver or vehicle row: an empty ID marks a placeholder row labelled as having no
            // driver or vehicle. Otherwise it shows the driver name or plate number, depending on
            // the adapter type.
            if (TextUtils.isEmpty(item.getId())) {
                helper.setText(R.id.driver_name, getSchedulingItemType() == SCHEDULING_DRIVER_TYPE
                        ? R.string.text_scheduling_type_driver_no_id
                        : R.string.text_scheduling_type_vehicle_no_id);
            } else {
                helper.setText(R.id.driver_name, getSchedulingItemType() == SCHEDULING_DRIVER_TYPE
                        ? item.getDriverName()
                        : item.getPlateNo());
            }
            // Child schedules come from the item's map entry for mDate; without a map, an empty
            // list is used.
            List<OpenScheduling> childs;
            if (item.getSchedulings() != null) {
                childs = item.getSchedulings().get(mDate);
            } else {
                childs = new ArrayList<>();
            }
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(0)
                        .sizeResId(R.dimen.dp_4)//添加间隔
                        .build();
                recyclerView.addItemDecoration(itemDecoration);
            }

            // Cached in the tag like the driver list. On reuse, the date is set before the data so
            // the nested rows bind with the current date.
            SchedulingItemAdapter schedulingItemAdapter = (SchedulingItemAdapter) recyclerView.getTag();
            if (schedulingItemAdapter == null) {
                schedulingItemAdapter = new SchedulingItemAdapter(childs);
                schedulingItemAdapter.setDate(mDate);
                recyclerView.setAdapter(schedulingItemAdapter);
                recyclerView.setTag(schedulingItemAdapter);
                // Tapping a child schedule opens its detail screen for result; a null item from
                // the position is ignored.
                schedulingItemAdapter.setOnItemClickListener((a, v, position) -> {
                    OpenScheduling scheduling = (OpenScheduling) a.getItem(position);
                    if (scheduling != null) {
                        mActivity.startActivityForResult(new Intent(mActivity, SchedulingTaskDetailActivity.class)
                                .putExtra("SchedulingTaskDetailActivity", scheduling.getId()), 0);
                    }
                });
            } else {
                schedulingItemAdapter.setDate(mDate);
                schedulingItemAdapter.setNewData(childs);
            }

            // Adds a task for mDate. A driver row supplies its own ID as the driver and its
            // vehicleId, and a vehicle row the reverse.
            helper.getView(R.id.add).setOnClickListener(view -> {
                if (!TextUtils.isEmpty(item.getId())) {
                    OpenDriver openDriver = new OpenDriver();
                    String driverId = "";
                    String vehicleId = "";
                    if (getSchedulingItemType() == SCHEDULING_DRIVER_TYPE) {
                        driverId = item.getId();
                        vehicleId = item.getVehicleId();
                    } else if (getSchedulingItemType() == SCHEDULING_VEHICLE_TYPE) {
                        driverId = item.getDriverId();
                        vehicleId = item.getId();
                    }
                    // The driver and vehicle are prefilled only when both IDs are present;
                    // otherwise the add screen opens without a preset driver.
                    if (TextUtils.isEmpty(driverId) || TextUtils.isEmpty(vehicleId)) {
                        SchedulingTaskAddActivity.launcherAddTask(mActivity, null, mDate);
                    } else {
                        openDriver.setVehicleName(item.getVehicleName());
                        openDriver.setVehicleModel(item.getVehicleModel());
                        openDriver.setPlateNo(item.getPlateNo());
                        openDriver.setDriverName(item.getDriverName());
                        openDriver.setDriverPhone(item.getDriverPhone());
                        openDriver.setId(driverId);
                        openDriver.setVehicleId(vehicleId);
                        SchedulingTaskAddActivity.launcherAddTask(mActivity, openDriver, mDate);
                    }
                } else {
                    SchedulingTaskAddActivity.launcherAddTask(mActivity, null, mDate);
                }
            });
        } else if (getSchedulingItemType() == SCHEDULING_CARGO) {
            // Cargo task row: the nested driver list runs in cargo and task-status mode, and it
            // has no empty-list badge or visibility toggle.
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.driver_view);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(0)
                        .sizeResId(R.dimen.dp_10)//添加间隔
                        .build();
                recyclerView.addItemDecoration(itemDecoration);
            }
            List<OpenDriver> sons = item.getSons();
            SchedulingTaskAdapterDriverAdapter driverAdapter = (SchedulingTaskAdapterDriverAdapter) recyclerView.getTag();
            if (driverAdapter == null) {
                driverAdapter = new SchedulingTaskAdapterDriverAdapter(sons);
                driverAdapter.setCargo(true);
                driverAdapter.setTaskStatus(true);
                recyclerView.setAdapter(driverAdapter);
                recyclerView.setTag(driverAdapter);
                driverAdapter.setOnItemClickListener((adapter, view, position) ->
                        getOnItemClickListener().onItemClick(this, null, (helper.getLayoutPosition()) - getHeaderLayoutCount()));
            } else {
                driverAdapter.setNewData(sons);
            }

            helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
            helper.setText(R.id.s_time, item.getStartTime());
            helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
            helper.setText(R.id.e_time, item.getEndTime());
            helper.setText(R.id.goods_number, item.getTaskNumber());
            helper.setText(R.id.picked_count, getContext().getString(R.string.label_picked_count_val, item.getPickedCount()));
            helper.setText(R.id.not_picked_count, getContext().getString(R.string.label_picked_count_val, item.getNotPickedCount()));
            helper.setText(R.id.remark, item.getRemark());

            //按钮
            ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            TextView btnLText = helper.getView(R.id.btn_l);
            LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);

            ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            TextView btnRText = helper.getView(R.id.btn_r);
            LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);

            LinearLayout btnSLayout = helper.getView(R.id.btn_s_layout);

            // Every cargo button and the whole button bar start disabled or hidden, and the
            // taskStatus masks below turn them on.
            btnSLayout.setEnabled(false);

            btnLText.setText(R.string.text_scheduling_notice_driver);
            btnLIcon.setImageResource(R.mipmap.paiban_tongzhi);
            btnLLayout.setEnabled(false);

            //编辑
            btnRText.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);
            btnRLayout.setEnabled(false);

            View alreadyTask = helper.getView(R.id.already_task);
            alreadyTask.setVisibility(View.GONE);

            View btnLayout = helper.getView(R.id.btn_layout);
            btnLayout.setVisibility(View.GONE);

            //通知司机
            int taskStatus = item.getTaskStatus();
            // taskStatus 0 or 1 enables notify-driver and shows the bar.
            if ((taskStatus & 0x01) == taskStatus) {
                btnLLayout.setEnabled(true);
                btnLayout.setVisibility(View.VISIBLE);
            }

            //已通知司机
            if ((taskStatus & 0x02) == taskStatus) {
                // taskStatus 0 or 2 changes the label to "already notified" and shows the bar.
                btnLText.setText(R.string.text_scheduling_already_notice_driver);
                btnLayout.setVisibility(View.VISIBLE);
            }

            // A status with any bit besides 0x08 enables edit-drivers and complete. Status 0 or 8
            // shows the finished marker instead. For example, status 8 leaves the bar hidden,
            // while status 0 shows the bar through the earlier checks but keeps these two buttons
            // disabled.
            int doneMask = 0x08;
            if ((taskStatus & doneMask) != taskStatus) {
                btnRLayout.setEnabled(true);
                btnSLayout.setEnabled(true);
                btnLayout.setVisibility(View.VISIBLE);
            } else if ((taskStatus & doneMask) == taskStatus) {//完成任务
                alreadyTask.setVisibility(View.VISIBLE);
            } else {
                btnLayout.setVisibility(View.VISIBLE);
            }

            // Notifying sets taskStatus 0x02 through updateTaskStatus; the click re-checks the
            // same 0x01 mask captured at bind time.
            btnLLayout.setOnClickListener(view -> {
                if ((taskStatus & 0x01) == taskStatus) {
                    new ConfirmDialog()
                            .setContent(R.string.text_scheduling_notice_driver_content)
                            .setOnConfirmListener(dialog -> {
                                UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                                updateStatusReq.setIds(item.getId());
                                updateStatusReq.setTaskStatus(0x02);//与updateTaskStatus搭配使用
                                mActivity.showProgressLoading(false, false);
                                Solriria.getSession().updateTaskStatus(updateStatusReq, mActivity);
                                Solriria.getSession().activityLog("货运排班", "通知司机");
                            })
                            .show(mActivity.getSupportFragmentManager(), "update_task");

                }
            });

            // Edit opens the cargo driver screen by task ID.
            btnRLayout.setOnClickListener(view -> SchedulingCargoDriverActivity.launcherCargoDriver(mActivity, item.getId()));

            // Complete confirms and then sends taskStatus 0x08, which makes the next bind show the
            // finished marker.
            btnSLayout.setOnClickListener(view -> new ConfirmDialog()
                    .setContent(R.string.text_scheduling_complete_task_content)
                    .setOnConfirmListener(dialog -> {
                        UpdateStatusReq updateStatusReq = new UpdateStatusReq();
                        updateStatusReq.setIds(item.getId());
                        updateStatusReq.setTaskStatus(0x08);//与updateTaskStatus配套使用
                        mActivity.showProgressLoading(false, false);
                        Solriria.getSession().updateTaskStatus(updateStatusReq, mActivity);
                        Solriria.getSession().activityLog("货运排班", "完成任务");
                    })
                    .show(mActivity.getSupportFragmentManager(), "update_task"));

        } else if (getSchedulingItemType() == SCHEDULING_CARGO_GOODS) {

            // Created before extendView runs below, since extendView inflates its children with
            // it.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(getContext());
            }

            // The checkbox is shown only in selection mode, and its checked state is rebuilt from
            // mSelectData on each bind.
            CheckBox checked = helper.getView(R.id.checked);
            checked.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                checked.setChecked(mSelectData != null && mSelectData.contains(item));
                // The CheckBox toggles itself before this listener runs. Only goods with status 1
                // change the selection; any other status unchecks the box again and shows a toast.
                checked.setOnClickListener(view -> {
                    if (item.getGoodsStatus() == 1) {
                        if (mSelectData == null) {
                            mSelectData = new ArrayList<>();
                        }
                        if (mSelectData.contains(item)) {
                            mSelectData.remove(item);
                        } else {
                            mSelectData.add(item);
                        }
                    } else {
                        checked.setChecked(false);
                        ToastUtil.info(getContext(), R.string.toast_goods_select_error);
                    }
                });
            }

            LinearLayout extendView = helper.getView(R.id.task_extend_view);
            // Cleared first because the row is recycled, and added views would otherwise pile up
            // across binds.
            extendView.removeAllViews();
            OpenExtend taskOpenExtend = item.getTaskOpenExtend();
            if (taskOpenExtend != null) {
                extendView(taskOpenExtend.getCustomize(), extendView);
            }
            // Hidden when no custom field had a value or image.
            extendView.setVisibility(extendView.getChildCount() == 0 ? View.GONE : View.VISIBLE);

            helper.setText(R.id.customer_name, item.getCustomerName());
            helper.setText(R.id.date, item.getDate());
            helper.setText(R.id.start_point, item.getStartName());
            helper.setText(R.id.end_point, item.getEndName());

            //派车
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.driver_view);
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(0)
                        .sizeResId(R.dimen.dp_10)//添加间隔
                        .build();
                recyclerView.addItemDecoration(itemDecoration);
            }
            List<OpenDriver> sons = item.getSons();
            // When the item has no sons but does have a driver name, a single driver entry is
            // built from that name, with goodsStatus as its task status.
            String driverName = item.getDriverName();
            if (sons == null && !TextUtils.isEmpty(driverName)) {
                OpenDriver openDriver = new OpenDriver();
                openDriver.setDriverName(driverName);
                openDriver.setTaskStatus(item.getGoodsStatus());
                sons = new ArrayList<>();
                sons.add(openDriver);
            }
            // Unlike the cargo task row, this list leaves task-status mode off and keeps the
            // empty-list badge.
            SchedulingTaskAdapterDriverAdapter driverAdapter = (SchedulingTaskAdapterDriverAdapter) recyclerView.getTag();
            if (driverAdapter == null) {
                driverAdapter = new SchedulingTaskAdapterDriverAdapter(sons);
                driverAdapter.setCargo(true);
                recyclerView.setAdapter(driverAdapter);
                recyclerView.setTag(driverAdapter);
                driverAdapter.setOnItemClickListener((adapter, view, position) ->
                        getOnItemClickListener().onItemClick(this, null, (helper.getLayoutPosition()) - getHeaderLayoutCount()));
            } else {
                driverAdapter.setNewData(sons);
            }

            TextView titleStatus = (TextView) helper.getView(R.id.title_status);
            if (driverAdapter.getItemCount() == 0) {
                titleStatus.setText(R.string.label_scheduling_report_type_1);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_fffcfc_border_feb7b7_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
            } else {
                titleStatus.setText(R.string.label_scheduling_status);
                titleStatus.setBackgroundResource(R.drawable.shape_bg_f1f9ff_border_2da0f0_r_2);
                titleStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            }
            recyclerView.setVisibility(sons != null && sons.size() > 0 ? View.VISIBLE : View.GONE);

            helper.setText(R.id.goods_name, item.getGoodsName());
            helper.setText(R.id.goods_quantity_weight, getContext().getString(R.string.text_goods_quantity_weight, item.getQuantity(), item.getWeight()));
            helper.setText(R.id.goods_code, item.getGoodsCode());

            LinearLayout extendViewBase = helper.getView(R.id.extend_view);
            extendViewBase.removeAllViews();
            OpenExtend openExtend = item.getOpenExtend();
            if (openExtend != null) {
                extendView(openExtend.getCustomize(), extendViewBase);
            }
            extendViewBase.setVisibility(extendViewBase.getChildCount() == 0 ? View.GONE : View.VISIBLE);

            helper.setText(R.id.remark, item.getRemark());

            //按钮
            ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            TextView btnLText = helper.getView(R.id.btn_l);
            LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);

            ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            TextView btnRText = helper.getView(R.id.btn_r);
            LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);
            LinearLayout btnSLayout = helper.getView(R.id.btn_s_layout);
            // Splitting is disabled when the quantity is exactly the string "1".
            btnSLayout.setEnabled(!"1".equals(item.getQuantity()));

            btnLText.setText(R.string.text_scheduling_use_grab);
            btnLIcon.setImageResource(R.mipmap.paiban_qiang);
            btnLLayout.setEnabled(false);

            //编辑
            btnRText.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);

            // goodsStatus 0 or 1 enables the left button.
            int goodsStatus = item.getGoodsStatus();
            if ((goodsStatus & 0x01) == goodsStatus) {
                btnLLayout.setEnabled(true);
            }

            // In selection mode, the left button clicks the checkbox, so the same status rule and
            // toast apply. Otherwise it opens driver assignment with a one-item list.
            btnLLayout.setOnClickListener(view -> {
                if ((goodsStatus & 0x01) == goodsStatus) {
                    if (isChecked) {
                        checked.performClick();
                    } else {
                        List<OpenScheduling> list = new ArrayList<>();
                        list.add(item);
                        SchedulingCargoDriverActivity.launcherCargoDriver(mActivity, list);
                    }
                }
            });

            btnRLayout.setOnClickListener(view -> mActivity.startActivityForResult(new Intent(mActivity, SchedulingCargoGoodsEditorActivity.class)
                    .putExtra("SchedulingCargoGoodsEditorActivity", item.getId()), 0));

            // The shared dialog is created on first use and given the activity once; each click
            // then points it at this row's item.
            btnSLayout.setOnClickListener(view -> {
                if (mGoodsSpliceDialog == null) {
                    mGoodsSpliceDialog = new GoodsSpliceDialog();
                    mGoodsSpliceDialog.setActivity(mActivity);
                }
                mGoodsSpliceDialog.setScheduling(item);
                mGoodsSpliceDialog.show(mActivity.getSupportFragmentManager(), "'splice'");
            });

        } else if (getSchedulingItemType() == SCHEDULING_CARGO_ORDER) {
            // Cargo order row: read-only summary with a status title derived from taskStatus, a
            // view-goods button and an edit button; no status masks apply.
            helper.setText(R.id.customer_name, item.getCustomerName());
            helper.setText(R.id.customer_phone, item.getContactsPhone());
            helper.setText(R.id.date, item.getStartDate());
            helper.setText(R.id.goods_number, item.getTaskNumber());
            helper.setText(R.id.picked_count, getContext().getString(R.string.label_picked_count_val, item.getPickedCount()));
            helper.setText(R.id.not_picked_count, getContext().getString(R.string.label_picked_count_val, item.getNotPickedCount()));
            helper.setText(R.id.remark, item.getRemark());
            TextView titleStatus = (TextView) helper.getView(R.id.title_status);
            titleStatus.setText(SchedulingTaskAdapterDriverAdapter.getCargoStatus(item.getTaskStatus()));

            ImageView btnLIcon = helper.getView(R.id.btn_l_icon);
            TextView btnLText = helper.getView(R.id.btn_l);
            LinearLayout btnLLayout = helper.getView(R.id.btn_l_layout);

            ImageView btnRIcon = helper.getView(R.id.btn_r_icon);
            TextView btnRText = helper.getView(R.id.btn_r);
            LinearLayout btnRLayout = helper.getView(R.id.btn_r_layout);

            //查看货物
            btnLText.setText(R.string.text_scheduling_checked_goods);
            btnLIcon.setImageResource(R.mipmap.paiban_qiang);

            //编辑
            btnRText.setText(R.string.text_scheduling_editor);
            btnRIcon.setImageResource(R.mipmap.paiban_bianji);

            // Both buttons start their screens for result, passing the order ID.
            btnLLayout.setOnClickListener(view -> {
                mActivity.startActivityForResult(new Intent(mActivity, SchedulingCargoGoodsListActivity.class)
                        .putExtra("SchedulingCargoGoodsListActivity", item.getId()), 0);
                Solriria.getSession().activityLog("货运排班", "查看商品");
            });

            btnRLayout.setOnClickListener(view -> {
                mActivity.startActivityForResult(new Intent(mActivity, SchedulingCargoAddActivity.class)
                        .putExtra("SchedulingCargoAddActivity", item.getId()), 0);
                Solriria.getSession().activityLog("货运排班", "编辑");
            });
        }
    }

    /**
     * Appends one labelled view to the container for each custom field that has a value or an
     * image. Fields with both empty are skipped, so an all-empty list leaves the container without
     * children.
     */
    private void extendView(List<OpenCustomize> customizes, LinearLayout view) {
        for (OpenCustomize customize : customizes) {
            if (!TextUtils.isEmpty(customize.getValue()) || !TextUtils.isEmpty(customize.getImage())) {
                View content;
                // Types 7 and 9 use the image layout; 8 uses text with a highlight colour, and any
                // other type uses plain text.
                if (customize.getType() == 7 || customize.getType() == 9) {
                    content = mInflater.inflate(R.layout.extend_item_img, null);
                    String imgPaths = customize.getImage();
                    if (!TextUtils.isEmpty(imgPaths)) {
                        // Paths are split on ";", so "a.jpg;b.jpg" gives two images. They are
                        // copied into an ArrayList because Arrays.asList returns a fixed-size
                        // list.
                        String[] images = imgPaths.split(";");
                        List<String> imgs = new ArrayList<>(Arrays.asList(images));
                        DetailImageAdapter imageAdapter = new DetailImageAdapter(R.layout.adapter_detail_image_small, imgs);
                        RecyclerView imageList = content.findViewById(R.id.other_recycler_view);
                        // A horizontal list with reverseLayout set to true lays items out from the
                        // end side.
                        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
                        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                                .color(0)
                                .sizeResId(R.dimen.dp_10)//添加间隔
                                .build();
                        imageList.addItemDecoration(itemDecoration);
                        imageList.setAdapter(imageAdapter);
                    }
                } else {
                    content = mInflater.inflate(R.layout.extend_item_text, null);
                    TextView value = content.findViewById(R.id.value);
                    value.setText(customize.getValue());
                    if (customize.getType() == 8) {
                        value.setTextColor(ContextCompat.getColor(getContext(), R.color.color_44A2FF));
                    }
                }
                // Both the image and text layouts provide a name view, so the label is set after
                // either branch.
                TextView name = content.findViewById(R.id.name);
                name.setText(customize.getName());
                view.addView(content);
            }
        }
    }

    /**
     * Every position gets the same type, so one adapter never mixes layouts.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return mSchedulingItemType;
    }

    public int getSchedulingItemType() {
        return mSchedulingItemType;
    }

    /**
     * Doesn't refresh the list; rows pick up the new date on their next bind.
     */
    public void setDate(String date) {
        mDate = date;
    }

    /**
     * notifyDataSetChanged only schedules a rebind, so clearing the selection afterwards still
     * happens before the rows bind again, and they come back unchecked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        notifyDataSetChanged();
        if (mSelectData != null) {
            mSelectData.clear();
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Doesn't refresh; call it before data is shown, or trigger a refresh yourself, so rows bind
     * with the matching layout.
     */
    public void setSchedulingItemType(int schedulingItemType) {
        mSchedulingItemType = schedulingItemType;
    }

    /**
     * Returns the live shared list, not a copy; it is null until a goods item has been selected.
     */
    public List<OpenScheduling> getSelectData() {
        return mSelectData;
    }
}

/*
 * Shows one fence on the active map engine, AMap or Google Maps, and offers edit and delete
 * actions for it. Once the map has loaded, the fence id from the launching intent goes to
 * AMapFenceFactory, which requests the fence for both maps. The factory then holds the current
 * OpenFence that the menu, the info window and the result intent all read. Both engines send their
 * info window requests to one builder, and tapping the window opens the fence's vehicle list.
 * Edits and deletions report Constants.ReloadCode back to the caller with the fence id.
 */
package com.solriria.admin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.solriria.admin.R;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.AMapFenceFactory;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.google.android.gms.maps.GoogleMap;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.RemoveFenceReq;
import com.work.api.open.model.client.OpenFence;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

import java.io.File;

public class FenceDetailActivity extends MapViewActivity implements AMap.InfoWindowAdapter, GoogleMap.InfoWindowAdapter {

    private PopMenuHelper mMenu;
    private AMapFenceFactory mMapFenceFactory;

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // Registering this activity with both engines lets either map build its info window
        // through createWindowInfo and route clicks to onInfoWindowClick.
        mMapFenceFactory = new AMapFenceFactory(this);
        mMapFenceFactory.setInfoWindowAdapter(this);
        mMapFenceFactory.setGoogleInfoWindowAdapter(this);
    }

    @Override
    public View onCustomTitleRight(TextView textView) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15f), SizeUtils.dp2px(this, 10f), 0, SizeUtils.dp2px(this, 10f));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);

        // The popup is built once and reused on later clicks. Its listener reads the fence at
        // click time, so it sees a reloaded fence. With no fence loaded, no action runs and an
        // error toast is shown.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, item -> {
                if (mMapFenceFactory.getOpenFence() == null) {
                    ToastUtil.error(this, R.string.toast_menu_editor_fail);
                    return false;
                }
                // The id is read when the item is picked, so a confirmed delete targets the fence
                // shown at that moment.
                final String id = mMapFenceFactory.getOpenFence().getId();
                switch (item.getItemId()) {
                    case R.id.editor:
                        // Editing passes the whole OpenFence to FenceAddActivity with request code
                        // 0; a ReloadCode result from it is handled in onActivityResult.
                        FenceAddActivity.start(this, new Intent(this, FenceAddActivity.class)
                                .putExtra("FenceAddActivity", mMapFenceFactory.getOpenFence()), 0);
                        break;
                    case R.id.delete:
                        // Deletion waits for confirmation. The request uses this activity as
                        // callback, so its outcome arrives in onResult.
                        new ConfirmDialog().setContent(R.string.text_delete_fence)
                                .setOnConfirmListener((v) -> {
                                    RemoveFenceReq removeFenceReq = new RemoveFenceReq();
                                    removeFenceReq.setIds(id);

                                    showProgressLoading(false, false);
                                    Solriria.getSession().removeFence(removeFenceReq, this);
                                }).show(getSupportFragmentManager(), "delete");
                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);

        // Only fences whose type is 1 keep the edit entry; for any other type it is removed from
        // the menu.
        if (mMapFenceFactory.getOpenFence() != null) {
            if (mMapFenceFactory.getOpenFence().getFenceType() != 1) {
                mMenu.getMenu().getMenu().removeItem(R.id.editor);
            }
        }
    }

    private void requestData() {
        mMapFenceFactory.requestData(getIntent().getStringExtra("FenceDetailActivity"), mAMap, mGoogleMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReloadCode means the fence changed, so the caller is told through setResultIntent and
        // the fence is requested again.
        if (resultCode == Constants.ReloadCode) {
            setResultIntent();
            requestData();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return createWindowInfo();
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return createWindowInfo();
    }

    /**
     * Builds the info window body from the factory's current fence, so a fence must already be
     * loaded.
     */
    private View createWindowInfo() {
        final OpenFence item = mMapFenceFactory.getOpenFence();
        // The layout is inflated with no parent. Its background alpha is then set to 220 of 255 on
        // a mutated drawable, so other views sharing that resource keep their opacity.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.mark_info_window_fence, null);

        ((LinearLayout) view.findViewById(R.id.remark_layout)).getBackground().mutate().setAlpha(220);
        TextView radius = view.findViewById(R.id.radius);

        TextView count = view.findViewById(R.id.count);
        TextView alarm = view.findViewById(R.id.alarm);


        radius.setText(getString(R.string.text_fence_radius, item.getRadius()));
        count.setText(getString(R.string.text_fence_vehicle_num, item.getCount()));

        // The alarm bitmask becomes readable text through AlarmContent.
        alarm.setText(AlarmContent(this, item.getAlarm()));

        TextView enter_content = view.findViewById(R.id.enter_content);
        TextView out_content = view.findViewById(R.id.out_content);

        String enterBegin = item.getEnterBeginTime();
        String enterEnd = item.getEnterEndTime();

        String outBegin = item.getOutBeginTime();
        String outEnd = item.getOutEndTime();

        // An empty enter start time means no time window. The enter line shows the all-time text
        // and the exit line is hidden.
        if (TextUtils.isEmpty(enterBegin)) {
            out_content.setVisibility(View.GONE);
            enter_content.setText(R.string.text_fence_time_all);
        } else {
            out_content.setVisibility(View.VISIBLE);

            // When the start is later than the end, the window runs past midnight and the end gets
            // a "+1/" prefix. For example, if getLongTime orders times of day, start 22:00 and end
            // 06:00 show 22:00 and +1/06:00. The exit window follows the same rule.
            enter_content.setText(DateUtil.getLongTime(enterBegin) > DateUtil.getLongTime(enterEnd) ?
                    getString(R.string.text_enter_time, enterBegin, "+1/" + enterEnd) : getString(R.string.text_enter_time, enterBegin, enterEnd));
            out_content.setText(DateUtil.getLongTime(outBegin) > DateUtil.getLongTime(outEnd) ?
                    getString(R.string.text_out_time, outBegin, "+1/" + outEnd) : getString(R.string.text_out_time, outBegin, outEnd));
        }
        return view;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        super.onInfoWindowClick(marker);

        intentVehicle();
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        super.onInfoWindowClick(marker);

        intentVehicle();
    }

    /**
     * Opens the vehicle list with the fence id and name; the name becomes that screen's title.
     */
    private void intentVehicle() {
        FenceVehicleActivity.launcherFenceDetail(this, mMapFenceFactory.getOpenFence().getId(),
                mMapFenceFactory.getOpenFence().getFenceName());
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);

        if (responseWork.isSuccess()) {
            if (requestWork instanceof RemoveFenceReq) {
                setResultIntent();

                finish();
            } else if (responseWork instanceof GetFenceFromIdResp) {
                if (isAMap()) {
                    mAMap.clear();
                } else {
                    mGoogleMap.clear();
                }
            }
        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    /**
     * Reports ReloadCode with type "changeFence" and the fence id so the launching screen can
     * refresh. It reads the factory's fence, so one must be loaded.
     */
    private void setResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", "changeFence");
        intent.putExtra("id", mMapFenceFactory.getOpenFence().getId());
        setResult(Constants.ReloadCode, intent);
    }

    /**
     * Decodes the alarm bitmask. Bit 1 adds the first alarm text and bit 2 the second, joined by
     * File.separator, which is "/" on Android. For example, 3 gives both texts separated by "/", 2
     * gives only the second, and a value with neither bit gives an empty string.
     */
    public static String AlarmContent(Context context, int alarm) {
        StringBuilder content = new StringBuilder();
        if ((alarm & 1) > 0) {
            content.append(context.getString(R.string.text_fence_alarm_1));
        }
        if ((alarm & 2) > 0) {
            if (TextUtils.isEmpty(content)) {
                content.append(context.getString(R.string.text_fence_alarm_2));
            } else {
                content.append(File.separator).append(context.getString(R.string.text_fence_alarm_2));
            }
        }
        return content.toString();
    }

    @Override
    public void onMapLoaded() {
        requestData();

    }
}

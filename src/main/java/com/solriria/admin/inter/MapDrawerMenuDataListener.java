package com.solriria.admin.inter;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Callbacks from the map drawer's vehicle list to the map screen.
 */
public interface MapDrawerMenuDataListener {
    /**
     * 车辆列表的数据
     *
     * @param data     数据
     * @param request  req
     * @param response resp
     */
    void onVehiclesData(List<OpenVehicle> data, RequestWork request, ResponseWork response);

    /**
     * 点击车辆的某一个
     *
     * @param vehicle 车
     */
    void onClickVehicle(OpenVehicle vehicle);

    /**
     * 车辆标记改变
     */
    void onCarMarkerVisible(OpenVehicle vehicle, boolean visible);

    /**
     * 车辆标记改变完成
     */
    void onCarMarkerChangeFinish();
}

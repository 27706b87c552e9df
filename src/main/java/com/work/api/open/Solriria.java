/*
 * Wraps a remote API as one Java method per operation, reached through a single shared instance
 * from getSession. Each method takes the caller's request object or builds a fresh one. It pairs
 * that request with a newly built response object whose class fits the operation, then hands both,
 * a dotted operation name and the caller's listener to requestGet, requestPost or requestDownFile,
 * all inherited from ApiClient. Trailing extras, where a method accepts them, are forwarded
 * untouched. The only state kept here is the static instance, the methods do not call one another,
 * and no call order is enforced in this class.
 */
package com.work.api.open;

import com.http.network.listener.OnResultDataListener;
import com.work.api.open.model.ActivityLogReq;
import com.work.api.open.model.AddContactsReq;
import com.work.api.open.model.AddCustomerReq;
import com.work.api.open.model.AddDetailOilCardReq;
import com.work.api.open.model.AddDriversReq;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.AddExpenseTypeReq;
import com.work.api.open.model.AddFeedbackReq;
import com.work.api.open.model.AddFenceReq;
import com.work.api.open.model.AddGoodsTaskMultiReq;
import com.work.api.open.model.AddLeaveReq;
import com.work.api.open.model.AddMaintenanceReq;
import com.work.api.open.model.AddManagerReq;
import com.work.api.open.model.AddManagerResp;
import com.work.api.open.model.AddOilCardReq;
import com.work.api.open.model.AddRemindReq;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.AddTaskReq;
import com.work.api.open.model.AddTemplateReq;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.AliPhoneResp;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.AssignDriverReq;
import com.work.api.open.model.BaseReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.BatchContactsReq;
import com.work.api.open.model.CarCircleTypeListReq;
import com.work.api.open.model.CarCircleTypeListResp;
import com.work.api.open.model.CloseSchedulingReq;
import com.work.api.open.model.ComputeFeeReq;
import com.work.api.open.model.ComputeFeeResp;
import com.work.api.open.model.CountLeaveResp;
import com.work.api.open.model.CountMaintenanceResp;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;
import com.work.api.open.model.CountSchedulingReq;
import com.work.api.open.model.CountSchedulingResp;
import com.work.api.open.model.CountSmsReq;
import com.work.api.open.model.CountSmsResp;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.api.open.model.ExpenseProfileResp;
import com.work.api.open.model.ForgetPasswordReq;
import com.work.api.open.model.GenericTypesAddReq;
import com.work.api.open.model.GenericTypesGetResp;
import com.work.api.open.model.GenericTypesListReq;
import com.work.api.open.model.GenericTypesListResp;
import com.work.api.open.model.GenericTypesRemoveReq;
import com.work.api.open.model.GetAllLngLatsGroupResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.GetExpenseReportReq;
import com.work.api.open.model.GetExpenseReportResp;
import com.work.api.open.model.GetExpenseTypeFromIdReq;
import com.work.api.open.model.GetExpenseTypeFromIdResp;
import com.work.api.open.model.GetFenceFromIdReq;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.GetGoodFromIdReq;
import com.work.api.open.model.GetGoodFromIdResp;
import com.work.api.open.model.GetImageConfigResp;
import com.work.api.open.model.GetLatestAppReq;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.GetMaintenanceFromIdReq;
import com.work.api.open.model.GetMaintenanceFromIdResp;
import com.work.api.open.model.GetMessageFromIdReq;
import com.work.api.open.model.GetMessageFromIdResp;
import com.work.api.open.model.GetMockAllLngLatsReq;
import com.work.api.open.model.GetMockAllLngLatsResp;
import com.work.api.open.model.GetNowTimestampResp;
import com.work.api.open.model.GetOBDDetailResp;
import com.work.api.open.model.GetOilCardFromIdReq;
import com.work.api.open.model.GetOilCardFromIdResp;
import com.work.api.open.model.GetRangeLngLatsReq;
import com.work.api.open.model.GetRangeLngLatsResp;
import com.work.api.open.model.GetRangeMileageReq;
import com.work.api.open.model.GetRangeMileageResp;
import com.work.api.open.model.GetReferralResp;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetSchedulingReportReq;
import com.work.api.open.model.GetSchedulingReportResp;
import com.work.api.open.model.GetSharePathReq;
import com.work.api.open.model.GetSharePathResp;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.GetTravelReportReq;
import com.work.api.open.model.GetTravelReportResp;
import com.work.api.open.model.GetTravelTrackReq;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.GetWeatherByLngLatReq;
import com.work.api.open.model.GetWeatherByLngLatResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.GroupByVehicleReq;
import com.work.api.open.model.GroupByVehicleResp;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.ListApprovalResp;
import com.work.api.open.model.ListBannerBroadCastResp;
import com.work.api.open.model.ListBillReq;
import com.work.api.open.model.ListBillResp;
import com.work.api.open.model.ListBroadcastReq;
import com.work.api.open.model.ListBroadcastResp;
import com.work.api.open.model.ListCityReq;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCountryReq;
import com.work.api.open.model.ListCountryResp;
import com.work.api.open.model.ListCustomerReq;
import com.work.api.open.model.ListCustomerResp;
import com.work.api.open.model.ListCustomerTreeResp;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.ListDealBroadCastReq;
import com.work.api.open.model.ListDealBroadCastResp;
import com.work.api.open.model.ListDepartmentReq;
import com.work.api.open.model.ListDepartmentResp;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.ListEntityColumnReq;
import com.work.api.open.model.ListEntityColumnResp;
import com.work.api.open.model.ListExpenseReq;
import com.work.api.open.model.ListExpenseResp;
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.ListFenceVehicleReq;
import com.work.api.open.model.ListFenceVehicleResp;
import com.work.api.open.model.ListFileReq;
import com.work.api.open.model.ListFileResp;
import com.work.api.open.model.ListGoodsReq;
import com.work.api.open.model.ListGoodsResp;
import com.work.api.open.model.ListGroupReq;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.ListHistoryReq;
import com.work.api.open.model.ListHistoryResp;
import com.work.api.open.model.ListLeaveReq;
import com.work.api.open.model.ListLeaveResp;
import com.work.api.open.model.ListMaintenanceReq;
import com.work.api.open.model.ListMaintenanceResp;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ListNoticeReq;
import com.work.api.open.model.ListNoticeResp;
import com.work.api.open.model.ListOilCardDetailReq;
import com.work.api.open.model.ListOilCardReq;
import com.work.api.open.model.ListOilCardResp;
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.ListReferralReq;
import com.work.api.open.model.ListReferralResp;
import com.work.api.open.model.ListRemindReq;
import com.work.api.open.model.ListRemindResp;
import com.work.api.open.model.ListRemindTypeReq;
import com.work.api.open.model.ListRemindTypeResp;
import com.work.api.open.model.ListSchAssignTypesReq;
import com.work.api.open.model.ListSchOrderReq;
import com.work.api.open.model.ListSchOrderResp;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.ListTaskReq;
import com.work.api.open.model.ListTaskResp;
import com.work.api.open.model.ListTemplateReq;
import com.work.api.open.model.ListTemplateResp;
import com.work.api.open.model.ListTravelReq;
import com.work.api.open.model.ListTravelResp;
import com.work.api.open.model.ListUserMenuReq;
import com.work.api.open.model.ListUserMenuResp;
import com.work.api.open.model.ListVehicleInFenceReq;
import com.work.api.open.model.ListVehicleInFenceResp;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.ListViolationReq;
import com.work.api.open.model.ListViolationResp;
import com.work.api.open.model.ListWorkTimeReq;
import com.work.api.open.model.ListWorkTimeResp;
import com.work.api.open.model.ListWzResp;
import com.work.api.open.model.MaintenanceRepairsWorksReq;
import com.work.api.open.model.MaintenanceRepairsWorksResp;
import com.work.api.open.model.PlayAudioReq;
import com.work.api.open.model.PlayAudioResp;
import com.work.api.open.model.QueryByPlateNoReq;
import com.work.api.open.model.QueryByVehicleIdReq;
import com.work.api.open.model.QueryByVehicleIdResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.RegAndLoginReq;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.RemoveDriversReq;
import com.work.api.open.model.RemoveExpenseReq;
import com.work.api.open.model.RemoveExpenseTypeReq;
import com.work.api.open.model.RemoveFenceReq;
import com.work.api.open.model.RemoveGoodsTaskReq;
import com.work.api.open.model.RemoveRemindReq;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.RemoveTemplateReq;
import com.work.api.open.model.RemoveVehiclesReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.SetOilStatusReq;
import com.work.api.open.model.SpliceGoodsReq;
import com.work.api.open.model.UpdateCompanyInfoByRegisterReq;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.UpdateSchTimeReq;
import com.work.api.open.model.UpdateSchTimeResp;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.UpdateVehiclesReq;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.WithDrawReq;

/**
 * Declares no instance fields of its own, so each method is a thin forwarder and whatever happens
 * after the hand-off to requestGet, requestPost or requestDownFile is decided in ApiClient, not
 * here.
 */
public class Solriria extends ApiClient {

    /**
     * Filled lazily by getSession and never cleared by any method shown here, so once set it lives
     * as long as the class stays loaded. No constructor is declared, so the implicit public one
     * still lets other code build separate instances that never pass through this field.
     */
    private static Solriria INSTANCE;

    /**
     * Returns the shared client and creates it on first use. If two threads race on the first
     * call, each can construct its own Solriria and one of them is lost.
     */
    public static Solriria getSession() {
        if (INSTANCE == null) {
            INSTANCE = new Solriria();
        }
        // Every call after the first returns the same object, so all callers that go through
        // getSession share one ApiClient instance.
        return INSTANCE;
    }

    /**
     * 获取注册验证码
     *
     * @param request
     * @param listener
     */
    public void getSmsCode(GetSmsCodeReq request, OnResultDataListener listener) {
        // A fresh GetSmsCodeResp is built on each call, so one response object is never handed to
        // two requests. getCodeForInvite sends the same request and response types under a
        // different operation string.
        requestGet("user.getSmsCode",
                request,
                new GetSmsCodeResp(), listener);
    }

    /**
     * 登录接口
     */
    public void appLogin(AppLoginReq req, OnResultDataListener listener) {
        // AppLoginResp is shared with loginFrom3rdParty and regAndLogin, so a change to that class
        // alters what all three operations receive. This method forwards no extras and calls the
        // four-argument requestGet.
        requestGet("user.appLogin", req, new AppLoginResp(), listener);
    }

    /**
     * 第三方登录
     *
     * @param req
     * @param listener
     * @param extras
     */
    public void loginFrom3rdParty(AppLoginReq req, OnResultDataListener listener, Object... extras) {
        // Same request and response types as appLogin; only the operation string differs. Extras
        // go through as the last argument, and when the caller passes none Java supplies an empty
        // array rather than null.
        requestGet("user.loginFrom3rdParty", req, new AppLoginResp(), listener, extras);
    }

    /**
     * 注册新用户
     *
     * @param request
     * @param listener
     */
    public void addManager(AddManagerReq request, OnResultDataListener listener) {
        // AddManagerResp is also the response type of addOrLoginFrom3rdParty, which takes the same
        // AddManagerReq, so the operation string alone separates plain registration from the
        // third-party path.
        requestGet("user.addManager",
                request,
                new AddManagerResp(), listener);

    }

    /**
     * 第三方登录
     *
     * @param req
     * @param listener
     */
    public void addOrLoginFrom3rdParty(AddManagerReq req, OnResultDataListener listener) {
        requestGet("user.addOrLoginFrom3rdParty", req, new AddManagerResp(), listener);
    }

    /**
     * 忘记密码
     *
     * @param req
     */
    public void forgetPassword(ForgetPasswordReq req, OnResultDataListener listener) {
        // forgetPassword and changePassword both take ForgetPasswordReq and expect a plain
        // BaseResp, so the operation string is the only thing that tells the two calls apart.
        requestGet("user.forgetPassword", req, new BaseResp(), listener);
    }

    /**
     * 修改密码
     *
     * @param req
     */
    public void changePassword(ForgetPasswordReq req, OnResultDataListener listener) {
        requestGet("user.changePassword", req, new BaseResp(), listener);
    }

    /**
     * 消息统计
     * @param req
     * @param listener
     */
    @Deprecated
    public void countMsg(CountMsgReq req,
                         OnResultDataListener listener) {
        // The @Deprecated mark only draws compiler warnings at call sites; the call itself still
        // goes out. countForApproval sends the same CountMsgReq and CountMsgResp types to a
        // different operation.
        requestGet("message.countMsg",
                req,
                new CountMsgResp(), listener);
    }

    /**
     * 刷新token
     * @param listener
     */
    public void updateToken(OnResultDataListener listener) {
        // Takes no request from the caller: a bare BaseReq is built here, so the request carries
        // only what a default BaseReq holds.
        requestGet("user.updateToken",
                new BaseReq(),
                new UpdateTokenResp(), listener);
    }

    /**
     * 获取所有最近经纬度
     * @param req
     * @param listener
     */
    public void getAllLngLatsGroup(GetAllLngLatsReq req, OnResultDataListener listener) {
        // getMockAllLngLatsGroup further down is the mockData counterpart, with its own request
        // and response types instead of GetAllLngLatsReq and GetAllLngLatsGroupResp.
        requestGet("monitor.getAllLngLatsGroup",
                req,
                new GetAllLngLatsGroupResp(), listener);
    }

    /**
     * 添加分组
     * @param req
     * @param listener
     */
    public void vehicleGroupAdd(VehicleMapGroupReq req, OnResultDataListener listener) {
        // All four vehicleGroup operations take VehicleMapGroupReq and return BaseResp. For one
        // request type, only the operation string decides whether a group is added, updated,
        // removed or bound.
        requestGet("vehicleGroup.add",
                req,
                new BaseResp(), listener);
    }

    /**
     * 修改分组
     * @param req
     * @param listener
     */
    public void vehicleGroupUpdate(VehicleMapGroupReq req, OnResultDataListener listener) {
        requestGet("vehicleGroup.update",
                req,
                new BaseResp(), listener);
    }

    /**
     * 删除分组
     * @param req
     * @param listener
     */
    public void vehicleGroupRemove(VehicleMapGroupReq req, OnResultDataListener listener) {
        requestGet("vehicleGroup.remove",
                req,
                new BaseResp(), listener);
    }

    /**
     * 车辆绑定分组
     * @param req
     * @param listener
     */
    public void vehicleGroupBind(VehicleMapGroupReq req, OnResultDataListener listener) {
        // The string passed is vehicleGroup.vehicleBindGroup rather than one matching the method
        // name; only that string reaches requestGet, so renaming the Java method leaves the call
        // unchanged.
        requestGet("vehicleGroup.vehicleBindGroup",
                req,
                new BaseResp(), listener);
    }

    /**
     * 车辆列表
     * @param req
     * @param listener
     * @param extras
     */
    public void listVehicle(ListVehicleReq req, OnResultDataListener listener, Object... extras) {
        // ListVehicleReq and ListVehicleResp are shared with listVehicleByScheduling. Extras are
        // forwarded as given, with an empty array when none are supplied.
        requestGet("vehicle.listVehicle",
                req,
                new ListVehicleResp(), listener, extras);
    }

    /**
     * 车辆信息
     * @param req
     * @param listener
     */
    public void getVehicleFromId(GetVehicleFromIdReq req, OnResultDataListener listener) {
        requestGet("vehicle.getVehicleFromId", req, new GetVehicleFromIdResp(), listener);
    }

    /**
     * 添加车辆
     * @param req
     * @param listener
     */
    public void addVehicle(AddVehicleReq req, OnResultDataListener listener) {
        // Vehicle create and update go through requestPost, while reads and removeVehicle use
        // requestGet. AddVehicleReq is also the request type for getOBDDetail.
        requestPost("vehicle.addVehicle", req, new BaseResp(), listener);
    }

    /**
     * 更新车辆
     * @param req
     * @param listener
     */
    public void updateVehicle(AddVehicleReq req, OnResultDataListener listener) {
        requestPost("vehicle.updateVehicle", req, new BaseResp(), listener);
    }

    /**
     * 删除车辆
     * @param req
     * @param listener
     */
    public void removeVehicle(RemoveVehiclesReq req, OnResultDataListener listener) {
        // The operation string is the plural removeVehicles while the method name is singular; the
        // caller's RemoveVehiclesReq is passed through unchanged.
        requestGet("vehicle.removeVehicles", req, new BaseResp(), listener);
    }

    /**
     * 司机列表
     * @param req
     * @param listener
     */
    public void listDriver(ListDriverReq req, OnResultDataListener listener) {
        // ListDriverResp is also the response of the ListDriverReq overload of
        // listSchedulingByDriver, so a change to that class affects both lists.
        requestGet("driver.listDriver", req, new ListDriverResp(), listener);
    }

    /**
     * 添加司机
     * @param req
     * @param listener
     */
    public void addDriver(AddDriversReq req, OnResultDataListener listener) {
        // As with vehicles, driver create and update use requestPost with one shared
        // AddDriversReq, while the list, the single read and the removal use requestGet.
        requestPost("driver.addDriver", req, new BaseResp(), listener);
    }

    /**
     * 更新司机
     * @param req
     * @param listener
     */
    public void updateDriver(AddDriversReq req, OnResultDataListener listener) {
        requestPost("driver.updateDriver", req, new BaseResp(), listener);
    }

    /**
     * 获取司机
     * @param req
     * @param listener
     */
    public void getDriverFromId(GetDriverFromIdReq req,
                                OnResultDataListener listener) {
        requestGet("driver.getDriverFromId", req, new GetDriverFromIdResp(), listener);
    }

    /**
     * 删除司机
     * @param req
     * @param listener
     */
    public void removeDriver(RemoveDriversReq req, OnResultDataListener listener) {
        requestGet("driver.removeDrivers", req, new BaseResp(), listener);
    }

    /**
     * 客户列表
     * @param req
     * @param listener
     */
    public void listContacts(ListContactsReq req, OnResultDataListener listener) {
        // Contact add, update and single reads all use requestGet; only batchContacts further down
        // sends contacts through requestPost.
        requestGet("contacts.listContacts", req, new ListContactsResp(), listener);
    }

    /**
     * 添加客户
     * @param req
     * @param listener
     */
    public void addContacts(AddContactsReq req, OnResultDataListener listener) {
        requestGet("contacts.addContacts", req, new BaseResp(), listener);
    }

    /**
     * 更新客户
     * @param req
     * @param listener
     */
    public void updateContacts(AddContactsReq req, OnResultDataListener listener) {
        requestGet("contacts.updateContacts", req, new BaseResp(), listener);
    }

    /**
     * 获取客户
     * @param req
     * @param listener
     */
    public void getContactsFromId(GetContactsFromIdReq req, OnResultDataListener listener) {
        requestGet("contacts.getContactsFromId", req, new GetContactsFromIdResp(), listener);
    }

    /**
     * 删除客户
     * @param req
     * @param listener
     */
    public void removeContacts(RemoveContactReq req, OnResultDataListener listener) {
        // The operation string is passed exactly as written. RemoveContactReq is also the request
        // type for removeLeaves and removeMaintenance, so a field added to it is sent by all
        // three.
        requestGet("contacts.removeContactss", req, new BaseResp(), listener);
    }

    /**
     * 企业列表
     * @param req
     * @param listener
     */
    public void listCustomer(ListCustomerReq req, OnResultDataListener listener) {
        requestGet("customer.listCustomer", req, new ListCustomerResp(), listener);
    }

    /**
     * 添加企业
     * @param req
     * @param listener
     */
    public void addCustomer(AddCustomerReq req, OnResultDataListener listener) {
        // Customer add and update share AddCustomerReq and a plain BaseResp, so the operation
        // string alone distinguishes creating from changing.
        requestGet("customer.addCustomer", req, new BaseResp(), listener);
    }

    /**
     * 更新企业
     * @param req
     * @param listener
     */
    public void updateCustomer(AddCustomerReq req, OnResultDataListener listener) {
        requestGet("customer.updateCustomer", req, new BaseResp(), listener);
    }

    /**
     * 获取企业
     * @param req
     * @param listener
     */
    public void getCustomerFromId(GetCustomerFromIdReq req, OnResultDataListener listener) {
        requestGet("customer.getCustomerFromId", req, new GetCustomerFromIdResp(), listener);
    }

    /**
     * 删除企业
     * @param req
     * @param listener
     */
    public void removeCustomer(RemoveCustomerReq req, OnResultDataListener listener) {
        // The operation string is the plural removeCustomers while the method name is singular.
        requestGet("customer.removeCustomers", req, new BaseResp(), listener);
    }

    /**
     * 消息列表
     * @param req
     * @param listener
     */
    public void listMessage(ListMessageReq req, OnResultDataListener listener) {
        requestGet("message.listMessage", req, new ListMessageResp(), listener);
    }

    /**
     * 标记消息已读
     * @param req
     * @param listener
     * @param extras
     */
    public void readMessages(ReadMessageReq req, OnResultDataListener listener, Object...extras) {
        // Extras are forwarded to requestGet next to the listener; what ApiClient does with them
        // is not decided in this class.
        requestGet("message.readMessages", req, new BaseResp(), listener, extras);
    }

    /**
     * 获取消息
     * @param req
     * @param listener
     */
    public void getMessageFromId(GetMessageFromIdReq req, OnResultDataListener listener) {
        requestGet("message.getMessageFromId", req, new GetMessageFromIdResp(), listener);
    }

    /**
     * 查询提醒列表
     * @param req
     * @param listener
     */
    public void listRemind(ListRemindReq req, OnResultDataListener listener) {
        requestGet("remind.listRemind", req, new ListRemindResp(), listener);
    }

    /**
     * 查看提醒
     * @param req
     * @param listener
     */
    public void getRemindFromId(GetRemindFromIdReq req, OnResultDataListener listener) {
        requestGet("remind.getRemindFromId", req, new GetRemindFromIdResp(), listener);
    }

    /**
     * 添加提醒
     * @param req
     * @param listener
     */
    public void addRemind(AddRemindReq req, OnResultDataListener listener) {
        // addRemind and updateRemind send the same AddRemindReq type and both return BaseResp;
        // only the operation string differs.
        requestGet("remind.addRemind", req, new BaseResp(), listener);
    }

    /**
     * 更新提醒
     * @param req
     * @param listener
     */
    public void updateRemind(AddRemindReq req, OnResultDataListener listener) {
        requestGet("remind.updateRemind", req, new BaseResp(), listener);
    }

    /**
     * 删除提醒
     * @param req
     * @param listener
     */
    public void removeRemind(RemoveRemindReq req, OnResultDataListener listener) {
        requestGet("remind.removeReminds", req, new BaseResp(), listener);
    }

    /**
     * 查询提醒类型
     * @param req
     * @param listener
     */
    public void listRemindType(ListRemindTypeReq req, OnResultDataListener listener) {
        requestGet("remind.listRemindType", req, new ListRemindTypeResp(), listener);
    }

    /**
     * 完成提醒
     * @param req
     * @param listener
     */
    public void remindDone(RemindDoneReq req, OnResultDataListener listener) {
        // The operation string is remind.done, which does not echo the method name remindDone.
        requestGet("remind.done", req, new BaseResp(), listener);
    }

    /**
     * 报销列表
     * @param req
     * @param listener
     */
    public void listExpense(ListExpenseReq req, OnResultDataListener listener) {
        requestGet("expense.listExpense", req, new ListExpenseResp(), listener);
    }

    /**
     * 报销统计
     * @param req
     * @param listener
     */
    public void expenseProfile(ListExpenseReq req, OnResultDataListener listener) {
        // Reuses ListExpenseReq, so a request built for listExpense can be passed here unchanged
        // to obtain an ExpenseProfileResp instead of a list.
        requestGet("expense.expenseProfile", req, new ExpenseProfileResp(), listener);
    }

    /**
     * 报销类型
     * @param req
     * @param listener
     */
    public void listExpenseType(ListExpenseTypeReq req, OnResultDataListener listener) {
        // Expense types live under the expenseType prefix, not expense, even though their methods
        // sit beside the expense calls.
        requestGet("expenseType.listExpenseType", req, new ListExpenseTypeResp(), listener);
    }

    /**
     * 查看报销
     * @param req
     * @param listener
     */
    public void getExpenseFromId(GetExpenseFromIdReq req, OnResultDataListener listener) {
        requestGet("expense.getExpenseFromId", req, new GetExpenseFromIdResp(), listener);
    }

    /**
     * 删除报销
     * @param req
     * @param listener
     */
    public void removeExpenses(RemoveExpenseReq req, OnResultDataListener listener) {
        requestGet("expense.removeExpenses", req, new BaseResp(), listener);
    }

    /**
     * 查看报销类型
     * @param req
     * @param listener
     */
    public void getExpenseTypeFromId(GetExpenseTypeFromIdReq req, OnResultDataListener listener) {
        requestGet("expenseType.getExpenseTypeFromId", req, new GetExpenseTypeFromIdResp(), listener);
    }

    /**
     * 删除报销类型
     * @param req
     * @param listener
     */
    public void removeExpenseTypes(RemoveExpenseTypeReq req, OnResultDataListener listener) {
        requestGet("expenseType.removeExpenseTypes", req, new BaseResp(), listener);
    }

    /**
     * 添加报销类型
     * @param req
     * @param listener
     */
    public void addExpenseType(AddExpenseTypeReq req, OnResultDataListener listener) {
        requestGet("expenseType.addExpenseType", req, new BaseResp(), listener);
    }

    /**
     * 添加报销
     * @param req
     * @param listener
     */
    public void addExpense(AddExpenseReq req, OnResultDataListener listener) {
        // addExpense and updateExpense share AddExpenseReq and both use requestGet, unlike vehicle
        // and driver writes which use requestPost.
        requestGet("expense.addExpense", req, new BaseResp(), listener);
    }

    /**
     * 修改报销
     * @param req
     * @param listener
     */
    public void updateExpense(AddExpenseReq req, OnResultDataListener listener) {
        requestGet("expense.updateExpense", req, new BaseResp(), listener);
    }

    /**
     * 修改报销信息
     * @param req
     * @param listener
     */
    public void updateExpenseSettlement(UpdateExpenseSettlementReq req, OnResultDataListener listener) {
        // Settlement changes have a request type of their own, UpdateExpenseSettlementReq,
        // separate from the AddExpenseReq used by updateExpense.
        requestGet("expense.updateExpenseSettlement", req, new BaseResp(), listener);
    }

    /**
     * 查看报销详情
     * @param req
     * @param listener
     */
    public void getExpenseReport(GetExpenseReportReq req, OnResultDataListener listener) {
        // The expense, scheduling and travel report reads all use the report prefix, each with its
        // own request and response pair.
        requestGet("report.getExpenseReport", req, new GetExpenseReportResp(), listener);
    }

    /**
     * 查看调度详情
     * @param req
     * @param listener
     */
    public void getSchedulingReport(GetSchedulingReportReq req, OnResultDataListener listener) {
        requestGet("report.getSchedulingReport", req, new GetSchedulingReportResp(), listener);
    }

    /**
     * 查看行程详情
     * @param req
     * @param listener
     */
    public void getTravelReport(GetTravelReportReq req, OnResultDataListener listener) {
        requestGet("report.getTravelReport", req, new GetTravelReportResp(), listener);
    }

    /**
     * 获取OBD行程图
     * @param req
     * @param listener
     */
    public void getObdTravelReport(GetTravelReportReq req, OnResultDataListener listener) {
        // Shares GetTravelReportReq and GetTravelReportResp with getTravelReport but goes to the
        // obd prefix, so the one request object can be sent to either operation.
        requestGet("obd.getObdTravelReport", req, new GetTravelReportResp(), listener);
    }

    /**
     * 获取图片上传配置
     * @param listener
     * @param extras
     */
    public void getImageConfig(OnResultDataListener listener, Object... extras) {
        // Builds an empty BaseReq here, so no caller input reaches this operation apart from the
        // listener and the extras.
        requestGet("operation.getImageConfig", new BaseReq(), new GetImageConfigResp(), listener, extras);
    }

    /**
     * 调度列表
     * @param req
     * @param listener
     */
    public void listScheduling(ListSchedulingReq req, OnResultDataListener listener) {
        // ListSchedulingResp is also the response of listSchedulingByVehicle and of the
        // ListSchedulingReq overload of listSchedulingByDriver.
        requestGet("scheduling.listScheduling", req, new ListSchedulingResp(), listener);
    }
    /**
     * 抢单
     * @param req
     * @param listener
     */
    public void setGrabing(SetGrabingReq req, OnResultDataListener listener) {
        requestGet("scheduling.setGrabing", req, new BaseResp(), listener);
    }
    /**
     * 修改排期状态
     * @param req
     * @param listener
     */
    public void updateStatus(UpdateStatusReq req, OnResultDataListener listener) {
        // UpdateStatusReq is also the request type of updateTaskStatus, which targets the
        // goodsTask prefix instead of scheduling.
        requestGet("scheduling.updateStatus", req, new BaseResp(), listener);
    }
    /**
     * 关闭排期
     * @param req
     * @param listener
     */
    public void closeScheduling(CloseSchedulingReq req, OnResultDataListener listener) {
        // closeScheduling is the only scheduling status change here that uses requestPost;
        // setGrabing and updateStatus use requestGet.
        requestPost("scheduling.closeScheduling", req, new BaseResp(), listener);
    }

    /**
     * 查看调度
     * @param req
     * @param listener
     */
    public void getSchedulingFromId(GetSchedulingFromIdReq req, OnResultDataListener listener) {
        requestGet("scheduling.getSchedulingFromId", req, new GetSchedulingFromIdResp(), listener);
    }

    /**
     * 查看司机的调度列表
     * @param req
     * @param listener
     */
    public void listSchedulingByDriver(ListSchedulingReq req, OnResultDataListener listener) {
        // Java picks this overload when the argument's static type is ListSchedulingReq. The other
        // listSchedulingByDriver, taking ListDriverReq, sends a different operation and expects
        // ListDriverResp.
        requestGet("scheduling.listSchedulingByDriver", req, new ListSchedulingResp(), listener);
    }

    /**
     * 查看车辆的调度列表
     * @param req
     * @param listener
     */
    public void listSchedulingByVehicle(ListSchedulingReq req, OnResultDataListener listener) {
        requestGet("scheduling.listSchedulingByVehicle", req, new ListSchedulingResp(), listener);
    }

    /**
     * 查看单据类型
     * @param req
     * @param listener
     */
    public void listOrderType(ListOrderTypeReq req, OnResultDataListener listener) {
        requestGet("orderType.listOrderType", req, new ListOrderTypeResp(), listener);
    }

    /**
     * 查看定制可用列表
     * @param req
     * @param listener
     */
    public void listCustomize(ListCustomizeReq req, OnResultDataListener listener) {
        requestGet("customize.listCustomize", req, new ListCustomizeResp(), listener);
    }

    /**
     * 查看调度司机
     * @param req
     * @param listener
     */
    public void listSchedulingByDriver(ListDriverReq req, OnResultDataListener listener) {
        // Chosen only for a ListDriverReq argument. It sends driver.listDriverByScheduling and
        // answers with the driver list type, although its name matches the scheduling list above.
        requestGet("driver.listDriverByScheduling", req, new ListDriverResp(), listener);
    }

    /**
     * 查看调度车辆
     * @param req
     * @param listener
     */
    public void listVehicleByScheduling(ListVehicleReq req, OnResultDataListener listener) {
        // Shares ListVehicleReq and ListVehicleResp with listVehicle; only the operation string
        // differs, and this one forwards no extras.
        requestGet("vehicle.listVehicleByScheduling", req, new ListVehicleResp(), listener);
    }

    /**
     * 添加调度
     * @param req
     * @param listener
     * @param extras
     */
    public void addScheduling(AddSchedulingReq req, OnResultDataListener listener, Object... extras) {
        // Scheduling add and update use requestPost with one AddSchedulingReq and forward extras;
        // removeScheduling below uses requestGet with no extras.
        requestPost("scheduling.addScheduling", req, new BaseResp(), listener, extras);
    }
    /**
     * 修改调度
     * @param req
     * @param listener
     * @param extras
     */
    public void updateScheduling(AddSchedulingReq req, OnResultDataListener listener, Object... extras) {
        requestPost("scheduling.updateScheduling", req, new BaseResp(), listener, extras);
    }
    /**
     * 删除调度
     * @param req
     * @param listener
     */
    public void removeScheduling(RemoveSchedulingReq req, OnResultDataListener listener) {
        // RemoveSchedulingReq is also the request type of removeGoods, so the same object shape
        // removes both scheduling and goods records.
        requestGet("scheduling.removeSchedulings", req, new BaseResp(), listener);
    }

    /**
     * 查询轨迹列表
     * @param req
     */
    public void listHistory(ListHistoryReq req, OnResultDataListener listener) {
        requestGet("history.listHistory", req, new ListHistoryResp(), listener);
    }

    /**
     * 电子围栏列表
     * @param req
     * @param listener
     */
    public void listFence(ListFenceReq req, OnResultDataListener listener) {
        requestGet("fence.listFence", req, new ListFenceResp(), listener);
    }

    /**
     * 添加电子围栏
     * @param req
     * @param listener
     */
    public void addFence(AddFenceReq req, OnResultDataListener listener) {
        // Fence add and update share AddFenceReq and both use requestGet, unlike the vehicle and
        // driver writes.
        requestGet("fence.addFence", req, new BaseResp(), listener);
    }

    /**
     * 更新电子围栏
     * @param req
     * @param listener
     */
    public void updateFence(AddFenceReq req, OnResultDataListener listener) {
        requestGet("fence.updateFence", req, new BaseResp(), listener);
    }

    /**
     * 查看电子围栏
     * @param req
     * @param listener
     */
    public void getFenceFromId(GetFenceFromIdReq req, OnResultDataListener listener) {
        requestGet("fence.getFenceFromId", req, new GetFenceFromIdResp(), listener);
    }

    /**
     * 删除电子围栏
     * @param req
     * @param listener
     */
    public void removeFence(RemoveFenceReq req, OnResultDataListener listener) {
        requestGet("fence.removeFences", req, new BaseResp(), listener);
    }

    /**
     * 电子围栏绑定车辆列表
     * @param req
     * @param listener
     */
    public void listFenceVehicle(ListFenceVehicleReq req, OnResultDataListener listener) {
        // Bound vehicles come from the fenceVehicle prefix, while the unbound list in
        // listVehicleInFence is served under the vehicle prefix with its own request and response
        // types.
        requestGet("fenceVehicle.listFenceVehicle", req, new ListFenceVehicleResp(), listener);
    }

    /**
     * 电子围栏未绑定车辆列表
     * @param req
     * @param listener
     */
    public void listVehicleInFence(ListVehicleInFenceReq req, OnResultDataListener listener) {
        requestGet("vehicle.listVehicleInFence", req, new ListVehicleInFenceResp(), listener);
    }

    /**
     * 电子围栏绑定车辆
     * @param req
     * @param listener
     */
    public void updateVehicles(UpdateVehiclesReq req, OnResultDataListener listener) {
        // Fence binding is sent as fenceVehicle.updateVehicles; the method name updateVehicles
        // says nothing of fences, so search by the operation string when tracing it.
        requestGet("fenceVehicle.updateVehicles", req, new BaseResp(), listener);
    }

    /**
     * 审批调度列表
     * @param req
     * @param listener
     */
    public void listForScheduling(ListApprovalReq req, OnResultDataListener listener) {
        // All four approval lists take ListApprovalReq and expect ListApprovalResp; the operation
        // string alone selects scheduling, expense, leave or maintenance approvals.
        requestGet("approval.listForScheduling", req, new ListApprovalResp(), listener);
    }

    /**
     * 审批报销列表
     * @param req
     * @param listener
     */
    public void listForExpense(ListApprovalReq req, OnResultDataListener listener) {
        requestGet("approval.listForExpense", req, new ListApprovalResp(), listener);
    }

    /**
     * 请假审批列表
     * @param req
     * @param listener
     */
    public void listForLeave(ListApprovalReq req, OnResultDataListener listener) {
        requestGet("approval.listForLeave", req, new ListApprovalResp(), listener);
    }

    /**
     * 保养审批列表
     * @param req
     * @param listener
     */
    public void listForMaintenance(ListApprovalReq req, OnResultDataListener listener) {
        requestGet("approval.listForMaintenance", req, new ListApprovalResp(), listener);
    }

    /**
     * 查看保养
     * @param req
     * @param listener
     */
    public void getMaintenanceFromId(GetMaintenanceFromIdReq req, OnResultDataListener listener) {
        requestGet("maintenance.getMaintenanceFromId", req, new GetMaintenanceFromIdResp(), listener);
    }

    /**
     * 查看请假
     * @param req
     * @param listener
     */
    public void getLeaveFromId(GetLeaveFromIdReq req, OnResultDataListener listener) {
        requestGet("leave.getLeaveFromId", req, new GetLeaveFromIdResp(), listener);
    }

    /**
     * 审批驳回
     * @param req
     * @param listener
     */
    public void approvalVeto(ApprovalVetoReq req, OnResultDataListener listener) {
        // approvalVeto and approvalApprove each have their own request type but both come back as
        // a plain BaseResp.
        requestGet("approval.veto", req, new BaseResp(), listener);
    }

    /**
     * 审批通过
     * @param req
     */
    public void approvalApprove(ApprovalApproveReq req, OnResultDataListener listener) {
        requestGet("approval.approve", req, new BaseResp(), listener);
    }

    /**
     * 获取审批详情
     * @param req
     * @param listener
     */
    public void getApproval(GetApprovalReq req, OnResultDataListener listener) {
        requestGet("approval.getApproval", req, new GetApprovalResp(), listener);
    }

    /**
     * 轨迹回放分享token
     * @param req
     */
    public void getShareToken(GetShareTokenReq req, OnResultDataListener listener) {
        // getShareToken and getShareRangeToken share GetShareTokenReq and GetShareTokenResp and
        // differ only in operation string.
        requestGet("monitor.getShareToken", req, new GetShareTokenResp(), listener);
    }

    /**
     * 轨迹回放分享token查询半径
     * @param req
     * @param listener
     */
    public void getShareRangeToken(GetShareTokenReq req, OnResultDataListener listener) {
        requestGet("monitor.getShareRangeToken", req, new GetShareTokenResp(), listener);
    }

    /**
     * 调度轨迹回放
     * @param req
     */
    public void getTravelTrack(GetTravelTrackReq req, OnResultDataListener listener) {
        // Expects GetRangeLngLatsResp, the same response type as getRangeLngLats and
        // mockGetRangeLngLats, although its request type and scheduling prefix differ.
        requestGet("scheduling.getTravelTrack", req, new GetRangeLngLatsResp(), listener);
    }

    /*
     * 轨迹线绘制
     * @param req
     */
    public void getRangeLngLats(GetRangeLngLatsReq req, OnResultDataListener listener) {
        // The block above opens with a plain comment marker rather than a Javadoc one, so Javadoc
        // tools do not attach it to this method. mockGetRangeLngLats sends the same request and
        // response types to the mockData prefix.
        requestGet("monitor.getRangeLngLats", req, new GetRangeLngLatsResp(), listener);
    }

    /**
     * 批量添加客户
     * @param req
     */
    public void batchContacts(BatchContactsReq req, OnResultDataListener listener) {
        // batchContacts uses requestPost, while single-contact add and update use requestGet.
        requestPost("contacts.batchContacts", req, new BaseResp(), listener);
    }

    /**
     * 文件下载
     * @param req
     * @param listener
     */
    public void downFile(DownFileReq req, OnResultDataListener listener) {
        // No operation string is passed: requestDownFile receives only the request, a fresh
        // DownFileResp and the listener, so any detail of the download reaches ApiClient only
        // through DownFileReq.
        requestDownFile(req, new DownFileResp(), listener);
    }

    /**
     * 调度消息统计
     * @param req
     * @param listener
     */
    @Deprecated
    public void countScheduling(CountSchedulingReq req, OnResultDataListener listener) {
        // As with countMsg, @Deprecated only warns at compile time; the request is still sent.
        requestGet("scheduling.countScheduling", req, new CountSchedulingResp(), listener);
    }

    /**
     * 添加反馈
     * @param req
     * @param listener
     */
    public void addFeedback(AddFeedbackReq req, OnResultDataListener listener) {
        requestGet("feedback.addFeedback", req, new BaseResp(), listener);
    }

    /**
     * 更新电子锁状态
     * @param req
     * @param listener
     */
    public void setOilStatus(SetOilStatusReq req, OnResultDataListener listener) {
        // Goes through the monitor prefix and returns a plain BaseResp.
        requestGet("monitor.setOilStatus", req, new BaseResp(), listener);
    }

    /**
     * 获取分享path
     * @param req
     * @param listener
     */
    public void getSharePath(GetSharePathReq req, OnResultDataListener listener) {
        requestGet("scheduling.getSharePath", req, new GetSharePathResp(), listener);
    }

    /**
     * 客户组
     * @param listener
     * @param extras
     */
    public void listGroup(OnResultDataListener listener, Object...extras) {
        // Builds its own empty ListGroupReq, so the caller cannot shape the request. listMyGroup
        // builds the same request and response types but calls group.listMyGroup and forwards no
        // extras.
        requestGet("group.listGroup", new ListGroupReq(), new ListGroupResp(), listener, extras);
    }

    /**
     * 按车辆查询违章
     * @param req
     * @param listener
     */
    public void queryByVehicleId(QueryByVehicleIdReq req, OnResultDataListener listener) {
        // Writes 30000 into the caller's request through setTimeReadOut before sending, so the
        // caller's object keeps that value afterward and carries it into any later call. A null
        // req throws NullPointerException here, before requestGet is reached.
        req.setTimeReadOut(30000);
        requestGet("violation.queryByVehicleId", req, new QueryByVehicleIdResp(), listener);
    }

    /**
     * 按车牌查询违章
     * @param req
     * @param listener
     */
    public void queryByPlateNo(QueryByPlateNoReq req, OnResultDataListener listener) {
        // The same value is written here as in queryByVehicleId. This method also reuses
        // QueryByVehicleIdResp, so both violation queries return one response shape.
        req.setTimeReadOut(30000);
        requestGet("violation.queryByPlateNo", req, new QueryByVehicleIdResp(), listener);
    }

    /**
     * 按车辆统计违章
     * @param req
     * @param listener
     */
    public void groupByVehicle(GroupByVehicleReq req, OnResultDataListener listener) {
        requestGet("violation.groupByVehicle", req, new GroupByVehicleResp(), listener);
    }

    /**
     * 违章列表
     * @param req
     * @param listener
     */
    public void listViolation(ListViolationReq req, OnResultDataListener listener, Object...extras) {
        // The only violation call that forwards extras.
        requestGet("violation.listViolation", req, new ListViolationResp(), listener, extras);
    }

    /**
     * 测试车辆点
     * @param req
     * @param listener
     */
    public void getMockAllLngLatsGroup(GetMockAllLngLatsReq req, OnResultDataListener listener) {
        // getMockAllLngLatsGroup and mockGetRangeLngLats target the mockData prefix rather than
        // monitor, each with request and response types matching a monitor call.
        requestGet("mockData.getAllLngLatsGroup", req, new GetMockAllLngLatsResp(), listener);
    }

    /**
     * 测试轨迹线点
     * @param req
     * @param listener
     */
    public void mockGetRangeLngLats(GetRangeLngLatsReq req, OnResultDataListener listener) {
        requestGet("mockData.getRangeLngLats", req, new GetRangeLngLatsResp(), listener);
    }

    /**
     * 关闭当前账号的监控的电话
     */
    public void closeVideoByCompany() {
        // Passes null as the listener, so this class gives the caller no callback; logout and
        // activityLog pass null the same way.
        requestGet("video.closeVideoByCompany",
                new BaseReq(),
                new BaseResp(), null);
    }

    /**
     * 获取版本更新地址
     * @param req
     * @param listener
     */
    public void getLatestApp(GetLatestAppReq req, OnResultDataListener listener) {
        requestGet("appUpdate.getLatestApp", req, new GetLatestAppResp(), listener);
    }

    /**
     * 获取审批任务管理数
     * @param listener
     */
    public void countForApproval(OnResultDataListener listener) {
        // Builds an empty CountMsgReq itself; countMsg uses the same request and response types
        // but lets the caller supply the request.
        requestGet("approval.countForApproval",
                new CountMsgReq(),
                new CountMsgResp(),
                listener);
    }

    /**
     * 广播/短信列表
     * @param req
     * @param listener
     */
    public void listTask(ListTaskReq req, OnResultDataListener listener) {
        requestGet("broadcast.listTask", req, new ListTaskResp(), listener);
    }

    /**
     * 模板列表
     * @param req
     * @param listener
     */
    public void listTemplate(ListTemplateReq req, OnResultDataListener listener) {
        requestGet("broadcast.listTemplate", req, new ListTemplateResp(), listener);
    }

    /**
     * 添加模板
     * @param req
     * @param listener
     */
    public void addTemplate(AddTemplateReq req, OnResultDataListener listener) {
        // Template add and remove both use requestGet and return BaseResp, each with its own
        // request type.
        requestGet("broadcast.addTemplate", req, new BaseResp(), listener);
    }

    /**
     * 删除模板
     * @param req
     * @param listener
     */
    public void removeTemplate(RemoveTemplateReq req, OnResultDataListener listener) {
        requestGet("broadcast.removeTemplate", req, new BaseResp(), listener);
    }

    /**
     * 短信可发送余额
     * @param req
     * @param listener
     * @param extras
     */
    public void countSms(CountSmsReq req, OnResultDataListener listener, Object... extras) {
        // countSms forwards extras; addTask below, under the same broadcast prefix, does not.
        requestGet("broadcast.countSms", req, new CountSmsResp(), listener, extras);
    }

    /**
     * 添加广播/短信
     * @param req
     * @param listener
     */
    public void addTask(AddTaskReq req, OnResultDataListener listener) {
        requestGet("broadcast.addTask", req, new BaseResp(), listener);
    }

    /**
     * 公告/预警
     * @param req
     * @param listener
     */
    public void listBroadcast(ListBroadcastReq req, OnResultDataListener listener) {
        // listBroadcast and listBannerBroadCast both take ListBroadcastReq but differ in operation
        // string and response type.
        requestGet("adminBroadCast.listBroadCast", req, new ListBroadcastResp(), listener);
    }

    /**
     * 通知
     * @param listener
     */
    public void listNotice(OnResultDataListener listener) {
        // Creates an empty ListNoticeReq, so every call sends the same request and only the
        // listener varies.
        requestGet("notice.listNotice",
                new ListNoticeReq(),
                new ListNoticeResp(),
                listener);
    }

    /**
     * 国家列表
     * @param req
     * @param listener
     */
    public void listCountry(ListCountryReq req, OnResultDataListener listener) {
        requestGet("country.listCountry", req, new ListCountryResp(), listener);
    }

    /**
     * 请假列表
     * @param req
     * @param listener
     */
    public void listLeave(ListLeaveReq req, OnResultDataListener listener) {
        requestGet("leave.listLeave", req, new ListLeaveResp(), listener);
    }

    /**
     * 请假消息统计
     * @param req
     * @param listener
     */
    public void countLeave(ListLeaveReq req, OnResultDataListener listener) {
        // countLeave takes the same ListLeaveReq as listLeave but expects CountLeaveResp.
        requestGet("leave.countLeave", req, new CountLeaveResp(), listener);
    }

    /**
     * 请假报告
     * @param req
     * @param listener
     */
    public void getLeaveReport(ListLeaveReq req, OnResultDataListener listener) {
        // Reuses both ListLeaveReq and ListLeaveResp from listLeave, so a leave report comes back
        // in the list's response type under the report prefix.
        requestGet("report.getLeaveReport", req, new ListLeaveResp(), listener);
    }

    /**
     * 保养维修列表
     * @param req
     * @param listener
     */
    public void listMaintenance(ListMaintenanceReq req, OnResultDataListener listener) {
        requestGet("maintenance.listMaintenance", req, new ListMaintenanceResp(), listener);
    }

    /**
     * 保养厂商列表
     * @param req
     * @param listener
     */
    public void maintenanceManufactor(ListStopReq req, OnResultDataListener listener) {
        // The maintenance manufacturer list reuses ListStopReq and ListStopResp from listStop,
        // under its own prefix.
        requestGet("maintenanceManufactor.list", req, new ListStopResp(), listener);
    }

    /**
     * 保养维修消息统计
     * @param req
     * @param listener
     */
    public void countMaintenance(ListMaintenanceReq req, OnResultDataListener listener) {
        requestGet("maintenance.countMaintenance", req, new CountMaintenanceResp(), listener);
    }

    /**
     * 保养维修报告
     * @param req
     * @param listener
     */
    public void getMaintenanceReport(ListMaintenanceReq req, OnResultDataListener listener) {
        // Reuses ListMaintenanceReq and ListMaintenanceResp from listMaintenance; only the report
        // prefix differs, and countMaintenance above takes the same request with
        // CountMaintenanceResp.
        requestGet("report.getMaintenanceReport", req, new ListMaintenanceResp(), listener);
    }

    /**
     * 行程列表
     * @param req
     * @param listener
     */
    public void listTravel(ListTravelReq req, OnResultDataListener listener) {
        requestGet("vehicle.listTravel", req, new ListTravelResp(), listener);
    }

    /**
     * 企业邀请码
     * @param listener
     */
    public void getReferral(OnResultDataListener listener) {
        // Builds a bare BaseReq, so the caller provides only the listener.
        requestGet("company.getReferral",
                new BaseReq(),
                new GetReferralResp(),
                listener);
    }

    /**
     * 推荐人
     * @param req
     * @param listener
     */
    public void listReferral(ListReferralReq req, OnResultDataListener listener) {
        requestGet("company.listReferral", req, new ListReferralResp(), listener);
    }

    /**
     * 查看指令反馈
     * @param req
     * @param listener
     */
    public void listDealBroadCast(ListDealBroadCastReq req, OnResultDataListener listener) {
        requestGet("adminBroadCast.listDealBroadCast", req, new ListDealBroadCastResp(), listener);
    }

    /**
     * 结算账单
     * @param req
     * @param listener
     */
    public void listBilling(ListBillReq req, OnResultDataListener listener) {
        // listBilling, listSms, listSendSms and listSendTts share ListBillReq and ListBillResp and
        // differ only in operation string.
        requestGet("billing.listBilling", req, new ListBillResp(), listener);
    }

    /**
     * 短信充值
     * @param req
     * @param listener
     */
    public void listSms(ListBillReq req, OnResultDataListener listener) {
        requestGet("billing.listSms", req, new ListBillResp(), listener);
    }

    /**
     * 短信指令扣费
     * @param req
     * @param listener
     */
    public void listSendSms(ListBillReq req, OnResultDataListener listener) {
        requestGet("billing.listSendSms", req, new ListBillResp(), listener);
    }

    /**
     * 语音指令扣费
     * @param req
     * @param listener
     */
    public void listSendTts(ListBillReq req, OnResultDataListener listener) {
        requestGet("billing.listSendTts", req, new ListBillResp(), listener);
    }

    /**
     * 违章罚款
     * @param req
     * @param listener
     */
    public void listWz(ListBillReq req, OnResultDataListener listener) {
        // Takes the same ListBillReq as the billing lists but expects ListWzResp and goes through
        // the genericBill prefix.
        requestGet("genericBill.listWz", req, new ListWzResp(), listener);
    }

    /**
     * 站点列表
     * @param req
     * @param listener
     */
    public void listStop(ListStopReq req, OnResultDataListener listener) {
        requestGet("stop.listStop", req, new ListStopResp(), listener);
    }

    /**
     * 调度类型列表
     * @param listener
     */
    public void listSchAssignTypes(OnResultDataListener listener) {
        // listSchAssignTypes, listCity and listLeaveType all expect ListOrderTypeResp, the type
        // listOrderType returns, so a change to that class reaches all four.
        requestGet("scheduling.listSchAssignTypes", new ListSchAssignTypesReq(), new ListOrderTypeResp(), listener);
    }

    /**
     * 功能菜单
     * @param listener
     */
    public void listUserMenu(OnResultDataListener listener) {
        requestGet("menu.listUserMenu", new ListUserMenuReq(), new ListUserMenuResp(), listener);
    }

    /**
     * 树形客户
     * @param listener
     */
    public void listCustomerTree(OnResultDataListener listener) {
        // Sends a bare BaseReq and expects ListCustomerTreeResp; the caller supplies only the
        // listener.
        requestGet("customer.listCustomerTree", new BaseReq(), new ListCustomerTreeResp(), listener);
    }

    /**
     * 城市列表
     * @param listener
     */
    public void listCity(OnResultDataListener listener) {
        // Builds a fresh ListCityReq but still expects ListOrderTypeResp.
        requestGet("city.listCity", new ListCityReq(), new ListOrderTypeResp(), listener);
    }

    /**
     * 油卡列表
     * @param req
     * @param listener
     */
    public void listOilCard(ListOilCardReq req, OnResultDataListener listener) {
        requestGet("oilCard.listOilCard", req, new ListOilCardResp(), listener);
    }

    /**
     * 添加油卡
     * @param req
     * @param listener
     */
    public void addOilCard(AddOilCardReq req, OnResultDataListener listener) {
        // Oil card add, update and remove all take AddOilCardReq, so removal is requested with the
        // same type used to create a card.
        requestGet("oilCard.add", req, new BaseResp(), listener);
    }

    /**
     * 查看油卡
     * @param req
     * @param listener
     */
    public void getOilCardFromId(GetOilCardFromIdReq req, OnResultDataListener listener) {
        requestGet("oilCard.getOilCardFromId", req, new GetOilCardFromIdResp(), listener);
    }

    /**
     * 更新油卡
     * @param req
     * @param listener
     */
    public void updateOilCard(AddOilCardReq req, OnResultDataListener listener) {
        requestGet("oilCard.update", req, new BaseResp(), listener);
    }

    /**
     * 删除油卡
     * @param req
     * @param listener
     */
    public void removeOilCard(AddOilCardReq req, OnResultDataListener listener) {
        requestGet("oilCard.remove", req, new BaseResp(), listener);
    }

    /**
     * 增加加油
     * @param req
     * @param listener
     */
    public void addDetailOilCard(AddDetailOilCardReq req, OnResultDataListener listener) {
        requestGet("oilCard.addDetail", req, new BaseResp(), listener);
    }

    /**
     * 加油明细列表
     * @param req
     * @param listener
     */
    public void listOilCardDetail(ListOilCardDetailReq req, OnResultDataListener listener) {
        // The detail list reuses ListOilCardResp, the response type of listOilCard, with its own
        // ListOilCardDetailReq.
        requestGet("oilCard.listOilCardDetail", req, new ListOilCardResp(), listener);
    }

    /**
     * 删除加油
     * @param req
     * @param listener
     */
    public void removeDetailOilCard(AddDetailOilCardReq req, OnResultDataListener listener) {
        // removeDetailOilCard takes AddDetailOilCardReq, the same type addDetailOilCard sends.
        requestGet("oilCard.removeDetail", req, new BaseResp(), listener);
    }

    /**
     * 调度订单列表
     * @param req
     * @param listener
     */
    public void listSchOrder(ListSchOrderReq req, OnResultDataListener listener) {
        requestGet("productOrder.listSchOrder", req, new ListSchOrderResp(), listener);
    }


    /**
     * 撤回调度计费
     * @param req
     * @param listener
     */
    public void withDraw(WithDrawReq req, OnResultDataListener listener) {
        // withDraw shares the productOrder prefix with listSchOrder and returns a plain BaseResp.
        requestGet("productOrder.withDraw", req, new BaseResp(), listener);
    }

    /**
     * 调度批量分配司机
     * @param req
     * @param listener
     */
    public void assignDriver(AssignDriverReq req, OnResultDataListener listener) {
        requestGet("scheduling.assignDriver", req, new BaseResp(), listener);
    }

    /**
     * 请假类型
     * @param listener
     */
    public void listLeaveType(OnResultDataListener listener) {
        // Builds a fresh ListSchAssignTypesReq, the same empty request listSchAssignTypes sends,
        // but under the leave prefix.
        requestGet("leave.listLeaveType", new ListSchAssignTypesReq(), new ListOrderTypeResp(), listener);
    }

    /**
     * 新建请假
     * @param req
     * @param listener
     */
    public void addLeave(AddLeaveReq req, OnResultDataListener listener) {
        // addLeave and updateLeave share AddLeaveReq and both use requestGet.
        requestGet("leave.addLeave", req, new BaseResp(), listener);
    }

    /**
     * 修改请假
     * @param req
     * @param listener
     */
    public void updateLeave(AddLeaveReq req, OnResultDataListener listener) {
        requestGet("leave.updateLeave", req, new BaseResp(), listener);
    }

    /**
     * OBD设备详情
     * @param req
     * @param listener
     */
    public void getOBDDetail(AddVehicleReq req, OnResultDataListener listener) {
        // Takes AddVehicleReq, the type addVehicle and updateVehicle send through requestPost, but
        // this read goes through requestGet under the obd prefix.
        requestGet("obd.getDetail", req, new GetOBDDetailResp(), listener);
    }

    /**
     * 删除请假
     * @param req
     * @param listener
     */
    public void removeLeaves(RemoveContactReq req, OnResultDataListener listener) {
        // RemoveContactReq serves as the removal request for leaves here, as it does for contacts
        // and maintenance records.
        requestGet("leave.removeLeaves", req, new BaseResp(), listener);
    }

    /**
     * 组件维修列表
     * @param req
     * @param listener
     */
    public void listRepairs(MaintenanceRepairsWorksReq req,
                            OnResultDataListener listener,
                            Object...extras) {
        // listRepairs and listWorks share MaintenanceRepairsWorksReq and
        // MaintenanceRepairsWorksResp and both forward extras; only the operation string differs.
        requestGet("maintenance.listRepairs",
                req,
                new MaintenanceRepairsWorksResp(), listener, extras);
    }

    /**
     * 维修保养列表
     * @param req
     * @param listener
     * @param extras
     */
    public void listWorks(MaintenanceRepairsWorksReq req, OnResultDataListener listener,
                          Object...extras) {
        requestGet("maintenance.listWorks",
                req,
                new MaintenanceRepairsWorksResp(), listener, extras);
    }

    /**
     * 删除保养
     * @param req
     * @param listener
     */
    public void removeMaintenance(RemoveContactReq req, OnResultDataListener listener) {
        // The operation string is the plural removeMaintenances, and the request type is
        // RemoveContactReq.
        requestGet("maintenance.removeMaintenances",
                req,
                new BaseResp(), listener);
    }

    /**
     * 添加保养维修
     * @param req
     * @param listener
     */
    public void addMaintenance(AddMaintenanceReq req, OnResultDataListener listener) {
        // Maintenance add and update use requestPost, while its list, count, report and removal
        // calls use requestGet.
        requestPost("maintenance.addMaintenance",
                req,
                new BaseResp(), listener);
    }

    /**
     * 更新保养维修
     * @param req
     * @param listener
     */
    public void updateMaintenance(AddMaintenanceReq req, OnResultDataListener listener) {
        requestPost("maintenance.updateMaintenance",
                req,
                new BaseResp(), listener);
    }

    /**
     * 排期预算
     * @param req
     * @param listener
     * @param extras
     */
    public void computeFee(ComputeFeeReq req, OnResultDataListener listener, Object... extras) {
        // Forwards extras and expects ComputeFeeResp under the scheduling prefix.
        requestGet("scheduling.computeFee", req, new ComputeFeeResp(), listener, extras);
    }

    /**
     * 地货批量开单
     * @param req
     * @param listener
     * @param extras
     */
    public void addGoodsTaskMulti(AddGoodsTaskMultiReq req, OnResultDataListener listener, Object... extras) {
        // The multi variants use requestPost and forward extras, while addGoodsTask and
        // updateGoodsTask below send the same AddGoodsTaskMultiReq type through requestGet without
        // extras.
        requestPost("goodsTask.addGoodsTaskMulti", req, new BaseResp(), listener, extras);
    }
    /**
     * 批量修改地货开单
     * @param req
     * @param listener
     * @param extras
     */
    public void updateGoodsTaskMulti(AddGoodsTaskMultiReq req, OnResultDataListener listener, Object... extras) {
        requestPost("goodsTask.updateGoodsTaskMulti", req, new BaseResp(), listener, extras);
    }

    /**
     * 地货开单列表
     * @param req
     * @param listener
     */
    public void listGoodsTask(ListGoodsReq req, OnResultDataListener listener) {
        // listGoodsTask and listGoods share ListGoodsReq and ListGoodsResp but target the
        // goodsTask and goods prefixes.
        requestGet("goodsTask.listGoodsTask", req, new ListGoodsResp(), listener);
    }

    /**
     * 待认领货物列表
     * @param req
     * @param listener
     */
    public void listGoods(ListGoodsReq req, OnResultDataListener listener) {
        requestGet("goods.listGoods", req, new ListGoodsResp(), listener);
    }

    /**
     * 添加地货开单
     * @param req
     * @param listener
     */
    public void addGoodsTask(AddGoodsTaskMultiReq req, OnResultDataListener listener) {
        requestGet("goodsTask.addGoodsTask", req, new BaseResp(), listener);
    }

    /**
     * 修改地货开单
     * @param req
     * @param listener
     */
    public void updateGoodsTask(AddGoodsTaskMultiReq req, OnResultDataListener listener) {
        requestGet("goodsTask.updateGoodsTask", req, new BaseResp(), listener);
    }

    /**
     * 货物详情
     * @param req
     * @param listener
     */
    public void getGoodsFromId(GetGoodFromIdReq req, OnResultDataListener listener) {
        // getGoodsFromId and getGoodsTaskFromId share GetGoodFromIdReq and GetGoodFromIdResp; only
        // the prefix differs.
        requestGet("goods.getGoodsFromId", req, new GetGoodFromIdResp(), listener);
    }

    /**
     * 删除待认领
     * @param req
     * @param listener
     */
    public void removeGoods(RemoveSchedulingReq req, OnResultDataListener listener) {
        // Goods removal takes RemoveSchedulingReq, the scheduling removal type.
        requestGet("goods.remove", req, new BaseResp(), listener);
    }

    /**
     * 修改货物
     * @param req
     * @param listener
     */
    public void updateGoods(GoodsReq req, OnResultDataListener listener) {
        // updateGoods is the only goods call that uses requestPost.
        requestPost("goods.updateGoods", req, new BaseResp(), listener);
    }

    /**
     * 地货开单详情
     * @param req
     * @param listener
     */
    public void getGoodsTaskFromId(GetGoodFromIdReq req, OnResultDataListener listener) {
        requestGet("goodsTask.getGoodsTaskFromId", req, new GetGoodFromIdResp(), listener);
    }

    /**
     * 删除地货开单
     * @param req
     * @param listener
     */
    public void removeGoodsTask(RemoveGoodsTaskReq req, OnResultDataListener listener) {
        // Uses RemoveGoodsTaskReq, a type separate from the one removeGoods takes.
        requestGet("goodsTask.remove", req, new BaseResp(), listener);
    }

    /**
     * 待认领删除货物
     * @param req
     * @param listener
     */
    public void spliceGoods(SpliceGoodsReq req, OnResultDataListener listener) {
        requestGet("goods.spliceGoods", req, new BaseResp(), listener);
    }

    /**
     * 地货任务完成
     * @param req
     * @param listener
     */
    public void updateTaskStatus(UpdateStatusReq req, OnResultDataListener listener) {
        // Same UpdateStatusReq type as scheduling.updateStatus, sent to the goodsTask prefix.
        requestGet("goodsTask.updateTaskStatus", req, new BaseResp(), listener);
    }

    /**
     * 首页Banner
     * @param req
     * @param listener
     */
    public void listBannerBroadCast(ListBroadcastReq req, OnResultDataListener listener) {
        requestGet("adminBroadCast.listBannerBroadCast", req, new ListBannerBroadCastResp(), listener);
    }

    /**
     * 注销
     */
    public void logout() {
        // Null listener as in closeVideoByCompany. Nothing in this class clears INSTANCE, so
        // getSession keeps returning the same object after logout.
        requestGet("user.logout",
                new BaseReq(),
                new BaseResp(), null);
    }

    /**
     * 根据手机获取验证码
     * @param req
     * @param listener
     */
    public void getCodeForInvite(GetSmsCodeReq req, OnResultDataListener listener) {
        // Same request and response types as getSmsCode; only the operation string differs.
        requestGet("user.getCodeForInvite", req, new GetSmsCodeResp(), listener);
    }

    /**
     * 提交公司信息
     * @param req
     * @param listener
     */
    public void updateCompanyInfoByRegister(UpdateCompanyInfoByRegisterReq req, OnResultDataListener listener) {
        requestGet("company.updateCompanyInfoByRegister", req, new BaseResp(), listener);
    }

    /**
     * 阿里获取手机号
     * @param listener
     */
    public void getSInfo(OnResultDataListener listener) {
        // Sends a bare BaseReq and expects AliPhoneResp; the caller supplies only the listener.
        requestGet("user.getSInfo", new BaseReq(), new AliPhoneResp(), listener);
    }

    /**
     * 用户注册并登录
     * @param req
     * @param listener
     */
    public void regAndLogin(RegAndLoginReq req, OnResultDataListener listener) {
        // Third user of AppLoginResp, with appLogin and loginFrom3rdParty, here paired with
        // RegAndLoginReq.
        requestGet("user.regAndLogin", req, new AppLoginResp(), listener);
    }

    /**
     * 播放电话声音
     * @param req
     * @param listener
     */
    public void playAudio(PlayAudioReq req, OnResultDataListener listener) {
        requestGet("video.playAudio", req, new PlayAudioResp(), listener);
    }

    /**
     * 记录页面操作日志
     * @param activityName
     * @param button
     */
    public void activityLog(String activityName, String button) {
        // Builds the request from the two strings rather than taking one from the caller, so each
        // call sends a new ActivityLogReq; null arguments are handed to the setters as they are.
        ActivityLogReq req = new ActivityLogReq();
        req.setActivityName(activityName);
        req.setButton(button);
        // No listener is given, so the outcome of this call is not reported back to the caller by
        // this class.
        requestGet("activityLog.add", req, new BaseResp(), null);
    }

    /**
     * 工作时间列表
     * @param req
     * @param listener
     */
    public void listWorkTime(ListWorkTimeReq req, OnResultDataListener listener) {
        requestGet("workTime.listWorkTime", req, new ListWorkTimeResp(), listener);
    }

    /**
     * 自定义字段列表
     * @param req
     * @param listener
     */
    public void listEntityColumn(ListEntityColumnReq req, OnResultDataListener listener) {
        requestGet("archivesColumn.listEntityColumn", req, new ListEntityColumnResp(), listener);
    }

    /**
     * 天气
     * @param req
     * @param listener
     * @param extras
     */
    public void getWeatherByLngLat(GetWeatherByLngLatReq req, OnResultDataListener listener,
                                   Object...extras) {
        // Forwards extras along with the GetWeatherByLngLatReq.
        requestGet("weather.getWeatherByLngLat", req, new GetWeatherByLngLatResp(), listener, extras);
    }

    /**
     * 获取服务器时间
     * @param listener
     * @param extras
     */
    public void getNowTimestamp(OnResultDataListener listener, Object...extras) {
        // Builds a bare BaseReq; the caller supplies only the listener and extras.
        requestGet("operation.getNowTimestamp", new BaseReq(), new GetNowTimestampResp(), listener, extras);
    }

    /**
     * 车辆圈类型列表
     * @param listener
     */
    public void carCircleTypeList(OnResultDataListener listener) {
        // Creates an empty CarCircleTypeListReq on each call, so the caller cannot shape the
        // request.
        requestGet("carCircleType.list", new CarCircleTypeListReq(), new CarCircleTypeListResp(), listener);
    }

    /**
     * 附件列表
     * @param req
     * @param listener
     */
    public void listFile(ListFileReq req, OnResultDataListener listener) {
        requestGet("file.ListFile", req, new ListFileResp(), listener);
    }

    /**
     * 我的监控组
     * @param listener
     */
    public void listMyGroup(OnResultDataListener listener) {
        // The no-extras counterpart to listGroup, sending the same empty ListGroupReq to its own
        // operation string.
        requestGet("group.listMyGroup", new ListGroupReq(), new ListGroupResp(), listener);
    }

    /**
     * 部门列表
     * @param req
     * @param listener
     */
    public void listDepartment(ListDepartmentReq req, OnResultDataListener listener) {
        // Departments are listed under the customer prefix.
        requestGet("customer.listDepartment", req, new ListDepartmentResp(), listener);
    }

    /**
     * 调整调度时间
     * @param req
     * @param listener
     */
    public void updateSchTime(UpdateSchTimeReq req, OnResultDataListener listener) {
        // Expects UpdateSchTimeResp rather than BaseResp, so this write gets a typed response
        // object.
        requestGet("scheduling.updateSchTime", req, new UpdateSchTimeResp(), listener);
    }

    /**
     * 行驶里程
     * @param req
     * @param listener
     */
    public void getRangeMileage(GetRangeMileageReq req, OnResultDataListener listener) {
        requestGet("scheduling.getRangeMileage", req, new GetRangeMileageResp(), listener);
    }

    /**
     * 通用类型列表
     * @param req
     * @param listener
     * @param extras
     */
    public void genericTypesList(GenericTypesListReq req, OnResultDataListener listener,
                                 Object... extras) {
        // The genericTypes calls reuse types: list and get share GenericTypesListReq, and add and
        // update share GenericTypesAddReq.
        requestGet("genericTypes.list", req, new GenericTypesListResp(), listener, extras);
    }

    /**
     * 添加通用类型
     * @param req
     * @param listener
     */
    public void genericTypesAdd(GenericTypesAddReq req, OnResultDataListener listener) {
        requestGet("genericTypes.add", req, new BaseResp(), listener);
    }

    /**
     * 修改通用类型
     * @param req
     * @param listener
     */
    public void genericTypesUpdate(GenericTypesAddReq req, OnResultDataListener listener) {
        requestGet("genericTypes.update", req, new BaseResp(), listener);
    }

    /**
     * 通用类型详情
     * @param req
     * @param listener
     */
    public void genericTypesGet(GenericTypesListReq req, OnResultDataListener listener) {
        // Takes the list request type GenericTypesListReq but expects GenericTypesGetResp.
        requestGet("genericTypes.get", req, new GenericTypesGetResp(), listener);
    }

    /**
     * 删除通用类型
     * @param req
     * @param listener
     */
    public void genericTypesRemove(GenericTypesRemoveReq req, OnResultDataListener listener) {
        // Only remove uses GenericTypesRemoveReq. All three genericTypes writes return BaseResp.
        requestGet("genericTypes.remove", req, new BaseResp(), listener);
    }
}

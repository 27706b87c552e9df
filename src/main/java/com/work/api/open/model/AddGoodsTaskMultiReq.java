package com.work.api.open.model;

public class AddGoodsTaskMultiReq extends BaseReq {
    private String contactsId;
    private String endDate;
    private String endTime;
    private String extend;
    private GoodsReq goods;
    private String id;
    private String remark;
    private String startDate;
    private String startTime;
    private int taskType;

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGoods(GoodsReq goods) {
        this.goods = goods;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}

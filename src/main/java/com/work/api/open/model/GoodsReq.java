/*
 * Holds one goods entry for a request, extending BaseReq: start and end coordinates and names,
 * fee, price, quantity, weight and spec strings, plus code, name, remark, id and order type
 * identifiers. Every value is a String, including numeric-looking ones such as price, weight or
 * coordinates, so parsing and format checks fall to whatever code reads them. The goods list holds
 * further GoodsReq objects, so one entry can nest others of the same shape. Values go in only
 * through setters; nothing in the class reads or checks them, and any field never set stays null.
 */
package com.work.api.open.model;

import java.util.List;

public class GoodsReq extends BaseReq {
    private String contactsTaskId;
    private String driverFee;
    private String endLat;
    private String endLng;
    private String endName;
    private String extend;
    /**
     * Nested entries of this same type; an entry may contain its own goods list in turn.
     */
    private List<GoodsReq> goods;
    private String goodsCode;
    private String goodsName;
    private String id;
    private String jobFee;
    private String orderTypeId;
    private String price;
    private String quantity;
    private String remark;
    private String spec;
    private String startLat;
    private String startLng;
    private String startName;
    private String weight;

    public void setContactsTaskId(String contactsTaskId) {
        this.contactsTaskId = contactsTaskId;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through here, and passing null clears it.
     */
    public void setGoods(List<GoodsReq> goods) {
        this.goods = goods;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

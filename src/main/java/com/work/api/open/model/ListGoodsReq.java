package com.work.api.open.model;

public class ListGoodsReq extends BaseReq {
}

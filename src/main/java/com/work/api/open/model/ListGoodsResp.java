package com.work.api.open.model;

public class ListGoodsResp extends BaseResp {
}

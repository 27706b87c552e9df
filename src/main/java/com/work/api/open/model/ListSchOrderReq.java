package com.work.api.open.model;

public class ListSchOrderReq extends BaseReq {
}

package com.work.api.open.model;

public class ListSchOrderResp extends BaseResp {
}

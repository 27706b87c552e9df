package com.work.api.open.model;

public class QueryByVehicleIdReq extends BaseReq {
}

package com.work.api.open.model;

public class QueryByVehicleIdResp extends BaseResp {
}

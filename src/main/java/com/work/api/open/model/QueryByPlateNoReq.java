package com.work.api.open.model;

public class QueryByPlateNoReq extends BaseReq {
}

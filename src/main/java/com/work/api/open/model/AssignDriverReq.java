package com.work.api.open.model;

public class AssignDriverReq extends BaseReq {
}

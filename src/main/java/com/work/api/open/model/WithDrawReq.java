package com.work.api.open.model;

public class WithDrawReq extends BaseReq {
}

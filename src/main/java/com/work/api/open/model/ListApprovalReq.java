package com.work.api.open.model;

public class ListApprovalReq extends BaseReq {
}

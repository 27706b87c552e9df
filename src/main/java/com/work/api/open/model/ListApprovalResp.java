package com.work.api.open.model;

public class ListApprovalResp extends BaseResp {
}

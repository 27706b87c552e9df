package com.work.api.open.model;

public class AddFeedbackReq extends BaseReq {
}

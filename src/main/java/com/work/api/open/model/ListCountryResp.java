package com.work.api.open.model;

public class ListCountryResp extends BaseResp {
}

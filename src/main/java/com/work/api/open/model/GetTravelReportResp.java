/*
 * BaseResp subclass with no data field.
 */
package com.work.api.open.model;

public class GetTravelReportResp extends BaseResp {
}

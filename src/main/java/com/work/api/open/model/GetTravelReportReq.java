/*
 * BaseReq subclass with no parameters declared.
 */
package com.work.api.open.model;

public class GetTravelReportReq extends BaseReq {
}

/*
 * Has no members of its own; everything comes from BaseReq.
 */
package com.work.api.open.model;

public class ListMaintenanceReq extends BaseReq {
}

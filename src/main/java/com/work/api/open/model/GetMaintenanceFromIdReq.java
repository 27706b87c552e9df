/*
 * Declares no id field and adds nothing to BaseReq.
 */
package com.work.api.open.model;

public class GetMaintenanceFromIdReq extends BaseReq {
}

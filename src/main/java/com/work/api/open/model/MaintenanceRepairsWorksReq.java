/*
 * Adds nothing to BaseReq; it has no fields or methods.
 */
package com.work.api.open.model;

public class MaintenanceRepairsWorksReq extends BaseReq {
}

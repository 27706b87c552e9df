/*
 * Empty BaseResp subclass with no payload field of its own.
 */
package com.work.api.open.model;

public class CountMaintenanceResp extends BaseResp {
}

/*
 * Adds no id or other field to BaseReq.
 */
package com.work.api.open.model;

public class GetOilCardFromIdReq extends BaseReq {
}

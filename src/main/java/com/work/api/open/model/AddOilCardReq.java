/*
 * Request that declares nothing beyond what BaseReq has.
 */
package com.work.api.open.model;

public class AddOilCardReq extends BaseReq {
}

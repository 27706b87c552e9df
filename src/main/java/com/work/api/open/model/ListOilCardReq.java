/*
 * Has no fields or methods of its own beyond BaseReq.
 */
package com.work.api.open.model;

public class ListOilCardReq extends BaseReq {
}

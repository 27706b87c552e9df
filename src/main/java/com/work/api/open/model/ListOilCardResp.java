/*
 * Has no fields or methods of its own beyond BaseResp.
 */
package com.work.api.open.model;

public class ListOilCardResp extends BaseResp {
}

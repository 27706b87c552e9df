/*
 * Declares no members, relying entirely on what BaseReq supplies.
 */
package com.work.api.open.model;

public class ListOilCardDetailReq extends BaseReq {
}

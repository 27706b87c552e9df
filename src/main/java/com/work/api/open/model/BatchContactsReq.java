/*
 * Request type with no members of its own beyond BaseReq.
 */
package com.work.api.open.model;

public class BatchContactsReq extends BaseReq {
}

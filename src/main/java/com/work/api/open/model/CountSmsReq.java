/*
 * Request with no members beyond those BaseReq inherits.
 */
package com.work.api.open.model;

public class CountSmsReq extends BaseReq {
}

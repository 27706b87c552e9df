/*
 * Response with no members beyond those of BaseResp.
 */
package com.work.api.open.model;

public class CountSmsResp extends BaseResp {
}

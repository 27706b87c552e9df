/*
 * Has no members of its own; everything comes from BaseResp.
 */
package com.work.api.open.model;

public class ListRemindTypeResp extends BaseResp {
}

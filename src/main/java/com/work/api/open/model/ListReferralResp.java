/*
 * Declares no members, so it carries only what BaseResp supplies.
 */
package com.work.api.open.model;

public class ListReferralResp extends BaseResp {
}

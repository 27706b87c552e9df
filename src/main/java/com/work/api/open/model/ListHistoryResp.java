/*
 * Adds no members of its own beyond what BaseResp supplies.
 */
package com.work.api.open.model;

public class ListHistoryResp extends BaseResp {
}

/*
 * Adds no members of its own beyond what BaseReq supplies.
 */
package com.work.api.open.model;

public class ListHistoryReq extends BaseReq {
}

/*
 * Declares no members, so it carries only what BaseReq supplies.
 */
package com.work.api.open.model;

public class ListExpenseReq extends BaseReq {
}

/*
 * Request adding nothing of its own to BaseReq.
 */
package com.work.api.open.model;

public class AddExpenseTypeReq extends BaseReq {
}

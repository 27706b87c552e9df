/*
 * Adds nothing to BaseReq; it has no fields or methods.
 */
package com.work.api.open.model;

public class RemoveExpenseTypeReq extends BaseReq {
}

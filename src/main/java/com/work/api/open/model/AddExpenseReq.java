/*
 * Request that adds no fields or methods to BaseReq.
 */
package com.work.api.open.model;

public class AddExpenseReq extends BaseReq {
}

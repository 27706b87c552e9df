/*
 * BaseResp subclass with no fields of its own.
 */
package com.work.api.open.model;

public class ExpenseProfileResp extends BaseResp {
}

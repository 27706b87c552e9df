/*
 * Adds nothing to BaseResp; it has no fields or methods of its own.
 */
package com.work.api.open.model;

public class ListExpenseTypeResp extends BaseResp {
}

/*
 * BaseResp subclass declaring no payload field.
 */
package com.work.api.open.model;

public class GetExpenseTypeFromIdResp extends BaseResp {
}

/*
 * Despite the name, declares no id field; it adds nothing to BaseReq.
 */
package com.work.api.open.model;

public class GetExpenseTypeFromIdReq extends BaseReq {
}

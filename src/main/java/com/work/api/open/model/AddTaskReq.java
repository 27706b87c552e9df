/*
 * Request type that adds no fields or methods to BaseReq.
 */
package com.work.api.open.model;

public class AddTaskReq extends BaseReq {
}

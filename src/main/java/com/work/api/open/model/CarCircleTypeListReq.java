/*
 * Empty BaseReq subclass with no fields of its own to fill in.
 */
package com.work.api.open.model;

public class CarCircleTypeListReq extends BaseReq {
}

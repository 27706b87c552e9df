/*
 * BaseResp subclass with no fields or methods of its own.
 */
package com.work.api.open.model;

public class GetOBDDetailResp extends BaseResp {
}

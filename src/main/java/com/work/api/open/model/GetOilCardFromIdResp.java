/*
 * Empty BaseResp subclass with no payload getter.
 */
package com.work.api.open.model;

public class GetOilCardFromIdResp extends BaseResp {
}

/*
 * Empty BaseResp subclass with no data getter.
 */
package com.work.api.open.model;

public class GetMessageFromIdResp extends BaseResp {
}

/*
 * Adds no fields to BaseReq, an id included.
 */
package com.work.api.open.model;

public class GetMessageFromIdReq extends BaseReq {
}

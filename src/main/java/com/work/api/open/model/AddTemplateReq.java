/*
 * Adds no members to BaseReq; only the distinct type sets it apart.
 */
package com.work.api.open.model;

public class AddTemplateReq extends BaseReq {
}

/*
 * Adds nothing to BaseResp; it has no fields or methods.
 */
package com.work.api.open.model;

public class ListTemplateResp extends BaseResp {
}

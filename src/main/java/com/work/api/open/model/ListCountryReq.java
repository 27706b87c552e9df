/*
 * Adds no members of its own, relying entirely on what BaseReq supplies.
 */
package com.work.api.open.model;

public class ListCountryReq extends BaseReq {
}

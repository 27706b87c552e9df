/*
 * Extends BaseResp; getData returns the held OpenMenu list, or null if unassigned.
 */
package com.work.api.open.model;

import com.work.api.open.model.client.OpenMenu;

import java.util.List;

public class ListUserMenuResp extends BaseResp {
    private List<OpenMenu> data;

    public List<OpenMenu> getData() {
        return data;
    }
}

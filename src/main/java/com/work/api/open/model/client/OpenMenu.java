/*
 * Recursive menu entry with a name, icon, URL, int number, a settable int count and a list of
 * sub-menus of the same type, null until assigned.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenMenu {
    private int count;
    private String icon;
    private String name;
    private int no;
    private List<OpenMenu> subMenus;
    private String url;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public List<OpenMenu> getSubMenus() {
        return subMenus;
    }

    public String getUrl() {
        return url;
    }
}

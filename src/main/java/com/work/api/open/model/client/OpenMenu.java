package com.work.api.open.model.client;

import java.util.List;

public class OpenMenu {
    private int count;
    private int no;
    private List<OpenMenu> subMenus;
    private String url;

    public void setCount(int count) {
        this.count = count;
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

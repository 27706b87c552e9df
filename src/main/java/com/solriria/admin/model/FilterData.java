/*
 * Holds a title, a list of OpenGroup entries and a method string, all fixed at construction, plus
 * mutable selection and search state. setPosition and setSearch return this so calls can be
 * chained, but setKeyword returns nothing.
 */
package com.solriria.admin.model;

import com.work.api.open.model.client.OpenGroup;

import java.util.List;

public class FilterData {

    private final String title;
    private final List<OpenGroup> data;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;
    private final String method;
    // 是否需要进行搜索
    private boolean isSearch;
    // 搜索过滤条件
    private String keyword;

    public FilterData(String title, List<OpenGroup> data, String method) {
        this.title = title;
        this.data = data;
        this.method = method;
    }

    public String getTitle() {
        return title;
    }

    public List<OpenGroup> getData() {
        return data;
    }

    public FilterData setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public String getMethod() {
        return method;
    }

    public FilterData setSearch(boolean search) {
        isSearch = search;
        return this;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isSearch() {
        return isSearch;
    }
}

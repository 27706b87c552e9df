/*
 * Describes one menu entry for a multi-type list. Each entry has a title as a resource id or a
 * string, optional icon ids, and a destination as an Intent, a Fragment or an arbitrary object.
 * Display extras include a value text, a count, a remind flag and a divider flag. Only two
 * constructors set item type and span size, which are returned through MultiItemEntity; every
 * other constructor leaves both at 0.
 */
package com.solriria.admin.model;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuParam implements MultiItemEntity {

    private String sTitle;
    private Object obj;
    private int icon;
    private int title;
    private int sicon;
    private Intent intent;
    private Fragment fragment;
    private boolean remind;
    private int itemType;
    private int spanSize;
    private String value;
    private int count;
    private boolean division;

    /**
     * Only constructor giving item type 1 and span size 4. For example, new
     * MenuParam(t).getSpanSize() is 4, while new MenuParam(t, value).getSpanSize() is 0.
     */
    public MenuParam(int title) {
        this.title = title;
        this.itemType = 1;
        this.spanSize = 4;
    }

    public MenuParam(int title, String value) {
        this.title = title;
        this.value = value;
    }

    public MenuParam(int title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    public MenuParam(int title, Intent intent, boolean division) {
        this.title = title;
        this.intent = intent;
        this.division = division;
    }

    public MenuParam(int title, Intent intent, String value) {
        this.title = title;
        this.intent = intent;
        this.value = value;
    }

    public MenuParam(int title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public MenuParam(int icon, int title, String value) {
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    /**
     * Argument order is icon, sicon, title, value, so the secondary icon comes before the title.
     */
    public MenuParam(int icon, int sicon, int title, String value) {
        this.icon = icon;
        this.title = title;
        this.sicon = sicon;
        this.value = value;
    }

    /**
     * Delegates to the (icon, title) constructor first. Item type 0 matches the field default, but
     * span size becomes 1 instead of 0.
     */
    public MenuParam(int icon, int title, Intent intent) {
        this(icon, title);
        this.intent = intent;
        this.itemType = 0;
        this.spanSize = 1;
    }

    public MenuParam(int icon, int title, Fragment fragment) {
        this(icon, title);
        this.fragment = fragment;
    }

    /**
     * Uses a string title instead of a resource id, so the int title stays 0.
     */
    public MenuParam(String sTitle, Object obj) {
        this.sTitle = sTitle;
        this.obj = obj;
    }

    public MenuParam(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    public Object getObj() {
        return obj;
    }

    public String getSTitle() {
        return sTitle;
    }

    public int getSicon() {
        return sicon;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public Intent getIntent() {
        return intent;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean getRemind() {
        return remind;
    }

    /**
     * Returns this so it can be chained after a constructor.
     */
    public MenuParam setRemind(boolean remind) {
        this.remind = remind;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }

    public boolean isDivision() {
        return division;
    }

    /**
     * Returns this so it can be chained after a constructor.
     */
    public MenuParam setDivision(boolean division) {
        this.division = division;
        return this;
    }
}

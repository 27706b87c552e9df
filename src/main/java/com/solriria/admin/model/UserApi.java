/*
 * Holds a uniq value and exposes a token that Jackson reads through the annotated private getter,
 * so the token is looked up in the database each time the object is serialized.
 */
package com.solriria.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.pelrono.db.GreenDao;
import com.pelrono.db.model.User;

import java.util.List;

/**
 * 每个请求都带上的公共参数
 */
public class UserApi {

    private String uniq;

    public void setUniq(String uniq) {
        this.uniq = uniq;
    }

    /**
     * 发送时取用户表中当前登录用户的token, 登录、刷新token和退出后随之变化
     */
    @JsonProperty("token")
    private String getToken() {
        List<User> users = GreenDao.getSession().getUserDao().loadAll();
        return users.isEmpty() ? null : users.get(0).getToken();
    }
}

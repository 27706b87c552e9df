/*
 * Stores the logged-in user as rows of one table in which every column is TEXT. COLUMNS fixes the
 * column order, and CREATE_TABLE, insert and loadAll all follow it by index, so a new field needs
 * the same position in all three. insert turns the int and boolean fields into text and loadAll
 * parses them back; each call gets its database from the shared helper.
 */
package com.pelrono.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelrono.db.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户表
 */
public class UserDao {

    private static final String TABLE = "user";
    /**
     * Order here is the contract: insert's values array and loadAll's cursor indexes 0 to 14 must
     * line up with it.
     */
    private static final String[] COLUMNS = {"id", "phone", "token", "company", "nickname", "companyType",
            "smsBalance", "wzBalance", "moduleRead", "moduleOther", "validity", "useGrab", "useCarHailing",
            "needChangePasswd", "isBullet"};
    /**
     * join puts " TEXT, " between the names and the last TEXT is appended, giving CREATE TABLE
     * user (id TEXT, phone TEXT, ..., isBullet TEXT). The table has no key, so inserting the same
     * user twice yields two rows.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (" + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)";

    private final SQLiteOpenHelper mHelper;

    UserDao(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public void deleteAll() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    public void insert(User user) {
        String[] values = {user.getId(), user.getPhone(), user.getToken(), user.getCompany(), user.getNickname(),
                user.getCompanyType(), user.getSmsBalance(), user.getWzBalance(), user.getModuleRead(),
                user.getModuleOther(), user.getValidity(), user.getUseGrab(), user.getUseCarHailing(),
                String.valueOf(user.getNeedChangePasswd()), String.valueOf(user.getIsBullet())};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        // A null String value goes into the row as SQL NULL, and getString later returns it as
        // null.
        mHelper.getWritableDatabase().insert(TABLE, null, contentValues);
    }

    public List<User> loadAll() {
        List<User> users = new ArrayList<>();
        // try-with-resources closes the cursor even if a parse below throws. No selection or order
        // is given, so rows come back in whatever order SQLite yields.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null)) {
            while (c.moveToNext()) {
                User user = new User();
                user.setId(c.getString(0));
                user.setPhone(c.getString(1));
                user.setToken(c.getString(2));
                user.setCompany(c.getString(3));
                user.setNickname(c.getString(4));
                user.setCompanyType(c.getString(5));
                user.setSmsBalance(c.getString(6));
                user.setWzBalance(c.getString(7));
                user.setModuleRead(c.getString(8));
                user.setModuleOther(c.getString(9));
                user.setValidity(c.getString(10));
                user.setUseGrab(c.getString(11));
                user.setUseCarHailing(c.getString(12));
                // Rows written by insert hold String.valueOf of an int here, e.g. "1", so the
                // parse succeeds; a NULL or non-numeric cell throws NumberFormatException.
                user.setNeedChangePasswd(Integer.parseInt(c.getString(13)));
                // parseBoolean is true only for "true", ignoring case; anything else, NULL
                // included, loads as false.
                user.setIsBullet(Boolean.parseBoolean(c.getString(14)));
                users.add(user);
            }
        }
        return users;
    }
}

/*
 * Checks under Robolectric that the user DAO from GreenDao's session, after inserting one user,
 * deleting all rows and inserting another, returns only the second user with each field it set
 * read back unchanged.
 */
package com.pelrono.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelrono.db.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDaoTest {

    @Test
    public void deleteAllThenInsertKeepsOnlyTheNewUser() {
        GreenDao.init(RuntimeEnvironment.getApplication());
        UserDao dao = GreenDao.getSession().getUserDao();
        // The table starts empty, so the later size check counts only the rows this test writes.
        assertTrue(dao.loadAll().isEmpty());

        dao.insert(user("13800000001", "old-token", 0, false));
        dao.deleteAll();
        dao.insert(user("13800000002", "new-token", 2, true));

        List<User> users = dao.loadAll();
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals("13800000002", user.getPhone());
        assertEquals("new-token", user.getToken());
        // companyType and moduleRead are the same for both users, so these checks show that the
        // values are stored, while phone and token show which row remains.
        assertEquals("3", user.getCompanyType());
        assertEquals("65537", user.getModuleRead());
        assertEquals(2, user.getNeedChangePasswd());
        assertTrue(user.getIsBullet());
    }

    private static User user(String phone, String token, int needChangePasswd, boolean bullet) {
        User user = new User();
        user.setPhone(phone);
        user.setToken(token);
        user.setCompanyType("3");
        user.setModuleRead("65537");
        user.setNeedChangePasswd(needChangePasswd);
        user.setIsBullet(bullet);
        return user;
    }
}

/*
 * Checks that converting a UserApi to a map adds the token of the user stored in the GreenDao user
 * table, and leaves it out when no user row exists. The same UserApi instance is converted again
 * after each insert and delete, and the result changes, so the token is looked up at each
 * conversion rather than fixed when the object is built.
 */
package com.solriria.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.http.network.task.ObjectMapperFactory;
import com.pelrono.db.GreenDao;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.solriria.admin.model.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserApiTest {

    @Test
    public void commonParametersCarryTheStoredUsersToken() {
        GreenDao.init(RuntimeEnvironment.getApplication());
        UserDao dao = GreenDao.getSession().getUserDao();
        UserApi userApi = new UserApi();
        // An empty uniq still shows in the map as "", as the later assertion shows.
        userApi.setUniq("");
        assertFalse(params(userApi).containsKey("token"));

        User user = new User();
        user.setToken("t1");
        dao.insert(user);
        assertEquals("t1", params(userApi).get("token"));
        assertEquals("", params(userApi).get("uniq"));

        // refreshed token replaces the stored user
        dao.deleteAll();
        // Deleting before the insert leaves exactly one row, so the token read back is the new
        // one.
        user.setToken("t2");
        dao.insert(user);
        assertEquals("t2", params(userApi).get("token"));

        dao.deleteAll();
        assertFalse(params(userApi).containsKey("token"));
    }

    private static Map<?, ?> params(UserApi userApi) {
        // convertValue maps each serialized property of the object to a key, using the shared
        // mapper from ObjectMapperFactory.
        return ObjectMapperFactory.getObjectMapper().convertValue(userApi, Map.class);
    }
}

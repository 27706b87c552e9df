package com.solriria.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solriria.admin.SolririaApplication;
import com.solriria.admin.model.UserApi;
import com.work.api.open.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SolririaApplication.class)
public class SolririaApplicationTest {

    @Test
    public void startSetsUpTheCommonParameters() {
        assertEquals("com.solriria.admin", SolririaApplication.PACKAGE_NAME);
        assertFalse(SolririaApplication.isCarOA());
        assertTrue(ApiClient.getApiConfig().getParamObj() instanceof UserApi);
        // LoginActivity runs it after the privacy consent
        ((SolririaApplication) RuntimeEnvironment.getApplication()).pushDataInit();
    }
}

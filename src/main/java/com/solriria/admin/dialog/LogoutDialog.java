/*
 * Confirm dialog whose confirm action logs out of the server session, deletes all stored users and
 * opens the login screen.
 */
package com.solriria.admin.dialog;

import android.content.Intent;

import com.pelrono.db.GreenDao;
import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.LoginActivity;
import com.work.api.open.Solriria;

/**
 * 退出登录: 通知服务器, 删除本地用户, 回到登录页
 */
public class LogoutDialog extends ConfirmDialog {

    private BaseActivity mActivity;

    public LogoutDialog() {
        setContent(R.string.text_logout);
        // The parent dismisses the dialog before this runs; setActivity must be called before the
        // user confirms.
        setOnConfirmListener(v -> {
            Solriria.getSession().logout();
            GreenDao.getSession().getUserDao().deleteAll();
            // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to the logged-in
            // screens.
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }
}

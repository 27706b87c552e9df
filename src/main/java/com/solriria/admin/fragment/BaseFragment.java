/*
 * Base for the app's fragments. It builds the content view, then runs onInitView followed by
 * onInitValue once the view exists. Loading dialogs, the current user, the user database and
 * permission checks are routed to the hosting BaseActivity. Subclasses that want a pull-to-refresh
 * list return createRefreshRecyclerView from onCustomContentView; onResult then closes the dialog
 * and ends the refresh for each reply it receives.
 */
package com.solriria.admin.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.permission.PermissionsResultAction;
import com.pull.refresh.PullToRefreshBase;
import com.solriria.admin.activity.BaseActivity;

/**
 * Fragment基类, 布局默认为 fragment_+类名(去掉Fragment)的小写; 加载框、用户、权限交给所在的 BaseActivity
 */
public class BaseFragment extends Fragment implements OnResultDataListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    public BaseActivity mActivity;
    private View mContentView;
    private PullToRefreshBase mPullToRefresh;
    private RecyclerView mRecyclerView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException on attach.
        mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view from onCustomContentView wins. Otherwise a non-zero onCustomContentId is used,
        // and failing that, a layout looked up from the fragment's class name.
        mContentView = onCustomContentView();
        if (mContentView == null) {
            int layoutId = onCustomContentId();
            mContentView = inflater.inflate(layoutId != 0 ? layoutId : BaseActivity.getResByName(mActivity, this, "Fragment", "layout"), container, false);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exceptions from the init hooks are printed and swallowed, so a failing onInitView skips
        // onInitValue without crashing the fragment.
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInitView() throws Exception {
    }

    public void onInitValue() throws Exception {
    }

    public int onCustomContentId() {
        return 0;
    }

    public View onCustomContentView() {
        return null;
    }

    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView; before that mContentView is null.
        return mContentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Subclasses such as ApprovalVehicleFragment call super here, so the dialog and refresh
        // indicator stop before they handle the reply.
        mActivity.dismissProgress();
        // Null unless the view was built with createRefreshRecyclerView.
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
    }

    public void showProgressLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        mActivity.showProgressLoading(cancelable, canceledOnTouchOutside);
    }

    public User getUser() {
        return mActivity.getCurrentUser();
    }

    public UserDao getUserDao() {
        return mActivity.getUserDao();
    }

    public boolean hasPermission(String[] permissions) {
        return mActivity.hasPermission(permissions);
    }

    public void onPermissionChecker(String[] permissions, PermissionsResultAction action) {
        mActivity.onPermissionChecker(permissions, action);
    }

    public View createRefreshRecyclerView() {
        // The refresh view wrapping the list becomes the content view. isPullDownLoad is read only
        // at this point.
        mRecyclerView = BaseActivity.newRecyclerView(mActivity);
        mPullToRefresh = BaseActivity.newRefreshView(mRecyclerView, this, isPullDownLoad());
        return mPullToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return mPullToRefresh;
    }

    public boolean isPullDownLoad() {
        return true;
    }

    public boolean isPullUpLoad() {
        return true;
    }

    public void doPullRefreshing() {
        // Throws NullPointerException when the view was not built with createRefreshRecyclerView.
        mPullToRefresh.doPullRefreshing(0L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}

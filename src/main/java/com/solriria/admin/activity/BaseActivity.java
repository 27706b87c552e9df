/*
 * Base class for the app's screens that builds each page in onCreate. The content view comes from
 * onCustomContentView, onCustomContentId or a resource named after the class, and is wrapped in a
 * title bar unless isShowTitleBar says no; onInitView, the title lookup and onInitValue then run
 * in that order. It also offers a pull-to-refresh RecyclerView whose refresh ends in onResult, one
 * reusable progress dialog, and a single pending permission request. Helpers read the logged-in
 * user from the local database and switch push on or off.
 */
package com.solriria.admin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.db.GreenDao;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.permission.PermissionsResultAction;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;
import com.solriria.admin.R;
import com.solriria.admin.utils.LanguageUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * Activity基类:标题栏、内容布局、下拉刷新列表、加载框、权限.
 * 内容布局与标题默认按类名查找: activity_+类名(去掉Activity)的小写
 */
public class BaseActivity extends AppCompatActivity implements OnResultDataListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Request code for onPermissionChecker; results with any other code are left to the superclass
     * alone.
     */
    private static final int PERMISSION_CODE = 0x10;

    protected LayoutInflater mInflater;
    private View mContentView;
    private TextView mTitleName;
    private ProgressDialog mProgress;
    private PullToRefreshBase mPullToRefresh;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Only one request is tracked: calling onPermissionChecker again before the answer replaces
     * the earlier action, which then never hears back.
     */
    private PermissionsResultAction mPermissionsAction;

    /**
     * One instance shared by enabledPush and disablePush; both callbacks ignore the outcome.
     */
    private final IUmengCallback mPushCallback = new IUmengCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String code, String message) {
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // A copy of the configuration carries the chosen locale, so every resource this activity
        // loads, layout and title included, resolves in that language without changing the
        // original context.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(LanguageUtils.getCurrentLocale(newBase));
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        // Content comes from onCustomContentView first, then onCustomContentId, then the name
        // lookup, e.g. OrderListActivity inflates activity_orderlist. If all three give nothing,
        // the inflate throws here, outside the try below.
        mContentView = onCustomContentView();
        if (mContentView == null) {
            int layoutId = onCustomContentId();
            // Inflated without a parent, so the root's own layout params are dropped and the
            // addView below supplies MATCH_PARENT.
            mContentView = mInflater.inflate(layoutId != 0 ? layoutId : getResByName(this, this, "Activity", "layout"), null);
        }
        if (isShowTitleBar()) {
            setContentView(R.layout.base_title_activity);
            ((FrameLayout) findViewById(R.id.base_content)).addView(mContentView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Runs after setContentView because it finds the title views in that layout.
            initTitleBar();
        } else {
            setContentView(mContentView);
        }
        setStatusBar();
        // An exception from the hooks is printed and swallowed, and the activity stays open with
        // whatever was set up before it.
        try {
            onInitView();
            // Looked up between the two hooks, so a title set in onInitView is overwritten by a
            // matching activity_ string, while onInitValue can still set its own. Without a title
            // bar, setTitleName does nothing.
            int titleId = getResByName(this, this, "Activity", "string");
            if (titleId != 0) {
                setTitleName(titleId);
            }
            onInitValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        MaterialMenuView back = findViewById(R.id.title_back);
        back.setState(MaterialMenuDrawable.IconState.ARROW);
        // The back arrow goes through onBackPressed, so subclasses that override it also control
        // this button.
        back.setOnClickListener(v -> onBackPressed());
        mTitleName = findViewById(R.id.title_title_name);
        TextView rightText = findViewById(R.id.title_right);
        View right = onCustomTitleRight(rightText);
        // null keeps the default text button as the layout left it.
        if (right == null) {
            return;
        }
        // A custom view is added to the title layout at its end edge, centered vertically, and
        // reuses its RelativeLayout params if it has them so margins are kept. Returning the given
        // TextView just shows it.
        if (right != rightText) {
            RelativeLayout.LayoutParams params = right.getLayoutParams() instanceof RelativeLayout.LayoutParams
                    ? (RelativeLayout.LayoutParams) right.getLayoutParams()
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            ((ViewGroup) findViewById(R.id.title_layout)).addView(right, params);
        }
        right.setVisibility(View.VISIBLE);
        // Both kinds of right button report clicks to onRightClickListener.
        right.setOnClickListener(this::onRightClickListener);
    }

    /**
     * 按类名查找资源: prefix_+类名去掉suffix的小写, 如 CustomerHighActivity -> activity_customerhigh
     *
     * @param suffix 类名后缀, 小写后即为前缀(Activity, Dialog, Fragment)
     * @param type   资源类型(layout, string)
     * @return 资源id, 不存在时为0
     */
    public static int getResByName(Context context, Object owner, String suffix, String type) {
        String name = owner.getClass().getSimpleName();
        // The suffix is removed only when the name ends with it: HomeFragment with Fragment gives
        // fragment_home, while LoginPage with Activity gives activity_loginpage.
        if (name.endsWith(suffix)) {
            name = name.substring(0, name.length() - suffix.length());
        }
        // getIdentifier searches this package's resources and returns 0 when there is no match.
        return context.getResources().getIdentifier(suffix.toLowerCase() + "_" + name.toLowerCase(), type, context.getPackageName());
    }

    /**
     * Called after the content and title bar exist, so findViewById works here.
     */
    public void onInitView() throws Exception {
    }

    /**
     * Called last in onCreate, after the title lookup.
     */
    public void onInitValue() throws Exception {
    }

    /**
     * Returning false gives a page with no title bar or back arrow; the content view then fills
     * the activity.
     */
    public boolean isShowTitleBar() {
        return true;
    }

    public int onCustomContentId() {
        return 0;
    }

    public View onCustomContentView() {
        return null;
    }

    /**
     * 标题栏右侧按钮
     *
     * @param right 标题栏自带的文字按钮
     * @return 显示的按钮, null为不显示
     */
    public View onCustomTitleRight(TextView right) {
        return null;
    }

    public void onRightClickListener(View v) {
    }

    public void setStatusBar() {
        // Called once from onCreate after the content is set; override to change the color.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    public void setTitleName(int resId) {
        if (mTitleName != null) {
            mTitleName.setText(resId);
        }
    }

    public void setTitleName(String name) {
        if (mTitleName != null) {
            mTitleName.setText(name);
        }
    }

    public void setBackgroundColorResId(int colorResId) {
        // Colors the page content, not the window; works only after onCreate has built
        // mContentView.
        mContentView.setBackgroundColor(ContextCompat.getColor(this, colorResId));
    }

    /**
     * 请求结束:关闭加载框并结束刷新
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // An override that skips super leaves the dialog up and the list held in its refreshing
        // position.
        dismissProgress();
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
    }

    // ==========================下拉刷新列表==========================

    /**
     * 创建带下拉刷新的RecyclerView
     */
    public View createRefreshRecyclerView() {
        // The caller places the returned wrapper in its layout. getRecyclerView, setMore,
        // doPullRefreshing and setEmptyView rely on the fields set here and throw
        // NullPointerException if this never ran. Pull-up stays off until setMore(true).
        mRecyclerView = newRecyclerView(this);
        mPullToRefresh = newRefreshView(mRecyclerView, this, isPullDownLoad());
        return mPullToRefresh;
    }

    public static RecyclerView newRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // LinearLayoutManager lays items out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    /**
     * 上拉加载在 setMore(true) 后才打开
     */
    public static PullToRefreshBase newRefreshView(RecyclerView recyclerView, PullToRefreshBase.OnRefreshListener listener, boolean pullDown) {
        PullToRefreshBase refresh = new PullToRefreshBase(recyclerView.getContext(), recyclerView);
        // Pull-up is left at the PullToRefreshBase default, which is off.
        refresh.setPullRefreshEnabled(pullDown);
        refresh.setOnRefreshListener(listener);
        return refresh;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return mPullToRefresh;
    }

    /**
     * Read once, when createRefreshRecyclerView builds the wrapper.
     */
    public boolean isPullDownLoad() {
        return true;
    }

    /**
     * Read on every setMore call.
     */
    public boolean isPullUpLoad() {
        return true;
    }

    /**
     * 是否还有下一页: 打开或关闭上拉加载(isPullUpLoad 为 false 时始终关闭)
     */
    public void setMore(boolean more) {
        // setMore(true) still turns pull-up off when isPullUpLoad returns false.
        mPullToRefresh.setPullLoadEnabled(more && isPullUpLoad());
    }

    public void doPullRefreshing() {
        doPullRefreshing(0L);
    }

    public void doPullRefreshing(long delayMillis) {
        // Starts a refresh as if the user had pulled down and then calls onPullDownToRefresh,
        // unless a pull or refresh is already under way when the delay ends.
        mPullToRefresh.doPullRefreshing(delayMillis);
    }

    /**
     * Empty hooks for the two refresh directions. Whatever an override starts should end in
     * onResult or onRefreshComplete, or the list stays shifted and the bar keeps spinning.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
    }

    /**
     * Receives the pull distance divided by the refresh distance, e.g. 0.5 halfway, together with
     * the current State.
     */
    @Override
    public void onPullDownToRefreshing(float canScroll, ILoadingLayout.State state) {
    }

    /**
     * 列表为空时显示的布局
     */
    public void setEmptyView(int layoutRes) {
        RecyclerView recyclerView = getRecyclerView();
        // Inflated and added only on the first call; later calls keep that view even with another
        // layoutRes and only recheck visibility. It goes into the RecyclerView's parent, which is
        // the refresh wrapper when built by createRefreshRecyclerView, and sits on top of the
        // list.
        if (mEmptyView == null) {
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            mEmptyView = mInflater.inflate(layoutRes, parent, false);
            parent.addView(mEmptyView);
        }
        // 调用方随后才填充数据, 所以稍后再判断
        recyclerView.post(() -> mEmptyView.setVisibility(recyclerView.getAdapter() == null
                || recyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE));
    }

    // ==========================加载框==========================

    public void showProgressLoading() {
        // Default dialog: back cancels it, touches outside do not.
        showProgressLoading(true, false);
    }

    public void showProgressLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        showProgressLoading(cancelable, null, 0, canceledOnTouchOutside);
    }

    /**
     * @param message    提示文字, 为空时用 messageId, 再为0时用默认的加载中
     * @param messageId  提示文字资源
     */
    public void showProgressLoading(boolean cancelable, CharSequence message, int messageId, boolean canceledOnTouchOutside) {
        // Skipping a finishing activity avoids showing a dialog over a window that is about to go
        // away.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused, and each call overwrites its message and cancel settings.
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
        }
        if (message == null) {
            // A given message wins, then messageId, then text_loading: null with 0 shows
            // text_loading.
            message = getString(messageId != 0 ? messageId : R.string.text_loading);
        }
        mProgress.setMessage(message);
        mProgress.setCancelable(cancelable);
        mProgress.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgress.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog was ever shown or it is already closed, so onResult can call
        // it every time.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * 弹出选择列表, 选中后关闭
     */
    public void showPickerPopup(String[] items, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        AlertDialog dialog = new AlertDialog.Builder(this).setView(listView).show();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes before the listener runs, so the listener can open another dialog.
            dialog.dismiss();
            listener.onItemClick(parent, view, position, id);
        });
    }

    // ==========================权限==========================

    public boolean hasPermission(String[] permissions) {
        // An empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onPermissionChecker(String[] permissions, PermissionsResultAction action) {
        mPermissionsAction = action;
        // Asks without checking hasPermission first; the answer comes back in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted; the action then stays stored until
        // the next onPermissionChecker replaces it.
        if (requestCode != PERMISSION_CODE || mPermissionsAction == null || grantResults.length == 0) {
            return;
        }
        PermissionsResultAction action = mPermissionsAction;
        // Cleared before the callback runs, so a callback that starts a new request keeps its new
        // action.
        mPermissionsAction = null;
        // Only the first refused permission is reported, in request order, and onGranted runs only
        // when every one was granted. For example, camera granted and storage refused calls
        // onDenied with storage.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    /**
     * 权限被拒绝, 提示并可去设置里打开
     */
    public void showPermissionDeniedCamera(int contentId) {
        // The positive button opens this app's page in system settings, where the user can grant
        // the permission by hand.
        new AlertDialog.Builder(this).setMessage(contentId)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.label_go_setting, (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))))
                .show();
    }

    // ==========================用户==========================

    public UserDao getUserDao() {
        // Relies on GreenDao.init having run in the Application; otherwise getSession is null.
        return GreenDao.getSession().getUserDao();
    }

    /**
     * 当前登录的用户, 未登录时为null
     */
    public User getCurrentUser() {
        // Reads the table on every call, on the calling thread; with several rows, the one
        // returned depends on SQLite's row order.
        List<User> users = getUserDao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    public boolean isLogin() {
        // Costs a full query each time, the same as getCurrentUser.
        return getCurrentUser() != null;
    }

    // ==========================推送==========================

    public void enabledPush() {
        // enabledPush and disablePush both act on the shared PushAgent, and the results are
        // ignored.
        PushAgent.getInstance(this).enable(mPushCallback);
    }

    public void disablePush() {
        PushAgent.getInstance(this).disable(mPushCallback);
    }

    /**
     * 本应用没有侧滑返回, 无需关闭
     */
    public void disableParallaxBack() {
    }
}

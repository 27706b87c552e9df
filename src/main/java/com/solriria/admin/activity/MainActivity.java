/*
 * Runs the app's main tabbed screen: a bottom navigation bar paired with a ViewPager of fragments
 * for home, map monitoring, circle, an optional discover page and user. The bar items and the
 * fragment list both use the same condition to include the discover tab, so each bar position
 * matches the page at that index. Tab taps and page swipes both end in updateFragment. That method
 * starts or stops the map fragment's updates, sets the status bar text colour, clears the discover
 * badge and requests circle totals, with requests throttled to one per 500 ms. Server replies
 * arrive in onResult, which offers an update when a newer version code is reported and toggles a
 * dot badge on the circle tab.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.adapter.TabPagerAdapter;
import com.solriria.admin.factory.AMapManager;
import com.solriria.admin.fragment.BaseFragment;
import com.solriria.admin.fragment.CircleFragment;
import com.solriria.admin.fragment.DiscoverFragment;
import com.solriria.admin.fragment.HomeFragment;
import com.solriria.admin.fragment.MapManagerFragment;
import com.solriria.admin.fragment.MapManagerH5Fragment;
import com.solriria.admin.fragment.UserFragment;
import com.solriria.admin.view.MapsViewPager;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.umeng.message.PushAgent;
import com.work.api.open.Solriria;
import com.work.api.open.model.CarCircleTypeListResp;
import com.work.api.open.model.GetLatestAppReq;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.client.OpenLatestApp;
import com.work.util.AppUtils;
import com.work.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Preference key for whether the discover tab still shows its text badge. It defaults to true
     * and is set to false once position 3 is selected while the badge exists.
     */
    public final static String DISCOVER_BADGE = "DiscoverBadge";

    private ViewPager mPager;
    private BottomNavigationBar mNavigationBar;
    private TabPagerAdapter mAdapter;
    private List<BaseFragment> mFragments;
    /**
     * Time of the last back press on the home page that did not exit. A second press within 2000
     * ms of it closes the screen.
     */
    private long mExitTime;
    private TextBadgeItem mDiscoverBadge;
    /**
     * Dot badge on the circle tab. It is shown while the last reported circle total is above zero.
     */
    private ShapeBadgeItem mCircle;
    /**
     * Time of the last carCircleTypeList call. A call within 500 ms of the previous one sends no
     * request.
     */
    private long mCircleTypeTimestamp = 0l;
    /**
     * Last total from the circle type reply. -1 means no reply has arrived yet, so the first reply
     * only records the total and never reloads the circle page.
     */
    private int mCircleTotal = -1;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPager = findViewById(R.id.pager);
        mNavigationBar = findViewById(R.id.bottom_navigation_bar);
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_home_s, R.string.tab_home))
                .setActiveColor(R.color.color_2da0f0);
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_jiankong_s, R.string.tab_location))
                .setActiveColor(R.color.color_2da0f0);
        // The circle item is the third bar item, index 2. onResult relies on this when it reads
        // mFragments.get(2).
        mCircle = new ShapeBadgeItem();
        // oval
        mCircle.setShape(0);
        mCircle.setSizeInDp(this, 8, 8);
        mCircle.hide();
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_circle, R.string.tab_circle)
                .setBadgeItem(mCircle));
        // onInitValue applies the same test before adding DiscoverFragment, so change both
        // together. If the discover tab is left out, the user tab moves to index 3.
        if (!SolririaApplication.isCarOA() && !"10000000000".equals(getCurrentUser().getPhone())) {
            BottomNavigationItem item = new BottomNavigationItem(R.drawable.selector_tab_discover, R.string.tab_discover);
            // The badge shows from the first run until the discover tab is first selected.
            boolean discoverBadge = SharedUtils.getBoolean(DISCOVER_BADGE, true);
            if (discoverBadge) {
                mDiscoverBadge = new TextBadgeItem();
                mDiscoverBadge.setText(getString(R.string.text_tab_discover_badge));
                item.setBadgeItem(mDiscoverBadge);
            }
            mNavigationBar.addItem(item).setActiveColor(R.color.color_2da0f0);
        }
        mNavigationBar.addItem(new BottomNavigationItem(R.mipmap.tab_me_s, R.string.tab_user))
                .setActiveColor(R.color.color_2da0f0);
        // Call initialise only after every item has been added, because the bar is built from the
        // items present at this point.
        mNavigationBar.initialise();
        mNavigationBar.setTabSelectedListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Marks the main screen as alive. launcherNeedMainActivity reads this flag, and onDestroy
        // clears it.
        SolririaApplication application = (SolririaApplication) getApplication();
        if (application != null) {
            application.setAppHome(true);
        }
        AMapManager.getInstance(this).onStart();
        if (isLogin()) {
            SharedUtils.putData("LoginActivity", getCurrentUser().getPhone());
        }
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        // Under this condition the map slot at index 1 holds a web page fragment, and swiping is
        // turned off when the pager is a MapsViewPager. Code that checks index 1 for
        // MapManagerFragment then skips its map handling.
        if (SolririaApplication.isCarOA() && "示例客户单位".equals(getCurrentUser().getCompany())) {
            MapManagerH5Fragment mapManagerH5Fragment = new MapManagerH5Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("WebHighActivity", "https://mh5.example/#/pages/login/auto?companyId=301ace8002a&route=maps&views=9");
            mapManagerH5Fragment.setArguments(bundle);
            mFragments.add(mapManagerH5Fragment);
            if (mPager instanceof MapsViewPager) {
                ((MapsViewPager) mPager).setCanScroll(false);
            }
        } else {
            mFragments.add(new MapManagerFragment());
        }
        mFragments.add(new CircleFragment());
        if (!SolririaApplication.isCarOA() && !"10000000000".equals(getCurrentUser().getPhone())) {
            mFragments.add(new DiscoverFragment());
        }
        mFragments.add(new UserFragment());
        mPager.addOnPageChangeListener(this);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments);
        mPager.setAdapter(mAdapter);
        // Setting the limit to the page count keeps every page alive once it is created, so
        // switching tabs does not rebuild fragments.
        mPager.setOffscreenPageLimit(mFragments.size());
        registerPush();

        // The reply is handled in onResult, which may offer an app update.
        Solriria.getSession().getLatestApp(new GetLatestAppReq(), this);
        disableParallaxBack();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AMapManager.getInstance(this).onStop();
        SolririaApplication application = (SolririaApplication) getApplication();
        if (application != null) {
            application.setAppHome(false);
        }
    }

    /**
     * Registration needs a non-empty user token, which is used as the push alias. Push is enabled
     * only when the saved "message_push" value equals the "open" text, and that text is also the
     * default.
     */
    private void registerPush() {
        String token = getCurrentUser().getToken();
        if (TextUtils.isEmpty(token)) return;
        //注册到友盟
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setAlias(token, "Solriria", (isSuccess, message) -> {});
        if (SharedUtils.getString("message_push", getString(R.string.text_push_open))
                .equals(getString(R.string.text_push_open))) {
            enabledPush();
        }
    }

    @Override
    public void onTabSelected(int position) {
        mPager.setCurrentItem(position, true);
        updateFragment(position);
    }

    private void updateFragment(int position) {
        // Index 1 always holds the map slot: either the native map fragment or the web fragment.
        BaseFragment baseFragment = mFragments.get(1);
        if (baseFragment instanceof MapManagerFragment) {
            // Entering position 1 starts the map: it applies mock settings, loads data with 0L and
            // requests permissions. Any other position removes its handler so updates stop while
            // the map is off screen.
            if (position == 1) {
                MapManagerFragment mapManagerFragment = (MapManagerFragment) baseFragment;
                mapManagerFragment.mockSetting();
                mapManagerFragment.handlerData(0L);
                mapManagerFragment.openPermission();
            } else {
                ((MapManagerFragment) baseFragment).removeHandler();
            }
        }
        // Light mode means dark status bar text. By default it applies on positions 2 and 3. Car
        // OA builds use it only on position 2, or on positions 1 and 2 when the map slot is the
        // web fragment. Example: a car OA build with the native map at position 3 gives false.
        boolean isLightMode = (position == 2) || (position == 3);
        if (SolririaApplication.isCarOA()) {
            isLightMode = position == 2;
            if (baseFragment instanceof MapManagerH5Fragment) {
                isLightMode = (position == 1) || (position == 2);
            }
        }
        setStatusBarLightMode(getWindow(), isLightMode);
        // Position 3 is the discover tab only when that tab exists. Otherwise mDiscoverBadge is
        // null and this step is skipped.
        if (position == 3 && mDiscoverBadge != null) {
            mDiscoverBadge.hide(true);
            SharedUtils.putData(DISCOVER_BADGE, false);
        }
        // A tap can reach this method twice: once from onTabSelected, and again from
        // onPageSelected after setCurrentItem. The 500 ms throttle drops the second request.
        carCircleTypeList();
    }

    public BaseFragment getCurrentFragment() {
        return mAdapter.getItem(mPager.getCurrentItem());
    }

    /** 设置状态栏字体颜色 */
    private void setStatusBarLightMode(Window window, boolean lightMode) {
        // The light status bar flag exists only from API 23. On older versions the bar is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        // Reselecting the discover tab reloads it. Reselecting any other tab does nothing.
        BaseFragment fragment = mFragments.get(position);
        if (fragment instanceof DiscoverFragment) {
            ((DiscoverFragment) fragment).reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the bar with the pager's current page without calling the tab listener again.
        if (mNavigationBar != null) {
            mNavigationBar.selectTab(mPager.getCurrentItem(), false);
        }
        carCircleTypeList();
    }

    public void carCircleTypeList() {
        long timestamp = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1300 ms send only one request. The timestamp is updated
        // even when a call is skipped, so calls arriving every 400 ms send nothing after the
        // first.
        if ((timestamp - mCircleTypeTimestamp) > 500) {
            Solriria.getSession().carCircleTypeList(this);
        }
        mCircleTypeTimestamp = timestamp;
    }

    @Override
    public void onBackPressed() {
        // On the home page, back first closes the map guide and vehicle info. It exits only when
        // pressed twice within 2000 ms; the first press just records the time.
        if (mPager.getCurrentItem() == 0) {
            BaseFragment fragment = mFragments.get(1);
            if (fragment instanceof MapManagerFragment) {
                MapManagerFragment mapManagerFragment = (MapManagerFragment) fragment;
                mapManagerFragment.dismissGuide();
                mapManagerFragment.dismissVehicleInfo();
            }
            long timestamp = System.currentTimeMillis();
            if ((timestamp - mExitTime) < 2000) {
                super.onBackPressed();
            } else {
                mExitTime = timestamp;
            }
        } else {
            // On other pages, back is consumed when the map fragment closes its vehicle info or
            // the discover fragment handles it. Otherwise it returns to the home tab.
            BaseFragment fragment = mFragments.get(mPager.getCurrentItem());
            if (fragment instanceof MapManagerFragment) {
                MapManagerFragment mapManagerFragment = (MapManagerFragment) fragment;
                mapManagerFragment.dismissGuide();
                if (mapManagerFragment.dismissVehicleInfo()) {
                    return;
                }
            } else if (fragment instanceof DiscoverFragment) {
                DiscoverFragment discoverFragment = (DiscoverFragment) fragment;
                if (discoverFragment.onBack()) {
                    return;
                }
            }
            mNavigationBar.selectTab(0);
        }
    }

    public static void checkUpdate(BaseActivity activity, OpenLatestApp latestApp) {
        try {
            // Builds the update request from the server data. Content lines are separated by
            // "######" and become newlines, and the force flag is 0. Any exception, such as null
            // content, is swallowed so a bad update record cannot crash the screen.
            DownloadInfo info = new DownloadInfo()
                    .setApkUrl(latestApp.getAppUrl())
                    .setProdVersionCode(latestApp.getCode())
                    .setProdVersionName(latestApp.getVersion())
                    .setForceUpdateFlag(0)
                    .setUpdateLog(latestApp.getContent().replaceAll("######", "\n"));
            AppUpdateUtils.getInstance().checkUpdate(info);
        } catch (Exception ignore) {}
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        if (responseWork.isSuccess()) {
            // Skips the prompt while the activity is finishing. An update is offered only when the
            // installed version code is lower than the server's code; missing app info skips the
            // check.
            if (responseWork instanceof GetLatestAppResp && !isFinishing()) {
                OpenLatestApp latestApp = ((GetLatestAppResp) responseWork).getData();
                AppUtils.AppInfo info = AppUtils.getAppInfo(MainActivity.this);
                if (info != null) {
                    if (info.getVersionCode() < latestApp.getCode()) {
                        checkUpdate(this, latestApp);
                    }
                }
            } else if (responseWork instanceof CarCircleTypeListResp) {
                int totalSch = ((CarCircleTypeListResp)responseWork).getData().getTotalSch();
                // The circle page reloads only when the total changes between two replies.
                // Example: replies of 3 and then 5 trigger a reload, while 3 and then 3 do not.
                if (mCircleTotal != -1 && mCircleTotal != totalSch) {
                    BaseFragment fragment = mFragments.get(2);
                    if (fragment instanceof CircleFragment) {
                        ((CircleFragment) fragment).loadCircleUrl();
                    }
                }
                mCircleTotal = totalSch;
                if (mCircleTotal > 0) {
                    mCircle.show(false);
                } else {
                    mCircle.hide(false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Logs a menu event for each fragment type. The web map fragment matches no branch and
        // logs nothing.
        BaseFragment baseFragment = mFragments.get(position);
        if (baseFragment instanceof HomeFragment) {
            Solriria.getSession().activityLog("菜单", "首页");
        } else if (baseFragment instanceof MapManagerFragment) {
            Solriria.getSession().activityLog("菜单", "监控");
        } else if (baseFragment instanceof DiscoverFragment) {
            Solriria.getSession().activityLog("菜单", "发现");
        } else if (baseFragment instanceof UserFragment) {
            Solriria.getSession().activityLog("菜单", "我的");
        } else if (baseFragment instanceof CircleFragment) {
            Solriria.getSession().activityLog("菜单", "车友圈");
        }
        // Keeps the bar in step with swipes without calling onTabSelected, so the page change is
        // not applied twice.
        mNavigationBar.selectTab(position, false);
        updateFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static void launcherNeedMainActivity(BaseActivity activity) {
        // MainActivity is started only when the main screen is not alive. The flags clear the
        // current task so that MainActivity becomes its root. If the application object is null,
        // nothing starts.
        boolean needLaunch = false;
        SolririaApplication application = (SolririaApplication) activity.getApplication();
        if (application != null) {
            needLaunch = !application.isAppHome();
        }
        if (needLaunch) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}

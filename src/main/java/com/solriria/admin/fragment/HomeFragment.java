/*
 * Builds the home screen as a refresh list. Its header holds a message badge, a marketing
 * broadcast ticker, a shopping ticker, a banner carousel and shortcut tiles; the user's menu forms
 * the list items and a contact footer follows. onInitView inflates and wires the header and
 * footer. onInitValue sends the broadcast, banner, deal, token and menu requests, and each answer
 * arrives in onResult, which branches on the response type. Both tickers share one Handler driven
 * by run(), which moves both lists on every five seconds. Approval counts are requested on each
 * resume and after the menu loads, and are written into the adapter's menu items.
 */
package com.solriria.admin.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.solriria.admin.BannerHomeLoader;
import com.solriria.admin.SolririaApplication;
import com.solriria.admin.R;
import com.solriria.admin.activity.SchedulingCargoActivity;
import com.solriria.admin.activity.SchedulingTaskActivity;
import com.solriria.admin.activity.ServiceWebActivity;
import com.solriria.admin.activity.ShoppingWebActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.solriria.admin.adapter.HomeHighAdapter;
import com.solriria.admin.dialog.BannerDialog;
import com.solriria.admin.dialog.BulletTypeDialog;
import com.solriria.admin.factory.ShareWxFactory;
import com.solriria.admin.utils.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.CountMsgResp;
import com.work.api.open.model.ListBannerBroadCastResp;
import com.work.api.open.model.ListBroadcastReq;
import com.work.api.open.model.ListBroadcastResp;
import com.work.api.open.model.ListDealBroadCastReq;
import com.work.api.open.model.ListDealBroadCastResp;
import com.work.api.open.model.ListUserMenuResp;
import com.work.api.open.model.UpdateCompanyInfoByRegisterReq;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenBroadcast;
import com.work.api.open.model.client.OpenCount;
import com.work.api.open.model.client.OpenMenu;
import com.work.util.EncryptUtils;
import com.work.util.PhoneUtils;
import com.work.util.SharedUtils;
import com.pelrono.factory.ImageHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页布局
 */
public class HomeFragment extends BaseFragment implements Runnable {
    /**
     * Holds the menu items shown under the header; its data list is where the approval counts are
     * written.
     */
    private HomeHighAdapter mAdapter;
    private TextSwitcher mBroadcastText, mShoppingSwitcher;
    private Banner mBannerCastView;
    private View mBroadcastView;
    private SimpleDraweeView mBannerView;
    //消息小红点
    private View mBadge, mTaskLayout, mFinanceLayout;

    /**
     * Both lists are filled from responses and read by run(). Each has its own cursor below, which
     * wraps to zero after the last item.
     */
    private List<OpenBroadcast> mBroadcastData, mDealBroadcastData;
    /**
     * Created once by broadcastSwitcher; a non-null value marks the ticker loop as running.
     */
    private Handler mBroadcastHandler;
    private int mBroadcastIndex = 0, mDealBroadcastIndex = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView listView = getRecyclerView();
        listView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.background_color));

        // The header is inflated against the refresh container without being attached, because the
        // adapter adds it as its header view.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_home, getPullToRefreshBase(), false);
        headerView.findViewById(R.id.message).setOnClickListener(this);
        mBadge = headerView.findViewById(R.id.badge);
        mBroadcastView = headerView.findViewById(R.id.broadcast_view);
        mBroadcastText = headerView.findViewById(R.id.broadcast_text);
        mBroadcastText.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
        mBroadcastText.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        // A TextSwitcher needs a factory that builds its child views. Both are single-line and
        // ellipsized so long broadcast text stays on one row.
        mBroadcastText.setFactory(() -> {
            AppCompatTextView tv = new AppCompatTextView(mActivity);
            tv.setLines(1);
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ffc107));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        });
        mShoppingSwitcher = headerView.findViewById(R.id.shopping_text_switcher);
        mShoppingSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        mShoppingSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up));
        mShoppingSwitcher.setFactory(() -> {
            AppCompatTextView tv = new AppCompatTextView(mActivity);
            tv.setLines(1);
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        });

        mBannerView = headerView.findViewById(R.id.banner);
        // When isCarOA() is true a fixed banner image is loaded. It gives way to the carousel if
        // banner broadcasts arrive later.
        if (SolririaApplication.isCarOA()) {
            ImageHelper.getInstance().loadImageWork(mBannerView, R.drawable.home_banner_caroa, -1);
        }
        mBannerCastView = headerView.findViewById(R.id.banner_cast);
        View shoppingLayout = headerView.findViewById(R.id.shopping_layout);
        // The shopping entry is hidden when isCarOA() is true or for one specific account phone
        // number. The click listener is still attached, but a gone view gets no taps.
        if (SolririaApplication.isCarOA() || "19900000000".equals(getUser().getPhone())) {
            shoppingLayout.setVisibility(View.GONE);
        }
        shoppingLayout.setOnClickListener(this);
        headerView.findViewById(R.id.broadcast_delete).setOnClickListener(this);
        mTaskLayout = headerView.findViewById(R.id.task_layout);
        mTaskLayout.setOnClickListener(this);
        mFinanceLayout = headerView.findViewById(R.id.finance_layout);
        mFinanceLayout.setOnClickListener(this);
        View logoView = headerView.findViewById(R.id.logo);
        logoView.setOnClickListener(this);
        // Highlights the logo with a guide page anchored below it, shown only when isCarOA() is
        // false. The guide's own click listener does nothing.
        if (!SolririaApplication.isCarOA()){
            HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(
                            new RelativeGuide(R.layout.guide_solriria_service, Gravity.BOTTOM, 20))
                    .setOnClickListener(v -> {

                    }).build();
            NewbieGuide.with(this).setLabel("solriria_service")
                    .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(logoView, HighLight.Shape.CIRCLE,
                            options)).show();
        }


        // The adapter starts with no data; the menu response fills it later through setNewData.
        mAdapter = new HomeHighAdapter(null);
        mAdapter.addHeaderView(headerView);
        // The footer is always inflated and wired, but only added to the adapter when isCarOA() is
        // false.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_home, getPullToRefreshBase(), false);
        footerView.findViewById(R.id.open_wx_admin).setOnClickListener(this);
        footerView.findViewById(R.id.call).setOnClickListener(this);
        if (!SolririaApplication.isCarOA()) {
            mAdapter.addFooterView(footerView);
        }

        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mBroadcastView.setOnClickListener(this);
        getPullToRefreshBase().setBackgroundColor(Color.WHITE);

        // The same request object is reused for the banner list, with type 12 set after the plain
        // broadcast call has been issued.
        ListBroadcastReq broadcastReq = new ListBroadcastReq();
        long currentTimeMillis = System.currentTimeMillis();
        String yyyyMMDD = DateUtil.getYYYY_MM_DD(currentTimeMillis);
        broadcastReq.setToDate(yyyyMMDD);
        Solriria.getSession().listBroadcast(broadcastReq, this);
        broadcastReq.setType(12);
        Solriria.getSession().listBannerBroadCast(broadcastReq, this);
        //商圈广播
        ListDealBroadCastReq dealBroadCastReq = new ListDealBroadCastReq();
        dealBroadCastReq.setToDate(yyyyMMDD);
        // The start date is seven days back: 3600000 ms × 24 × 7 = 604,800,000 ms, which still
        // fits in an int. The deal broadcasts therefore cover the last week up to today.
        dealBroadCastReq.setStartDate(DateUtil.getYYYY_MM_DD(currentTimeMillis - (3600000 * 24 * 7)));
        Solriria.getSession().listDealBroadCast(dealBroadCastReq, this);

        Solriria.getSession().updateToken(this);

        requestMenu();
    }

    /**
     * Also called again after a successful company-info update, so the menu is fetched anew.
     */
    private void requestMenu() {
        //菜单
        Solriria.getSession().listUserMenu(this);
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    /**
     * Pull loading is off in both directions, so the refresh container only hosts the list.
     */
    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    /**
     * Approval counts are refreshed on every resume so the badge and menu counts stay current. The
     * carousel only autoplays while visible, and it becomes visible once banner broadcasts have
     * arrived.
     */
    @Override
    public void onResume() {
        super.onResume();

        Solriria.getSession().countForApproval(this);
        if (mBannerCastView.getVisibility() == View.VISIBLE) {
            mBannerCastView.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerCastView.getVisibility() == View.VISIBLE) {
            mBannerCastView.stopAutoPlay();
        }
    }

    /**
     * Removes the pending ticker callback. Without this, run() would keep reposting itself every
     * five seconds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBroadcastHandler != null) {
            mBroadcastHandler.removeCallbacks(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.task_layout:
                // moduleRead is parsed as an integer bit mask. An empty value opens the ordinary
                // scheduling screen directly.
                String limit = getUser().getModuleRead();
                if (TextUtils.isEmpty(limit)) {
                    intent.setClass(mActivity, SchedulingTaskActivity.class);
                } else {
                    int read = Integer.parseInt(limit);
                    // 65537 is 65536 | 1, so with both bits set the user picks ordinary or cargo
                    // scheduling from a popup. The return skips the shared startActivity below,
                    // because the popup starts the screen itself. With only bit 16 (65536) set the
                    // cargo screen opens; with only bit 0 the ordinary one opens.
                    if ((read & 65537) == 65537) {
                        mActivity.showPickerPopup(getResources().getStringArray(R.array.scheduling_items), (parent, v, position, id) -> {
                            if (position == 0) {
                                startActivity(new Intent(mActivity, SchedulingTaskActivity.class));
                                Solriria.getSession().activityLog("首页", "普通排班");
                            } else {
                                startActivity(new Intent(mActivity, SchedulingCargoActivity.class));
                                Solriria.getSession().activityLog("首页", "货运排班");
                            }
                        });
                        return;
                    } else if ((read & 65536) == 65536) {
                        intent.setClass(mActivity, SchedulingCargoActivity.class);
                        Solriria.getSession().activityLog("首页", "货运排班");
                    } else if ((read & 1) == 1) {
                        intent.setClass(mActivity, SchedulingTaskActivity.class);
                        Solriria.getSession().activityLog("首页", "普通排班");
                    }
                }
                // No component is set when the mask has neither bit, for example a value of 2, so
                // nothing is started.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
                break;
            case R.id.finance_layout:
                String preUrl = "https://mh5.motor-desk.example/";
                WebHighActivity.startWebView(mActivity, preUrl + "#/report/expense/expense");
                Solriria.getSession().activityLog("首页", "财务结算");
                break;
            case R.id.message:
                String url = "https://mh5.motor-desk.example/";
                WebHighActivity.startWebView(mActivity, url + "#/pages/message/message");
                Solriria.getSession().activityLog("首页", "消息");
                break;
            case R.id.call:
                PhoneUtils.dial(mActivity, getString(R.string.solriria_contact_service));
                Solriria.getSession().activityLog("首页", "拨打客服");
                break;
            case R.id.open_wx_admin:
                ShareWxFactory.getInstance(getContext()).openWxApp(ShareWxFactory.WX_ADMIN_USERNAME, null);
                Solriria.getSession().activityLog("首页", "小程序-管理员");
                break;
            case R.id.shopping_layout:
                ShoppingWebActivity.launcherShopping(mActivity, 0);
                Solriria.getSession().activityLog("首页", "商城");
                break;
            case R.id.logo:
                startActivity(new Intent(mActivity, ServiceWebActivity.class));
                Solriria.getSession().activityLog("首页", "在线客服");
                break;
            case R.id.broadcast_view:
                // The tag is the broadcast that run() is currently showing, so the link matches
                // the visible text. Before the first tick the tag is null and the tap is ignored.
                Object tag = mBroadcastText.getTag();
                if (tag != null) {
                    WebHighActivity.startWebView(mActivity, ((OpenBroadcast) tag).getUrl());
                    Solriria.getSession().activityLog("首页", "营销");
                }
                break;
            case R.id.broadcast_delete:
                // Only hides the ticker view; the handler keeps cycling text behind it.
                mBroadcastView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts the shared ticker once, although both the broadcast and the deal responses call it.
     * The first call resets both cursors and posts run() at once; the second call returns early
     * because the handler exists. Either list may still be null when run() first fires, and run()
     * skips a null list.
     */
    private void broadcastSwitcher() {
        if (mBroadcastHandler != null) {
            return;
        }
        mBroadcastHandler = new Handler();
        mBroadcastIndex = 0;
        mDealBroadcastIndex = 0;
        mBroadcastHandler.postDelayed(this, 0);
    }

    /**
     * Shows one item from each list per tick and reposts itself after 5000 ms. With three
     * broadcasts the index runs 0, 1, 2, then wraps to 0. Once the activity is gone or finishing
     * it returns before reposting, so the loop ends.
     */
    @Override
    public void run() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mBroadcastData != null && mBroadcastData.size() > 0) {
            OpenBroadcast openBroadcast = mBroadcastData.get(mBroadcastIndex);
            mBroadcastText.setText(Html.fromHtml(openBroadcast.getHtmlContent()));
            mBroadcastText.setTag(openBroadcast);
            mBroadcastIndex++;
            if (mBroadcastIndex >= mBroadcastData.size()) {
                mBroadcastIndex = 0;
            }
        }
        if (mDealBroadcastData != null && mDealBroadcastData.size() > 0) {
            OpenBroadcast openBroadcast = mDealBroadcastData.get(mDealBroadcastIndex);
            // A deal broadcast without jetTime gets one formatted from its start date as month and
            // day. The value is stored on the object, so later cycles reuse it.
            String jetTime = openBroadcast.getJetTime();
            if (TextUtils.isEmpty(jetTime)) {
                jetTime = DateUtil.getMM_dd(openBroadcast.getStartDate());
                openBroadcast.setJetTime(jetTime);
            }
            mShoppingSwitcher.setText(jetTime + "\t" + openBroadcast.getHtmlContent());
            mDealBroadcastIndex++;
            if (mDealBroadcastIndex >= mDealBroadcastData.size()) {
                mDealBroadcastIndex = 0;
            }
        }
        mBroadcastHandler.postDelayed(this, 5000);
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        // Failed responses are ignored. Successful ones are routed by type, and each branch
        // returns after handling its own type.
        if (responseWork.isSuccess()) {
            if (responseWork instanceof CountMsgResp) {
                OpenCount count = ((CountMsgResp) responseWork).getData();
                // The badge shows only for a non-zero message count.
                mBadge.setVisibility(count.getMessage() == 0 ? View.GONE : View.VISIBLE);
                List<OpenMenu> data = mAdapter.getData();

                // The task and finance tiles stay hidden unless the loaded menu holds a submenu
                // numbered 12001 or 12002 respectively.
                int taskLayout = View.GONE;
                int financeLayout = View.GONE;
                // Counts are written into the adapter's existing menu items. If the menu response
                // arrives later, it asks for the counts again.
                for (OpenMenu openMenu : data) {
                    List<OpenMenu> subMenus = openMenu.getSubMenus();
                    if (null != subMenus && subMenus.size() > 0) {
                        for (OpenMenu subMenu : subMenus) {
                            if (subMenu.getNo() == 12001) {
                                taskLayout = View.VISIBLE;
                            } else if (subMenu.getNo() == 12002) {
                                financeLayout = View.VISIBLE;
                            }
                            // The count a submenu gets depends on a marker in its URL, checked in
                            // this order: "?leave", "?maintenance", "?cost", then "?vehicle". The
                            // first match wins, and a URL matching none keeps its current count.
                            if (subMenu.getUrl().contains("?leave")) {
                                subMenu.setCount(count.getLeave());
                            } else if (subMenu.getUrl().contains("?maintenance")) {
                                subMenu.setCount(count.getMaintenance());
                            } else if (subMenu.getUrl().contains("?cost")) {
                                subMenu.setCount(count.getExpense());
                            } else if (subMenu.getUrl().contains("?vehicle")) {
                                subMenu.setCount(count.getScheduling());
                            }
                        }
                    }
                }
                mTaskLayout.setVisibility(taskLayout);
                mFinanceLayout.setVisibility(financeLayout);
                mAdapter.notifyDataSetChanged();
                return;
            }
            if (responseWork instanceof ListBroadcastResp) {
                mBroadcastData = ((ListBroadcastResp) responseWork).getData();
                // A non-empty list reveals the ticker and starts the shared loop.
                if (mBroadcastData.size() > 0) {
                    mBroadcastView.setVisibility(View.VISIBLE);
                    broadcastSwitcher();
                }
                return;
            }
            if (responseWork instanceof ListBannerBroadCastResp) {
                List<OpenBroadcast> broadcasts = ((ListBannerBroadCastResp) responseWork).getData();
                if (broadcasts != null && broadcasts.size() > 0) {
                    List<OpenBroadcast> bannerBroadcast = new ArrayList<>();
                    List<OpenBroadcast> bannerPopup = new ArrayList<>();
                    for (OpenBroadcast openBroadcast : broadcasts) {
                        // Items with no type or type 4 go to the carousel, and type 8 items go to
                        // the popup list; other types are dropped.
                        if (openBroadcast.getType() == null || openBroadcast.getType() == 4) {
                            bannerBroadcast.add(openBroadcast);
                        } else if (openBroadcast.getType() == 8) {
                            bannerPopup.add(openBroadcast);
                        }
                    }
                    // Only the first popup item is used. The MD5 of its URL names a stored flag
                    // that defaults to true and is set to false after the dialog shows, so the
                    // same URL is not shown again while that flag is kept.
                    if (bannerPopup.size() > 0) {
                        OpenBroadcast openBroadcast = bannerPopup.get(0);
                        String key = EncryptUtils.getMD5(openBroadcast.getUrl());
                        if (SharedUtils.getBoolean(key, true)) {
                            new BannerDialog().setOpenBroadcast(openBroadcast).show(getChildFragmentManager(), "banner_view");
                            SharedUtils.putData(key, false);
                        }
                    }

                    // The static banner gives way to the autoplaying carousel, which turns every
                    // five seconds. Tapping a slide opens its URL only if it has one.
                    mBannerView.setVisibility(View.GONE);
                    mBannerCastView.setVisibility(View.VISIBLE);
                    mBannerCastView.setImageLoader(new BannerHomeLoader());
                    mBannerCastView.setImages(bannerBroadcast);
                    mBannerCastView.isAutoPlay(true);
                    mBannerCastView.setDelayTime(5000);
                    mBannerCastView.start();
                    mBannerCastView.setOnBannerListener(position -> {
                        OpenBroadcast broadcast = bannerBroadcast.get(position);
                        if (broadcast != null && !TextUtils.isEmpty(broadcast.getUrl())) {
                            WebHighActivity.startWebView(mActivity, broadcast.getUrl());
                        }
                    });
                }
                return;
            }
            if (responseWork instanceof ListDealBroadCastResp) {
                mDealBroadcastData = ((ListDealBroadCastResp) responseWork).getData();
                if (mDealBroadcastData.size() > 0) {
                    mShoppingSwitcher.setVisibility(View.VISIBLE);
                    broadcastSwitcher();
                }
                return;
            }
            if (responseWork instanceof ListUserMenuResp) {
                List<OpenMenu> menus = ((ListUserMenuResp) responseWork).getData();
                if (menus != null) {
                    // The menu data is replaced first and the counts requested afterwards, so the
                    // count branch fills the new items; counts that arrived earlier went into the
                    // old list.
                    mAdapter.setNewData(menus);
                    Solriria.getSession().countForApproval(this);
                }
                return;
            }
            if (responseWork instanceof UpdateTokenResp) {
                UpdateTokenResp tokenResp = (UpdateTokenResp) responseWork;
                // When the token update response flags isBullet, the bullet dialog is shown on the
                // child fragment manager.
                if (tokenResp.getData().getIsBullet()) {
                    new BulletTypeDialog().setFragment(this).show(getChildFragmentManager(), "bullet");
                }
            } else if (requestWork instanceof UpdateCompanyInfoByRegisterReq) {
                requestMenu();
            }
        }
    }
}

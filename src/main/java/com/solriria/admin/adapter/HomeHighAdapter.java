package com.solriria.admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrono.factory.ImageHelper;
import com.solriria.admin.R;
import com.solriria.admin.activity.WebHighActivity;
import com.work.api.open.model.client.OpenMenu;

import java.util.List;

/**
 * Home menu from menu.listUserMenu: one section per menu with its sub-menus in a grid, each with
 * the pending count HomeFragment writes into it.
 */
public class HomeHighAdapter extends BaseQuickAdapter<OpenMenu, BaseViewHolder> {

    public HomeHighAdapter(List<OpenMenu> data) {
        super(R.layout.adapter_home_high, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMenu item) {
        helper.setText(R.id.name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A recycled section reuses its sub-menu adapter and only swaps in the new sub-menus.
        SubMenuAdapter adapter = (SubMenuAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            // Four sub-menus per grid row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(new SubMenuAdapter(item.getSubMenus()));
        } else {
            adapter.setNewData(item.getSubMenus());
        }
    }

    /**
     * A count shows only when positive.
     */
    static String countText(OpenMenu menu) {
        return menu.getCount() > 0 ? String.valueOf(menu.getCount()) : null;
    }

    /**
     * A web url opens in the web page; otherwise the url names a screen of the app, with an
     * optional "?type" handed to it as a String extra keyed by its class name (the way
     * ApprovalActivity reads "ApprovalActivity?leave").
     */
    static void open(Context context, OpenMenu menu) {
        String url = menu.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any url starting with http, https included, opens in the web page.
        if (url.startsWith("http")) {
            WebHighActivity.startWebView(context, url);
            return;
        }
        int query = url.indexOf('?');
        // E.g. "ApprovalActivity?leave" starts com.solriria.admin.activity.ApprovalActivity with
        // the extra "leave" under that full class name.
        String name = "com.solriria.admin.activity." + (query == -1 ? url : url.substring(0, query));
        // A name that matches no activity of the app makes startActivity throw
        // ActivityNotFoundException.
        Intent intent = new Intent().setClassName(context, name);
        if (query != -1) {
            intent.putExtra(name, url.substring(query + 1));
        }
        context.startActivity(intent);
    }

    private static class SubMenuAdapter extends BaseQuickAdapter<OpenMenu, BaseViewHolder> {

        SubMenuAdapter(List<OpenMenu> data) {
            super(R.layout.adapter_home_high_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OpenMenu item) {
            ImageHelper.getInstance().loadImageWork(helper.getView(R.id.icon), item.getIcon());
            helper.setText(R.id.name, item.getName());
            String count = countText(item);
            helper.setText(R.id.count, count);
            // A null count hides the badge, so zero and negative counts never show.
            helper.getView(R.id.count).setVisibility(count == null ? View.GONE : View.VISIBLE);
            helper.itemView.setOnClickListener(v -> open(getContext(), item));
        }
    }
}

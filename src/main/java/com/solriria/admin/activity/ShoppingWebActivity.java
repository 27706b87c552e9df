/*
 * Opens a shop web page whose address is built from a page type, an optional category and the
 * current user's token. The launchers put type and category into extras, and getUrl replaces the
 * parent's extra-based address with this built one.
 */
package com.solriria.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 商城网页: type 为商城页面, category 为商品类别(如 "GPS", "SMS", "WZ")
 */
public class ShoppingWebActivity extends WebHighActivity {

    private static final String TYPE = "type";
    private static final String CATEGORY = "category";

    public static void launcherShopping(Context context, int type) {
        launcherShopping(context, type, null);
    }

    public static void launcherShopping(Context context, int type, String category) {
        context.startActivity(new Intent(context, ShoppingWebActivity.class)
                .putExtra(TYPE, type)
                .putExtra(CATEGORY, category));
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder("https://shop.fleet-office.example/shop?type=");
        // A missing type extra gives type 0.
        url.append(getIntent().getIntExtra(TYPE, 0));
        String category = getIntent().getStringExtra(CATEGORY);
        // A null or empty category leaves the category parameter out, so type 2 without a category
        // gives only the type and token parameters.
        if (!TextUtils.isEmpty(category)) {
            url.append("&category=").append(category);
        }
        url.append("&token=").append(getCurrentUser().getToken());
        return url.toString();
    }
}

// Stand-in for NewbieGuide (com.app.hubert.guide): core.Controller, which shows a guide over the activity's content
// once per label (counted in the "NewbieGuide" preferences) and removes it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity mActivity;
    private final String mLabel;
    private final List<GuidePage> mPages;
    private View mCurrentView;

    Controller(Activity activity, String label, List<GuidePage> pages) {
        mActivity = activity;
        mLabel = label;
        mPages = pages;
    }

    public void show() {
        SharedPreferences sp = mActivity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        // Fixed to one showing per label; the library lets setShowCounts and alwaysShow change
        // this.
        if (sp.getInt(mLabel, 0) > 0 || mPages.isEmpty()) {
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.post(() -> {
            if (mActivity.isFinishing()) {
                return;
            }
            sp.edit().putInt(mLabel, sp.getInt(mLabel, 0) + 1).apply();
            showPage(content, 0);
        });
    }

    private void showPage(ViewGroup content, int index) {
        remove();
        mCurrentView = mPages.get(index).createView(mActivity, content, () -> {
            if (index + 1 < mPages.size()) {
                showPage(content, index + 1);
            } else {
                remove();
            }
        });
        content.addView(mCurrentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mCurrentView != null && mCurrentView.getParent() != null) {
            ((ViewGroup) mCurrentView.getParent()).removeView(mCurrentView);
        }
        mCurrentView = null;
    }
}

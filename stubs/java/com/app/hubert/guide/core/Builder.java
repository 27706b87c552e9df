// Stand-in for NewbieGuide (com.app.hubert.guide): core.Builder.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity mActivity;
    private String mLabel;
    private final List<GuidePage> mPages = new ArrayList<>();

    public Builder(Activity activity) {
        mActivity = activity;
    }

    public Builder setLabel(String label) {
        mLabel = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        mPages.add(page);
        return this;
    }

    /**
     * NewbieGuide's Builder refuses to build or show without a label set by setLabel, but this
     * stub goes ahead with no label.
     */
    public Controller build() {
        return new Controller(mActivity, mLabel, mPages);
    }

    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}

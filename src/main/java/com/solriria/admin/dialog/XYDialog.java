/*
 * Shows an agreement prompt whose body has two colored, tappable phrases, each opening a web page,
 * with cancel and confirm buttons that both dismiss it, only confirm notifying the caller.
 */
package com.solriria.admin.dialog;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.solriria.admin.activity.WebHighActivity;
import com.work.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XYDialog extends BaseDialog implements View.OnClickListener {


    @Override
    public void onInitView() {
        super.onInitView();
        final String xy = getDialogContext().getString(R.string.text_xy_dialog);
        List<String> colorList = new ArrayList<>();
        colorList.add(getDialogContext().getString(R.string.text_agreement));
        colorList.add(getDialogContext().getString(R.string.text_conceal));
        TextView textView = (TextView) findViewById(R.id.content);
        // The span handler tells the phrases apart by the tapped view's tag: a tag equal to the
        // agreement phrase opens the user agreement page, and any other tag opens the second page.
        // Both calls pass mActivity, so setActivity must be called before a link is tapped.
        CharSequence builder = StringUtils.getClickSpan(
                xy,
                colorList,
                v -> {
                    final String tag = (String) v.getTag();
                    if (getDialogContext().getString(R.string.text_agreement).equals(tag)) {
                        WebHighActivity.startWebView(mActivity, getString(R.string.user_agreement));
                    } else {
                        WebHighActivity.startWebView(mActivity, getString(R.string.user_conceal));
                    }
                }, ContextCompat.getColor(getDialogContext(), R.color.color_2da0f0));
        textView.setText(builder);
        //设置可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击后的颜色为透明
        textView.setHighlightColor(ContextCompat.getColor(getDialogContext(), R.color.transparent));
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    private BaseActivity mActivity;
    private View.OnClickListener mOkClickListener;

    public XYDialog setActivity(BaseActivity activity) {
        this.mActivity = activity;
        return this;
    }

    public XYDialog setOkClickListener(View.OnClickListener onClickListener) {
        this.mOkClickListener = onClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            // Dismisses first, then calls the listener only if setOkClickListener supplied one.
            dismiss();
            if (mOkClickListener != null) {
                mOkClickListener.onClick(v);
            }
        }
    }

    /**
     * A tap outside cannot close the dialog, so the user has to use one of the two buttons.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }
}

/*
 * Yes/no dialog built with chained setters and read in onInitView, so every setter must run before
 * show. Text comes from either a string resource or a CharSequence, and the button labels keep
 * their layout defaults unless a resource id is set. Clicks go to onClick, which picks the confirm
 * or cancel listener by the clicked view's id.
 */
package com.solriria.admin.dialog;

import android.view.View;
import android.widget.TextView;

import com.solriria.admin.R;

/**
 * 确认对话框, 点击确定或取消先关闭对话框再回调
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private int mContentResId;
    private CharSequence mContent;
    private int mConfirmTextResId;
    private int mCancelTextResId;
    private boolean isHiddenCancel;
    private boolean isCanceledOnTouchOutside = true;
    private View.OnClickListener mOnConfirmListener;
    private View.OnClickListener mOnCancelListener;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView content = findViewById(R.id.content);
        // A non-zero resource id wins over the CharSequence, so setContent(int) after
        // setContent(text) shows the resource.
        if (mContentResId != 0) {
            content.setText(mContentResId);
        } else {
            content.setText(mContent);
        }
        TextView confirm = findViewById(R.id.confirm);
        TextView cancel = findViewById(R.id.cancel);
        // Zero means unset here, so the layout's own label stays.
        if (mConfirmTextResId != 0) {
            confirm.setText(mConfirmTextResId);
        }
        if (mCancelTextResId != 0) {
            cancel.setText(mCancelTextResId);
        }
        // Hidden cancel still has its listener, but a GONE view cannot be clicked.
        cancel.setVisibility(isHiddenCancel ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than the confirm button is treated as cancel.
        View.OnClickListener listener = v.getId() == R.id.confirm ? mOnConfirmListener : mOnCancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public ConfirmDialog setContent(int resId) {
        mContentResId = resId;
        return this;
    }

    public ConfirmDialog setContent(CharSequence content) {
        // Clears the resource id so this text is not hidden by an earlier setContent(int).
        mContentResId = 0;
        mContent = content;
        return this;
    }

    public ConfirmDialog setConfirmTextResId(int resId) {
        mConfirmTextResId = resId;
        return this;
    }

    public ConfirmDialog setCancelTextResId(int resId) {
        mCancelTextResId = resId;
        return this;
    }

    public ConfirmDialog setHiddenCancel(boolean hiddenCancel) {
        isHiddenCancel = hiddenCancel;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    public ConfirmDialog setOnCancelListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * BaseDialog reads this during onViewCreated, so setCanceledOnTouchOutside must run before the
     * dialog is shown.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return isCanceledOnTouchOutside;
    }
}

/*
 * Base for the app's dialog fragments: it inflates a layout looked up by class name, applies the
 * window size, gravity and dim set by overridable hooks, and then calls onInitView and
 * onInitValue. Subclasses override those two hooks instead of the fragment callbacks, and they
 * reach views through findViewById, which only works once onCreateView has stored the root.
 * Setters on subclasses must run before the dialog is shown, because most subclasses read their
 * fields only in onInitView.
 */
package com.solriria.admin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solriria.admin.activity.BaseActivity;

/**
 * 对话框基类,布局为 dialog_+类名(去掉Dialog)的小写
 */
public class BaseDialog extends DialogFragment {

    private View mContentView;
    private Context mContext;
    private OnDismissListener mOnDismissListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so subclasses can use getDialogContext; it stays null until the fragment is
        // attached.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme argument 0 keeps the default dialog theme and only drops the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id comes from BaseActivity.getResByName, given this instance, the "Dialog"
        // suffix and the "layout" type; the root is kept for findViewById.
        mContentView = inflater.inflate(BaseActivity.getResByName(mContext, this, "Dialog", "layout"), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the overridable flag at view creation, so a subclass must have its value set
        // before the dialog is shown.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        if (getBackgroundColor() != 0) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
        // Views are set up first, so onInitValue can rely on everything wired in onInitView.
        onInitView();
        onInitValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFull()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // Width is a share of the screen width, for example 1080 px times 0.8 gives 864 px;
            // height defaults to wrap content.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * widthRatio());
            params.height = height();
        }
        // Applied in onStart on every show, so values that change between shows take effect.
        params.gravity = onGravity();
        params.dimAmount = onDimAmount();
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void onInitView() {
    }

    public void onInitValue() {
    }

    public int onGravity() {
        return Gravity.CENTER;
    }

    public float widthRatio() {
        return 0.8f;
    }

    public int height() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public float onDimAmount() {
        return 0.5f;
    }

    public boolean isFull() {
        return false;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * 窗口背景色,0为使用主题背景
     */
    public int getBackgroundColor() {
        return 0;
    }

    /**
     * Searches only this dialog's inflated root; calling it before onCreateView fails on a null
     * root.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public Context getDialogContext() {
        return mContext;
    }

    /**
     * Needs an existing dialog window, so call it from onInitView or later.
     */
    public void setBackgroundTransparent() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 不获取焦点且不变暗,背后的界面仍可操作
     */
    public void setFlagNotFocusable() {
        // Like setBackgroundTransparent, this needs the dialog window to exist.
        Window window = getDialog().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * False before the dialog is created and after it has been hidden.
     */
    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}

/*
 * Edit-text dialog whose title, hint, input type, length limit and starting text are fields that
 * are read once in onInitView. Cancel dismisses, but confirm only stores the trimmed text and
 * calls the listener, so the listener decides whether to close the dialog.
 */
package com.solriria.admin.dialog;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solriria.admin.R;

/**
 * 单行输入对话框, 默认为地图刷新间隔(秒)的数字输入。
 * 确定时输入的文字(去掉首尾空格)放在传给监听的View的tag里, 由调用方关闭对话框。
 */
public class EditorDialog extends BaseDialog implements View.OnClickListener {

    private int mTitleResId = R.string.menu_refresh_setting;
    private int mEditorHintResId = R.string.toast_map_editor_min_time;
    private int mInputType = InputType.TYPE_CLASS_NUMBER;
    /**
     * Any value of 0 or less means no length filter is installed.
     */
    private int mMaxLength = 8;
    private String mDefaultValue;
    private String mValue;
    private View.OnClickListener mOnConfirmListener;
    private EditText mEditor;

    /**
     * 审批意见, 文字输入, 长度不限
     */
    public static EditorDialog approvalEditorDialog() {
        // Keeps the default title resource; only the hint, input type and length change.
        EditorDialog dialog = new EditorDialog().setEditorHintResId(R.string.label_remark);
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setMaxLength(-1);
        return dialog;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        ((TextView) findViewById(R.id.title)).setText(mTitleResId);
        mEditor = findViewById(R.id.editor);
        mEditor.setHint(mEditorHintResId);
        mEditor.setInputType(mInputType);
        // Replaces any filters set on the view by the layout with a single length filter.
        if (mMaxLength > 0) {
            mEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // A null default leaves the field empty.
        mEditor.setText(mDefaultValue);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed input, so blank input gives an empty string; the value is stored before the
        // listener runs, so value() already returns it inside the callback.
        mValue = mEditor.getText().toString().trim();
        // The listener reads the text with v.getTag(); v is the confirm button.
        v.setTag(mValue);
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onClick(v);
        }
    }

    public EditorDialog setTitleResId(int titleResId) {
        mTitleResId = titleResId;
        return this;
    }

    public EditorDialog setEditorHintResId(int editorHintResId) {
        mEditorHintResId = editorHintResId;
        return this;
    }

    public int getEditorHintResId() {
        return mEditorHintResId;
    }

    public EditorDialog setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    /**
     * @param maxLength 最大长度, -1为不限
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    /**
     * 最近一次确定时输入的内容
     */
    public String value() {
        // Null until confirm is first pressed.
        return mValue;
    }
}

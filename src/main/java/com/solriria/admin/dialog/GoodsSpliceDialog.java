/*
 * Dialog that splits a scheduled goods quantity into near-equal parts and sends the split to the
 * server. The host must call setScheduling and setActivity before the views are built, since
 * onInitView reads the scheduling and the activity supplies toasts, strings and the loading state.
 * While the user types a split count, afterTextChanged previews the part sizes. Confirm repeats
 * the same check and arithmetic, posts the sizes as a comma list, and on success dismisses and
 * asks the activity to refresh.
 */
package com.solriria.admin.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriria.admin.R;
import com.solriria.admin.activity.BaseActivity;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.SpliceGoodsReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

public class GoodsSpliceDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    private OpenScheduling mScheduling;
    private EditText mNumber;
    private TextView mIndexRemark;
    private BaseActivity mActivity;

    @Override
    public void onInitView() {
        super.onInitView();

        TextView view = findViewById(R.id.title);
        // The title is the goods name with its quantity in parentheses, for example a quantity of
        // 10 ends in "(10件)".
        view.setText(mScheduling.getGoodsName() + "(" + mScheduling.getQuantity() + "件)");

        mNumber = findViewById(R.id.number);
        // The watcher is attached here, so the preview updates from the first keystroke.
        mNumber.addTextChangedListener(this);

        mIndexRemark = findViewById(R.id.index_remark);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String text = mNumber.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.error(mActivity, mNumber.getHint());
                } else {
                    // The number entered is the count of splits, so it produces splits + 1 parts. It
                    // must be at least 1 and below the quantity, so that each part gets at least
                    // one item.
                    int splits = Integer.parseInt(text);
                    if (splits < 1) {
                        ToastUtil.info(mActivity, R.string.toast_splice_goods_number_min);
                        return;
                    }
                    // The quantity arrives as a string and is parsed on each confirm.
                    int quantity = Integer.parseInt(mScheduling.getQuantity());
                    if (splits >= quantity) {
                        ToastUtil.error(mActivity, R.string.toast_splice_goods_number);
                        return;
                    }
                    int parts = splits + 1;
                    // Every part gets quantity / parts and the last also takes the remainder: a
                    // quantity of 10 with 2 splits gives 3 parts of 3, and "3,3,4" is sent.
                    int partSize = quantity / parts;
                    int remainder = quantity % parts;
                    StringBuilder value = new StringBuilder();
                    for (int j = 0; j < parts; j++) {
                        if (j == parts - 1) {
                            value.append(partSize + remainder);
                        } else {
                            value.append(partSize);
                        }
                        value.append(",");
                    }
                    SpliceGoodsReq req = new SpliceGoodsReq();
                    req.setId(mScheduling.getId());
                    // Drops the trailing comma. Parts is at least 2 here, so the builder is never
                    // empty.
                    req.setIndex(value.substring(0, value.length() - 1));
                    // Loading is shown before the request, and the response goes to the activity's
                    // onResult before this dialog acts on it.
                    mActivity.showProgressLoading(false, false);
                    Solriria.getSession().spliceGoods(req, new OnResultDataListener() {
                        @Override
                        public void onResult(RequestWork request, ResponseWork response) throws Exception {
                            mActivity.onResult(request, response);
                            if (response.isSuccess()) {
                                dismiss();
                                // Only a successful split closes the dialog and triggers the
                                // activity's refresh; a failure keeps the dialog open with the
                                // server message.
                                mActivity.doPullRefreshing(0L);
                            } else {
                                ToastUtil.warning(mActivity, response.getMessage());
                            }
                        }
                    });
                }
                break;
        }
    }

    public void setScheduling(OpenScheduling scheduling) {
        mScheduling = scheduling;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mirrors confirm's check and split without toasts: any count out of range just hides the
        // preview.
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            mIndexRemark.setVisibility(View.GONE);
        } else {
            int splits = Integer.parseInt(str);
            if (splits < 1) {
                mIndexRemark.setVisibility(View.GONE);
                return;
            }
            int quantity = Integer.parseInt(mScheduling.getQuantity());
            if (splits >= quantity) {
                mIndexRemark.setVisibility(View.GONE);
                return;
            }
            int parts = splits + 1;
            int partSize = quantity / parts;
            int remainder = quantity % parts;
            String remark = mActivity.getString(R.string.text_goods_splice_remark);
            // The preview starts with the remark text, then each part size followed by "件" and
            // "/", with the last slash dropped. For 10 items and 2 splits that is the remark plus
            // "3件/3件/4件".
            StringBuilder value = new StringBuilder(remark);
            for (int j = 0; j < parts; j++) {
                if (j == parts - 1) {
                    value.append(partSize + remainder);
                } else {
                    value.append(partSize);
                }
                value.append("件");
                value.append("/");
            }
            CharSequence span = StringUtils.getTextHeight(
                    value.substring(0, value.length() - 1),
                    remark,
                    ContextCompat.getColor(mActivity, R.color.color_999999)
            );
            mIndexRemark.setText(span);
            mIndexRemark.setVisibility(View.VISIBLE);
        }
    }
}

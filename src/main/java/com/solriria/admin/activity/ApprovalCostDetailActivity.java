/*
 * Shows one expense record for approval. The base class calls requestData once setup is done; this
 * override asks the session for the expense by the "type_id" extra. onResult fills the expense
 * fields, then passes the record to loadData, which shows the images and applicant and requests
 * the approval steps. The title's right icon opens a menu that leads to the record's history web
 * page. launcherApprovalDetail starts this screen from a fragment and expects a result back.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.fragment.BaseFragment;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.util.SizeUtils;

public class ApprovalCostDetailActivity extends ApprovalDetailActivity {

    private TextView mTypeName;
    private TextView mDate;
    private TextView mDriverName;
    private TextView mPlateNo;
    private TextView mTravel;
    private TextView mAmount;
    private TextView mFuelAmount;
    private View mCardNumberLayout;
    private TextView mCardNumber;
    private TextView mContent;
    private TextView mRemark;
    /**
     * Created on the first right click and reused on every later click.
     */
    protected PopMenuHelper mMenu;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTypeName = findViewById(R.id.type_name);
        mDate = findViewById(R.id.date);
        mDriverName = findViewById(R.id.driver_name);
        mPlateNo = findViewById(R.id.plate_no);
        mTravel = findViewById(R.id.travel);
        mAmount = findViewById(R.id.amount);
        mFuelAmount = findViewById(R.id.fuel_amount);
        mCardNumberLayout = findViewById(R.id.oil_card_number_layout);
        mCardNumber = findViewById(R.id.oil_card_number);
        mContent = findViewById(R.id.content);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    protected void requestData() {
        // The base implementation is empty; calling it keeps the override chain intact.
        super.requestData();
        GetExpenseFromIdReq req = new GetExpenseFromIdReq();
        // This is the same "type_id" extra that the base class later uses for the approval list
        // and for approve or veto.
        req.setId(getIntent().getStringExtra("type_id"));
        Solriria.getSession().getExpenseFromId(req, this);
    }

    @Override
    public View onCustomTitleRight(TextView title) {
        ImageView imageView = new ImageView(this);
        // Padding is 15dp on the left, 10dp on top and bottom, and none on the right.
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10),
                0, SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        if (null == mMenu) {
            // The handler ignores which item was chosen, so any item opens the history page; it
            // returns false.
            mMenu = new PopMenuHelper(R.menu.history, view, item -> {
                String url = "https://mobile.example/#/module/history/history?type=5&id=";
                String id = getIntent().getStringExtra("type_id");
                // The id is appended to the query string as is; a null extra would append the text
                // "null" through string concatenation.
                url += id;
                WebHighActivity.startWebView(this, url);
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork json) throws Exception {
        // Super first handles the approval-list and decision responses and warns on any failure;
        // this branch only reacts to a successful expense response.
        super.onResult(req, json);
        if (json.isSuccess()) {
            if (json instanceof GetExpenseFromIdResp) {
                OpenExpense bean = ((GetExpenseFromIdResp) json).getData();
                mTypeName.setText(bean.getTypeName());
                mDate.setText(bean.getDate());
                mDriverName.setText(bean.getDriverName());
                mPlateNo.setText(bean.getPlateNo());
                mTravel.setText(bean.getTravel());
                // String.valueOf turns the amount into text before setText receives it.
                mAmount.setText(String.valueOf(bean.getAmount()));

                String oilCardNumber = bean.getCardNumber();
                // A null or empty card number hides the whole card row.
                if (TextUtils.isEmpty(oilCardNumber)) {
                    mCardNumberLayout.setVisibility(View.GONE);
                } else {
                    mCardNumberLayout.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    // Card type "1" or "2" selects its own label; any other value, including null,
                    // uses the generic label. The label and the number go on separate lines, so
                    // type "2" with number N shows the type-2 label, a line break, then N.
                    if ("1".equals(bean.getCardType())) {
                        sb.append(getString(R.string.text_oil_card_type_1));
                    } else if ("2".equals(bean.getCardType())) {
                        sb.append(getString(R.string.text_oil_card_type_2));
                    } else {
                        sb.append(getString(R.string.text_oil_card_type_));
                    }
                    sb.append("\n").append(oilCardNumber);
                    mCardNumber.setText(sb);
                }
                mFuelAmount.setText(bean.getFuelAmount());
                mContent.setText(bean.getContent());
                mRemark.setText(bean.getRemark());
                // loadData comes last because it fills the shared applicant fields and images and
                // then chains the approval-steps request.
                loadData(bean);
            }
        }
    }

    /**
     * type is stored as an int extra; the base class reads it with a default of -1, and -1 hides
     * the approval list. The fragment starts this screen with request code 0 and receives its
     * result.
     */
    public static void launcherApprovalDetail(BaseFragment fragment, String id, int type, boolean editor) {
        Intent intent = new Intent(fragment.getActivity(), ApprovalCostDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", id);
        intent.putExtra("editor", editor);
        fragment.startActivityForResult(intent, 0);
    }
}

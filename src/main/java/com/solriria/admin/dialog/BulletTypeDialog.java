/*
 * Registration dialog where the user picks one or more vehicle types, combined into the integer
 * mCarType. Confirming sends that value, together with the fragment user's company and nickname,
 * as an update request. The result is forwarded to the host fragment, then the dialog closes on
 * success or shows the server message. setFragment must be called before confirm, because the
 * request and the result handling both go through mFragment.
 */
package com.solriria.admin.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solriria.admin.R;
import com.solriria.admin.fragment.BaseFragment;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.UpdateCompanyInfoByRegisterReq;
import com.work.util.ToastUtil;

public class BulletTypeDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, OnResultDataListener {

    /**
     * Starts at 0, meaning nothing is selected. Checking types 1 and 4 gives 5, and unchecking 4
     * brings it back to 1.
     */
    private int mCarType;
    private BaseFragment mFragment;

    @Override
    public void onInitView() {
        super.onInitView();

        // each tag is a bit flag summed into mCarType
        CheckBox carType1 = findViewById(R.id.car_type_1);
        carType1.setTag(1);
        carType1.setOnCheckedChangeListener(this);

        CheckBox carType2 = findViewById(R.id.car_type_2);
        carType2.setTag(2);
        carType2.setOnCheckedChangeListener(this);

        CheckBox carType4 = findViewById(R.id.car_type_4);
        carType4.setTag(4);
        carType4.setOnCheckedChangeListener(this);

        CheckBox carType8 = findViewById(R.id.car_type_8);
        carType8.setTag(8);
        carType8.setOnCheckedChangeListener(this);

        CheckBox carType16 = findViewById(R.id.car_type_16);
        carType16.setTag(16);
        carType16.setOnCheckedChangeListener(this);

        CheckBox carType32 = findViewById(R.id.car_type_32);
        carType32.setTag(32);
        carType32.setOnCheckedChangeListener(this);

        CheckBox carType64 = findViewById(R.id.car_type_64);
        carType64.setTag(64);
        carType64.setOnCheckedChangeListener(this);

        CheckBox carType128 = findViewById(R.id.car_type_128);
        carType128.setTag(128);
        carType128.setOnCheckedChangeListener(this);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Returns this for chaining when the dialog is built.
     */
    public BulletTypeDialog setFragment(BaseFragment baseFragment) {
        this.mFragment = baseFragment;
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every checkbox in this dialog is given an Integer tag in onInitView, so the unboxing
        // cast holds for all of them.
        int type = (int) buttonView.getTag();
        if (isChecked) {
            // Because each tag is a distinct power of two and a box can only flip between checked
            // and unchecked, adding and subtracting keeps mCarType equal to the bitwise OR of the
            // checked boxes.
            mCarType += type;
        } else {
            mCarType -= type;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // With no box checked the request is not sent and an error toast is shown instead.
                if (mCarType == 0) {
                    ToastUtil.error(getDialogContext(), R.string.toast_car_type_error);
                    return;
                }
                UpdateCompanyInfoByRegisterReq request = new UpdateCompanyInfoByRegisterReq();
                request.setCompany(mFragment.getUser().getCompany());
                request.setNickName(mFragment.getUser().getNickname());
                request.setCarType(mCarType);
                Solriria.getSession().updateCompanyInfoByRegister(request, this);
                break;
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // The fragment sees every result, whether success or failure, before this dialog acts on
        // it.
        mFragment.onResult(request, response);
        if (response.isSuccess()) {
            dismiss();
        } else {
            ToastUtil.warning(getDialogContext(), response.getMessage());
        }
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }
}

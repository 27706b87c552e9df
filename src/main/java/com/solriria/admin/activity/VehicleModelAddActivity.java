/*
 * Form for creating or editing a vehicle type. When the launching intent carries an id under this
 * class's simple name, onEditor fetches that record and onResult fills the fields; submit then
 * sends an update with that id instead of an add. After a successful save the screen returns
 * Constants.ReloadCode so the screen that opened it reloads.
 */
package com.solriria.admin.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.solriria.admin.R;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GenericTypesAddReq;
import com.work.api.open.model.GenericTypesGetResp;
import com.work.api.open.model.GenericTypesListReq;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.ToastUtil;

public class VehicleModelAddActivity extends BaseActivity {
    private EditText mName;
    private EditText mWeight;
    private EditText mRemark;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mName = findViewById(R.id.name);
        mWeight = findViewById(R.id.weight);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.submit).setOnClickListener(view -> {
            String name = mName.getText().toString().trim();
            // Name is the only required field; the field's hint text is shown as the error
            // message, so the layout needs a hint on that field.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.error(this, mName.getHint().toString());
                return;
            }
            GenericTypesAddReq request = new GenericTypesAddReq();
            request.setName(name);
            request.setWeight(mWeight.getText().toString().trim());
            request.setRemark(mRemark.getText().toString().trim());
            // The related table is always "vehicle".
            request.setRelatedTable("vehicle");
            showProgressLoading(false, false);
            // The same intent key decides both add versus update here and whether onEditor loads
            // existing data.
            String id = getIntent().getStringExtra(VehicleModelAddActivity.class.getSimpleName());
            if (TextUtils.isEmpty(id)) {
                Solriria.getSession().genericTypesAdd(request, this);
            } else {
                // The update reuses the add request object with an id set, so onResult sees a
                // GenericTypesAddReq on both paths.
                request.setId(id);
                Solriria.getSession().genericTypesUpdate(request, this);
            }
        });

        // Runs after the submit listener is set; in add mode it does nothing and the title stays
        // unchanged.
        onEditor();
    }

    private void onEditor() {
        String id = getIntent().getStringExtra(VehicleModelAddActivity.class.getSimpleName());
        if (!TextUtils.isEmpty(id)) {
            setTitleName(R.string.label_editor);
            GenericTypesListReq req = new GenericTypesListReq();
            req.setId(id);
            showProgressLoading();
            Solriria.getSession().genericTypesGet(req, this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GenericTypesGetResp) {
                OpenGroup openGroup = ((GenericTypesGetResp) response).getData();
                mName.setText(openGroup.getName());
                mWeight.setText(openGroup.getWeight());
                mRemark.setText(openGroup.getRemark());
            } else {
                // Any successful response that is not a GenericTypesGetResp and belongs to a
                // GenericTypesAddReq ends the screen with ReloadCode. This covers both the add and
                // the update path.
                if (request instanceof GenericTypesAddReq) {
                    setResult(Constants.ReloadCode);
                    finish();
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}

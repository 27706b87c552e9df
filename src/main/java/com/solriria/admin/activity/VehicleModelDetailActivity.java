/*
 * Shows one vehicle type read-only and offers edit and delete through a popup menu in the title
 * bar. The id comes from the intent under this class's simple name; requestData fetches the
 * record, and onResult keeps it in mOpenGroup and fills the text views. Editing opens the add
 * screen with that id, and a ReloadCode result makes this screen fetch the record again and pass
 * the same code on. A successful delete also returns ReloadCode and closes the screen, so the list
 * behind it reloads.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solriria.admin.R;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.utils.Constants;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GenericTypesGetResp;
import com.work.api.open.model.GenericTypesListReq;
import com.work.api.open.model.GenericTypesRemoveReq;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;

public class VehicleModelDetailActivity extends BaseActivity {
    private TextView mName;
    private TextView mWeight;
    private TextView mRemark;

    /**
     * Null until the first get response arrives; the menu refuses edit and delete while it is
     * null.
     */
    private OpenGroup mOpenGroup;

    private PopMenuHelper mMenu;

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
        requestData();
    }

    @Override
    public View onCustomTitleRight(TextView view) {
        ImageView imageView = new ImageView(this);
        // Left, top and bottom padding are given in dp and converted to pixels; there is no right
        // padding.
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The menu is built once and reused; its callback reads mOpenGroup at click time, so after
        // a reload it uses the current record's id.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.detail, view, item -> {
                if (mOpenGroup == null) {
                    ToastUtil.error(this, R.string.toast_menu_editor_fail);
                    return false;
                }
                String id = mOpenGroup.getId();
                switch (item.getItemId()) {
                    case R.id.editor:
                        startActivityForResult(new Intent(this, VehicleModelAddActivity.class).putExtra(VehicleModelAddActivity.class.getSimpleName(), id), 0);
                        break;
                    case R.id.delete:
                        ConfirmDialog dialog = new ConfirmDialog();
                        dialog.setContent(R.string.text_delete_vehicle_model).setOnConfirmListener((v) -> {
                            GenericTypesRemoveReq request = new GenericTypesRemoveReq();
                            // Removal runs only after the dialog is confirmed, and sends the
                            // single id of this record.
                            request.setIds(id);
                            Solriria.getSession().genericTypesRemove(request, this);
                        }).show(getSupportFragmentManager(), "delete");
                        break;
                }
                return false;
            });
        }
        mMenu.showMenu(this);
    }

    private void requestData() {
        GenericTypesListReq req = new GenericTypesListReq();
        req.setId(getIntent().getStringExtra(VehicleModelDetailActivity.class.getSimpleName()));
        Solriria.getSession().genericTypesGet(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ReloadCode) {
            requestData();
            // Passes ReloadCode up so the list screen also refreshes after an edit, even if the
            // user later leaves this screen with back.
            setResult(resultCode);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof GenericTypesGetResp) {
                mOpenGroup = ((GenericTypesGetResp) response).getData();
                mName.setText(mOpenGroup.getName());
                mWeight.setText(mOpenGroup.getWeight());
                mRemark.setText(mOpenGroup.getRemark());
            } else {
                // Only a successful remove closes the screen; other successful responses that are
                // not a get are ignored.
                if (request instanceof GenericTypesRemoveReq) {
                    setResult(Constants.ReloadCode);
                    finish();
                }
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }
}

/*
 * Dialog that adds a vehicle group, either top level or under a parent, or renames an existing
 * group, set up through chained setters before it is shown. setParentId and setGroupNode choose
 * the mode: with a parent id it adds under mGroupNode, whose name is shown as the parent; with no
 * parent id, a node that has an id is edited. onClick builds a VehicleMapGroupReq, calls
 * vehicleGroupAdd or vehicleGroupUpdate, and records in isResetTree whether the tree changed
 * shape. onResult closes the dialog, shows a toast and calls the confirm listener.
 */
package com.solriria.admin.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solriria.admin.R;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.util.ToastUtil;

/**
 * 分组新增、修改Dialog
 */

public class MapGroupAddOrUpdateDialog extends BaseDialog implements View.OnClickListener, OnResultDataListener {
    private EditText mName;
    //新增节点父节点ID
    private String parentId;
    //当前修改节点
    private OpenGroupNode mGroupNode;
    //重新获取树
    private boolean isResetTree;

    @Override
    public void onInitView() {
        super.onInitView();
        mName = (EditText) findViewById(R.id.name);
        TextView textView = (TextView) findViewById(R.id.title);

        // Add-under-parent mode reads mGroupNode's name, so setGroupNode must be called together
        // with setParentId; here mGroupNode is the parent.
        if (!TextUtils.isEmpty(parentId)) {
            textView.setText(R.string.label_map_group_add);
            TextView parent = (TextView) findViewById(R.id.parent);
            parent.setVisibility(View.VISIBLE);
            parent.setText(getString(R.string.label_map_group_top_name, mGroupNode.getName()));
        } else {

            // With no parent id, a node with an id means edit: the title changes and the current
            // name is filled in. Otherwise the layout's default title stays, for a top-level add.
            if (mGroupNode != null && !TextUtils.isEmpty(mGroupNode.getId())) {
                textView.setText(R.string.label_map_group_editor);
                mName.setText(mGroupNode.getName());
            }
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    public MapGroupAddOrUpdateDialog setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    /**
     * 当前需要修改的节点
     */
    public MapGroupAddOrUpdateDialog setGroupNode(OpenGroupNode groupNode) {
        this.mGroupNode = groupNode;
        return this;
    }

    private View.OnClickListener onConfirmClickListener;

    public MapGroupAddOrUpdateDialog setOnConfirmClickListener(View.OnClickListener v) {
        this.onConfirmClickListener = v;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String name = mName.getText().toString().trim();
                // An empty name after trimming shows the field's hint as an error, and no request
                // is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.error(getDialogContext(), mName.getHint().toString());
                    return;
                }
                VehicleMapGroupReq model = new VehicleMapGroupReq();
                // Id and parent id are copied only when a node was given; with no node both stay
                // unset, so the request below goes to vehicleGroupAdd.
                if (mGroupNode != null) {
                    model.setId(mGroupNode.getId());
                    model.setParentId(parentId);
                }
                model.setName(name);

                //无父节点：新增顶级节点或修改
                if (TextUtils.isEmpty(model.getParentId())) {
                    //新增
                    if (TextUtils.isEmpty(model.getId())) {
                        // isResetTree is true for both add paths and false for a rename; the
                        // caller reads it through isResetTree() after confirm.
                        isResetTree = true;
                        Solriria.getSession().vehicleGroupAdd(model, this);
                    } else {//修改
                        isResetTree = false;
                        Solriria.getSession().vehicleGroupUpdate(model, this);
                    }
                } else {//新增节点
                    isResetTree = true;
                    Solriria.getSession().vehicleGroupAdd(model, this);
                }
                break;
        }
    }

    public boolean isResetTree() {
        return isResetTree;
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        if (responseWork.isSuccess()) {

            if (requestWork instanceof VehicleMapGroupReq) {
                // Without a confirm listener, success neither closes the dialog nor shows a toast.
                if (this.onConfirmClickListener != null) {
                    dismiss();
                    // The toast depends on the request id: an empty id gets the add message, any
                    // id the edit message.
                    if (TextUtils.isEmpty(((VehicleMapGroupReq) requestWork).getId())) {
                        ToastUtil.success(getDialogContext(), R.string.toast_add_group_map_success);
                    } else {
                        ToastUtil.success(getDialogContext(), R.string.toast_add_group_map_editor_success);
                    }
                    // The listener is called with a null view, so it must not rely on its
                    // argument.
                    onConfirmClickListener.onClick(null);
                }
            }
        } else {
            ToastUtil.warning(getDialogContext(), responseWork.getMessage());
        }
    }
}

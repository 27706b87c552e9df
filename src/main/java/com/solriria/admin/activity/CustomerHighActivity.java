/*
 * Lists contacts for one customer group picked from a tree of customer groups in a side drawer.
 * onInitValue shows loading and asks for the customer tree. onResult turns that tree into
 * TreeNodes with treeViewCustomerDataAppend, rebuilds the drawer's AndroidTreeView, and selects a
 * node through updateSelectNode, which clears the list and calls requestListData for the first
 * page. mSelectNode is the shared state that ties the tree, the title and the contact requests
 * together across rebuilds. Deleting a group, or an add/edit screen returning
 * Constants.ReloadCode, asks for the tree again and repeats this cycle.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CustomerAdapter;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.factory.PopMenuHelper;
import com.solriria.admin.inter.OnCustomerMenuItemClickListener;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.view.treeview.AndroidTreeView;
import com.solriria.admin.view.treeview.holder.CustomerGroupHolder;
import com.solriria.admin.view.treeview.model.TreeNode;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCustomerTreeResp;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomerTree;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.ArrayList;
import java.util.List;

public class CustomerHighActivity extends StickyRecyclerActivity<OpenContacts, CustomerAdapter>
        implements View.OnClickListener,
        OnCustomerMenuItemClickListener {

    /**
     * The tree's view as last added to mMenuContainer; it is removed before a rebuilt tree's view
     * is added, so only one tree is ever shown.
     */
    private View mTreeView;
    private PopMenuHelper mMenu;
    private DrawerLayout mDrawerLayout;
    /**
     * Set when the first-load guide is built; the guide's own click handler uses it to remove the
     * guide.
     */
    private Controller mGroupController;
    private View mTitleLayout;
    private TextView mTitle;
    /**
     * The group whose contacts are listed; null until a tree loads. On each rebuild it is
     * re-pointed to the new node carrying the same id, so the selection survives a reload.
     */
    private TreeNode mSelectNode;

    private AndroidTreeView mAndroidTreeView;
    private LinearLayout mMenuContainer;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_customerhigh;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mMenuContainer = findViewById(R.id.drawer_menu_layout);
        mTitle = findViewById(R.id.title);
        MaterialMenuView mClose = findViewById(R.id.close);
        mClose.setState(MaterialMenuDrawable.IconState.X);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mTitleLayout = findViewById(R.id.customer_title_layout);
        mTitleLayout.setOnClickListener(this);
        // Marks the guide as not yet shown; onResult flips it to false the first time a tree
        // loads, so the guide is built at most once per activity instance.
        mTitleLayout.setTag(true);

        findViewById(R.id.add_customer_view).setOnClickListener(this);

        // Loading stays on until the tree arrives, because contacts can only be requested once a
        // group is selected.
        showProgressLoading();
        requestCustomerTree();
    }

    private void requestCustomerTree() {
        Solriria.getSession().listCustomerTree(this);
    }

    /**
     * Nothing is requested until a group is selected, so searches typed before the tree loads send
     * no request.
     */
    @Override
    protected void requestListData(String keyword) {
        super.requestListData(keyword);
        if (mSelectNode == null) {
            return;
        }
        ListContactsReq req = new ListContactsReq();
        // The node value is always an OpenCustomerTree, because treeViewCustomerDataAppend builds
        // every node from one.
        OpenCustomerTree customer = (OpenCustomerTree) mSelectNode.getValue();
        // the group with id "0" is not filtered by customer name
        if (!"0".equals(customer.getId())) {
            req.setCustomerName(customer.getCustomerName());
        }
        if (!TextUtils.isEmpty(keyword)) {
            req.setKeyword(keyword);
        }
        // Paging uses the base class offset with the page size of 40 set in getLength.
        req.setLength(getLength());
        req.setOffset(getOffset());
        Solriria.getSession().listContacts(req, this);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected CustomerAdapter getAdapter() {
        return new CustomerAdapter(null, null);
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheguan;
    }

    @Override
    protected int getLength() {
        return 40;
    }

    @Override
    protected int getResCount() {
        return R.string.text_customer_people_count;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_customer_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_title_layout:
                mDrawerLayout.openDrawer(mMenuContainer);
                // Hides the keyboard so it does not stay over the drawer as it opens.
                KeyboardUtils.hideSoftInput(mSearch);
                break;
            case R.id.add_customer_view:
                // The popup menu is built once, on the first tap, and reused after that. Both
                // entries use request code 0, so onActivityResult only checks the result code.
                if (mMenu == null) {
                    mMenu = new PopMenuHelper(R.menu.customer, v, item -> {
                        switch (item.getItemId()) {
                            case R.id.new_contact:
                                startActivityForResult(new Intent(CustomerHighActivity.this, ContactAddActivity.class), 0);
                                break;
                            case R.id.new_customer:
                                startActivityForResult(new Intent(CustomerHighActivity.this, CustomerAddActivity.class), 0);
                                break;
                        }
                        return false;
                    });
                }
                mMenu.showMenu(CustomerHighActivity.this);
                break;
            case R.id.close:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds tree nodes depth-first and stamps each child with its parent's name and id. Top-level
     * entries (parent null) go into originData, and nested ones are attached to their parent node.
     * For example, customer A with child B: B gets A's name and id, B's node is added to A's node,
     * and A's node is added to originData. Returns at once on null or empty input.
     */
    private void treeViewCustomerDataAppend(List<TreeNode> originData, List<OpenCustomerTree> customers,
                                            TreeNode parent, String parentName, String parentId) {
        if (customers == null || customers.size() == 0) {
            return;
        }
        for (OpenCustomerTree customer : customers) {
            if (!TextUtils.isEmpty(parentName)) {
                customer.setParentName(parentName);
            }
            if (!TextUtils.isEmpty(parentId)) {
                customer.setParentId(parentId);
            }
            TreeNode childData = new TreeNode(customer).setViewHolder(new CustomerGroupHolder(this)
                    .setOnGroupMenuItemClickListener(this));
            childData.setExpanded(true);
            // Matching by id re-points the old selection to the node from the new tree, so
            // updateSelectNode later marks a node that is actually shown.
            if (mSelectNode != null && ((OpenCustomerTree) mSelectNode.getValue()).getId().equals(customer.getId())) {
                mSelectNode = childData;
            }
            List<OpenCustomerTree> innerCustomers = customer.getChildren();
            // Children are built before childData is attached, so the whole subtree is complete
            // when it joins its parent or originData.
            if (innerCustomers.size() > 0) {
                treeViewCustomerDataAppend(originData, innerCustomers, childData, customer.getCustomerName(), customer.getId());
            }
            if (parent != null) {
                parent.addChild(childData);
                continue;
            }
            originData.add(childData);
        }
    }

    /**
     * Clears the mark on the old node and marks current, sets the title to the group name, empties
     * the list, and asks for page one with the trimmed search text. close is true only for taps in
     * the drawer. Tree reloads pass false so the drawer stays as it is.
     */
    private void updateSelectNode(TreeNode current, boolean close) {
        if (mSelectNode != null) {
            mSelectNode.setSelected(false);
            mSelectNode.getViewHolder().updateView();
        }
        current.setSelected(true);
        current.getViewHolder().updateView();
        mSelectNode = current;
        OpenCustomerTree tree = (OpenCustomerTree) mSelectNode.getValue();
        if (tree != null) {
            mTitle.setText(tree.getCustomerName());
        }
        clearData();
        if (close) {
            mDrawerLayout.closeDrawer(mMenuContainer);
        }
        // Keeps the current search text, so a new group is filtered by the same keyword.
        requestListData(mSearch.getText().toString().trim());
    }

    @Override
    public void onGroupMenuItemClick(OpenCustomerTree customer, MenuItem item) {
        // A null item means adding a top-level customer, with no parent and no id.
        if (item == null) {
            CustomerAddActivity.launcherCustomerAdd(this, null, null);
            return;
        }
        switch (item.getItemId()) {
            case R.id.add_group:
                // add_group passes the customer as the parent with no id, while editor passes the
                // customer and its id, which is how the add screen is given the two cases.
                CustomerAddActivity.launcherCustomerAdd(this, customer, null);
                break;
            case R.id.delete:
                new ConfirmDialog().setContent(R.string.text_delete_customer)
                        .setOnConfirmListener(v -> {
                            RemoveCustomerReq req = new RemoveCustomerReq();
                            // Sends the single group's id. onResult later compares this same
                            // string with the selected node's id.
                            req.setIds(customer.getId());
                            showProgressLoading(false, false);
                            Solriria.getSession().removeCustomer(req, CustomerHighActivity.this);
                        }).show(getSupportFragmentManager(), "delete");
                break;
            case R.id.editor:
                CustomerAddActivity.launcherCustomerAdd(this, customer, customer.getId());
                break;
        }
    }

    @Override
    public void onGroupExpand(TreeNode treeNode) {
        // Flips the stored state first, then expands or collapses the view to match, then redraws
        // the holder so its indicator follows.
        treeNode.setExpanded(!treeNode.isExpanded());
        if (treeNode.isExpanded()) {
            mAndroidTreeView.expandNode(treeNode);
        } else {
            mAndroidTreeView.collapseNode(treeNode);
        }
        treeNode.getViewHolder().updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code reloads the tree. Any other result, including plain RESULT_OK,
        // leaves the screen as it is.
        if (resultCode == Constants.ReloadCode) {
            requestCustomerTree();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        OpenContacts contacts = mAdapter.getItem(position);
        if (contacts == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ContactDetailActivity.class);
        // The contact id is passed under the detail class's simple name, which the detail screen
        // is expected to read.
        intent.putExtra(ContactDetailActivity.class.getSimpleName(), contacts.getId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Failures of any request type stop here with a toast, so a failed delete keeps the old
        // tree and selection.
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
            return;
        }
        if (response instanceof ListCustomerTreeResp) {
            // The drawer container is reused across reloads, so the previous tree view must be
            // removed first.
            if (mTreeView != null) {
                mMenuContainer.removeView(mTreeView);
            }
            List<OpenCustomerTree> mDataSource = ((ListCustomerTreeResp) response).getData();

            List<TreeNode> originData = new ArrayList<>();
            treeViewCustomerDataAppend(originData, mDataSource, null, null, null);
            TreeNode root = TreeNode.root();
            root.addChildren(originData);
            mAndroidTreeView = new AndroidTreeView(mDrawerLayout.getContext(), root);
            mAndroidTreeView.setDefaultAnimation(false);
            // Tapping a node resets its expanded flag and selects it only if it differs from the
            // current one. Tapping the selected group again does not reload the list.
            mAndroidTreeView.setDefaultNodeClickListener((node, value) -> {
                node.setExpanded(false);
                if (node != mSelectNode) {
                    updateSelectNode(node, true);
                }
            });
            mAndroidTreeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
            mTreeView = mAndroidTreeView.getView();
            mMenuContainer.addView(mTreeView);
            // Every level is opened after the view is added, which matches the setExpanded(true)
            // set on each node during the build.
            mAndroidTreeView.expandAll();

            // Order of the cases: with no selection and no data the list is emptied; with no
            // selection the first top-level group is chosen; otherwise the re-pointed previous
            // group is selected again.
            if (mSelectNode == null && originData.isEmpty()) {
                // The server returned no customers, so there is no group to select or list.
                clearData();
            } else if (mSelectNode == null) {
                showProgressLoading();
                updateSelectNode(originData.get(0), false);
            } else {
                showProgressLoading();
                updateSelectNode(mSelectNode, false);
            }

            // Runs only on the first tree load. It highlights the title and shows a layout below
            // it, offset by 20.
            if ((boolean) mTitleLayout.getTag()) {
                mTitleLayout.setTag(false);
                GuidePage page = GuidePage.newInstance();
                HighlightOptions mGuideEventOptions = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.guide_customer_group, Gravity.BOTTOM, 20))
                        .setOnClickListener(v -> {
                            mDrawerLayout.openDrawer(mMenuContainer);
                            mGroupController.remove();
                        }).build();
                mGroupController = NewbieGuide.with(this).setLabel("guide_customer_group")
                        .addGuidePage(page.addHighLightWithOptions(mTitleLayout, mGuideEventOptions))
                        .build();
                mGroupController.show();
            }

        } else if (response instanceof ListContactsResp) {
            OpenContacts contacts = ((ListContactsResp) response).getData();
            List<OpenContacts> data = contacts.getItems();
            setNewData(data);
            // More pages are offered while a page comes back non-empty, so the last load is always
            // an empty page.
            setMore(data.size() != 0);
            updateCount(contacts.getTotal());
        } else if (request instanceof RemoveCustomerReq) {
            // If the deleted group was selected, the selection is dropped so the rebuilt tree
            // falls back to its first top-level group.
            if (mSelectNode != null && ((OpenCustomerTree) mSelectNode.getValue())
                    .getId().equals(((RemoveCustomerReq) request).getIds())) {
                mSelectNode = null;
            }
            requestCustomerTree();
        }
    }
}

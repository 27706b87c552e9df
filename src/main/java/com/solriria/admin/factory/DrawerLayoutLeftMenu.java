/*
 * Drives a left drawer on a map screen that lists vehicle groups and vehicles as an expandable
 * tree, filtered by status tabs and by two toggle labels. Choosing a tab or flipping a toggle
 * clears the tree and calls requestData, which sends either a real or a mock location request.
 * onResult then builds or updates the tree from the returned group hierarchy and hands the
 * flattened vehicle list to the MapDrawerMenuDataListener. Node check changes and group menu
 * actions come back through OnGroupMenuItemClickListener; they show or hide markers, or open group
 * dialogs whose confirmation refreshes the fragment. The tree view, allNodes, the tab layout's tag
 * and the filter list are shared state that cleanTreeView resets, so the next response rebuilds
 * the tree from scratch.
 */
package com.solriria.admin.factory;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.solriria.admin.R;
import com.solriria.admin.activity.ShoppingWebActivity;
import com.solriria.admin.dialog.ConfirmDialog;
import com.solriria.admin.dialog.MapGroupAddOrUpdateDialog;
import com.solriria.admin.dialog.MapGroupBindDialog;
import com.solriria.admin.fragment.MapManagerFragment;
import com.solriria.admin.inter.MapDrawerMenuDataListener;
import com.solriria.admin.inter.OnGroupMenuItemClickListener;
import com.solriria.admin.view.treeview.AndroidTreeView;
import com.solriria.admin.view.treeview.holder.MapTreeGroupHolder;
import com.solriria.admin.view.treeview.holder.MapTreeVehicleHolder;
import com.solriria.admin.view.treeview.model.TreeNode;
import com.google.android.material.tabs.TabLayout;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Solriria;
import com.work.api.open.model.GetAllLngLatsGroupResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetMockAllLngLatsReq;
import com.work.api.open.model.GetMockAllLngLatsResp;
import com.work.api.open.model.VehicleMapGroupReq;
import com.work.api.open.model.client.OpenGroupNode;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.PhoneUtils;
import com.work.util.SharedUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawerLayoutLeftMenu implements OnResultDataListener, TabLayout.OnTabSelectedListener, View.OnClickListener, OnGroupMenuItemClickListener {
    protected TabLayout mTabLayout;
    private final MapManagerFragment mFragment;
    private final LinearLayout mMenuContainer;
    private final DrawerLayout mDrawerLayout;

    private AndroidTreeView mTreeView;
    private View mTreeContentView;

    private MapDrawerMenuDataListener mMapDrawerMenuDataListener;
    /**
     * Flat list of every vehicle leaf from the last successful load, in depth-first tree order;
     * the bind dialog needs it before it can open.
     */
    private List<OpenVehicle> mVehicles;
    /**
     * IMEIs unchecked by the most recent check change only, because onNodeChecked empties the list
     * first; stays null until the first change.
     */
    private List<String> mFilterVehicles;
    /**
     * Every node created for the current tree, searched by group id or IMEI so that a repeated
     * load updates existing nodes instead of duplicating them.
     */
    private final List<TreeNode> allNodes = new ArrayList<>();

    private boolean isMockData;
    /**
     * Step sent with each mock request; it advances once per mock response.
     */
    private int mMockStep = 0;
    /**
     * Bit mask sent as the work status: bit 1 follows group_doing_0 and bit 2 follows
     * group_doing_1, so the starting value 3 has both enabled.
     */
    private int isDoing = 3;

    private final TextView mDoing0;
    private final TextView mDoing1;

    public DrawerLayoutLeftMenu(MapManagerFragment fragment, DrawerLayout drawerLayout) {
        mFragment = fragment;
        mDrawerLayout = drawerLayout;
        // Locked closed, so the drawer can't be swiped open and only open() shows it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mMenuContainer = drawerLayout.findViewById(R.id.drawer_menu_layout);
        //初始化数据
        mTabLayout = drawerLayout.findViewById(R.id.tab_layout);
        mDoing0 = drawerLayout.findViewById(R.id.group_doing_0);
        mDoing1 = drawerLayout.findViewById(R.id.group_doing_1);
        drawerLayout.findViewById(R.id.add_group_).setOnClickListener(this);
        drawerLayout.findViewById(R.id.group_doing_0).setOnClickListener(this);
        mDoing0.setOnClickListener(this);
        mDoing1.setOnClickListener(this);

        // The listener is registered before the tabs are added, so TabLayout's automatic selection
        // of the first added tab calls onTabSelected and starts the first request.
        mTabLayout.addOnTabSelectedListener(this);
        String[] titles = drawerLayout.getResources().getStringArray(R.array.all_lnglat_tab);
        for (String t : titles) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(t);
            mTabLayout.addTab(tab);
        }
    }

    public void open() {
        mDrawerLayout.openDrawer(mMenuContainer);
    }

    private void close() {
        mDrawerLayout.closeDrawer(mMenuContainer);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The old tree is dropped before the request, so the response for the new tab rebuilds it
        // rather than updating nodes from another tab.
        cleanTreeView();
        requestData();
    }

    /**
     * Detaches the tree view and forgets its nodes so that createTreeViewVehicles builds a new
     * tree on the next response; the filter list is emptied even when no tree exists.
     */
    public void cleanTreeView() {
        if (mTreeView != null) {
            if (mMenuContainer != null && mTreeContentView != null)
                mMenuContainer.removeView(mTreeContentView);
            mTreeView = null;
            mTreeContentView = null;
            allNodes.clear();
        }
        if (mFilterVehicles != null && mFilterVehicles.size() > 0) mFilterVehicles.clear();
    }

    public void requestData() {
        // Maps the tab position to a status string: tab 0 sends an empty status, and tabs 1, 2 and
        // 3 send "2", "3" and "4". onResult repeats this mapping to spot stale responses.
        int tabSelected = mTabLayout.getSelectedTabPosition();
        String status = "";
        switch (tabSelected) {
            case 1:
                status = "2";
                break;
            case 2:
                status = "3";
                break;
            case 3:
                status = "4";
                break;
        }
        if (isMockData) {
            GetMockAllLngLatsReq req = new GetMockAllLngLatsReq();
            req.setStatus(status);
            // Map provider preference: "amap" unless the default_maps flag is false, in which case
            // "google".
            req.setType(SharedUtils.getBoolean("default_maps", true) ? "amap" : "google");
            req.setStep(mMockStep);
            req.setWorkStatus(isDoing);
            Solriria.getSession().getMockAllLngLatsGroup(req, this);
        } else {
            GetAllLngLatsReq req = new GetAllLngLatsReq();
            req.setStatus(status);
            req.setWorkStatus(isDoing);
            req.setType(SharedUtils.getBoolean("default_maps", true) ? "amap" : "google");
            Solriria.getSession().getAllLngLatsGroup(req, this);
        }
    }

    public void setMapDrawerMenuDataListener(MapDrawerMenuDataListener mapDrawerMenuDataListener) {
        mMapDrawerMenuDataListener = mapDrawerMenuDataListener;
    }

    /**
     * Flattens the data into vehicle leaves and, on first use, builds the tree view. When a tree
     * already exists, getTreeNode only updates matching nodes in place, and new nodes go into
     * allNodes without being attached.
     */
    private List<OpenVehicle> createTreeViewVehicles(List<OpenVehicle> datas) {
        List<OpenVehicle> result = new ArrayList<>();
        List<TreeNode> treeNodes = new ArrayList<>();
        treeViewVehicleDataAppend(treeNodes, datas, null, result, null, null);
        if (mTreeView == null) {
            TreeNode root = TreeNode.root();
            root.addChildren(treeNodes);
            mTreeView = new AndroidTreeView(mDrawerLayout.getContext(), root);
            mTreeView.setDefaultAnimation(false);
            mTreeView.setDefaultContainerStyle(R.style.TreeNodeStyle);
            mTreeContentView = mTreeView.getView();
            mTreeContentView.setBackgroundColor(Color.WHITE);
            mMenuContainer.addView(mTreeContentView);
            // All groups start expanded. A click on a vehicle with a non-empty plate number is
            // passed to the listener and closes the drawer; a click on a group does neither.
            mTreeView.expandAll();
            mTreeView.setDefaultNodeClickListener((node, o) -> {
                if (o instanceof OpenVehicle) {
                    OpenVehicle vehicle = (OpenVehicle) o;
                    if (!TextUtils.isEmpty(vehicle.getPlateNo())) {
                        if (mMapDrawerMenuDataListener != null) {
                            mMapDrawerMenuDataListener.onClickVehicle(vehicle);
                        }
                        close();
                    }
                }
            });
        }
        return result;
    }

    /**
     * Walks one level of the hierarchy. Entries with an IMEI become vehicle leaves and are
     * appended to result; entries without one are handled only if they are OpenGroupNode, and any
     * other entry is skipped.
     */
    private void treeViewVehicleDataAppend(List<TreeNode> rootNodes, List<OpenVehicle> vehicles, TreeNode parent, List<OpenVehicle> result, String parentName, String parentId) {
        if (vehicles == null) return;
        int size = vehicles.size();
        if (size == 0) return;
        for (OpenVehicle vehicle : vehicles) {
            TreeNode child = null;
            String imei = vehicle.getImei();
            // Each vehicle receives the name and id of the group it was found under, so a vehicle
            // at the top level keeps whatever parent values it already had.
            if (!TextUtils.isEmpty(parentName)) vehicle.setParentName(parentName);
            if (!TextUtils.isEmpty(parentId)) vehicle.setParentId(parentId);
            if (!TextUtils.isEmpty(imei)) {
                child = getTreeNode(vehicle);
                if (child == null) {
                    child = new TreeNode(vehicle).setViewHolder(new MapTreeVehicleHolder(mDrawerLayout.getContext()).setOnGroupMenuItemClickListener(this));
                    // New nodes start selected, meaning their markers count as visible until the
                    // user unchecks them.
                    child.setSelected(true);
                    allNodes.add(child);
                }
                result.add(vehicle);
            } else {
                if (vehicle instanceof OpenGroupNode) {
                    child = getTreeNode(vehicle);
                    if (child == null) {
                        child = new TreeNode(vehicle).setViewHolder(new MapTreeGroupHolder(mDrawerLayout.getContext()).setOnGroupMenuItemClickListener(this));
                        child.setSelected(true);
                        allNodes.add(child);
                    }
                    // A group's subgroups are placed before its own vehicles, so the tree lists
                    // child groups first. Example: a group with subgroup A and vehicles v1 and v2
                    // recurses over [A, v1, v2].
                    List<OpenVehicle> _data = new ArrayList<>();
                    OpenGroupNode group = (OpenGroupNode) vehicle;
                    List<OpenGroupNode> children = group.getChildren();
                    if (children != null && children.size() > 0) _data.addAll(children);
                    List<OpenVehicle> lngLat = group.getLngLat();
                    if (lngLat != null && lngLat.size() > 0) _data.addAll(lngLat);
                    if (_data.size() > 0)
                        treeViewVehicleDataAppend(rootNodes, _data, child, result, group.getName(), vehicle.getId());
                }
            }
            // Nodes are linked into the hierarchy only while no tree view exists. Parentless nodes
            // go into rootNodes, which later become the root's children.
            if (child != null && mTreeView == null) {
                if (parent != null) parent.addChild(child);
                else rootNodes.add(child);
            }
        }
    }

    /**
     * Lookups run only when a tree view exists, so the first build always creates fresh nodes. A
     * match takes the new object as its value and refreshes its view holder so the row shows
     * current data.
     */
    private TreeNode getTreeNode(OpenVehicle vehicle) {
        TreeNode node = null;
        if (mTreeView != null && allNodes.size() > 0) {
            for (TreeNode n : allNodes) {
                Object value = n.getValue();
                if (value instanceof OpenGroupNode) {
                    // Groups are matched by id and vehicles by IMEI; group values are tested first
                    // because OpenGroupNode is checked with the more specific instanceof.
                    if (((OpenGroupNode) value).getId().equals(vehicle.getId())) {
                        n.setValue(vehicle);
                        node = n;
                        break;
                    }
                } else if (value instanceof OpenVehicle) {
                    if (((OpenVehicle) value).getImei().equals(vehicle.getImei())) {
                        n.setValue(vehicle);
                        node = n;
                        break;
                    }
                }
            }
        }
        if (node != null) node.getViewHolder().updateView();
        return node;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_group_) {
            showMapGroupEditorDialog(null, null);
        } else if (v.getId() == R.id.group_doing_0) {
            // Toggles bit 1 of isDoing. Example: starting from 3, the first click gives 2 and
            // strikes the label through; the next click gives 3 again and clears the strike flag.
            boolean isChecked = (isDoing & 1) > 0;
            if (isChecked) {
                isDoing -= 1;
                mDoing0.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                isDoing += 1;
                mDoing0.setPaintFlags(mDoing0.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            // A toggle changes which vehicles the server returns, so the tree is discarded and
            // requested again.
            cleanTreeView();
            requestData();
        } else if (v.getId() == R.id.group_doing_1) {
            // Same toggle for bit 2 and the second label: 3 becomes 1 on the first click.
            boolean isChecked = (isDoing & 2) > 0;
            if (isChecked) {
                isDoing -= 2;
                mDoing1.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                isDoing += 2;
                mDoing1.setPaintFlags(mDoing0.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            cleanTreeView();
            requestData();
        }
    }

    /**
     * Uses only the first top-level group saved on the tab layout's tag. Its subgroups and direct
     * vehicles become the top entries of the tree, and a null tag yields an empty list.
     */
    private List<OpenVehicle> filterVehicleDoing() {
        List<OpenGroupNode> all = (List<OpenGroupNode>) mTabLayout.getTag();
        if (all == null) return new ArrayList<>();
        List<OpenVehicle> doing = new ArrayList<>();
        if (all.size() > 0) {
            OpenGroupNode root = all.get(0);
            if (root.getChildren().size() > 0) doing.addAll(root.getChildren());
            if (root.getLngLat().size() > 0) doing.addAll(root.getLngLat());
        }
        return createTreeViewVehicles(doing);
    }

    @Override
    public void onGroupMenuItemClick(OpenGroupNode groupNode, MenuItem item) {
        // In mock mode every group menu action is replaced by a prompt; cancel dials the service
        // number and confirm opens the shopping page.
        if (isMockData) {
            String prompt = mFragment.getString(R.string.text_map_gps_mock) + "\n" + mFragment.getString(R.string.text_map_gps_contacts);
            new ConfirmDialog().setContent(prompt)
                    .setCancelTextResId(R.string.text_contact_service)
                    .setConfirmTextResId(R.string.label_home_shopping)
                    .setOnCancelListener(view -> PhoneUtils.dial(mDrawerLayout.getContext(), mFragment.getResources().getString(R.string.solriria_contact_service)))
                    .setOnConfirmListener(view -> ShoppingWebActivity.launcherShopping(mFragment.getActivity(), 0, "GPS"))
                    .show(mFragment.getChildFragmentManager(), "mock_data_tips");
            return;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.add_group) {
            // Adding under a group passes that group's id as the parent, together with the group
            // itself.
            showMapGroupEditorDialog(groupNode, groupNode.getId());
        } else if (itemId == R.id.editor) {
            // Editing passes the group with a null parent id.
            showMapGroupEditorDialog(groupNode, null);
        } else if (itemId == R.id.delete) {
            new ConfirmDialog()
                    .setContent(mFragment.getString(R.string.text_delete_group_dialog, groupNode.getName()))
                    .setOnConfirmListener(v -> {
                        VehicleMapGroupReq req = new VehicleMapGroupReq();
                        req.setIds(groupNode.getId());
                        // The removal response reaches onResult as a VehicleMapGroupReq request,
                        // which clears the tree and refreshes the fragment.
                        Solriria.getSession().vehicleGroupRemove(req, this);
                    })
                    .show(mFragment.getChildFragmentManager(), "delete_group");
        } else if (itemId == R.id.vehicle) {
            // The bind dialog needs the loaded vehicle list, so nothing happens until a location
            // response has filled mVehicles.
            if (mVehicles != null) {
                MapGroupBindDialog mapGroupBindDialog = new MapGroupBindDialog();
                mapGroupBindDialog.setVehicles(mVehicles);
                mapGroupBindDialog.setGroupNode(groupNode);
                mapGroupBindDialog.setConfirmOnClickListener(view -> {
                    cleanTreeView();
                    mFragment.refresh();
                });
                mapGroupBindDialog.show(mFragment.getChildFragmentManager(), "bind_vehicle_group");
            }
        }
    }

    @Override
    public void onNodeChecked(TreeNode node, OpenVehicle vehicleOrGroup, boolean isChecked) {
        // The filter list is reset on every call, so it holds only the IMEIs hidden by this change
        // and not a running total.
        if (mFilterVehicles == null) mFilterVehicles = new ArrayList<>();
        else mFilterVehicles.clear();
        // A group change cascades to every descendant node. A vehicle change notifies the listener
        // for that one vehicle. The finish callback fires once at the end either way.
        if (vehicleOrGroup instanceof OpenGroupNode)
            vehicleToggleVisible(node.getChildren(), isChecked);
        else {
            if (!isChecked) mFilterVehicles.add(vehicleOrGroup.getImei());
            if (mMapDrawerMenuDataListener != null)
                mMapDrawerMenuDataListener.onCarMarkerVisible(vehicleOrGroup, isChecked);
        }
        if (mMapDrawerMenuDataListener != null) mMapDrawerMenuDataListener.onCarMarkerChangeFinish();
    }

    /**
     * Sets each node's selection and refreshes its row, recursing into subgroups. Every vehicle
     * reached is reported to the listener, and its IMEI is recorded when it is being hidden.
     */
    private void vehicleToggleVisible(List<TreeNode> nodes, boolean isChecked) {
        if (nodes == null || nodes.size() == 0) return;
        for (TreeNode node : nodes) {
            node.setSelected(isChecked);
            node.getViewHolder().updateView();
            Object value = node.getValue();
            OpenVehicle vehicleOrGroup = (OpenVehicle) value;
            if (vehicleOrGroup instanceof OpenGroupNode) {
                List<TreeNode> children = node.getChildren();
                if (children != null && children.size() > 0) vehicleToggleVisible(children, isChecked);
            } else {
                if (!isChecked) mFilterVehicles.add(vehicleOrGroup.getImei());
                if (mMapDrawerMenuDataListener != null)
                    mMapDrawerMenuDataListener.onCarMarkerVisible(vehicleOrGroup, isChecked);
            }
        }
    }

    /**
     * Returns the list itself, not a copy, and it may be null before any check change.
     */
    public List<String> getFilterVehicles() {
        return mFilterVehicles;
    }

    /**
     * A null group means create; a null parent id means the group has no parent. On confirm, the
     * tree is cleared only when the dialog asks for a reset, and the fragment is always refreshed.
     */
    private void showMapGroupEditorDialog(OpenGroupNode group, String parentId) {
        MapGroupAddOrUpdateDialog addOrUpdateDialog = new MapGroupAddOrUpdateDialog();
        addOrUpdateDialog.setGroupNode(group);
        addOrUpdateDialog.setParentId(parentId);
        addOrUpdateDialog.setOnConfirmClickListener(v -> {
            if (addOrUpdateDialog.isResetTree()) cleanTreeView();
            mFragment.refresh();
        });
        addOrUpdateDialog.show(mFragment.getChildFragmentManager(), "add_update_group");
    }

    public boolean isMockData() {
        return isMockData;
    }

    public void setMockData(boolean mockData) {
        isMockData = mockData;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        if (response.isSuccess()) {
            if (response instanceof GetAllLngLatsGroupResp) {
                // A response is used only if its request status matches the currently selected
                // tab. A response for a tab the user has already left gives an empty vehicle list
                // instead of filling the tree.
                GetAllLngLatsReq req = (GetAllLngLatsReq) request;
                int tabSelected = mTabLayout.getSelectedTabPosition();
                String status = "";
                switch (tabSelected) {
                    case 1:
                        status = "2";
                        break;
                    case 2:
                        status = "3";
                        break;
                    case 3:
                        status = "4";
                        break;
                }
                if (status.equals(req.getStatus())) {
                    List<OpenGroupNode> all = ((GetAllLngLatsGroupResp) response).getData();
                    int size = all.size();
                    if (size > 0) {
                        // Tab titles get counts from the first group's GPS count map. For tab 0,
                        // the value under "5" has the values under "0" and "1" subtracted when all
                        // three exist. Example: 10, 3 and 2 show "(5)".
                        Map<String, Integer> groupMap = all.get(0).getGpsCountMap();
                        String[] titles = mDrawerLayout.getResources().getStringArray(R.array.all_lnglat_tab);
                        TabLayout.Tab gpsTab = mTabLayout.getTabAt(0);
                        if (gpsTab != null) {
                            Integer total = groupMap.get("5");
                            Integer online = groupMap.get("0");
                            Integer offline = groupMap.get("1");
                            if (total != null && online != null && offline != null)
                                total = total - (online + offline);
                            gpsTab.setText(titles[0] + "(" + total + ")");
                        }
                        TabLayout.Tab running = mTabLayout.getTabAt(1);
                        if (running != null) running.setText(titles[1] + "(" + groupMap.get("2") + ")");
                        TabLayout.Tab stopped = mTabLayout.getTabAt(2);
                        if (stopped != null) stopped.setText(titles[2] + "(" + groupMap.get("3") + ")");
                        TabLayout.Tab offline = mTabLayout.getTabAt(3);
                        if (offline != null) offline.setText(titles[3] + "(" + groupMap.get("4") + ")");
                    }
                    // The full response is saved on the tab layout's tag for filterVehicleDoing to
                    // read.
                    mTabLayout.setTag(all);
                    mVehicles = filterVehicleDoing();
                } else mVehicles = new ArrayList<>();
                // The listener gets the flattened list on every successful location response,
                // including the empty list from a stale one.
                if (mMapDrawerMenuDataListener != null)
                    mMapDrawerMenuDataListener.onVehiclesData(mVehicles, request, response);
            } else if (response instanceof GetMockAllLngLatsResp) {
                // The mock list is copied into a new ArrayList before the tree is built from it.
                List<OpenVehicle> datas = ((GetMockAllLngLatsResp) response).getData().getLngLats();
                datas = new ArrayList<>(datas);
                // Each mock response moves the step forward. When it reaches Integer.MAX_VALUE,
                // the fragment's maps are cleared and the step starts again at 0.
                mMockStep += 1;
                if (mMockStep >= Integer.MAX_VALUE) {
                    mFragment.clearMaps();
                    mMockStep = 0;
                }
                mVehicles = createTreeViewVehicles(datas);
                if (mMapDrawerMenuDataListener != null)
                    mMapDrawerMenuDataListener.onVehiclesData(mVehicles, request, response);
            } else if (request instanceof VehicleMapGroupReq) {
                cleanTreeView();
                mFragment.refresh();
            }
        } else {
            // A failed location load still hands the listener the previously loaded vehicles; any
            // other failure shows the server message as a warning toast.
            if (response instanceof GetAllLngLatsGroupResp) {
                if (mMapDrawerMenuDataListener != null)
                    mMapDrawerMenuDataListener.onVehiclesData(mVehicles, request, response);
            } else ToastUtil.warning(mDrawerLayout.getContext(), response.getMessage());
        }
    }
}

/*
 * Adapts either a raw List or a JSONArray to an Android list or grid, and most accessors check
 * which of the two fields is non-null. getView inflates a new row through the subclass's
 * onBindView, stores a ViewHolder as the row's tag, then calls onBindData. During onBindData,
 * obtainView finds child views through the holder of the row most recently handled. The height
 * helpers build and measure every item to give a ListView or header/footer grid a fixed height
 * that fits all of its rows.
 */
package com.pelrono.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pull.refresh.view.GridViewWithHeaderAndFooter;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseHomeAdapter extends BaseAdapter {
    public Context mContext;
    @SuppressWarnings("rawtypes")
    public List mList;
    public JSONArray mArrays;

    /**
     * Shared by all rows: it holds the holder of the row getView last handled, so obtainView(int)
     * only refers to the right row while onBindData for that row is running.
     */
    private ViewHolder viewHolder;

    public BaseHomeAdapter(Context context) {
        mContext = context;
    }

    public BaseHomeAdapter(Context context, JSONArray list) {
        this(context);
        this.mArrays = list;
    }

    public BaseHomeAdapter(Context context, @SuppressWarnings("rawtypes") List list) {
        this(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The list wins when both sources are set, whereas get() checks the JSON array first.
        if (mList != null) {
            return mList.size();
        }

        return mArrays != null ? mArrays.length() : 0;
    }

    public abstract void onBindData(int position, View convertView, ViewGroup parent) throws Exception;

    public abstract View onBindView(LayoutInflater inflater) throws Exception;

    @Override
    public Object getItem(int position) {
        try {
            if (mList != null) {
                return mList.get(position);
            }

            // Only JSONException is caught, so with neither source set the null mArrays throws out
            // of this method.
            return mArrays.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            if (convertView == null) {
                // Exceptions from onBindView or onBindData are printed and swallowed; if inflation
                // fails, convertView stays null and null is returned.
                convertView = onBindView(LayoutInflater.from(mContext));
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder) convertView.getTag();

            onBindData(position, convertView, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public <T extends View> T obtainView(int id) {
        return obtainView(viewHolder.view, id, 0);
    }

    public <T extends View> T obtainView(View view, int id, int index) {

        // The cache key is the sum of the parent id, the child id and the index, e.g. parent 10,
        // id 5, index 0 gives key 15; a hit skips the tree search.
        View child = viewHolder.holderArray.get(view.getId() + id + index);
        if (child != null) return (T) child;

        child = view.findViewById(id);

        // Misses are not cached, so a missing id repeats findViewById on every call.
        if (child == null) return null;

        viewHolder.holderArray.put(view.getId() + id + index, child);

        return (T) child;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int position) {
        if (mArrays != null) {
            try {
                return (T) mArrays.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mList != null) return (T) mList.get(position);

        return null;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after removing.
     */
    public Object remove(int position) {

        if (mList != null) {
            return mList.remove(position);
        }

        if (Build.VERSION.SDK_INT >= 19)
            return mArrays.remove(position);
        else {

            // Older platforms lack JSONArray.remove, so edit the backing list directly
            try {
                Field field = JSONArray.class.getDeclaredField("values");
                field.setAccessible(true);
                List list = (List) field.get(mArrays);

                // A position past the end returns null here instead of throwing.
                if (position < list.size()) {
                    return list.remove(position);
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void removeAll() {
        if (mArrays != null) {
            // The JSON array is swapped for a new empty one, so outside references keep the old
            // items, while the List is cleared in place and the caller's list empties too.
            mArrays = new JSONArray();
        }

        if (mList != null) {
            mList.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Appends to both sources when both are set and does not notify, so callers must call
     * notifyDataSetChanged themselves.
     */
    public void addItem(Object item) {

        if (mArrays != null) {
            mArrays.put(item);
        }

        if (mList != null) {
            mList.add(item);
        }
    }

    public void replace(Object item) {
        // Appends rather than replacing, and needs mArrays to be non-null.
        mArrays.put(item);

        notifyDataSetChanged();
    }

    public void replaceAll(JSONArray array) {
        // The other source is nulled so that getCount, getItem and get read only the new data.
        mArrays = array;
        mList = null;

        notifyDataSetChanged();
    }

    public void replaceAll(@SuppressWarnings("rawtypes") List list) {
        mList = list;
        mArrays = null;

        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addAllList(@SuppressWarnings("rawtypes") List list) {
        // Does nothing when the adapter is backed by a JSON array.
        if (mList != null)
            mList.addAll(list);
    }

    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;

        int height = 0;
        for (int index = 0; index < adapter.getCount(); index++) {
            // Each item is built with a null convertView and measured with unspecified width and
            // height; on this adapter that also reassigns the shared viewHolder.
            View item = adapter.getView(index, null, listView);
            item.measure(0, 0);

            height = height + item.getMeasuredHeight();
        }

        // Dividers sit only between rows, e.g. 3 rows of 50 px with a 2 px divider give 150 + 2 ×
        // 2 = 154.
        int vHeight = height + listView.getDividerHeight() * (adapter.getCount() - 1);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = vHeight;
        listView.setLayoutParams(params);
    }

    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return 0;

        int height = 0;
        for (int index = 0; index < adapter.getCount(); index++) {
            View item = adapter.getView(index, null, listView);
            item.measure(0, 0);

            height = height + item.getMeasuredHeight();
        }

        return height + listView.getDividerHeight() * (adapter.getCount() - 1);
    }

    public int setGridViewHeight(GridViewWithHeaderAndFooter gridView, int num_col) {

        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) return 0;

        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        int height = 0;
        // Only the first item of each row is measured, stepping by num_col, e.g. 7 items in 3
        // columns measure indices 0, 3 and 6. num_col must be at least 1 or the loop never
        // advances.
        for (int index = 0; index < adapter.getCount(); index = index + num_col) {
            View item = adapter.getView(index, null, gridView);
            if (item == null) continue;

            item.measure(0, 0);
            // Vertical spacing is added once per row, including after the last row.
            height = height + item.getMeasuredHeight() + gridView.getVerticalSpacing();

        }
        int gridHeight = height + gridView.getPaddingBottom() + gridView.getPaddingTop();

        // The params must be MarginLayoutParams for the cast below, and the grid's margins are
        // reset to zero.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = gridHeight;

        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        gridView.setLayoutParams(params);

        return gridHeight;
    }

    /**
     * Stays null until setChildClickListener is called.
     */
    public OnChildClickListener mChildClickListener;

    public void setChildClickListener(OnChildClickListener listener) {
        mChildClickListener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(Object... obj_arrays);
    }

    /**
     * Holds a row's root view and a cache of its children keyed as described in obtainView.
     */
    private class ViewHolder {
        View view;
        SparseArray<View> holderArray;

        ViewHolder(View view) {
            this.view = view;
            holderArray = new SparseArray<>();
        }
    }
}

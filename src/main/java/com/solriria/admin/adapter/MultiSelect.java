package com.solriria.admin.adapter;

import android.view.View;
import android.widget.CompoundButton;

import androidx.core.util.Function;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.inter.OnSelectDataChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Selection of the multi-select lists. Rows are matched by id, so a selection made on one page, or
 * handed in from an earlier screen, stays checked when the rows are reloaded or more pages are added.
 */
class MultiSelect<T> {

    private final Function<T, String> mId;
    /**
     * Holds whatever list set was given; toggles change that list in place.
     */
    private List<T> mSelect = new ArrayList<>();
    private OnSelectDataChangeListener mListener;

    MultiSelect(Function<T, String> id) {
        mId = id;
    }

    List<T> get() {
        return mSelect;
    }

    void set(List<T> select) {
        mSelect = select;
    }

    void setListener(OnSelectDataChangeListener listener) {
        mListener = listener;
    }

    boolean isSelect(T item) {
        return indexOf(item) != -1;
    }

    void toggle(T item) {
        int index = indexOf(item);
        if (index == -1) {
            mSelect.add(item);
        } else {
            mSelect.remove(index);
        }
        // Fires on every toggle, for adding and removing alike.
        if (mListener != null) {
            mListener.onChange();
        }
    }

    /**
     * Matched by id, not equals; two items whose ids are both null count as the same.
     */
    private int indexOf(T item) {
        String id = mId.apply(item);
        for (int i = 0; i < mSelect.size(); i++) {
            if (Objects.equals(mId.apply(mSelect.get(i)), id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the row's check box; a tap on the row toggles it.
     */
    void bind(BaseViewHolder helper, T item) {
        CompoundButton checked = helper.getView(R.id.checked);
        checked.setVisibility(View.VISIBLE);
        checked.setChecked(isSelect(item));
        helper.itemView.setOnClickListener(v -> {
            toggle(item);
            // Set from the selection after the toggle rather than flipped, so the box always
            // matches mSelect.
            checked.setChecked(isSelect(item));
        });
    }
}

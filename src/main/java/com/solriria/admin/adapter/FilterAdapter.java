/*
 * Binds each FilterData section to a three-column grid of OpenGroup options and, for searchable
 * sections, a keyword box. Every bind builds a fresh ChoiceAdapter that filters the section's data
 * by its keyword. The row's EditText keeps its current TextWatcher in its tag, so a recycled row
 * can drop that watcher. Typing stores the keyword, clears the choice and filters the options
 * again.
 */
package com.solriria.admin.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.model.FilterData;
import com.work.api.open.model.client.OpenGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter sections: a title, a search box when the section is searchable, and single-choice
 * options. The choice is written to FilterData.setPosition as the index in the keyword-filtered
 * options (-1 for none), the filter FilterDialog rebuilds on confirm.
 */
public class FilterAdapter extends BaseQuickAdapter<FilterData, BaseViewHolder> {

    public FilterAdapter(List<FilterData> data) {
        super(R.layout.adapter_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterData item) {
        helper.setText(R.id.title, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // The grid layout manager is set only once per RecyclerView; a recycled row keeps the one
        // it already has.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        ChoiceAdapter choices = new ChoiceAdapter(item);
        recyclerView.setAdapter(choices);

        EditText search = helper.getView(R.id.search);
        search.setVisibility(item.isSearch() ? View.VISIBLE : View.GONE);
        // A recycled row drops the watcher of the section it showed before.
        TextWatcher old = (TextWatcher) search.getTag();
        if (old != null) {
            search.removeTextChangedListener(old);
        }
        // The keyword is restored before the new watcher is added, so this setText does not clear
        // the section's choice.
        search.setText(item.getKeyword());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setKeyword(s.toString());
                // Filtering shifts the option indices, so a stored index would point at a
                // different option.
                item.setPosition(-1);
                choices.filter();
            }
        };
        search.addTextChangedListener(watcher);
        search.setTag(watcher);
    }

    private static class ChoiceAdapter extends BaseQuickAdapter<OpenGroup, BaseViewHolder> {

        private final FilterData mFilter;

        ChoiceAdapter(FilterData filter) {
            super(R.layout.adapter_filter_item, null);
            mFilter = filter;
            filter();
        }

        void filter() {
            String keyword = mFilter.getKeyword();
            List<OpenGroup> list = new ArrayList<>();
            for (OpenGroup group : mFilter.getData()) {
                // Matching is a case-insensitive substring test: the keyword "ab" keeps "Cab" and
                // "ABC", and an empty or null keyword keeps every option.
                if (TextUtils.isEmpty(keyword) || group.getGroupName().toLowerCase().contains(keyword.toLowerCase())) {
                    list.add(group);
                }
            }
            setNewData(list);
        }

        @Override
        protected void convert(BaseViewHolder helper, OpenGroup item) {
            RadioButton name = helper.getView(R.id.name);
            name.setText(item.getGroupName());
            // No header is added to this adapter, so the layout position equals the index in the
            // filtered list that setPosition stores.
            int position = helper.getLayoutPosition();
            name.setChecked(position == mFilter.getPosition());
            // A tap on the chosen option clears the choice.
            helper.itemView.setOnClickListener(v -> {
                mFilter.setPosition(mFilter.getPosition() == position ? -1 : position);
                // Every row is rebound so that the option checked before turns off.
                notifyDataSetChanged();
            });
        }
    }
}

/*
 * Binds address book rows in two modes chosen by the selected tab of an optional TabLayout. On tab
 * 1 a row shows a unit's name and address with no heading; otherwise it shows contact name, phone
 * and unit name, and shows the sort letter heading only when the previous item has a different
 * letter. Headings depend on items already being sorted by letter, as done by the screen's
 * sortName.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenContacts;

import java.util.List;

/**
 * Address book rows: contacts (tab 0, or no tab bar) under a sort-letter heading, units on tab 1.
 */
public class CustomerAdapter extends StickyRecyclerAdapter<OpenContacts> {

    /**
     * May be null, in which case rows always use the contacts layout.
     */
    private final TabLayout mTabLayout;

    public CustomerAdapter(List<OpenContacts> data, TabLayout tabLayout) {
        super(R.layout.adapter_sticky, data);
        mTabLayout = tabLayout;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenContacts item) {
        TextView letter = helper.getView(R.id.letter);
        if (mTabLayout != null && mTabLayout.getSelectedTabPosition() == 1) {
            helper.setText(R.id.name, item.getCustomerName());
            // Cleared explicitly because recycled rows may still hold a contact's phone.
            helper.setText(R.id.phone, null);
            helper.setText(R.id.remark, item.getAddress());
            // Unit rows never show a letter heading.
            letter.setVisibility(View.GONE);
            return;
        }
        helper.setText(R.id.name, item.getContactsName());
        helper.setText(R.id.phone, item.getPhone());
        helper.setText(R.id.remark, item.getCustomerName());
        // The heading shows on the first row of each sort letter.
        String sortLetter = item.getSortLetter();
        // Layout position minus the header rows is this item's index, and minus one more is the
        // previous item; with one header, layout position 3 is item 2, compared with item 1.
        OpenContacts previous = getItem(helper.getLayoutPosition() - getHeaderLayoutCount() - 1);
        // The first row has no previous item, so it always starts a heading.
        boolean first = previous == null || !TextUtils.equals(sortLetter, previous.getSortLetter());
        letter.setText(sortLetter);
        // An empty sort letter never shows a heading.
        letter.setVisibility(first && !TextUtils.isEmpty(sortLetter) ? View.VISIBLE : View.GONE);
    }
}

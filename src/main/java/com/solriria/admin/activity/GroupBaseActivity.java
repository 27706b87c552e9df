/*
 * Builds the shared screen logic for an entity's group selection and its custom columns; concrete
 * screens extend it and override getArchivesMap and isEditor. onInitView looks up the views and
 * onInitValue then wires the horizontal group list and the select_group button, so that order
 * matters. Groups change either by a round trip to GroupActivity or by requestGroup, and column
 * definitions arrive through listEntityColumn. Both server calls report back through onResult.
 * There the columns become editable fields (editor mode) or read-only rows (detail mode), and in
 * editor mode every field keeps mColumnMap current as the user types.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solriria.admin.R;
import com.solriria.admin.adapter.GroupSelectorAdapter;
import com.solriria.admin.dialog.CalendarDialog;
import com.solriria.admin.utils.Constants;
import com.solriria.admin.utils.DateUtil;
import com.solriria.admin.view.MaterialEditTextClear;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Solriria;
import com.work.api.open.model.ListEntityColumnReq;
import com.work.api.open.model.ListEntityColumnResp;
import com.work.api.open.model.ListGroupResp;
import com.work.api.open.model.client.OpenEntityColumn;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.KeyboardUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupBaseActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mGroupView;
    private GroupSelectorAdapter mGroupAdapter;
    private LinearLayout mCustomLayout;
    private View mCustomLayoutLine;
    /**
     * Maps each column name to its current trimmed text in editor mode; created on the first
     * addCustomizeEditor call and left null in detail mode, so readers must handle null.
     */
    protected JSONObject mColumnMap;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mGroupView = (RecyclerView) findViewById(R.id.group_view);
        mCustomLayoutLine = findViewById(R.id.custom_layout_line);
        mCustomLayout = (LinearLayout) findViewById(R.id.custom_layout);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        if (mGroupView != null) {
            // The third argument reverses the layout when isEditor() is true, so editor screens
            // fill the row from the end.
            mGroupView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, isEditor()));
            mGroupView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                    .color(Color.TRANSPARENT)
                    .sizeResId(R.dimen.dp_4)
                    .build());
            // Starts with no groups; data arrives later from GroupActivity's result or from the
            // ListGroupResp branch of onResult.
            mGroupAdapter = new GroupSelectorAdapter(null, isEditor());
            mGroupView.setAdapter(mGroupAdapter);
        }
        View mOpen = findViewById(R.id.select_group);
        if (mOpen != null) {
            mOpen.setOnClickListener(this);
        }
    }

    /**
     * Does nothing when the layout has no custom_layout. Otherwise the response reaches onResult
     * as a ListEntityColumnResp.
     */
    protected void listEntityColumn(int entityType) {
        if (mCustomLayout == null) {
            return;
        }
        ListEntityColumnReq request = new ListEntityColumnReq();
        request.setEntityType(entityType);
        Solriria.getSession().listEntityColumn(request, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.select_group) {
            // Sends the currently selected groups under the "GroupActivity" extra so the picker
            // can start from them; onActivityResult reads the same key back.
            startActivityForResult(new Intent(this, GroupActivity.class)
                    .putExtra("GroupActivity",
                            (Serializable) mGroupAdapter.getData()), Constants.GroupCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // resultCode is not checked, so any returned intent under this request code replaces the
        // whole selection, including with an empty list.
        if (requestCode == Constants.GroupCode) {
            List<OpenGroup> groupList = (List<OpenGroup>)
                    data.getSerializableExtra("GroupActivity");
            mGroupAdapter.setNewData(groupList);
        }
    }

    /**
     * Combines the selected groups' bit codes with OR, e.g. codes 1 and 4 give 5. Returns null
     * rather than 0 when nothing is selected, so callers can tell "no group" from a zero mask.
     */
    protected Long getGroupCode() {
        List<OpenGroup> groupList = mGroupAdapter.getData();
        if (groupList.size() > 0) {
            long code = 0;
            for (OpenGroup group : groupList) {
                code = code | group.getCode();
            }
            return code;
        }
        return null;
    }

    /**
     * The matching groups are filled in asynchronously by the ListGroupResp branch of onResult,
     * which keeps only groups whose code bits all lie inside groupMask.
     */
    protected void requestGroup(final long groupMask) {
        Solriria.getSession().listGroup(this, groupMask);
    }

    public GroupSelectorAdapter getGroupAdapter() {
        return mGroupAdapter;
    }

    /**
     * Rebuilds the field list from scratch on each call. Each field is seeded from
     * getArchivesMap() by column name and registered in mColumnMap before its watcher is attached,
     * so untouched fields still appear there.
     */
    private void addCustomizeEditor(final List<OpenEntityColumn> columns) throws JSONException {
        LayoutInflater inflater = LayoutInflater.from(this);
        mCustomLayout.removeAllViews();
        if (mColumnMap == null) mColumnMap = new JSONObject();
        Map<String, String> archivesMap = getArchivesMap();
        for (final OpenEntityColumn customize : columns) {

            final int isRequired = customize.getIsRequired();
            final int columnStyle = customize.getColumnStyle();
            View rootView = inflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
            final MaterialEditTextClear materialEditText = (MaterialEditTextClear) rootView.findViewById(R.id.customize_editor);
            // Only bit 0 of isRequired marks the column as required, e.g. 3 is required and 2 is
            // not; a required field needs at least one character.
            if ((isRequired & 1) > 0) {
                materialEditText.setMinCharacters(1);
            }
            // When the archives map lacks the column, value becomes null; with org.json, putting
            // null removes the key instead of storing an empty string.
            String value = "";
            if (archivesMap != null) {
                value = archivesMap.get(customize.getColumnName());
            }
            mColumnMap.put(customize.getColumnName(), value);

            materialEditText.setText(value);

            // Writes trimmed text back on every change, including text set by the date and time
            // pickers below.
            materialEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        mColumnMap.put(customize.getColumnName(), s.toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            materialEditText.setFloatingLabelText(customize.getColumnName());
            // Column style flags: 1 text, 2 number, 4 decimal, 8 date, 16 time, 32 numeric text
            switch (columnStyle) {
                case 1:
                    materialEditText.setAlwaysCleanBtn(false);
                    materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getColumnName()));
                    break;
                case 2:
                    materialEditText.setAlwaysCleanBtn(false);
                    materialEditText.setHint(R.string.hint_customize_input_2);
                    materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 4:
                    materialEditText.setAlwaysCleanBtn(false);
                    materialEditText.setHint(R.string.hint_customize_input_3);
                    // Accepts digits and one decimal point but no sign.
                    materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                    break;
                case 8:
                    materialEditText.setFocusable(false);
                    materialEditText.setHint(R.string.hint_customize_input_4);
                    materialEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built on the first tap and cached in the view's tag,
                            // so later taps reuse it along with its listener.
                            CalendarDialog mCalendarDialog = (CalendarDialog) materialEditText.getTag();
                            if (mCalendarDialog == null) {
                                mCalendarDialog = CalendarDialog.newInstance(GroupBaseActivity.this, false);
                                final CalendarDialog finalMCalendarDialog = mCalendarDialog;
                                mCalendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                    @Override
                                    public void onSelectDate(int year, int month, int day) {
                                        super.onSelectDate(year, month, day);
                                        // The month is passed on plus one, so a reported month of
                                        // 0 is formatted as 1.
                                        String string = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                        materialEditText.setText(string);
                                        finalMCalendarDialog.dismiss();
                                    }
                                });
                                materialEditText.setTag(mCalendarDialog);
                            }
                            // Preselects the date already in the field by parsing it back with
                            // DateUtil; an empty field leaves the dialog's own default.
                            String time = String.valueOf(materialEditText.getText()).trim();
                            if (!TextUtils.isEmpty(time)) {
                                long timeLong = DateUtil.getLongTime(time);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(timeLong);
                                mCalendarDialog.setSelectDay(calendar);// 设置选中的时间

                            }
                            // The column id serves as the fragment tag.
                            mCalendarDialog.show(getSupportFragmentManager(), customize.getId());
                        }
                    });
                    break;
                case 16:
                    materialEditText.setFocusable(false);
                    materialEditText.setHint(R.string.hint_customize_input_5);
                    materialEditText.setOnClickListener(v -> {
                        // The keyboard is hidden first because the picker opens over the screen
                        // without taking focus from the field.
                        KeyboardUtils.hideSoftInput(GroupBaseActivity.this);
                        TimePickerView mTimePickerView = (TimePickerView) materialEditText.getTag();
                        if (mTimePickerView == null) {
                            // Like the date dialog, the picker is built once and cached in the
                            // tag; its callback writes the picked time as HH:mm text.
                            mTimePickerView = new TimePickerBuilder(GroupBaseActivity.this,
                                    (date, v1) -> materialEditText.setText(DateUtil.getHHmm(date.getTime())))
                                    .setTitleText(getString(R.string.hint_customize_input_5))
                                    .setType(new boolean[]{false, false, false, true, true, false})
                                    .setSubmitColor(ContextCompat.getColor(GroupBaseActivity.this, R.color.defaultColorPrimary))
                                    .setCancelColor(ContextCompat.getColor(GroupBaseActivity.this, R.color.defaultColorPrimary))
                                    .build();
                            materialEditText.setTag(mTimePickerView);
                        }
                        mTimePickerView.show();
                    });
                    break;
                case 32:
                    materialEditText.setAlwaysCleanBtn(false);
                    materialEditText.setHint(getString(R.string.hint_customize_input_1, customize.getColumnName()));
                    materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            mCustomLayout.addView(rootView);
        }
    }

    /**
     * Read-only form: shows each column's name with its archived value, or an empty value row when
     * there is no archives map. mColumnMap is not touched.
     */
    private void addCustomizeDetail(final List<OpenEntityColumn> columns) {
        LayoutInflater inflater = LayoutInflater.from(this);
        mCustomLayout.removeAllViews();
        Map<String, String> archivesMap = getArchivesMap();
        for (OpenEntityColumn openEntityColumn : columns) {
            View rootView = inflater.inflate(R.layout.scheduling_customize_text, mCustomLayout, false);
            TextView mValue = (TextView) rootView.findViewById(R.id.value);
            if (archivesMap != null) {
                mValue.setText(archivesMap.get(openEntityColumn.getColumnName()));
            }
            TextView mName = (TextView) rootView.findViewById(R.id.name);
            mName.setText(openEntityColumn.getColumnName());
            mCustomLayout.addView(rootView);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        if (response.isSuccess()) {
            if (response instanceof ListGroupResp) {
                // The first positional parameter of the response is read as the group mask to
                // filter by.
                long groupMask = (long) response.getPositionParams(0);
                final List<OpenGroup> groups = ((ListGroupResp) response).getData();
                mGroupAdapter.clear();
                for (OpenGroup openGroup : groups) {
                    long code = openGroup.getCode();
                    // Keeps a group only when all of its bits are in the mask: with mask 5 (binary
                    // 101), code 4 passes and code 2 fails; a code of 0 always passes.
                    if ((groupMask & code) == code) {
                        mGroupAdapter.addData(openGroup);
                    }
                }
            } else if (response instanceof ListEntityColumnResp) {
                List<OpenEntityColumn> list = ((ListEntityColumnResp) response).getData();
                // A null or empty column list hides the section and its divider line instead of
                // showing an empty block.
                if (list != null && list.size() > 0) {
                    if (mCustomLayoutLine != null) {
                        mCustomLayoutLine.setVisibility(View.VISIBLE);
                    }
                    mCustomLayout.setVisibility(View.VISIBLE);
                    if (isEditor()) {
                        addCustomizeEditor(list);
                    } else {
                        addCustomizeDetail(list);
                    }
                } else {
                    if (mCustomLayoutLine != null) {
                        mCustomLayoutLine.setVisibility(View.GONE);
                    }
                    mCustomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hook for subclasses to supply existing column values by column name; null means no prefill.
     */
    public Map<String, String> getArchivesMap() {
        return null;
    }

    /**
     * Hook selecting editable fields (true) or read-only rows (false); it also sets the group
     * list's direction and is passed to the adapter.
     */
    protected boolean isEditor() {
        return true;
    }
}

/*
 * Form for creating or editing a leave record. onInitValue loads the leave types and, when an id
 * extra is present, the existing record; onResult routes each response by type, either storing the
 * types for the picker or filling the form. Pickers write text straight into the TextViews, and
 * the chosen type object is kept as mLeaveType's tag. save() reads all of this back into an
 * AddLeaveReq and sends it to addLeave or updateLeave depending on mId.
 */
package com.solriria.admin.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.solriria.admin.R;
import com.solriria.admin.utils.Constants;
import com.work.api.open.Solriria;
import com.work.api.open.model.AddLeaveReq;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.client.OpenLeave;
import com.work.api.open.model.client.OpenOrderType;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 新建请假; 带 extra "LeaveAddActivity"(请假id)时为编辑. 保存后以 Constants.ReloadCode 返回
 */
public class LeaveAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView mLeaveType;
    private TextView mUserName;
    private TextView mStartDate;
    private TextView mStartTime;
    private TextView mEndDate;
    private TextView mEndTime;
    private TextView mDays;
    private TextView mReason;
    /**
     * Null until the listLeaveType response arrives; until then, tapping the type field does
     * nothing.
     */
    private List<OpenOrderType> mLeaveTypes;
    /**
     * Null or empty means create; any other value means edit and is sent as the request id.
     */
    private String mId;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mLeaveType = findViewById(R.id.leave_type);
        mUserName = findViewById(R.id.user_name);
        mStartDate = findViewById(R.id.s_date);
        mStartTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.e_date);
        mEndTime = findViewById(R.id.e_time);
        mDays = findViewById(R.id.days);
        mReason = findViewById(R.id.reason);
        for (View view : new View[]{mLeaveType, mStartDate, mStartTime, mEndDate, mEndTime, findViewById(R.id.submit)}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mId = getIntent().getStringExtra(LeaveAddActivity.class.getSimpleName());
        // Both requests can be in flight together, and onResult handles them in whatever order
        // they return.
        showProgressLoading(false, false);
        Solriria.getSession().listLeaveType(this);
        if (!TextUtils.isEmpty(mId)) {
            GetLeaveFromIdReq req = new GetLeaveFromIdReq();
            req.setId(mId);
            Solriria.getSession().getLeaveFromId(req, this);
        }
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(this);
        Calendar now = Calendar.getInstance();
        int id = v.getId();
        if (id == R.id.leave_type) {
            if (mLeaveTypes == null) {
                return;
            }
            // Names are built in list order, so one picker position indexes both names and
            // mLeaveTypes.
            String[] names = new String[mLeaveTypes.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = mLeaveTypes.get(i).getName();
            }
            showPickerPopup(names, (parent, view, position, rowId) -> {
                mLeaveType.setText(names[position]);
                // The tag holds the whole type object, and save() reads its value from it. When
                // editing, the loaded record fills in only the name text, so the tag stays null
                // unless a type is picked again.
                mLeaveType.setTag(mLeaveTypes.get(position));
            });
        } else if (id == R.id.s_date || id == R.id.e_date) {
            // The dialog opens on today and writes into whichever date view was clicked. Its month
            // is zero-based, hence month + 1: month index 2 and day 5 become "03" and "05" in the
            // text.
            new DatePickerDialog(this, (view, year, month, day) -> ((TextView) v).setText(
                    String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)).show();
        } else if (id == R.id.s_time || id == R.id.e_time) {
            // The time picker always opens at 09:00 in 24-hour mode. Hour 8 and minute 5 become
            // "08:05", written into the clicked view.
            new TimePickerDialog(this, (view, hour, minute) -> ((TextView) v).setText(
                    String.format(Locale.US, "%02d:%02d", hour, minute)), 9, 0, true).show();
        } else if (id == R.id.submit) {
            save();
        }
    }

    private void save() {
        // Only the user name and the two dates are required; the first empty one shows its own
        // hint as the error and stops the save.
        for (TextView required : new TextView[]{mUserName, mStartDate, mEndDate}) {
            if (TextUtils.isEmpty(required.getText())) {
                ToastUtil.error(this, required.getHint());
                return;
            }
        }
        AddLeaveReq req = new AddLeaveReq();
        req.setId(mId);
        OpenOrderType type = (OpenOrderType) mLeaveType.getTag();
        if (type != null) {
            // Leave type value is set only when a type was picked; otherwise the request carries
            // just the displayed name.
            req.setLeaveType(type.getValue());
        }
        // The name is taken from the text even when the tag is null, so an edited record keeps the
        // type name it showed.
        req.setLeaveTypeName(mLeaveType.getText().toString());
        req.setUserName(mUserName.getText().toString().trim());
        req.setStartDate(mStartDate.getText().toString());
        req.setStartTime(mStartTime.getText().toString());
        req.setEndDate(mEndDate.getText().toString());
        req.setEndTime(mEndTime.getText().toString());
        req.setDays(mDays.getText().toString().trim());
        req.setReason(mReason.getText().toString().trim());
        showProgressLoading(false, false);
        if (TextUtils.isEmpty(mId)) {
            Solriria.getSession().addLeave(req, this);
        } else {
            Solriria.getSession().updateLeave(req, this);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Failures of every request end here, including the type list and the record load.
        if (!response.isSuccess()) {
            ToastUtil.warning(this, response.getMessage());
        } else if (response instanceof ListOrderTypeResp) {
            mLeaveTypes = ((ListOrderTypeResp) response).getData();
        } else if (response instanceof GetLeaveFromIdResp) {
            OpenLeave leave = ((GetLeaveFromIdResp) response).getData();
            mLeaveType.setText(leave.getLeaveTypeName());
            mUserName.setText(leave.getUserName());
            mStartDate.setText(leave.getStartDate());
            mStartTime.setText(leave.getStartTime());
            mEndDate.setText(leave.getEndDate());
            mEndTime.setText(leave.getEndTime());
            mDays.setText(leave.getDays());
            mReason.setText(leave.getReason());
        } else if (request instanceof AddLeaveReq) {
            ToastUtil.success(this, response.getMessage());
            setResult(Constants.ReloadCode);
            finish();
        }
    }
}

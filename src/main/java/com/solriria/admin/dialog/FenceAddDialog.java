/*
 * Bottom-anchored, full-width dialog that collects a fence's name, radius, alarm type, group and
 * time window, either blank or prefilled from an OpenFence for editing. The host configures it
 * through the chained setters before it is shown. onInitValue relies on the views bound in
 * onInitView, then wires the clicks, copies any given fence into the fields and builds the group
 * picker. The radius seek bar keeps its label in step and forwards each change to the host's
 * watcher. On confirm the host's listener runs and reads the result back through fenceName,
 * fenceRadius, fenceAlarm, groupCode and isFenceTime1.
 */
package com.solriria.admin.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.solriria.admin.R;
import com.solriria.admin.model.MenuParam;
import com.solriria.admin.utils.DateUtil;
import com.work.api.open.model.client.OpenFence;
import com.work.api.open.model.client.OpenGroup;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FenceAddDialog extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView mTitle;
    private EditText mFenceName;
    private AppCompatSeekBar mSeekBar;
    private TextView mFenceRadius;
    private CheckBox mAlarm1;
    private CheckBox mAlarm2;
    private TextView mGroupName;
    private RadioButton mFenceTime1;
    private RadioButton mFenceTime2;
    private View mFenceTimeLayout;
    private View mSearchView;
    private TextView mEnterContent;
    private TextView mOutContent;

    /**
     * Radius in the seek bar's progress units. It is 1000 unless setRadius changes it before
     * onInitValue shows it.
     */
    private int mRadius = 1000;

    private View.OnClickListener onConfirmListener;
    private SeekBar.OnSeekBarChangeListener mOnSeekBarListener;

    /**
     * Fence to prefill from. onInitValue consumes it and sets it back to null.
     */
    private OpenFence mOpenFence;
    /**
     * Set once a fence has been loaded and never cleared, so later calls keep the edit title and
     * the hidden group row.
     */
    private boolean isEditor;

    private List<OpenGroup> mGroups;

    private ExpenseReportDialog mGroupDialog;

    /**
     * Time window strings, as given by the fence or by setFenceTime. Only updateFenceTime displays
     * them.
     */
    private String mEnterBeginTime, mEnterEndTime, mOutBeginTime, mOutEndTime;

    @Override
    public float widthRatio() {
        return 1f;
    }

    @Override
    public float onDimAmount() {
        return 0.2f;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mTitle = findViewById(R.id.title);
        mFenceName = findViewById(R.id.fence_name);
        mSeekBar = findViewById(R.id.fence_seek_bar);
        mFenceRadius = findViewById(R.id.fence_radius);
        mAlarm1 = findViewById(R.id.fence_alarm_1);
        mAlarm2 = findViewById(R.id.fence_alarm_2);
        mGroupName = findViewById(R.id.group_name);
        mFenceTime1 = findViewById(R.id.fence_time_1);
        mFenceTime2 = findViewById(R.id.fence_time_2);
        mEnterContent = findViewById(R.id.enter_content);
        mOutContent = findViewById(R.id.out_content);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        mFenceTime1.setOnClickListener(this);
        mFenceTime2.setOnClickListener(this);

        View mGroupLayout = findViewById(R.id.group_layout);
        mGroupLayout.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        // Nulling mOpenFence at the end of this block makes any later onInitValue skip the copy.
        if (mOpenFence != null) {

            mEnterBeginTime = mOpenFence.getEnterBeginTime();
            mEnterEndTime = mOpenFence.getEnterEndTime();
            mOutBeginTime = mOpenFence.getOutBeginTime();
            mOutEndTime = mOpenFence.getOutEndTime();

            mFenceName.setText(mOpenFence.getFenceName());
            mFenceName.setSelection(mFenceName.getText().length());

            mFenceRadius.setText(getString(R.string.text_m, mOpenFence.getRadius()));
            mSeekBar.setProgress(mOpenFence.getRadius());

            int alarm = mOpenFence.getAlarm();
            // Alarm is a bit set: bit 0 checks the first box and bit 1 the second. So 3 checks
            // both and 2 checks only the second, and fenceAlarm builds the same value back.
            mAlarm1.setChecked((alarm & 0b01) > 0);
            mAlarm2.setChecked((alarm & 0b10) > 0);

            mOpenFence = null;
            isEditor = true;
        }

        // Edit mode hides the group picker, so groupCode() then returns only what an earlier
        // loadGroupPicker call tagged, or null.
        if (isEditor) {
            mTitle.setText(R.string.activity_fenceditor);
            mGroupLayout.setVisibility(View.GONE);
        }

        mFenceRadius.setText(getString(R.string.text_m, mRadius));
        mSeekBar.setProgress(mRadius);
        // On the first call the listener isn't attached yet, so the setProgress above reaches
        // neither the label update nor the radius watcher.
        mSeekBar.setOnSeekBarChangeListener(this);

        loadGroupPicker();
        updateFenceTime();
    }

    /**
     * Builds the group menu once, from the group list present at that time. Later setGroups calls
     * reuse that menu and only pick a default name if none is tagged yet.
     */
    private void loadGroupPicker() {
        // Runs from both onInitValue and setGroups, and does its work only once the views are
        // bound and a list is set, whichever of the two comes last.
        if (mGroupName == null || mGroups == null) {
            return;
        }
        if (mGroupDialog == null) {
            List<MenuParam> menuParams = new ArrayList<>();
            for (OpenGroup group : mGroups) {
                menuParams.add(new MenuParam(group.getGroupName(), group));
            }

            mGroupDialog = new ExpenseReportDialog()
                    .setMenu(menuParams)
                    .setTitle(R.string.label_group_title);

            // Picking a menu entry tags the group on mGroupName, which groupCode later reads.
            mGroupDialog.setMenuParamCallback(menuParam -> {
                setGroupName((OpenGroup) menuParam.getObj());
                mGroupDialog.dismiss();
            });
        }
        // A tag already present means a group was chosen and is kept. Otherwise the menu's current
        // entry is used, falling back to the first group. An empty group list leaves it unset.
        if (mGroupName.getTag() == null && !mGroups.isEmpty()) {
            OpenGroup checkedGroup = (OpenGroup) mGroupDialog.menuParam().getObj();
            setGroupName(checkedGroup == null ? mGroups.get(0) : checkedGroup);
        }
    }

    /**
     * 设置围栏时间
     */
    public void updateFenceTime() {
        // An empty enter begin time means no window is set, which leaves the radio buttons and
        // time texts as they are. The other three times are read only when it is present.
        if (TextUtils.isEmpty(mEnterBeginTime)) {
            return;
        }
        mFenceTime2.setChecked(true);
        // When the begin time's DateUtil.getLongTime value is greater than the end's, the end is
        // shown with a "+1/" prefix; otherwise both are shown as given.
        String enter = DateUtil.getLongTime(mEnterBeginTime) > DateUtil.getLongTime(mEnterEndTime) ?
                getString(R.string.text_enter_time, mEnterBeginTime, "+1/" + mEnterEndTime) :
                getString(R.string.text_enter_time, mEnterBeginTime, mEnterEndTime);
        mEnterContent.setText(enter);
        mEnterContent.setVisibility(View.VISIBLE);

        String out = DateUtil.getLongTime(mOutBeginTime) > DateUtil.getLongTime(mOutEndTime) ?
                getString(R.string.text_out_time, mOutBeginTime, "+1/" + mOutEndTime) :
                getString(R.string.text_out_time, mOutBeginTime, mOutEndTime);
        mOutContent.setText(out);
        mOutContent.setVisibility(View.VISIBLE);

    }

    /**
     * 设置围栏时间
     */
    public void setFenceTime(String enterBeginTime, String enterEndTime, String outBeginTime, String outEndTime) {
        // Only stores the times. Call updateFenceTime afterward so the texts and the second radio
        // reflect them.
        mEnterBeginTime = enterBeginTime;
        mEnterEndTime = enterEndTime;
        mOutBeginTime = outBeginTime;
        mOutEndTime = outEndTime;
    }

    /**
     * The selected group rides on the view's tag, so groupCode reads it from there rather than
     * from a field.
     */
    private void setGroupName(OpenGroup group) {
        mGroupName.setVisibility(View.VISIBLE);
        mGroupName.setText(group.getGroupName());
        mGroupName.setTag(group);
    }

    public boolean isFenceTime1() {
        return mFenceTime1.isChecked();
    }

    public FenceAddDialog setRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public FenceAddDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public FenceAddDialog setRadiusWatcher(SeekBar.OnSeekBarChangeListener onSeekBarListener) {
        mOnSeekBarListener = onSeekBarListener;
        return this;
    }

    public FenceAddDialog setOpenFence(OpenFence openFence) {
        mOpenFence = openFence;
        return this;
    }

    public void setGroups(List<OpenGroup> groups) {
        mGroups = groups;
        loadGroupPicker();
    }

    public FenceAddDialog setFenceTimeLayout(View fenceTimeLayout) {
        mFenceTimeLayout = fenceTimeLayout;
        return this;
    }

    public FenceAddDialog setSearchView(View searchView) {
        mSearchView = searchView;
        return this;
    }

    /**
     * An empty name shows the field's hint as an error toast but is still returned, so the caller
     * must check for empty itself.
     */
    public String fenceName() {
        String content = mFenceName.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.error(getDialogContext(), mFenceName.getHint().toString());
        }
        return content;
    }

    public String fenceRadius() {
        return String.valueOf(mSeekBar.getProgress());
    }


    /**
     * Returns 1 when only the first box is checked, 2 when only the second is, and 3 for both.
     * When neither is checked it shows a toast and returns -1.
     */
    public int fenceAlarm() {
        if (!mAlarm1.isChecked() && !mAlarm2.isChecked()) {
            ToastUtil.error(getDialogContext(), R.string.toast_fence_select_none);
            return -1;
        }
        return (mAlarm1.isChecked() && !mAlarm2.isChecked()) ? 1 :
                ((mAlarm2.isChecked() && !mAlarm1.isChecked()) ? 2 : 3);
    }

    /**
     * Null when no group has been tagged, for example with an empty group list or before groups
     * are set.
     */
    public Long groupCode() {
        OpenGroup openGroup = (OpenGroup) mGroupName.getTag();
        return openGroup != null ? openGroup.getCode() : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing the second time option closes this dialog and shows the host's time layout.
            // mFenceTimeLayout and mSearchView must both be set through their setters before this
            // can be clicked.
            case R.id.fence_time_2:
                dismiss();
                mFenceTimeLayout.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.GONE);
                break;
            // Hides the window texts but keeps the stored times, so updateFenceTime can show them
            // again.
            case R.id.fence_time_1:
                mOutContent.setVisibility(View.GONE);
                mEnterContent.setVisibility(View.GONE);
                break;
            case R.id.group_layout:
                if (mGroupDialog != null) {
                    mGroupDialog.show(getChildFragmentManager(), "group");
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Confirm doesn't dismiss the dialog; the listener reads the values and acts on
                // them.
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, from the user or from code, before the watcher is told.
        mFenceRadius.setText(getString(R.string.text_m, progress));
        if (mOnSeekBarListener != null) {
            mOnSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

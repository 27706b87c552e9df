/*
 * Lets the user walk a tree of options parsed from a JSON string, and returns the chosen path,
 * joined with "/", to an OnSelectListener. The option list shows one level at a time. A horizontal
 * title row records each choice together with the list it came from and its position, and always
 * ends with a placeholder entry marked by index -1. Tapping an option with children goes down a
 * level, tapping a leaf closes the dialog and reports, and tapping an earlier title returns to
 * that level. setName and setExtend must be called before the view and value setup read them.
 */
package com.solriria.admin.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solriria.admin.R;
import com.solriria.admin.adapter.CascadeAdapter;
import com.solriria.admin.adapter.CascadeTitleAdapter;
import com.solriria.admin.model.CascadeTitle;
import com.http.network.task.ObjectMapperFactory;
import com.pull.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.model.client.OpenCombineCombo;
import com.work.api.open.model.client.OpenExtend;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CascadeDialog extends BaseDialog implements BaseQuickAdapter.OnItemClickListener {
    private CascadeAdapter mAdapter;
    private CascadeTitleAdapter mTitleAdapter;

    /**
     * extend is the JSON parsed in onInitValue; name is the header text set in onInitView.
     */
    private String extend, name;

    public interface OnSelectListener {
        void onChange(String text);
    }

    private OnSelectListener onSelectListener;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView viewById = (TextView) findViewById(R.id.title_title_name);
        viewById.setText(name);

        MaterialMenuView close = (MaterialMenuView) findViewById(R.id.close);
        close.setState(MaterialMenuDrawable.IconState.X);
        close.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        // If parsing throws IOException, the stack trace is printed and neither list gets an
        // adapter.
        try {
            OpenExtend openExtend = ObjectMapperFactory.getObjectMapper().json2Model(extend, OpenExtend.class);
            List<OpenCombineCombo> combineComboValues = openExtend.getCombineComboValues();
            mAdapter = new CascadeAdapter(combineComboValues);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);


            List<CascadeTitle> cascadeTitles = new ArrayList<>();
            // The first title is the placeholder, index -1, holding the root options.
            cascadeTitles.add(new CascadeTitle(getString(R.string.hint_customize_input_6, ""), combineComboValues, -1));

            mTitleAdapter = new CascadeTitleAdapter(cascadeTitles);
            RecyclerView viewById = (RecyclerView) findViewById(R.id.recycler_view_title);
            viewById.setLayoutManager(new LinearLayoutManager(getDialogContext(), LinearLayoutManager.HORIZONTAL, false));
            viewById.addItemDecoration(new VerticalDividerItemDecoration.Builder(getDialogContext())
                    .colorResId(R.color.transparent)
                    .sizeResId(R.dimen.dp_10)
                    .build());
            viewById.setAdapter(mTitleAdapter);
            mTitleAdapter.setOnItemClickListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public float widthRatio() {
        return 1f;
    }

    public CascadeDialog setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public CascadeDialog setName(String name) {
        this.name = name;
        return this;
    }

    public CascadeDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CascadeAdapter) {
            OpenCombineCombo combineCombo = mAdapter.getItem(position);
            if (combineCombo != null) {
                List<OpenCombineCombo> combineCombos = combineCombo.getChildren();
                // Each chosen option is inserted just before the placeholder, with the list it was
                // picked from and its position, so the placeholder stays last.
                mTitleAdapter.getData().add(mTitleAdapter.getData().size() - 1, new CascadeTitle(combineCombo.getName(), mAdapter.getData(), position));
                if (combineCombos != null && combineCombos.size() > 0) {
                    mAdapter.setNewData(combineCombos);
                } else {
                    // leaf reached: drop the placeholder title and report the joined path
                    mTitleAdapter.getData().remove(mTitleAdapter.getData().size() - 1);
                    dismiss();
                    if (onSelectListener != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (CascadeTitle cascadeTitle : mTitleAdapter.getData()) {
                            stringBuilder.append(cascadeTitle.getName()).append("/");
                        }
                        // Drops the trailing slash; e.g. titles A and B build "A/B/" and report
                        // "A/B". The list is never empty here, because the tapped option was just
                        // added.
                        String path = stringBuilder.substring(0, stringBuilder.length() - 1);
                        onSelectListener.onChange(path);
                    }
                }
                // Refreshes every title, because the inserted entry shifts the placeholder along.
                mTitleAdapter.notifyItemRangeChanged(0, mTitleAdapter.getItemCount());
            }
        } else {
            CascadeTitle cascadeTitle = mTitleAdapter.getItem(position);
            // Taps on the placeholder are ignored. Any other title restores the list it came from
            // and keeps only the titles before it, followed by a new placeholder; e.g. with titles
            // A, B and the placeholder, tapping B shows the level B was chosen from and leaves A
            // and the placeholder.
            if (cascadeTitle != null && cascadeTitle.getIndex() != -1) {
                mAdapter.setNewData(cascadeTitle.getCombineCombos());

                List<CascadeTitle> cascadeTitleList = new ArrayList<>();
                for (int i = 0; i < position; i++) {
                    cascadeTitleList.add(mTitleAdapter.getData().get(i));
                }
                cascadeTitleList.add(new CascadeTitle(getString(R.string.hint_customize_input_6, ""), cascadeTitle.getCombineCombos(), -1));
                mTitleAdapter.setNewData(cascadeTitleList);
            }
        }
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }
}

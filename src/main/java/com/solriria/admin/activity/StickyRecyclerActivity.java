/*
 * Base screen for searchable, paged lists with a count header, leaving subclasses to supply the
 * adapter, icon, hint, page size and the request itself. Every search text change, pull-down and
 * first load requests from offset 0, while pull-up advances the offset by one page first;
 * subclasses hand results to setNewData, which replaces the list at offset 0 and appends
 * otherwise. The shared mOffset ties these together, so any new load path must set it before
 * calling requestListData. Opened as a picker it returns the tapped item, and a ReloadCode result
 * from a child screen triggers a pull refresh.
 */
package com.solriria.admin.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pull.refresh.PullToRefreshBase;
import com.solriria.admin.R;
import com.solriria.admin.adapter.StickyRecyclerAdapter;
import com.solriria.admin.utils.Constants;
import com.work.api.open.model.client.OpenContacts;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 带搜索和总数的分页列表.
 * 以 boolean extra "StickyRecyclerActivity" 为 true 打开时为选择界面,点击条目后以同名 extra 返回该条目
 */
public abstract class StickyRecyclerActivity<T, A extends StickyRecyclerAdapter<T>> extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Created in onInitValue and null before it, which is why updateCount checks for null.
     */
    protected A mAdapter;
    protected EditText mSearch;
    private ImageView mCountIcon;
    private TextView mHeaderCount;
    /**
     * Offset of the page being requested; 0 marks the first page, which replaces the list.
     */
    private int mOffset;

    @Override
    public int onCustomContentId() {
        return R.layout.base_sticky_recycler;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearch = findViewById(R.id.search);
        mSearch.setHint(getSearchHint());
        // The search text is capped at the page length, so a page size of 20 also allows 20
        // characters.
        mSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getLength())});
        mSearch.setOnEditorActionListener(this);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts at the first page, so search results replace the list instead
                // of being appended.
                mOffset = 0;
                requestListData(s.toString());
            }
        });
        mCountIcon = findViewById(R.id.header_count_icon);
        mHeaderCount = findViewById(R.id.header_count);
        RelativeLayout container = findViewById(R.id.container);
        // Index 0 places the list behind the container's other children.
        container.addView(createRefreshRecyclerView(), 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The adapter is built here, after the views exist, and updateHeader follows so the count
        // starts from its loaded rows.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(mAdapter);
        updateHeader();
        initData();
    }

    /**
     * 首次加载
     */
    protected void initData() {
        showProgressLoading();
        // A null keyword means no search text for the first load.
        requestListData(null);
    }

    /**
     * 请求当前页(getOffset, getLength)
     *
     * @param keyword 搜索框的内容, 可为null
     */
    protected void requestListData(String keyword) {
    }

    protected abstract A getAdapter();

    protected abstract int getHeaderCountIcon();

    protected abstract int getSearchHint();

    /**
     * 每页条数, 也是搜索框的最大输入长度
     */
    protected abstract int getLength();

    /**
     * 总数的文字, 带一个%d参数
     */
    protected int getResCount() {
        return 0;
    }

    protected int getOffset() {
        return mOffset;
    }

    /**
     * 第一页替换列表, 之后的页追加
     */
    protected void setNewData(List<T> data) {
        // Sort letters are set on every item before the adapter sees it, so headings are correct
        // on first draw.
        for (T item : data) {
            chineseToPy(item);
        }
        if (mOffset == 0) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    protected void clearData() {
        mOffset = 0;
        mAdapter.clear();
    }

    /**
     * 排序字母, 默认使用数据自带的排序
     */
    protected void chineseToPy(T item) {
    }

    /**
     * 取名称拼音的首字母作为排序字母, 非字母为#
     */
    protected void sortName(T item, String name) {
        // A name whose first Chinese character has pinyin starting with z gives "Z", "bob" gives
        // "B", and a name starting with "7" or an empty name gives "#".
        String letter = "#";
        if (name != null && name.length() > 0) {
            // PinyinHelper returns null for characters that are not Chinese, so the first
            // character itself is used instead.
            String[] py = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
            char first = Character.toUpperCase(py != null && py.length > 0 ? py[0].charAt(0) : name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        ((OpenContacts) item).setSortLetter(letter);
    }

    protected void updateHeader() {
        mCountIcon.setImageResource(getHeaderCountIcon());
        updateCount();
    }

    /**
     * 以已加载的条数刷新总数
     */
    protected void updateCount() {
        // Counts only the rows loaded so far, or 0 before the adapter exists.
        updateCount(mAdapter == null ? 0 : mAdapter.getData().size());
    }

    protected void updateCount(int total) {
        // For a total of 35, the resource formats the count text and "35" is passed separately
        // together with the color for getTextHeight.
        String text = getString(getResCount(), total);
        setHeaderCount(StringUtils.getTextHeight(text, String.valueOf(total), ContextCompat.getColor(this, R.color.color_2da0f0)));
    }

    protected void setHeaderCount(CharSequence text) {
        mHeaderCount.setText(text);
    }

    @Override
    public View onCustomTitleRight(TextView right) {
        ImageView add = new ImageView(this);
        add.setImageResource(R.mipmap.nav_add);
        return add;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        mOffset = 0;
        requestListData(mSearch.getText().toString());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshBase) {
        super.onPullUpToRefresh(refreshBase);
        // The offset moves before the request, so after a first page of 20 the next request asks
        // for offset 20.
        mOffset += getLength();
        requestListData(mSearch.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 输入时已经搜索, 这里只收起键盘
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(this);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps do nothing here unless the screen was opened as a picker; subclasses can override
        // this for other actions.
        if (getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            T item = mAdapter.getItem(position);
            if (item != null) {
                setResult(RESULT_OK, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), (Serializable) item));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens return ReloadCode after changing data, so the list is refreshed from the
        // top.
        if (resultCode == Constants.ReloadCode) {
            doPullRefreshing();
        }
    }
}

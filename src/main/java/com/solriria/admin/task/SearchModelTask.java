package com.solriria.admin.task;

import android.os.AsyncTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Filters a list off the main thread with the listener's doInBackground, then hands the result to the adapter.
 * The key is the first argument of execute (null without one).
 */
public class SearchModelTask<T> extends AsyncTask<String, Void, List<T>> {

    /**
     * The source list is read on a background thread, so it must not change while the task runs.
     */
    private final List<T> mSource;
    private final BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private final OnSearchModelDoInBackgroundListener<T> mListener;

    public SearchModelTask(List<T> source, BaseQuickAdapter<T, BaseViewHolder> adapter, OnSearchModelDoInBackgroundListener<T> listener) {
        mSource = source;
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    protected List<T> doInBackground(String... keys) {
        // Without a key the listener gets null and must handle it.
        return mListener.doInBackground(mSource, keys.length > 0 ? keys[0] : null);
    }

    @Override
    protected void onPostExecute(List<T> result) {
        // This runs on the main thread. A cancelled task never gets here.
        mListener.onPostExecute(mAdapter, result);
    }

    public static abstract class OnSearchModelDoInBackgroundListener<T> {

        /**
         * Runs on a background thread.
         */
        public abstract List<T> doInBackground(List<T> data, String key);

        /**
         * Runs on the main thread; a null result leaves the adapter's data as it is.
         */
        public void onPostExecute(BaseQuickAdapter<T, BaseViewHolder> adapter, List<T> result) {
            if (result != null) {
                adapter.setNewData(result);
            }
        }
    }
}

package com.valvilor.delitao.common.rvadapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a load-more row after the inner adapter's rows (only while it has some). Binding that row
 * asks the listener for the next page; setLoadFinish(true) stops asking and drops the row.
 */
public class LoadMoreWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final T mInnerAdapter;
    private int mLoadMoreLayoutId;
    private boolean mLoadFinish;
    // Follows mLoadFinish once the RecyclerView is told, so the count never changes mid-layout.
    private boolean mRowRemoved;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RecyclerView mRecyclerView;

    public LoadMoreWrapper(T adapter) {
        mInnerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return mLoadMoreLayoutId != 0 && !mRowRemoved && mInnerAdapter.getItemCount() > 0;
    }

    private boolean isLoadMorePos(int position) {
        return hasLoadMore() && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePos(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePos(position)) {
            if (!mLoadFinish && mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public LoadMoreWrapper setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        return this;
    }

    public void setLoadFinish(boolean finish) {
        mLoadFinish = finish;
        if (mRecyclerView == null) {
            mRowRemoved = finish;
            return;
        }
        // Usually called from inside a bind, while the RecyclerView is laying out, where a notify
        // is not allowed; so the row is dropped (or brought back) on the next frame.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRowRemoved = mLoadFinish;
                notifyDataSetChanged();
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}

/*
 * Shows MaterialBean search results in rows that bind nothing but a click handler. The first time
 * a higher position is bound, the row slides up from below the screen. swapData replaces the whole
 * list reference and refreshes. The click listener must be set before rows bind, because it is
 * attached during binding.
 */
package com.valvilor.delitao.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.arlib.floatingsearchview.util.Util;
import com.valvilor.delitao.R;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsListAdapter extends RecyclerView.Adapter<SearchResultsListAdapter.ViewHolder> {

    private static final String TAG = "SearchResultsListAdapte";

    private List<MaterialBean> mDataSet = new ArrayList<>();

    /**
     * The highest position animated so far; it starts at -1 so row 0 animates and only grows, so
     * rows seen again when scrolling back up do not replay the slide.
     */
    private int mLastAnimatedItemPosition = -1;

    private OnItemClickListener mItemsOnClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_results,parent,false);

        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultsListAdapter.ViewHolder holder, final int position) {

        // Uses the holder's adapter position, and the click handler below looks up the item by
        // that same index.
        final int finalPosition = holder.getAdapterPosition();

        MaterialBean item = mDataSet.get(finalPosition);

        LogUtil.e(TAG,"mDataSet Length:" + mDataSet.size());
        if (mLastAnimatedItemPosition < finalPosition) {
            animateItem(holder.itemView);
            mLastAnimatedItemPosition = finalPosition;
        }

        if (mItemsOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched at click time from whatever list mDataSet holds then,
                    // using the index captured at bind time.
                    mItemsOnClickListener.onClick(mDataSet.get(finalPosition));
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the data set and refreshes the list.
     * @param dataSet
     */
    public void swapData(List<MaterialBean> dataSet){
        // Keeps the caller's list reference without copying, so later changes to that list show
        // after the next refresh.
        mDataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Interface to be called when one of the search results view is clicked.
     */
    public interface OnItemClickListener {
        void onClick(MaterialBean item);
    }

    public void setItemsOnClickListener(OnItemClickListener mItemsOnClickListener) {
        this.mItemsOnClickListener = mItemsOnClickListener;
    }


    /**
     * Animates the appearance of a view with translationY.
     * @param v
     */
    private void animateItem(View v){
        // The row starts one full screen height below its place and eases back to 0 over 700 ms
        // with a deceleration factor of 3; the cast requires the view's context to be an Activity.
        v.setTranslationY(Util.getScreenHeight((Activity) v.getContext()));
        v.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(700)
                .start();
    }

}

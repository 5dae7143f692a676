/*
 * Shows a scrolling row list of sort options, one row per SortBean, and marks one chosen row with
 * the selected state and a visible underline. A click on a row calls the registered listener with
 * the row's current position and then stores that position as the selection. Rows only get a click
 * handler if setOnItemClickListener was called before they were bound.
 */
package com.valvilor.delitao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.delitao.R;
import com.valvilor.delitao.gson.MainCategory;
import com.valvilor.delitao.util.LogUtil;

import java.util.List;

public class AllSortAdapter extends RecyclerView.Adapter<AllSortAdapter.MyViewHolder> {
    private Context context;
    private List<MainCategory.DataBean.AllSortBean.SortBean> sortList;
    /**
     * -5 matches no row index, so no row starts out selected or underlined.
     */
    private int selectedPosition = -5;

    public AllSortAdapter(Context context,List<MainCategory.DataBean.AllSortBean.SortBean> _sortList){
        super();
        this.context = context;
        this.sortList = _sortList;
    }

    @Override
    public int getItemCount() {
        Log.e("Tag","Size "+sortList.size());
        return sortList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_by,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.textView.setText(sortList.get(position).getSort_name());
        // The text size is forced to 13dip on every bind, whatever size the row layout declares.
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        // The row's selected state follows the stored selection, so any part of the row that
        // reacts to that state changes with it.
        holder.itemView.setSelected(selectedPosition == position);
        // Only the stored row shows its underline; INVISIBLE still keeps the line's space, so row
        // height does not change between selected and unselected rows.
        if (selectedPosition == position){
            holder.view_down_line.setVisibility(View.VISIBLE);
        }else{
            holder.view_down_line.setVisibility(View.INVISIBLE);
        }
        // The handler is attached only when a listener is set at bind time, so the listener must
        // be registered before the rows are shown.
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time rather than the bound position, so
                    // it matches the row's current place in the list.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,holder,pos);
                    // The new selection is stored after the listener has run and shows up when
                    // rows are next bound. For example, clicking row 2 sets selectedPosition to 2,
                    // and the next bind of row 2 gives it the selected state and its underline.
                    selectedPosition = pos;
                    LogUtil.e("SortAdapter","position:"+pos+"selectedPosition:"+selectedPosition);
                }
            });
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
       TextView textView;
       View view_down_line;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_sort_title);
            view_down_line = itemView.findViewById(R.id.sort_view_down_line);
        }
    }
    /**
     * item的点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MyViewHolder holder, int pos);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    /**
     * item的点长击事件接口
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }
    private OnItemLongClickListener mOnItemLongClickListener;
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}

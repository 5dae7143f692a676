/*
 * Shows coupons as rows in a RecyclerView and always adds one extra footer row at the end that
 * reports the loading state. Callers grow the list with updateList, which also sets hasMore and
 * rebinds everything, or empty it with resetDatas. While hasMore is true the footer reads
 * "正在加载...". When hasMore is false it reads "没有更多数据了", and 500 ms later the footer is hidden on
 * the main thread, fadeTips becomes true and hasMore is reset to true. Callers can read that state
 * through isFadeTips.
 */
package com.valvilor.delitao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.R;
import com.valvilor.delitao.gson.CouponBean;

import java.util.List;

public class CouponRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CouponBean.Coupon> list;
    private boolean hasMore;
    private Handler mHandler;
    private int customeViewType = 0;// 自定义ViewType
    private int currentViewType = 0;
    public static final int NORMALTYPE = 0;
    public static final int FOOTTYPE = 1;
    private boolean fadeTips = false;

    public CouponRVAdapter(Context context, List<CouponBean.Coupon> list, boolean hasMore) {
        // The Handler is tied to the main looper, so the delayed footer hide runs on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        this.list = list;
        this.context = context;
        this.hasMore = hasMore;
    }

    public CouponRVAdapter(Context context, List<CouponBean.Coupon> list, boolean hasMore, int type) {
        mHandler = new Handler(Looper.getMainLooper());
        this.list = list;
        this.context = context;
        this.hasMore = hasMore;
        this.customeViewType = type;
    }

    @Override
    public int getItemCount() {
        // 最后的加载通知布局
        return list.size() + 1;
    }

    /**
     * 真实的最后一条对应颜positon
     *
     * @return
     */
    public int getRealLastPosition() {
        // This equals list.size(), which is the footer's position, one past the last coupon.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final adapter position is the footer. Every position below it is a coupon, so
        // list.get(position) in onBindViewHolder stays in range.
        if (position == getItemCount() - 1)
            return FOOTTYPE;
        return NORMALTYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMALTYPE) {
            // Both row kinds are inflated with no parent, so layout attributes on each root are
            // not applied against the RecyclerView.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_coupon, null));
        }
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footview, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            CouponBean.Coupon bean = list.get(position);
            ((MyViewHolder) holder).draweeView.setImageURI(bean.pict_url);
            ((MyViewHolder) holder).titleTV.setText(bean.title);
            ((MyViewHolder) holder).platformTV.setText(bean.platform);
            ((MyViewHolder) holder).timeTV.setText(bean.updated_at);
            if (mOnItemClickListener != null) {
                ((MyViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects the row's current
                        // place in the list.
                        int pos = ((MyViewHolder) holder).getLayoutPosition();
                        mOnItemClickListener.onItemClick(((MyViewHolder) holder).itemView, pos);
                    }
                });
            }
        } else {
            ((FooterViewHolder) holder).no_more_data.setVisibility(View.VISIBLE);
            if (hasMore) {
            	// Clearing fadeTips here means isFadeTips returns false while a load is still
            	// expected.
            	fadeTips=false;
                // With an empty list the footer text is left as it is, so only the visibility
                // changes.
                if (list.size() > 0) {
                    ((FooterViewHolder) holder).no_more_data.setText("正在加载...");
                }
            } else {
                if (list.size() > 0) {
                    ((FooterViewHolder) holder).no_more_data.setText("没有更多数据了");
                }
                // 500 ms later this hides the footer, sets fadeTips to true and resets hasMore to
                // true. The next bind of the footer therefore shows the loading text unless
                // updateList passes false again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FooterViewHolder) holder).no_more_data.setVisibility(View.GONE);
                        fadeTips=true;
                        hasMore=true;
                    }
                }, 500);
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView draweeView;
        TextView titleTV;
        TextView platformTV;
        TextView timeTV;
        public MyViewHolder(View itemView) {
            super(itemView);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.drawee_view);
            titleTV = (TextView) itemView.findViewById(R.id.title_tv);
            platformTV = (TextView) itemView.findViewById(R.id.platform_tv);
            timeTV = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView no_more_data;

        public FooterViewHolder(View itemView) {
            super(itemView);
            no_more_data = (TextView) itemView.findViewById(R.id.rcv_load_more);
        }
    }

    /**
     * Returns true only after the delayed hide has run, and until a later footer bind with hasMore
     * set to true clears it again.
     */
    public boolean isFadeTips(){
    	return  fadeTips;
    }
    /**
     * item的点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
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
    
    public void resetDatas() {
        // Empties the same List object that was passed to the constructor, without notifying the
        // view. The change shows on the next notify, such as the one in updateList.
        list.clear();
    }
  
  
    /**
     * 手动添加数据Bean
     * @param datas
     */
    public void updateList(List<CouponBean.Coupon> datas, boolean hasMore) {
        // A null datas leaves the rows unchanged but still updates hasMore. notifyDataSetChanged
        // then rebinds every row, including the footer, so the new hasMore takes effect straight
        // away.
        if (datas != null) {
            list.addAll(datas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }
}

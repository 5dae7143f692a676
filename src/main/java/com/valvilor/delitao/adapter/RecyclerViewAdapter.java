/*
 * Shows a list of materials in a RecyclerView with one extra footer row after the data. The view
 * type given to the constructor picks the row layout and which fields are bound. Normal rows use
 * one layout. Search and hot-sale rows share a results layout that adds location, original price
 * and shop, and hot-sale also puts rank badges on the first three rows. Callers page data in
 * through updateList, which appends items and sets hasMore; the footer then shows a loading or
 * end-of-data message, and in the end case hides itself after 500 ms and raises the flag read by
 * isFadeTips.
 */
package com.valvilor.delitao.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.R;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int FOOTTYPE = 1;

    public static final int SEARCHTYPE = 2;

    public static final int HOTSALETYPE = 3;

    public static final int NORMALTYPE = 0;

    /**
     * Fixed at construction; getItemViewType returns it for every row except the footer, so all
     * data rows in one adapter share a single type.
     */
    private int customeViewType = NORMALTYPE;

    /**
     * Set only when onCreateViewHolder builds a search or hot-sale holder, and read during binding
     * to decide which extra fields to fill; it stays NORMALTYPE until such a holder has been
     * created.
     */
    private int currentVT = NORMALTYPE;

    /**
     * Held by reference, so resetDatas and updateList change the caller's list as well.
     */
    private List<MaterialBean.Material> list;

    private Context context;

    /**
     * Whether more pages may follow; it selects the footer text and is set back to true by the
     * delayed footer task.
     */
    private boolean hasMore = true;

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public RecyclerViewAdapter(Context context, List<MaterialBean.Material> list, boolean hasMore) {
        this.list = list;
        this.context = context;
        this.hasMore = hasMore;
    }

    public RecyclerViewAdapter(Context context, List<MaterialBean.Material> list, boolean hasMore, int customeViewType) {
        this.list = list;
        this.context = context;
        this.hasMore = hasMore;
        this.customeViewType = customeViewType;
    }

   @Override
    public int getItemCount() {
        // One slot more than the data for the footer, so an empty list still yields a count of 1
        // and shows only the footer.
        return list.size() + 1;
    }

    /**
     * The footer's adapter position, which equals the data size; with 10 items the data sits at 0
     * to 9 and the footer at 10.
     */
    public int getRealLastPosition() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is checked first so the footer wins over any custom type.
        if (position == getItemCount() - 1) {
            return FOOTTYPE;
        }

        if(customeViewType == SEARCHTYPE) {
            return SEARCHTYPE;
        }

        if(customeViewType == HOTSALETYPE) {
            return HOTSALETYPE;
        }

        return NORMALTYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // FOOTTYPE is the only type that reaches the final else and gets a footer holder.
        if (viewType == NORMALTYPE) {
            // Normal
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview, parent, false));
        }else if(viewType == SEARCHTYPE) {
            // Search
            currentVT = SEARCHTYPE;
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_results, parent, false));
        }else if(viewType == HOTSALETYPE){
            currentVT = HOTSALETYPE;
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_results, parent, false));
        }else  {
            // FOOTER
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footview, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {

            // The footer is always last, so a data holder's position is always a valid index into
            // list.
            final MaterialBean.Material material = list.get(position);

            final String short_title = material.short_title;
            final String monthSaleText = "月销:" + CommonUtils.wan(material.month_sale_count);

            final MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.textView.setText(short_title);
            myHolder.month_sale_count.setText(monthSaleText);

            if ("tb".equals(material.platform)) {
                myHolder.fromPlatformImage.setImageResource(R.mipmap.icon_taobao);
            } else if ("tm".equals(material.platform)) {
                myHolder.fromPlatformImage.setImageResource(R.mipmap.icon_tianmao);
            }

            // Cleared first because holders are reused; a row whose coupon is invalid or zero
            // would otherwise keep text bound for an earlier row.
            myHolder.txtCoupon.setText("");
            // A value of 1 shows zk_final_price under the "after discount" label; any other value
            // shows the coupon price and, if the coupon amount is non-zero, the coupon saving
            // text.
            if(material.coupon_invalid == 1) {
                myHolder.amPrice.setText("折后");
                myHolder.finalPrice.setText(CommonUtils.stripZero(material.zk_final_price));
            } else {
                myHolder.amPrice.setText("券后");
                String finalPriceText = CommonUtils.stripZero(material.coupon_final_price);
                myHolder.finalPrice.setText(finalPriceText);
                // BigDecimal compareTo ignores scale, so "0" and "0.00" both count as zero. The
                // coupon text stays empty for a zero amount.
                if(new BigDecimal(material.coupon_amount).compareTo(BigDecimal.ZERO) != 0) {
                    String couponText = CommonUtils.stripZero(material.coupon_amount);
                    myHolder.txtCoupon.setText(String.format("领券省%s元",couponText));
                }
            }

            // Search rows add location, original price and shop name to the shared results layout.
            if(currentVT == SEARCHTYPE) {
                myHolder.provcity.setText(material.provcity);
                myHolder.reserve_price.setText(String.format("原价:%s元",CommonUtils.stripZero(material.reserve_price)));
                myHolder.shop_title.setText(String.format("店铺:%s",material.shop_title));
            }

            if(currentVT == HOTSALETYPE) {
                // Positions 0, 1 and 2 get rank badges ic_1 to ic_3; every other row sets the
                // badge to GONE so a reused holder does not keep a badge.
                if(position < 3) {
                    myHolder.iconTop.setVisibility(View.VISIBLE);
                    switch(position) {
                        case 0:
                            myHolder.iconTop.setBackgroundResource(R.drawable.ic_1);
                            break;
                        case 1:
                            myHolder.iconTop.setBackgroundResource(R.drawable.ic_2);
                            break;
                        case 2:
                            myHolder.iconTop.setBackgroundResource(R.drawable.ic_3);
                            break;
                        default:
                            break;
                    }
                } else {
                    myHolder.iconTop.setVisibility(View.GONE);
                }

                // Hot-sale rows fill the same three extra fields as search rows.
                myHolder.provcity.setText(material.provcity);
                myHolder.reserve_price.setText(String.format("原价:%s元",CommonUtils.stripZero(material.reserve_price)));
                myHolder.shop_title.setText(String.format("店铺:%s",material.shop_title));
            }

            // A listener is attached only if one was set before this bind; rows bound earlier stay
            // without it until they are bound again.
            if (mOnItemClickListener != null) {
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, so it
                        // matches the row's current layout position after the list has changed.
                        int pos = ((MyViewHolder) holder).getLayoutPosition();
                        mOnItemClickListener.onItemClick(((MyViewHolder) holder).itemView, pos);
                    }
                });
            }

            if (mOnItemLongClickListener != null) {
                myHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = ((MyViewHolder) holder).getLayoutPosition();
                        mOnItemLongClickListener.onItemLongClick(((MyViewHolder) holder).itemView, pos);
                        // Returning true consumes the long press so the ordinary click does not
                        // also fire.
                        return true;
                    }
                });
            }

            // The image URL is handed to the Fresco view, which loads it asynchronously.
            Uri uri = Uri.parse(material.pict_url);
            myHolder.draweeView.setImageURI(uri);

        } else {

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.no_more_data.setVisibility(View.VISIBLE);
            // While more data may come, fadeTips is cleared; the text is set only for a non-empty
            // list, so an empty list leaves the layout's own text in the footer.
            if (hasMore) {
                fadeTips = false;
                if (list.size() > 0) {
                    footerViewHolder.no_more_data.setText("正在加载...");
                }
            } else {
                if (list.size() > 0) {
                    footerViewHolder.no_more_data.setText("没有更多数据了");
                }
                // After 500 ms on the main thread the footer is hidden, fadeTips becomes true and
                // hasMore goes back to true, so the next footer bind shows the loading text unless
                // updateList passes false again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FooterViewHolder) holder).no_more_data.setVisibility(View.GONE);
                        fadeTips = true;
                        hasMore = true;
                    }
                }, 500);
            }

        }
    }

    /**
     * True once the end-of-data footer has been hidden, and false again whenever the footer binds
     * with hasMore set.
     */
    private boolean fadeTips = false;

    /**
     * Bound to the main looper so the delayed footer task touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean isFadeTips() {
        return fadeTips;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView no_more_data;

        public FooterViewHolder(View view) {
            super(view);
            no_more_data = (TextView) view.findViewById(R.id.rcv_load_more);
        }
    }

    /**
     * Looks up each child view once per holder so binding avoids repeated searches; a view missing
     * from the inflated layout stays null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView draweeView;

        ImageButton iconTop;

        TextView textView;

        TextView month_sale_count;

        TextView finalPrice;

        TextView txtLinquan;

        TextView txtCoupon;

        TextView amPrice;

        ImageView fromPlatformImage;

        TextView provcity;

        TextView reserve_price;

        TextView shop_title;

        public MyViewHolder(View view) {
            super(view);
            draweeView = (SimpleDraweeView) view.findViewById(R.id.drawee_view);
            iconTop = (ImageButton)view.findViewById(R.id.icon_top);
            textView = (TextView) view.findViewById(R.id.text);
            month_sale_count = (TextView) view.findViewById(R.id.month_sale_count);
            txtCoupon = (TextView) view.findViewById(R.id.txtCoupon);
            finalPrice = (TextView) view.findViewById(R.id.final_price);
            amPrice = (TextView) view.findViewById(R.id.after_price);
            fromPlatformImage = (ImageView) view.findViewById(R.id.from_platform_image);
            provcity = (TextView)view.findViewById(R.id.provcity);
            reserve_price = (TextView)view.findViewById(R.id.reserve_price);
            shop_title = (TextView)view.findViewById(R.id.shop_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Clears the data without notifying; a later updateList call sends the refresh.
     */
    public void resetDatas() {
        this.list.clear();
    }

    /**
     * Appends rather than replaces; a null newDatas only updates hasMore, and the full refresh
     * rebinds the footer so its text follows the new flag.
     */
    public void updateList(List<MaterialBean.Material> newDatas, boolean hasMore) {
        if (newDatas != null) {
            this.list.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

}

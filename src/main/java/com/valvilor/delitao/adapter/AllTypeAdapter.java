/*
 * Fills a list-style view with one cell per InnerTitleBean, showing its picture and its title.
 * Cell views are recycled: the child view lookups are done once and kept in a ViewHolder stored as
 * the view's tag.
 */
package com.valvilor.delitao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.R;
import com.valvilor.delitao.gson.MainCategory;

import java.util.List;

public class AllTypeAdapter extends BaseAdapter {
    private Context context;
    private List<MainCategory.DataBean.TitleUrlBean.InnerTitleBean> mList;

    public AllTypeAdapter(Context context, List<MainCategory.DataBean.TitleUrlBean.InnerTitleBean> list) {
        super();
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getItem and getView are not asked for any position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow the order of the list rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // A fresh cell is inflated and its child views are cached in the tag. A recycled
        // convertView reuses the cached holder, so findViewById runs only once per cell view.
        if (convertView == null) {
            holder = new ViewHolder();
            // The cell is inflated with no parent, so layout attributes on the cell's root are not
            // applied against the containing view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_category_main, null);
            holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.gv_image_main);
            holder.textView = (TextView) convertView.findViewById(R.id.gv_text_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MainCategory.DataBean.TitleUrlBean.InnerTitleBean innerBean = mList.get(position);
        String imgUrl = innerBean.getPicurl();
        String title =innerBean.getTitle();
        holder.textView.setText(title);
        // The picture is loaded from the bean's picurl string by the SimpleDraweeView. Text and
        // image are set on every call because a recycled cell still shows the previous item.
        holder.draweeView.setImageURI(imgUrl);
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView draweeView;
        TextView textView;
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

}

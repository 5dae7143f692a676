/*
 * A row holder for the adapters, with short helpers that fill a row's text, image resource or
 * Fresco image by view id. getView looks each child up with findViewById on first use and caches
 * it in a SparseArray. Each setter returns the holder so calls can be chained.
 */
package com.valvilor.delitao.common.rvadapter.base;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder that looks each child view up once and keeps it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setSimpleDraweeView(int viewId, Uri uri) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(uri);
        return this;
    }
}

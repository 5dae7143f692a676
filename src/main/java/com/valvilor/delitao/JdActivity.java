/*
 * Lists items fetched page by page through a LoadMoreWrapper, which shows a loading row and asks
 * for the next page. jdMaterials is the one list shared by the inner adapter, the click handler
 * and the response callback, which appends each page to it and refreshes the wrapper. Tapping an
 * item opens its link in WebViewActivity.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valvilor.delitao.adapter.rv.JdMaterialItemAdapterForRv;
import com.valvilor.delitao.common.rvadapter.MultiItemTypeAdapter;
import com.valvilor.delitao.common.rvadapter.wrapper.LoadMoreWrapper;
import com.valvilor.delitao.customview.TopBar;
import com.valvilor.delitao.gson.JdMaterialBean;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 京东商品列表，点击后在WebView中打开推广或领券链接
 */
public class JdActivity extends AppCompatActivity {

    private static final String TAG = "JdActivity";

    /**
     * Owned by this activity and handed to the adapter; each response appends to it, so it grows
     * with every page and is never cleared.
     */
    private List<JdMaterialBean.JdMaterial> jdMaterials = new ArrayList<>();
    private LoadMoreWrapper mLoadMoreWrapper;
    private int page_no = 1;
    /**
     * Replaced by each response's page.pages; while it is still 1, a load-more request only marks
     * loading as finished.
     */
    private int totalPage = 1;

    public static void actionStart(Context context, String canalID, String canal_name) {
        Intent intent = new Intent(context, JdActivity.class);
        intent.putExtra("canal_name", canal_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd);

        TopBar topBar = (TopBar) findViewById(R.id.jd_topbar);
        topBar.setCenterText(getIntent().getStringExtra("canal_name"));
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View v) {

            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.jd_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        JdMaterialItemAdapterForRv mAdapter = new JdMaterialItemAdapterForRv(this, jdMaterials);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //有券时打开领券链接，否则打开京粉推广链接
                String url = jdMaterials.get(position).coupon_share_url;
                // The coupon link comes first: a null or empty coupon_share_url falls back to
                // promotion_url.
                if (TextUtils.isEmpty(url))
                    url = jdMaterials.get(position).promotion_url;
                // A value that starts with "//" gets "https:" added in front, so the WebView
                // receives an absolute URL.
                if (url.startsWith("//"))
                    url = "https:" + url;
                WebViewActivity.actionStart(JdActivity.this, url);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The wrapper, not mAdapter, is set on the RecyclerView, so refreshes go through
        // mLoadMoreWrapper.
        mLoadMoreWrapper = new LoadMoreWrapper<JdMaterialItemAdapterForRv>(mAdapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.default_loading);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While pages remain, the next one is requested; otherwise setLoadFinish(true)
                // ends loading. With totalPage 3, pages 2 and 3 are requested, and the request
                // after that finishes loading.
                if (page_no < totalPage) {
                    page_no++;
                    getJdMaterials(page_no);
                } else {
                    mLoadMoreWrapper.setLoadFinish(true);
                }
            }
        });
        recyclerView.setAdapter(mLoadMoreWrapper);

        getJdMaterials(page_no);
    }

    /**
     * Fetches one page through HttpUtil on an io thread and handles the result on the main thread,
     * where the shared list and the wrapper are changed.
     */
    private void getJdMaterials(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpUtil.newInstance().getJdMaterials(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JdMaterialBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JdMaterialBean jdMaterialBean) {
                        // Each response overwrites totalPage, so the count from the latest page
                        // decides whether load-more goes on.
                        totalPage = jdMaterialBean.page.pages;
                        jdMaterials.addAll(jdMaterialBean.jdmaterials);
                        // The whole wrapper is refreshed because items were added straight to the
                        // shared list.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error " + e.getMessage());
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

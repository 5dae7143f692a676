/*
 * Shows one channel's items sorted by monthly sales in descending order, loading them one page at
 * a time. onCreate reads the channel from the intent, sets up the list and requests page 1. The
 * scroll listener requests the next page when scrolling stops on the last item, and each response
 * resets totalPage and hands its items to the adapter. page_no, totalPage and lastVisibleItem are
 * only read and written on the main thread.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.valvilor.delitao.adapter.RecyclerViewAdapter;
import com.valvilor.delitao.customview.TopBar;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.MaterialBean;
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
 * 热销榜：渠道商品按月销量排成一列，前三名带名次图标
 */
public class HotSaleActivity extends AppCompatActivity {

    private static final String TAG = "HotSaleActivity";

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Handed to the adapter at construction and read by position in the item click handler.
     */
    private List<MaterialBean.Material> materialList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int lastVisibleItem = 0;
    /**
     * 1-based number of the last requested page; it is incremented before each next-page request.
     */
    private int page_no = 1;
    /**
     * Starts at 1, so no further page is requested until a response has set the real page count.
     */
    private int totalPage = 1;
    private String canal_id;

    /**
     * canal_id selects the channel for every request, and canal_name becomes the top bar title.
     */
    public static void actionStart(Context context, String canalID, String canal_name) {
        Intent intent = new Intent(context, HotSaleActivity.class);
        intent.putExtra("canal_id", canalID);
        intent.putExtra("canal_name", canal_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale);
        canal_id = getIntent().getStringExtra("canal_id");

        TopBar topBar = (TopBar) findViewById(R.id.hot_sale_topbar);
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

        initRvView();
        initRxJavaForObservable(page_no);
    }

    private void initRvView() {
        recyclerView = (RecyclerView) findViewById(R.id.hot_sale_recycler);
        recyclerViewAdapter = new RecyclerViewAdapter(this, materialList, false, RecyclerViewAdapter.HOTSALETYPE);
        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MaterialBean.Material m = materialList.get(position);
                DetailActivity.actionStart(HotSaleActivity.this, m.id, m.title, m.coupon_share_url, m.cat3_id);
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when scrolling has stopped, the adapter's isFadeTips is
                // false and the last visible position is the final item: with 20 items,
                // lastVisibleItem 19 plus 1 equals 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerViewAdapter.isFadeTips()
                        && lastVisibleItem + 1 == recyclerViewAdapter.getItemCount()) {
                    // The task is posted on the main looper after 500 ms, so page_no and totalPage
                    // change on the same thread as the response callbacks.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (page_no < totalPage) {
                                page_no++;
                                initRxJavaForObservable(page_no);
                            } else {
                                // When every page has been requested, updateList(null, false) is
                                // called instead of making a request, just as for an empty
                                // response.
                                recyclerViewAdapter.updateList(null, false);
                            }
                        }
                    }, 500);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Requests one page of the channel's items sorted by month_sale_count in descending order; the
     * call runs on an io thread and the result is delivered on the main thread.
     */
    public void initRxJavaForObservable(final int pageNo) {
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("page_no", String.valueOf(pageNo));
        urlMap.put("order_by", "month_sale_count");
        urlMap.put("asc_or_desc", "desc");
        HttpUtil.newInstance().getCanalMaterialList(canal_id, urlMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DGMaterial>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DGMaterial result) {
                        // The page count is recomputed from each response as total_results divided
                        // by 20.0, rounded up: 45 results give ceil(2.25) = 3 pages.
                        totalPage = (int) Math.ceil(result.total_results / 20.0);
                        if (result.resultList != null && result.resultList.size() > 0) {
                            recyclerViewAdapter.updateList(result.resultList, true);
                        } else {
                            recyclerViewAdapter.updateList(null, false);
                        }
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

/*
 * A fragment that shows one goods category as a two-column grid and pages through it as the user
 * scrolls. onCreateView reads the category id and builds the grid, and it requests page 1 only
 * while nothing has been loaded yet. The scroll listener tracks the last visible position. When
 * scrolling stops at the final row, it waits 500 ms and then asks for the next page or tells the
 * adapter there is no more. Responses are applied on the main thread through
 * RecyclerViewAdapter.updateList, and pending requests are disposed in onDestroy.
 */
package com.valvilor.delitao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valvilor.delitao.DetailActivity;
import com.valvilor.delitao.R;
import com.valvilor.delitao.adapter.RecyclerViewAdapter;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品模块中一个分类的商品列表，两列，滚动到底部加载下一页
 */
public class GoodsTabFragment extends Fragment {

    private static final String TAG = "GoodsTabFragment";
    private static final String CATEGORY_ID = "category_id";
    /**
     * This is the page size used to turn total_results into a page count.
     */
    private static int PAGE_COUNT = 20;

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    private List<MaterialBean.Material> materialList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This value is updated in onScrolled and read when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Pages start at 1. totalPage is also 1 until the first response arrives, so no further page
     * can be requested before then.
     */
    private int page_no = 1;
    private int totalPage = 1;
    private String categoryId;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Only the id is stored in the arguments; onCreateView reads it back from there.
     */
    public static GoodsTabFragment newInstance(String id, String type) {
        GoodsTabFragment fragment = new GoodsTabFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_tab, container, false);
        categoryId = getArguments().getString(CATEGORY_ID);
        initRecyclerView(view);
        // The pager destroys and recreates the view; loaded pages stay in materialList.
        if (materialList.isEmpty()) {
            initRxJavaForObservable(String.valueOf(page_no));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every request still running, so none delivers into a fragment that is
        // gone.
        disposables.clear();
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.goods_tab_recycler);
        // The adapter receives the fragment's own materialList. The last argument is true when
        // that list already holds goods from before the view was recreated.
        recyclerViewAdapter = new RecyclerViewAdapter(view.getContext(), materialList, materialList.size() > 0);
        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from materialList, the same list that was given to the adapter.
                MaterialBean.Material m = materialList.get(position);
                DetailActivity.actionStart(getActivity(), m.id, m.title, m.coupon_share_url, m.cat3_id);
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);
        // The grid has two columns; span lookups return 1 for a goods cell.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //类型1(footer)占满整行
                return recyclerViewAdapter.getItemViewType(position) == RecyclerViewAdapter.FOOTTYPE ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 goods plus the footer, the count is 21, and the condition holds
                // once position 20 is the last visible one. isFadeTips is checked so this does not
                // fire while the adapter reports its tips as faded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerViewAdapter.isFadeTips()
                        && lastVisibleItem + 1 == recyclerViewAdapter.getItemCount()) {
                    // mHandler uses the main looper, so the delayed request or update runs on the
                    // UI thread.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: totalPage 3 lets pages 2 and 3 load. At page 3,
                            // updateList(null, false) is called instead.
                            if (page_no < totalPage) {
                                page_no++;
                                initRxJavaForObservable(String.valueOf(page_no));
                            } else {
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

    //按分类获取商品列表
    public void initRxJavaForObservable(final String page_num_string) {
        // The request asks for one page of the category, sorted by weight in descending order.
        Map<String, String> params = new HashMap<>();
        params.put("page", page_num_string);
        params.put("order_by", "weight");
        params.put("asc_or_desc", "desc");
        params.put("category", categoryId);
        // The network call runs on the io scheduler, and the results arrive on the main thread,
        // where the adapter may be touched.
        HttpUtil.newInstance().getMateriallist("0", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DGMaterial>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering each subscription lets onDestroy cancel it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DGMaterial dgMaterial) {
                        // The division is done in double so that ceil rounds up. Example: 45
                        // results give ceil(2.25) = 3 pages, while integer division would give 2.
                        totalPage = (int) Math.ceil(dgMaterial.total_results / (double) PAGE_COUNT);
                        if (dgMaterial.resultList.size() > 0) {
                            // A fresh first page calls resetDatas first, so the new results are
                            // not added after old ones.
                            if (page_num_string.equals("1")) {
                                recyclerViewAdapter.resetDatas();
                            }
                            recyclerViewAdapter.updateList(dgMaterial.resultList, true);
                        } else {
                            // An empty page is treated as the end of the list.
                            recyclerViewAdapter.updateList(null, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error " + e.getMessage());
                        // The error is only logged and shown as a toast; the page state is not
                        // changed here.
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

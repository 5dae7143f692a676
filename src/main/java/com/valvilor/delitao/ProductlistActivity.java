/*
 * Shows one channel's products in a two-column grid, loaded page by page through HttpUtil and
 * ordered by the sort bar above it. actionStart passes the channel id and name. onCreate binds the
 * views, wires search, sort bar, pull-to-refresh and the list, then requests page 1. Every sort
 * click and every pull-to-refresh goes through resetSearch, which drops the request in flight,
 * empties materialList and starts again from page 1. Reaching the end of the list asks for the
 * next page until page_no reaches totalPage. The response callbacks update page_no, totalPage and
 * materialList on the main thread.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvilor.delitao.adapter.RecyclerViewAdapter;
import com.valvilor.delitao.base.BaseActivity;
import com.valvilor.delitao.customview.IconTextView;
import com.valvilor.delitao.customview.TopBar;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductlistActivity extends BaseActivity {

    private static final String TAG = "ProductlistActivity";
    @BindView(R.id.recycler_cp)RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_cp)SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_sort_default)TextView tv_sort_default;
    @BindView(R.id.tv_sort_price)IconTextView tv_sort_price;
    @BindView(R.id.tv_sort_sale)TextView tv_sort_sale;
    @BindView(R.id.tv_coupon)TextView tv_coupon;
    @BindView(R.id.fab_top)FloatingActionButton topBtn;

    /**
     * Read from the Intent extras that actionStart sets. canal_id is passed with every page
     * request, and canal_name becomes the top bar title.
     */
    private String canal_id;
    private String canal_name;
    @BindView(R.id.tv_toolbar_search) TextView tvToolbarSearch;
    @BindView(R.id.pl_topbar)TopBar pl_topbar;

    /**
     * Last visible adapter position; onScrolled refreshes it and the idle check in
     * onScrollStateChanged reads it.
     */
    private int lastVisibleItem = 0;
    /**
     * Bound to the main looper, so the delayed load-more task runs on the UI thread. onDestroy and
     * the immediate load-more path clear its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private RecyclerViewAdapter recyclerViewAdapter;
    private List<MaterialBean.Material> materialList;
    /**
     * The page number sent in the next request, starting at 1. totalPage starts at 1 and is
     * recomputed from each response.
     */
    private int page_no = 1;
    private int totalPage = 1;
    private String mLastQuery = "";
    /**
     * The page request last sent; disposed when the search restarts or the screen closes.
     */
    private Disposable disposable;

    /**
     * Empty until a sort item is clicked, so the first request sends an empty order_by; doOnNext
     * then highlights the default item.
     */
    private String order_by = ""; //排序字段
    private String asc_or_desc="desc"; //排序规则
    private GridLayoutManager mLayoutManager;

    /**
     * The click handler reads it to pick the order of the request being sent, and setSortItemUI
     * then flips it for the next click.
     */
    private int priceUpDown = 0; //价格排序 0=升序，1=降序
    private Drawable sort_0;
    private Drawable sort_asc;
    private Drawable  sort_desc;


    /**
     * onCreate reads the two extras back under the same keys, "canal_id" and "canal_name".
     */
    public static void actionStart(Context context,String canalID,String canal_name){
        Intent intent = new Intent(context,ProductlistActivity.class);
        intent.putExtra("canal_id", canalID);
        intent.putExtra("canal_name",canal_name);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        canal_id = intent.getStringExtra("canal_id");
        canal_name = intent.getStringExtra("canal_name");

        pl_topbar.setCenterText(canal_name);
        pl_topbar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View v) {

            }
        });

        // The decor view holds the whole inflated layout and is passed to the init helpers as the
        // root to search.
        View rootView = getWindow().getDecorView();

        initToolSearch(rootView);
        initSortSearchBar();
        initSwipe(rootView);
        initRvView(rootView);
        // initRvView has already created materialList and the adapter, which doOnNext appends to
        // when this first page arrives.
        initRxJavaForObservable(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
        // Clearing the handler drops a load-more task still inside its 500 ms delay, so it cannot
        // start a request after the screen closes.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initToolSearch(View rootView) {
        tvToolbarSearch = (TextView)rootView.findViewById(R.id.tv_toolbar_search);
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RvSearchViewActivity.actionStart(ProductlistActivity.this);
            }
        });
    }

    private void initSortSearchBar() {

        sort_0 = getResources().getDrawable(R.drawable.ic_sort);
        sort_asc = getResources().getDrawable(R.drawable.ic_sort_ascending);
        sort_desc = getResources().getDrawable(R.drawable.ic_sort_descending);

        // All three icons get the bounds of sort_0, so swapping between them keeps the price
        // label's drawable the same size; setCompoundDrawables draws nothing without bounds.
        sort_0.setBounds(0, 0, sort_0.getMinimumWidth(), sort_0.getMinimumHeight());
        sort_asc.setBounds(0, 0, sort_0.getMinimumWidth(), sort_0.getMinimumHeight());
        sort_desc.setBounds(0, 0, sort_0.getMinimumWidth(), sort_0.getMinimumHeight());

        // The coupon, default and sales items each set a fixed descending order, highlight
        // themselves and restart from page 1.
        tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_by  = "coupon_amount";
                asc_or_desc = "desc";
                setSortItemUI(tv_coupon.getId());
                resetSearch();
            }
        });

        tv_sort_default.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                order_by = "weight";
                asc_or_desc = "desc";
                setSortItemUI(tv_sort_default.getId());
                resetSearch();
            }
        });

        // Example: with priceUpDown 0 the request asks for asc, and setSortItemUI then sets
        // priceUpDown to 1 with the ascending icon. The next click asks for desc and sets it back
        // to 0. Other sort items leave priceUpDown unchanged, so the alternation carries on from
        // where it stopped.
        tv_sort_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_by  = "coupon_final_price";
                if(priceUpDown==0){
                    asc_or_desc = "asc";
                }
                if(priceUpDown==1){
                    asc_or_desc = "desc";
                }
                resetSearch();
                setSortItemUI(tv_sort_price.getId());
            }
        });

        tv_sort_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_by  = "month_sale_count";
                asc_or_desc = "desc";
                setSortItemUI(tv_sort_sale.getId());
                resetSearch();
            }
        });
    }

    public void initSwipe(View rootView){

        // Pull-to-refresh restarts the current sort from page 1; the response or error callbacks
        // stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                resetSearch();

            }
        });

    }

    public void initRvView(View rootView){

        materialList = new ArrayList<>();
        recyclerViewAdapter = new RecyclerViewAdapter(rootView.getContext(),materialList,true);
        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes materialList directly, so the list and the adapter
                // must stay in step.
                DetailActivity.actionStart(ProductlistActivity.this,
                        materialList.get(position).id,
                        materialList.get(position).title,
                        materialList.get(position).coupon_share_url,
                        materialList.get(position).cat3_id);
            }
        });
        recyclerView.setAdapter(recyclerViewAdapter);

        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // Items of view type 1 span both grid columns; every other type takes one of the two.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                switch (recyclerViewAdapter.getItemViewType(position)){
                    case 1:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //显示返回顶部按钮
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // The back-to-top button appears once the last visible position passes 10, that is
                // from the twelfth item on, and hides again above it.
                if(lastVisibleItem>10){
                    topBtn.show();
                }else {
                    topBtn.hide();

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    LogUtil.d(TAG,"bottom: page_no:"+page_no+" lasVisibleItem:"+lastVisibleItem+"itemCount:"+recyclerViewAdapter.getItemCount());

                    // Triggers only when scrolling stops with the final adapter item visible and
                    // isFadeTips() false. After 500 ms it requests the next page, or, on the last
                    // page, calls updateList(null, false). The check below drops this task when
                    // it has already requested the page.
                    if ( !recyclerViewAdapter.isFadeTips() && lastVisibleItem +1 == recyclerViewAdapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(page_no < totalPage){
                                    page_no++;
                                    initRxJavaForObservable(page_no);
                                }else {
                                    recyclerViewAdapter.updateList(null, false);
                                }
                            }
                        }, 500);
                    }


                }

                // Like the check above this one runs on idle only, but it ignores isFadeTips().
                // When the final item is visible and pages remain, it requests the next page at
                // once and drops the delayed task posted above, so one settled scroll asks for one
                // page; on the last page that task still shows the end of the list.
                int lastVisibleItemPosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition+1 == recyclerViewAdapter.getItemCount()) {
                    //load more
                    LogUtil.d(TAG,"scroll to footer "+lastVisibleItemPosition);
                    if(page_no < totalPage){
                        page_no++;
                        initRxJavaForObservable(page_no);
                        mHandler.removeCallbacksAndMessages(null);
                    }

                }
            }
        });

        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Greys every item and puts the neutral icon on price, then colours the selected item red. For
     * price it also flips priceUpDown and sets the arrow icon, so it must run once per price click
     * to keep the alternation right.
     */
    private void setSortItemUI(int selectId) {
        tv_sort_default.setTextColor(getResources().getColor(R.color.grey));
        tv_coupon.setTextColor(getResources().getColor(R.color.grey));
        tv_sort_price.setTextColor(getResources().getColor(R.color.grey));
        tv_sort_price.setCompoundDrawables(null,null,sort_0,null);
        tv_sort_sale.setTextColor(getResources().getColor(R.color.grey));

        switch (selectId){
            case R.id.tv_sort_default:
                tv_sort_default.setTextColor(getResources().getColor(R.color.main_red_color));
                break;
            case R.id.tv_coupon:
                tv_coupon.setTextColor(getResources().getColor(R.color.main_red_color));
                break;
            case R.id.tv_sort_price:
                tv_sort_price.setTextColor(getResources().getColor(R.color.main_red_color));
                if(priceUpDown==0){
                    priceUpDown = 1;
                    tv_sort_price.setCompoundDrawables(null,null,sort_asc,null);
                }else {
                    priceUpDown = 0;
                    tv_sort_price.setCompoundDrawables(null,null,sort_desc,null);
                }
                break;
            case R.id.tv_sort_sale:
                tv_sort_sale.setTextColor(getResources().getColor(R.color.main_red_color));
                break;
        }


    }

    public void initRxJavaForObservable(final Integer pageNo) {

        Map<String,String> urlMap = new HashMap<String, String>();
        String canalId = canal_id;
        urlMap.put("page_no",String.valueOf(pageNo));
        urlMap.put("asc_or_desc",asc_or_desc);
        urlMap.put("order_by",order_by);



        // subscribeOn runs the call on the io scheduler, and observeOn moves every callback below
        // it to the main thread, which they need because they touch views and materialList. On
        // failure doOnError and then onErrorReturn both run, each showing a toast.
        disposable = HttpUtil.newInstance().getCanalMaterialList(canalId,urlMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d(TAG, "error..."+throwable.getMessage());
                        Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .onErrorReturn(new Function<Throwable, DGMaterial>() {
                    @Override
                    public DGMaterial apply(Throwable throwable) throws Exception {
                        LogUtil.d(TAG, "errorReturn..."+throwable.getMessage());
                        Toast.makeText(getApplicationContext(),R.string.load_error,Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        // The failed page is asked for again by the next scroll to the end.
                        page_no = pageNo - 1;
                        // Returning a fresh DGMaterial turns the error into a normal item, so
                        // doOnNext and subscribe still run and no error reaches subscribe.
                        return DGMaterial.class.newInstance();
                    }
                })
                .doOnNext(new Consumer<DGMaterial>() {
                    @Override
                    public void accept(DGMaterial result) throws Exception {
                        if(TextUtils.isEmpty(order_by)) setSortItemUI(tv_sort_default.getId());

                        if (result.resultList != null) {
                            LogUtil.d(TAG, "doOnNext for  Material: " + String.valueOf(result.resultList.size()));
                            // Example: total_results 45 gives ceil(45 / 20.0) = 3 pages, and 40
                            // gives exactly 2; dividing by 20.0 keeps the fraction so ceil can
                            // round up.
                            totalPage = (int) Math.ceil(result.total_results / 20.0);
                            // Each page is appended, so the list only grows until resetSearch
                            // empties it.
                            materialList.addAll(result.resultList);
                            recyclerViewAdapter.notifyDataSetChanged();
                        }

                    }
                })
                .subscribe(new Consumer<DGMaterial>() {
                    @Override
                    public void accept(DGMaterial result) throws Exception {
                        LogUtil.d(TAG, "subscribe for Material,Thread is "+Thread.currentThread().getName());
                        // Runs after doOnNext for both real and fallback results, so the spinner
                        // stops whether the page loaded or failed.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Every sort click and pull-to-refresh calls this after the sort fields are already set, so
     * the new request carries them.
     */
    public void resetSearch(){
        page_no = 1;
        // A page still on its way belongs to the old search and is dropped. The cleared list is
        // shown at once, so no row points past its end before doOnNext brings the new results.
        disposable.dispose();
        materialList.clear();
        recyclerViewAdapter.notifyDataSetChanged();
        initRxJavaForObservable(page_no);
    }

}

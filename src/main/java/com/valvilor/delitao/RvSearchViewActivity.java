/*
 * Runs a goods search screen: a search bar with hot-word autocompletion, sort tabs, a filter
 * drawer and a paged result list whose items open a coupon or promotion page. onCreate binds the
 * views, builds the lists and adapters (initData), wires the list and listeners (initViews,
 * initSearchBar), then picks how pages open (initBaichuan). Searches from the search bar, the sort
 * tabs, the drawer button and load-more all reach findMaterialsFromTbk. That method builds the
 * request from the shared fields sort_by, page_no, page_size and the price, coupon and mall
 * filters. On the main thread it then clears or appends tbkResultData and refreshes the wrapped
 * adapter, while mLastQuery, stored on each request, lets later clicks repeat the current query.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.valvilor.delitao.adapter.rv.SearchItemAdapterForRv;
import com.valvilor.delitao.api.TbkApi;
import com.valvilor.delitao.base.App;
import com.valvilor.delitao.base.BaseActivity;
import com.valvilor.delitao.common.rvadapter.MultiItemTypeAdapter;
import com.valvilor.delitao.common.rvadapter.wrapper.EmptyWrapper;
import com.valvilor.delitao.common.rvadapter.wrapper.HeaderAndFooterWrapper;
import com.valvilor.delitao.common.rvadapter.wrapper.LoadMoreWrapper;
import com.valvilor.delitao.customview.IconTextView;
import com.valvilor.delitao.customview.SimpleSearchView;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.HotWord;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.gson.tbk.TbkDgMaterialBean;
import com.valvilor.delitao.util.AppJudgeUtil;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.HttpUtilTbk;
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
 * Registered as the search view's listener in initViews, so the search view can call back
 * onRefreshAutoComplete and onSearch.
 */
public class RvSearchViewActivity extends BaseActivity implements SimpleSearchView.SearchViewListener {
    private static final String TAG = "RvSearchViewActivity";

    /**
     * Default for hintSize.
     */
    private static int DEFAULT_HINT_SIZE = 4;

    /**
     * Static, so setHintSize only has effect if called before onCreate; getHintData reads it once
     * there as the hint list's capacity and loop bound.
     */
    private static int hintSize = DEFAULT_HINT_SIZE;

    public static void setHintSize(int hintSize) {
        RvSearchViewActivity.hintSize = hintSize;
    }

    @BindView(R.id.rv_search_layout)
    SimpleSearchView mySearchView;

    @BindView(R.id.rv_search_results)
    RecyclerView recyclerView;

    @BindView(R.id.tv_sort_default)
    TextView tv_sort_default;

    @BindView(R.id.tv_sort_price)
    IconTextView tv_sort_price;

    @BindView(R.id.tv_sort_sale)
    TextView tv_sort_sale;

    @BindView(R.id.tv_slide)
    IconTextView tv_slide;

    @BindView(R.id.fab_top)
    FloatingActionButton topBtn;

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    public LinearLayout ll_search_sort_filter;

    private List<String> hintData;

    private ArrayAdapter<String> hintAdapter;

    private List<String> autoCompleteData;

    private ArrayAdapter<String> autoCompleteAdapter;

    /**
     * Filled only by findMaterialsFromSearch; mAdapter is built on tbkResultData instead.
     */
    private List<MaterialBean.Material> resultData;

    /**
     * Rows handed to mAdapter; findMaterialsFromTbk clears it on a first page and appends later
     * pages, and item clicks index it by position.
     */
    private List<TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material> tbkResultData;
    /**
     * Handle of the most recent Tbk request, kept so the next first-page request can dispose it.
     */
    private Disposable searchRequest;

    private SearchItemAdapterForRv mAdapter;

    private EmptyWrapper mEmptyWrapper;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;

    /**
     * Neutral, ascending and descending icons for the price tab, loaded in initSearchBar.
     */
    private Drawable sort_0,sort_asc,sort_desc;

    /**
     * Page count from the last reply; starting at 1 means load-more stops at once until a reply
     * arrives, since page_no 1 is not below 1.
     */
    private int totalPage = 1;
    /**
     * 1-based page of the current query; onSearch resets it to 1 and load-more increments it
     * before each request.
     */
    private int page_no = 1;
    /**
     * Results per page, sent with the request and used to derive totalPage.
     */
    private int page_size = 20;
    private int lastVisibleItem = 0;

    /**
     * Query of the last request; an empty search box, a sort tab or the drawer button repeats it.
     */
    private String mLastQuery = "";
    /**
     * Sort key sent to the server; empty means default order and makes onNext highlight the
     * default tab.
     */
    private String sort_by = "";

    /**
     * Public filters passed to TbkApi.getSearchParams on every Tbk request.
     */
    public int min_price = 0;
    public int max_price = 0;
    public Boolean has_coupon = true;
    public Boolean only_tmall = false;

    /**
     * Price-tab direction for the next click: 0 sends price_asc, 1 sends price_des;
     * setSearchItemUI flips it after each price click.
     */
    private int priceUpDown=0;

    /**
     * Null until initBaichuan at the end of onCreate; showUrl passes it to AlibcTrade.show.
     */
    private AlibcShowParams alibcShowParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rv_search_view);

        // Entry animation, paired with the exit animation set in finish.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);

        // Fills the @BindView fields; initViews and initSearchBar dereference them, so binding
        // must come first.
        ButterKnife.bind(this);

        // initData must precede initViews: it creates hintAdapter, autoCompleteAdapter and
        // tbkResultData, which initViews hands to the search view and mAdapter, otherwise they
        // would be null.
        initData();
        initViews();
        initSearchBar();

        initBaichuan();
    }

    /**
     * Callers should pass an activity context; Android refuses to start an activity from other
     * contexts without FLAG_ACTIVITY_NEW_TASK, and no flag is added here.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RvSearchViewActivity.class);
        context.startActivity(intent);
    }

    private void initBaichuan() {
        // Opens pages natively when the app check passes, otherwise as an H5 web page.
        if (AppJudgeUtil.isTaobaoAvilible(getApplicationContext())) {
            alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        } else {
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        }
    }

    private void initSearchBar() {

        sort_0 = getResources().getDrawable(R.drawable.ic_sort);
        sort_asc = getResources().getDrawable(R.drawable.ic_sort_ascending);
        sort_desc = getResources().getDrawable(R.drawable.ic_sort_descending);

        // setCompoundDrawables draws with these bounds, so they must be set before the icons are
        // shown.
        sort_0.setBounds(0,0,sort_0.getMinimumWidth(),sort_0.getMinimumHeight());
        // The ascending and descending icons take sort_0's size, so all three swap in
        // setSearchItemUI at the same size.
        sort_asc.setBounds(0,0,sort_0.getMinimumWidth(),sort_0.getMinimumHeight());
        sort_desc.setBounds(0,0,sort_0.getMinimumWidth(),sort_0.getMinimumHeight());

        tv_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter drawer and reruns the last query with the current filters; with
                // no earlier query onSearch returns at once.
                drawerLayout.openDrawer(GravityCompat.END);
                RvSearchViewActivity.this.onSearch(mLastQuery);
            }
        });

        tv_sort_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchItemUI(tv_sort_default.getId());
                sort_by = "";
                RvSearchViewActivity.this.onSearch(mLastQuery);
            }
        });

        tv_sort_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort_by is chosen from priceUpDown before setSearchItemUI flips it: from 0 the
                // first click sends price_asc and leaves 1, the next sends price_des and leaves 0.
                if (priceUpDown == 0)
                    sort_by = "price_asc";
                if (priceUpDown == 1)
                    sort_by = "price_des";
                RvSearchViewActivity.this.onSearch(mLastQuery);
                setSearchItemUI(tv_sort_price.getId());
            }
        });

        tv_sort_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchItemUI(tv_sort_sale.getId());
                sort_by = "total_sales_des";
                // sort_by must be set before onSearch, because findMaterialsFromTbk reads the
                // field while building the request.
                RvSearchViewActivity.this.onSearch(mLastQuery);
            }
        });
    }

    /**
     * Resets all three tabs to grey with the neutral price icon, then highlights the tab with the
     * given view id; for the price tab it also flips priceUpDown and shows the icon for the
     * direction just requested.
     */
    private void setSearchItemUI(int selected) {
        tv_sort_default.setTextColor(getResources().getColor(R.color.grey));
        tv_sort_price.setTextColor(getResources().getColor(R.color.grey));
        tv_sort_price.setCompoundDrawables(null,null,sort_0,null);
        tv_sort_sale.setTextColor(getResources().getColor(R.color.grey));

        // Any id other than the three tabs leaves every tab grey.
        switch (selected) {
            case R.id.tv_sort_default:
                tv_sort_default.setTextColor(getResources().getColor(R.color.main_red_color));
                break;
            case R.id.tv_sort_price:
                tv_sort_price.setTextColor(getResources().getColor(R.color.main_red_color));
                if (priceUpDown == 0) {
                    priceUpDown = 1;
                    tv_sort_price.setCompoundDrawables(null,null,sort_asc,null);
                }
                else {
                    priceUpDown = 0;
                    tv_sort_price.setCompoundDrawables(null,null,sort_desc,null);
                }
                break;
            case R.id.tv_sort_sale:
                tv_sort_sale.setTextColor(getResources().getColor(R.color.main_red_color));
                break;
        }
    }

    private void initViews() {
        mySearchView.setSearchViewListener(this);
        // 设置提示热搜列表
        mySearchView.setTipsHintAdapter(hintAdapter);
        mySearchView.setAutoCompleteAdapter(autoCompleteAdapter);

        mySearchView.etInput.setFocusable(true);
        // 打开页面时让输入框获得焦点并弹出软键盘
        InputMethodManager inputManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != inputManager){
            mySearchView.etInput.requestFocus();
            inputManager.showSoftInput(mySearchView.etInput, InputMethodManager.SHOW_FORCED);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        // A one-column grid lays rows out as a vertical list, with a divider between rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,1));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));

        // Needs tbkResultData to exist, which initData ensures.
        mAdapter = new SearchItemAdapterForRv(this,tbkResultData);

        // Must run before the LoadMoreWrapper below wraps mHeaderAndFooterWrapper; the chain is
        // LoadMoreWrapper around HeaderAndFooterWrapper around mAdapter.
        initHeaderAndFooter();

        mLoadMoreWrapper = new LoadMoreWrapper<HeaderAndFooterWrapper>(mHeaderAndFooterWrapper);
        mLoadMoreWrapper.setLoadMoreView(R.layout.default_loading);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                    LogUtil.d(TAG, "bottom: page_no:" + page_no + ",TotalPage:" + totalPage);
                    // Example: 45 results give totalPage 3; reaching the end requests pages 2 and
                    // 3, then the next request marks loading finished until a new first-page reply
                    // clears that flag.
                    if (page_no < totalPage) {
                        page_no++;
                        findMaterialsFromTbk(String.valueOf(page_no),"","",mLastQuery);
                    } else {
                        mLoadMoreWrapper.setLoadFinish(true);
                    }
            }
        });

        // The outermost wrapper is the one attached, so data changes are notified on
        // mLoadMoreWrapper.
        recyclerView.setAdapter(mLoadMoreWrapper);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position is used directly as an index into tbkResultData.
                String cartUrl = tbkResultData.get(position).coupon_share_url;
                String url_backup = tbkResultData.get(position).promotion_url;

                //券位空时展示促销URL
                if (TextUtils.isEmpty(cartUrl))
                    cartUrl = url_backup;
                //两个链接都没有时没有可打开的页面
                if (TextUtils.isEmpty(cartUrl))
                    return;

                //如果是链接地址以//s.click或者//uland开头，则需要加上https:字段访问
                if (cartUrl.startsWith("//s.click") || cartUrl.startsWith("//uland")) {
                    cartUrl = "https:" + cartUrl;
                }

                // showUrl opens the link with the open mode chosen in initBaichuan.
                RvSearchViewActivity.this.showUrl(view,cartUrl);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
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
     * url must be non-null, since isEmpty is called on it; an empty url shows a toast and opens
     * nothing.
     */
    public void showUrl(View view,String url) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("alibaba", "阿里巴巴");

        if (url.isEmpty()) {
            Toast.makeText(RvSearchViewActivity.this,"URL为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // needTaoke is fixed at true, so the shared App.alibcTaokeParams are always attached.
        Boolean needTaoke = true;
        AlibcTaokeParams taokeParams = needTaoke ? App.alibcTaokeParams : null;

        // The outcome of the opened page is reported to a new trade callback instance.
        AlibcTrade.show(RvSearchViewActivity.this, new AlibcPage(url), alibcShowParams,
                taokeParams, exParams, new com.valvilor.delitao.TaobaoTradeCallback());
    }

    /**
     * 设置热搜板数据
     */
    private void initData() {
        // Both steps only allocate lists and adapters; no request is made here.
        getHintData();

        initResultData();
    }

    /**
     * 获取热点数据
     *
     */
    private void getHintData() {
        // hintSize sets the list's initial capacity; hintAdapter is built on this same list.
        hintData = new ArrayList<>(hintSize);
        for (int i = 1; i <= hintSize; i++) {
        }
        hintAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hintData);
    }

    /**
     * 获取自动补全数据
     */
    private void getAutoCompleteData(String query) {
        // Asks for up to 20 hot words matching the typed text, ordered by id ascending.
        getHotWordData(20,"id","asc",query);
    }

    /**
     * 创建搜索结果对象
     */
    private void initResultData() {
        // The null checks let this run again without replacing lists the adapters already hold.
        if (autoCompleteData == null) {
            autoCompleteData = new ArrayList<>();
        }

        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, autoCompleteData);
        }

        if (resultData == null) {
            resultData =  new ArrayList<>();
        }

        if (tbkResultData == null) {
            tbkResultData =  new ArrayList<>();
        }
    }

    /**
     * 获得热词
     * 用于搜索框的自动补全
     * @param limit
     * @param order_by
     * @param asc_or_desc
     * @param wd
     */
    private void getHotWordData(int limit,String order_by,String asc_or_desc,String wd) {
        Map<String, String> params = new HashMap<>();
        params.put("limit",String.valueOf(limit));
        params.put("order_by",order_by);
        params.put("asc_or_desc",asc_or_desc);
        params.put("wd",wd);

        // The request runs on an IO thread and results arrive on the main thread, where the
        // adapter may be touched.
        HttpUtil.newInstance().getHotWordData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotWord>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HotWord hotWord) {
                        // Replaces rather than appends the suggestions; the ArrayAdapter was built
                        // on this same list, so notifying it shows the new words.
                        autoCompleteData.clear();
                        for (HotWord.HotWordBean bean : hotWord.getResult()) {
                            autoCompleteData.add(bean.getName());
                        }

                        autoCompleteAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show a toast; the previous suggestions stay.
                        Toast.makeText(getApplicationContext(), "网络错误" + e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从淘宝客服务器获取搜索
     * @param page_num_string
     * @param order_by
     * @param asc_or_desc
     * @param query
     */
    public void findMaterialsFromTbk(String page_num_string,String order_by,String asc_or_desc,String query) {
        // Stored before the request so sort tabs, the drawer button and load-more can repeat this
        // query.
        mLastQuery = query;
        Map<String, String> params = new HashMap<>();

        // The request is built from the fields sort_by, page_no, page_size and the four filters;
        // page_num_string only decides below whether this is a first page, and order_by and
        // asc_or_desc are not read.
        params  = TbkApi.getSearchParams(query,sort_by,page_no,page_size,min_price,max_price,has_coupon,only_tmall);

        LogUtil.d(TAG,params.toString());

        // The result is observed on the main thread, so onNext may change the list and the
        // adapter.
        HttpUtilTbk.newInstance(HttpUtilTbk.TBKSERVER).getMaterialFromTbk(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TbkDgMaterialBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.d(TAG,"subscribe");
                        // A new search drops the reply still on its way for the one before it,
                        // so an older search can't clear and refill the list after it.
                        if (page_num_string.equals("1") && searchRequest != null) {
                            searchRequest.dispose();
                        }
                        searchRequest = d;
                    }

                    @Override
                    public void onNext(TbkDgMaterialBean tbkDgMaterialBean) {

                        // A first page replaces the list and re-enables load-more, which an
                        // earlier query may have finished.
                        if (page_num_string.equals("1")) {
                                // 如果是第一页,则清空数据
                                tbkResultData.clear();
                                mLoadMoreWrapper.setLoadFinish(false);
                        }

                        if (tbkDgMaterialBean.tbk_dg_material_optional_response != null) {
                            LogUtil.d(TAG,String.valueOf(tbkDgMaterialBean.tbk_dg_material_optional_response.total_results));
                            // Example: total_results 45 with page_size 20 gives ceil(2.25) = 3
                            // pages.
                            totalPage = (int) Math.ceil(tbkDgMaterialBean.tbk_dg_material_optional_response.total_results/(double) page_size);
                        } else {
                            Toast.makeText(getApplicationContext(),"没有数据",Toast.LENGTH_SHORT).show();
                            // With no response object the reply adds no rows and totalPage keeps
                            // its old value.
                            return;
                        }

                        // 处理数据
                        tbkResultData.addAll(tbkDgMaterialBean.tbk_dg_material_optional_response.result_list.materialList);
                        // The list is shown once a reply with data arrives.
                        recyclerView.setVisibility(View.VISIBLE);
                        // With default order, the default tab is highlighted so the bar matches
                        // the request.
                        if (TextUtils.isEmpty(sort_by))
                            setSearchItemUI(tv_sort_default.getId());

                        // Notify the outermost wrapper, the one set on the RecyclerView.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only show a toast; the list keeps what it had.
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d(TAG,"complete");
                    }
                });
    }

    /**
     * 从服务器获取搜索
     * @param page_num_string
     * @param query
     */
    public void findMaterialsFromSearch(String page_num_string,String order_by,String asc_or_desc,String query) {
        // Fills resultData instead of tbkResultData and sends page_num_string, order_by and
        // asc_or_desc as given.
        mLastQuery = query;
        Map<String, String> params = new HashMap<>();
        params.put("page",page_num_string);
        params.put("order_by",order_by);
        params.put("asc_or_desc",asc_or_desc);
        params.put("wd",query);

        HttpUtil.newInstance().getMateriallist("0",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DGMaterial>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DGMaterial dgMaterial) {
                        if (page_num_string.equals("1")) {
                            // 如果是第一页,则清空数据
                            resultData.clear();
                        }
                        // Uses a fixed 20 per page rather than page_size: 41 results give
                        // ceil(2.05) = 3 pages.
                        totalPage = (int) Math.ceil(dgMaterial.total_results/20.0);

                        // 处理数据
                        resultData.addAll(dgMaterial.resultList);
                        recyclerView.setVisibility(View.VISIBLE);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation replaces the default exit.
        overridePendingTransition(0,R.anim.slide_out_to_right);
    }

    @Override
    public void onRefreshAutoComplete(String text) {
        //更新数据
        getAutoCompleteData(text);
    }

    /**
     * Example: after one search, submitting an empty box repeats that query; with no earlier query
     * an empty submit does nothing.
     */
    @Override
    public void onSearch(String text) {
        // text为空时,如果上次有query，则把上次的query值赋给本次的query

        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(mLastQuery))
            return;

        String query = text;

        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(mLastQuery))
            query = mLastQuery;

        // Resetting page_no restarts paging, and page 1 makes the reply clear the old results.
        page_no = 1;

        findMaterialsFromTbk(String.valueOf(page_no),"","",query);
    }

    private void initHeaderAndFooter() {
        // No header or footer views are added here; the wrapper only sits between mAdapter and the
        // load-more wrapper.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<SearchItemAdapterForRv>(mAdapter);
    }

}

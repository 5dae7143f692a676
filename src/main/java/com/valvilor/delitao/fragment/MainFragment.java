/*
 * Builds the daily recommendation screen: a toolbar search entry, a four-icon navigation grid, a
 * banner, an activity image, a sort tab strip and a paged two-column product list inside a
 * HeaderScrollView. onCreateView wires the views, then starts two independent requests: one for
 * the header data (banner, activity image, sort tabs) and one for the first product page. Both
 * results are handled on the main thread. Pull-to-refresh, the sort tabs and the scroll listener
 * share the paging state page_no, totalPage, order_by and asc_or_desc, and each resets or advances
 * it before calling initRxJavaForObservable. Every subscription joins one CompositeDisposable,
 * which is cleared in onDetach.
 */
package com.valvilor.delitao.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.DetailActivity;
import com.valvilor.delitao.HotSaleActivity;
import com.valvilor.delitao.JdActivity;
import com.valvilor.delitao.ProductlistActivity;
import com.valvilor.delitao.R;
import com.valvilor.delitao.RvSearchViewActivity;
import com.valvilor.delitao.TaobaoTradeCallback;
import com.valvilor.delitao.adapter.AllSortAdapter;
import com.valvilor.delitao.adapter.AllTypeAdapter;
import com.valvilor.delitao.adapter.NetworkImageHolderView;
import com.valvilor.delitao.adapter.RecyclerViewAdapter;
import com.valvilor.delitao.api.Ibean;
import com.valvilor.delitao.base.App;
import com.valvilor.delitao.base.BaseFragment;
import com.valvilor.delitao.customview.HeaderScrollHelper;
import com.valvilor.delitao.customview.HeaderScrollView;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.MainCategory;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.AppJudgeUtil;
import com.valvilor.delitao.util.DisplayUtil;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *每日推荐页面
 */
public class MainFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer,
        OnItemClickListener {
    private static final String TAG = "MainFragment";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    /**
     * Passed to RecyclerViewAdapter at construction and read by the item click listener for the
     * clicked product's fields; onRefresh clears it before reloading page 1.
     */
    private List<MaterialBean.Material> materialList = new ArrayList<>();
    private MaterialBean.Material m;

    /**
     * Used only to derive totalPage from the server's total_results and not sent with the request;
     * for example, 45 results give ceil(45 / 20.0) = 3 pages.
     */
    private static int PAGE_COUNT = 20;
    /**
     * Rewritten on every scroll by onScrolled; the idle handler compares it with the adapter's
     * item count to detect that the bottom is reached.
     */
    private int lastVisibleItem = 0;
    private RecyclerViewAdapter recyclerViewAdapter;

    private AllTypeAdapter gvAdapter;
    private AllSortAdapter sortAdapter;
    /**
     * Bound to the main looper, so the delayed load-more runnable runs on the UI thread and can
     * touch the adapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 1-based product page; refresh and sort changes set it back to 1, and only the load-more
     * runnable increments it, and only while it is below totalPage.
     */
    private int page_no = 1;
    /**
     * Starts at 1, so before the first response arrives the load-more runnable takes the
     * no-more-data branch instead of requesting page 2.
     */
    private int totalPage = 1;

    //获取每日推荐
    private List<MainCategory.DataBean.TitleUrlBean.InnerTitleBean> innerTitleBeanList;
    private List<MainCategory.DataBean.AllSortBean.SortBean> sortList;
    private List<MainCategory.DataBean.TbkHuodongBean> tbkHuodongList;
    /**
     * onItemClick reads this list again to map a banner page index to its link, so it must be the
     * list the current banner pages were built from.
     */
    private List<MainCategory.DataBean.BannerBean> bannerList;

    private HeaderScrollView scrollView;
    private RecyclerView sortHeaderView;

    private FloatingActionButton topBtn;
    private GridView gridView;
    private SimpleDraweeView tbkImageView1;
    /**
     * Banner image URLs; the array starts empty and is replaced only when a banner response has at
     * least one entry.
     */
    private String[] images = {};
    private SearchView mSearchView;

    private ConvenientBanner convenientBanner;
    /**
     * Default sort key and direction; both are sent with every product request until a sort tab
     * changes them.
     */
    private String order_by = "weight";
    private String asc_or_desc = "desc";
    private CompositeDisposable disposable = new CompositeDisposable();
    private int sc_width;
    /**
     * Price tab state: it becomes true after a tap that chose descending order, so the next tap on
     * that tab switches to ascending.
     */
    private Boolean priceDesc = false;
    private Boolean isMenuCreated = false;
    private TextView tvToolbarSearch;

    /**
     * Rebuilt on each banner click from the result of the app check.
     */
    private AlibcShowParams alibcShowParams = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        //获取手机宽度
        sc_width = DisplayUtil.getMobileWidth(getContext());
        // Only index 2 of this array is used, as the toolbar title.
        String[] mTitleArr = {"得利淘", "得利淘", "天天特卖汇", "得利淘", "得利淘"};
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(mTitleArr[2]);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        // The search entry and the navigation grid need no data; the list view must exist before
        // either request is started, because both responses write into views found here.
        initToolSearch(view);
        initTopNav(view);
        initMaterialRecyclerView(view);
        // The header request and the first product request run independently and may complete in
        // either order.
        initMainCategoryRxJavaObservable(view, String.valueOf(page_no));
        //初始化数据Rxjava方式
        initRxJavaForObservable(String.valueOf(page_no), order_by, asc_or_desc);
        initSwipe(view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (disposable != null) {
            disposable.clear();
        }
    }

    //初始化搜索框
    private void initToolSearch(View view) {
        tvToolbarSearch = view.findViewById(R.id.tv_toolbar_search);
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RvSearchViewActivity.actionStart(getActivity());
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1 of the products with the current sort, then reloads the
     * header data; the spinner is stopped right away, not when the requests finish.
     */
    public void initSwipe(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both branches set page_no to 1 and request with the current order_by and
                // asc_or_desc; the else branch also empties materialList first.
                if (materialList.isEmpty()) {
                    page_no = 1;
                    initRxJavaForObservable(String.valueOf(page_no), order_by, asc_or_desc);
                } else {
                    materialList.clear();
                    page_no = 1;
                    initRxJavaForObservable(String.valueOf(page_no), order_by, asc_or_desc);
                }

                // The header is always requested as page 1, which rebuilds the banner, the
                // activity image and a new sort adapter from the server's tab names, while
                // order_by and asc_or_desc keep their values.
                initMainCategoryRxJavaObservable(view, String.valueOf(1));
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //banner初始化
    public void initBanner(View view, final List<MainCategory.DataBean.BannerBean> bannerList) {
        // Runs on every header response: it restarts auto-turning with a 4000 ms interval and
        // replaces the pages with one NetworkImageHolderView per URL in images.
        convenientBanner = view.findViewById(R.id.convenientBanner);
        convenientBanner.setPointViewVisible(true);
        //开始自动翻页
        convenientBanner.startTurning(4000);
        //这块需要优化
        if (bannerList.size() > 0) {
            // Each banner's picurl is copied in list order, so banner page i matches bannerList
            // index i when onItemClick looks up the link.
            images = null;
            images = new String[bannerList.size()];
            for (int i = 0; i < bannerList.size(); i++) {
                images[i] = bannerList.get(i).getPicurl();
            }
        }

        // This fragment is the banner's click listener, so a tap reaches onItemClick with the page
        // index.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new NetworkImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_networkimage;
                    }
                }, Arrays.asList(images))
                //设置指示器图标
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                //设置点击监听事件
                .setOnItemClickListener(this);
    }

    //初始化 topNav
    public void initTopNav(final View view) {

        // The icons, the labels and the click branches below correspond by index, so adding an
        // entry means extending all three.
        int[] images = {R.drawable.ic_99, R.drawable.ic_199, R.drawable.ic_top_sale,
                R.drawable.ic_zawu};
        final String[] iconName = {"9块9", "19块9", "热销榜", "逛逛"};

        // Each map row feeds SimpleAdapter, which binds "image" to R.id.image and "text" to
        // R.id.text in item_top_nav.
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < images.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }

        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};

        SimpleAdapter gvAdapter = new SimpleAdapter(getActivity(), data_list,
                R.layout.item_top_nav, from, to);
        gridView = (GridView) view.findViewById(R.id.gv_category_main);
        gridView.setAdapter(gvAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed on is always position + 1: positions 0 and 1 open
                // ProductlistActivity with ids 1 and 2, position 2 opens HotSaleActivity with 3,
                // and position 3 opens JdActivity with 4.
                if (position < 2) {
                    //类型不同,跳转到商品列表.1-->9.9,2-->19.9
                    ProductlistActivity.actionStart(getActivity(), String.valueOf(position + 1), iconName[position]);
                } else if (position == 2) {
                    HotSaleActivity.actionStart(getActivity(), String.valueOf(position + 1), iconName[position]);
                } else if (position == 3) {
                    JdActivity.actionStart(getActivity(), String.valueOf(position + 1), iconName[position]);
                }
            }
        });

    }

    //初始化淘宝活动
    public void initTaobaoHuodong(View view, final List<MainCategory.DataBean.TbkHuodongBean> tbkHuodongBeans) {
        // Only the first activity entry is shown; an empty list leaves the image view as it was.
        tbkImageView1 = view.findViewById(R.id.tbk_huodong_img1);
        String picUrl;

        if (tbkHuodongBeans.size() > 0) {
            // Any exception while reading or parsing the entry is logged and swallowed, so the
            // header handler still goes on to build the sort tabs afterwards.
            try {
                picUrl = tbkHuodongBeans.get(0).getPicurl();
                String title = tbkHuodongBeans.get(0).getTitle();
                String url = tbkHuodongBeans.get(0).getUrl();
                LogUtil.d(TAG, "tbk_huodong, Picurl: " + picUrl);
                final Uri uri = Uri.parse(picUrl);
                tbkImageView1.setImageURI(uri);
                tbkImageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "error");
            }
        }
    }

    //初始化sort tab header view
    public void initSortHeaderLayoutView(View view, final List<MainCategory.DataBean.AllSortBean.SortBean> sortList) {
        // One grid column per sort tab (set at the end), so all tabs sit in a single row.
        sortHeaderView = view.findViewById(R.id.lv_sort_header);

        sortAdapter = new AllSortAdapter(view.getContext(), sortList);
        sortAdapter.setOnItemClickListener(new AllSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AllSortAdapter.MyViewHolder holder, int position) {
                sortAdapter.notifyDataSetChanged();
                // The tapped tab's sort_id becomes the sort key and the list restarts at page 1;
                // the page-1 response then clears the adapter before adding the new results.
                order_by = sortList.get(position).getSort_id();
                page_no = 1;
                // Position 2 is treated as the price tab: taps alternate between descending (▼
                // label) and ascending (▲ label), starting with descending. Every other tab always
                // sorts descending.
                if (position == 2) {
                    if (priceDesc) {
                        priceDesc = false;
                        sortList.get(position).setSort_name("价格▲");
                        asc_or_desc = "asc";
                    } else {
                        priceDesc = true;
                        sortList.get(position).setSort_name("价格▼");
                        asc_or_desc = "desc";
                    }
                    initRxJavaForObservable(String.valueOf(page_no), order_by, asc_or_desc);
                } else {
                    asc_or_desc = "desc";
                    initRxJavaForObservable(String.valueOf(page_no), order_by, asc_or_desc);
                }
                // Marks the tapped item view as selected so its selected-state styling applies.
                view.setSelected(true);
            }
        });
        sortHeaderView.setAdapter(sortAdapter);
        sortHeaderView.setLayoutManager(new GridLayoutManager(getActivity(), sortList.size()));
    }

    //初始化recyclerView
    public void initMaterialRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        // HeaderScrollView is given this fragment as its scrollable container and gets the product
        // list back through getScrollableView.
        scrollView = (HeaderScrollView) view.findViewById(R.id.view_hover);
        topBtn = view.findViewById(R.id.fab_top);
        //设置HeaderScrollView当前的可滚动容器
        scrollView.setCurrentScrollableContainer(this);
        // The third argument is false whenever materialList is still empty at this point, as it is
        // on first creation.
        recyclerViewAdapter = new RecyclerViewAdapter(view.getContext(), materialList, materialList.size() > 0);

        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked product's id, title, coupon share URL and cat3_id are read from
                // materialList at the adapter position.
                DetailActivity.actionStart(getActivity(),materialList.get(position).id, materialList.get(position).title,
                        materialList.get(position).coupon_share_url, materialList.get(position).cat3_id);
            }
        });
        //给RecyclerView设置适配器
        recyclerView.setAdapter(recyclerViewAdapter);
        // Two spans per row: view type 1 takes both spans and sits alone on its row, while every
        // other type takes one, giving two products per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = recyclerViewAdapter.getItemViewType(position);
                //类型1占满整行
                switch (type) {
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is checked only when scrolling comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d(TAG, "bottom: page_no:" + page_no + " lasVisibleItem:" +
                            lastVisibleItem + "itemCount:" + recyclerViewAdapter.getItemCount());

                    //做上拉加载动作
                    if (!recyclerViewAdapter.isFadeTips() && lastVisibleItem + 1 == recyclerViewAdapter.getItemCount()) {
                        // Fires when the last visible position is the adapter's last item
                        // (lastVisibleItem + 1 == itemCount) and isFadeTips is false. After 500 ms
                        // it either fetches the next page or, once page_no has reached totalPage,
                        // calls updateList(null, false) to mark that no more data exists.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重新获取数据
                                if (page_no < totalPage) {
                                    page_no++;
                                    initRxJavaForObservable(String.valueOf(page_no), order_by, asc_or_desc);
                                } else {
                                    recyclerViewAdapter.updateList(null, false);
                                }
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录最后一个可见项的位置
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                // The back-to-top button appears once the last visible position exceeds 10, for
                // example position 11 with 12 items shown, and hides again after scrolling back
                // above that.
                if (lastVisibleItem > 10) {
                    topBtn.show();
                } else {
                    topBtn.hide();
                }
            }
        });
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only the product list back to its first item.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Requests header data for the given page on an IO thread. On the main thread it stores the
     * four lists and the shared all-type list, then builds the banner, the activity image and the
     * sort tabs in that order.
     */
    public void initMainCategoryRxJavaObservable(final View view, String page_no) {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", page_no);
        Observable dataObservable = HttpUtil.newInstance().getMainCategoryData(params);
        disposable.add(dataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d(TAG, "error..." + throwable.getMessage());
                        Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                })
                .doOnNext(new Consumer<MainCategory>() {
                    @Override
                    public void accept(MainCategory mainCategory) throws Exception {
                        LogUtil.d(TAG, "doOnNext for MainCategory");
                    }
                })
                .subscribe(new Consumer<MainCategory>() {
                    @Override
                    public void accept(MainCategory mainCategory) throws Exception {
                        LogUtil.d(TAG, "subscribe for MainCategory");
                        // A null anywhere in this getter chain throws inside the consumer; RxJava
                        // then passes the exception to the error consumer below, and doOnError,
                        // which sits upstream, does not run.
                        innerTitleBeanList = mainCategory.getData().getTitle_url().getInnerTitleList();
                        sortList = mainCategory.getData().getAll_sort().getList();
                        tbkHuodongList = mainCategory.getData().getAll_tbk_huodong();
                        bannerList = mainCategory.getData().getBanner();

                        //初始化allTypeTabList
                        Ibean.CustomeAllTypeList = mainCategory.getData().getAll_type().getList();
                        // Each call rebuilds its section from scratch, so a refresh replaces the
                        // earlier banner pages, activity image and sort adapter.
                        initBanner(view, bannerList);
                        initTaobaoHuodong(view, tbkHuodongList);
                        initSortHeaderLayoutView(view, sortList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // doOnError above has already told the user.
                        LogUtil.d(TAG, "subscribe for MainCategory, error");
                    }
                }));
    }

    //初始化recyclerView数据
    public void initRxJavaForObservable(final String page_num_string, String order_by, String asc_or_desc) {
        // Fetches one product page with the given sort. The Disposable received in onSubscribe
        // joins the shared CompositeDisposable, so onDetach can cancel a request that is still
        // running.
        Map<String, String> params = new HashMap<>();
        params.put("page", page_num_string);
        params.put("order_by", order_by);
        params.put("asc_or_desc", asc_or_desc);
        Observable dataObservable = HttpUtil.newInstance().getMateriallist("0", params);
        dataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DGMaterial>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "subscribe for Material,Thread is " + Thread.currentThread().getName());
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(DGMaterial dgMaterial) {
                        // total_results is divided by PAGE_COUNT and rounded up; for example, 41
                        // results give ceil(2.05) = 3. The cast to double keeps the division from
                        // truncating to 2 before ceil runs.
                        totalPage = (int)Math.ceil(dgMaterial.total_results / (double) PAGE_COUNT);
                        //list为空时,就没有数据了
                        if (dgMaterial.resultList.size() > 0) {
                            // Page-1 responses (first load, refresh, sort change) clear the
                            // adapter first so results replace the list; other pages append.
                            if (page_num_string.equals("1")) {
                                recyclerViewAdapter.resetDatas();
                            }
                            recyclerViewAdapter.updateList(dgMaterial.resultList, true);
                        } else {
                            // An empty page is treated as the end of the data, the same call the
                            // load-more runnable makes once page_no reaches totalPage.
                            recyclerViewAdapter.updateList(null, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "error");
                        // Errors only log and show a toast; page_no keeps the value that was set
                        // before the request.
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "complete");
                    }
                });
    }

    @Override
    public View getScrollableView() {
        // Gives HeaderScrollView the product list as the inner view that scrolls together with its
        // header.
        return recyclerView;
    }

    @Override
    public void onItemClick(int position) {
        // Banner taps arrive here from ConvenientBanner; the position indexes bannerList, from
        // which initBanner built the pages.
        String url = bannerList.get(position).getUrl();
        LogUtil.d(TAG, "banner click" + url);
        try {

            // The page opens as Native when isTaobaoAvilible reports true and as H5 otherwise; an
            // exception from the check also falls back to H5.
            if (AppJudgeUtil.isTaobaoAvilible(getContext())) {
                alibcShowParams = new AlibcShowParams(OpenType.Native, false);
            } else {
                alibcShowParams = new AlibcShowParams(OpenType.H5, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        }

        AlibcPage alibcPage = new AlibcPage(url);
        // Shows the banner link through AlibcTrade using the show parameters chosen above and
        // App.alibcTaokeParams, with TaobaoTradeCallback receiving the outcome.
        AlibcTrade.show(getActivity(), alibcPage, alibcShowParams, App.alibcTaokeParams, null, new TaobaoTradeCallback());
    }
}

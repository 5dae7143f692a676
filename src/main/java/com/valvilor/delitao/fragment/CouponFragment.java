/*
 * Shows coupons in a one-column list that grows page by page from the network and can be reloaded
 * with pull-to-refresh. onCreateView finds the views, wires the list and the scroll, refresh and
 * top-button listeners, then asks for page 1. When scrolling stops on the final item, a task runs
 * 500 ms later that either requests the next page or tells the adapter that no more pages exist.
 * page_no and totalPage are shared by the scroll listener, the refresh listener and each response.
 * Each request's Disposable goes into one CompositeDisposable, which is cleared when the view is
 * destroyed.
 */
package com.valvilor.delitao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valvilor.delitao.CouponDetailActivity;
import com.valvilor.delitao.R;
import com.valvilor.delitao.adapter.CouponRVAdapter;
import com.valvilor.delitao.customview.TopBar;
import com.valvilor.delitao.dialog.ShareDialog;
import com.valvilor.delitao.gson.CouponBean;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponFragment extends Fragment {

    private static final String TAG = "CouponFragment";

    private TopBar topBar;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView couponRV;
    private FloatingActionButton topBtn;

    /**
     * Handed to the adapter when it is built; item clicks look up coupons in it by position, and
     * refresh checks whether it is empty.
     */
    private List<CouponBean.Coupon> couponlList = new ArrayList<>();
    private CouponRVAdapter couponRVAdapter;
    private GridLayoutManager mLayoutManager;
    private ShareDialog shareDialog;

    /**
     * Bound to the main looper so the delayed load-more task runs on the UI thread, where it
     * touches the adapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the Disposable of every request in onSubscribe, so onDestroyView can cancel all
     * pending requests at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Updated on every scroll event and read once scrolling stops, to decide whether the end of
     * the list has been reached.
     */
    private int lastVisibleItem = 0;// 最后一个可见的Item
    /**
     * Page most recently requested: it starts at 1, goes up by one for each load-more and is set
     * back to 1 by refresh.
     */
    private int page_no = 1;
    /**
     * Taken from page.pages in each response; load-more stops once page_no reaches it. It starts
     * at 1, so before the first response arrives no second page is requested.
     */
    private int totalPage = 1;
    /**
     * Sort field and direction sent with every request; the shown code never changes them.
     */
    private String order_by = "created_at";
    private String asc_or_desc = "desc";

    private String title = "选品搜券找实惠,购物省钱";
    private String description = "汇聚各电商平台优惠、促销折扣信息。";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        topBtn = view.findViewById(R.id.fab_top);
        mRefreshLayout = view.findViewById(R.id.layout_swipe_refresh);
        topBar = view.findViewById(R.id.coupon_topbar);

        couponRV = view.findViewById(R.id.coupon_list_rv);

        initTopBar(view);
        initCouponRV(view);
        // The first page is requested as soon as the view exists, so the list fills without any
        // user action.
        observeCouponList(page_no);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running belong to this view; a new view asks for its page again.
        disposables.clear();
    }

    private void initTopBar(final View view) {
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {

            }

            @Override
            public void onTopBarRightClick(View v) {

            }

        });
    }

    private void initCouponRV(final View view) {
        // A span count of 1 lays the grid out as a single column; the scroll listener uses this
        // manager to find the last visible position.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        // The third argument is true only if the list already holds items when the view is built.
        couponRVAdapter = new CouponRVAdapter(view.getContext(), couponlList, couponlList.size() > 0);

        couponRV.setAdapter(couponRVAdapter);
        couponRV.setLayoutManager(mLayoutManager);
        couponRV.setItemAnimator(new DefaultItemAnimator());

        couponRVAdapter.setOnItemClickListener(new CouponRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes couponlList directly, so the adapter's rows must line up
                // with this list.
                CouponDetailActivity.actionStart(getActivity(), couponlList.get(position).id);
            }
        });

        couponRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // The top button shows once the last visible position passes 8: position 9 shows
                // it and position 8 hides it.
                if (lastVisibleItem > 8) {
                    topBtn.show();
                } else {
                    topBtn.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d(TAG, "bottom: page_no:" + page_no + " lasVisibleItem:" + lastVisibleItem + "itemCount:" +
                            couponRVAdapter.getItemCount());
                    // Load-more starts only when isFadeTips returns false and the last visible row
                    // is the adapter's final one, e.g. position 19 when getItemCount is 20.
                    if (!couponRVAdapter.isFadeTips() && lastVisibleItem + 1 == couponRVAdapter.getItemCount()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With totalPage 3 and page_no 3 no request is made; updateList
                                // gets null and false instead, the same flag onNext passes when a
                                // response has no next page.
                                if (page_no < totalPage) {
                                    page_no++;
                                    observeCouponList(page_no);
                                } else {
                                    couponRVAdapter.updateList(null, false);
                                }
                            }
                        }, 500);
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!couponlList.isEmpty()) {
                    couponRVAdapter.resetDatas();
                }
                // Refresh always restarts from page 1; onNext then replaces the old items, because
                // a page-1 response with items calls resetDatas.
                page_no = 1;
                observeCouponList(page_no);
                // The spinner is turned on here and is turned off again in onNext, onError or
                // onComplete.
                mRefreshLayout.setRefreshing(true);
            }
        });

        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponRV.smoothScrollToPosition(0);
            }
        });
    }

    /*******************
     *  获取优惠券列表 API
     ******************/
    public void observeCouponList(final int page) {

        // Fetches one page with the current sort field and direction. Results are delivered on the
        // main thread; the Disposable is kept until the view is destroyed.
        Map<String, String> options = new HashMap<>();
        // The page number is sent as a string; the three keys together form the query map passed
        // to getCouponList.
        options.put("page", String.valueOf(page));
        options.put("order_by", order_by);
        options.put("asc_or_desc", asc_or_desc);


        Observable<CouponBean> observable = HttpUtil.newInstance()
                .getCouponList(options);
        // The request runs on the io scheduler, and its callbacks come back on the main thread,
        // where the adapter and views may be touched.
        observable.subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.d(TAG, "subscribe for Material,Thread is " + Thread.currentThread().getName());
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CouponBean coupon) {
                        // A page-1 response that has items replaces the current rows before they
                        // are appended. An empty page-1 response leaves the old rows in place, and
                        // later pages only append.
                        if (coupon.coupons.size() > 0 && page == 1) {
                            couponRVAdapter.resetDatas();
                        }
                        // The page count and the next-page flag from each response decide whether
                        // scrolling asks for more.
                        totalPage = coupon.page.pages;
                        couponRVAdapter.updateList(coupon.coupons, coupon.page.next != null);
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error");
                        // On failure a short toast is shown and the spinner is stopped, so the
                        // user can pull to refresh again.
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d(TAG, "complete");
                        // The spinner is stopped here too, in case the stream completes without
                        // onNext running.
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }
}

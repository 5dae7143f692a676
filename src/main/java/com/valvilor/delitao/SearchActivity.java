/*
 * Provides a search screen where typing in a floating search bar fetches up to five hot-word
 * suggestions, and submitting a query or picking a suggestion requests pages of materials that
 * fill a one-column list. The query, the current page and the page count are kept in fields shared
 * by the search listeners, the network observers and the scroll listener. Every response is
 * delivered on the main thread, and all subscriptions collect into one container that is disposed
 * when the screen is destroyed.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.valvilor.delitao.adapter.RecyclerViewAdapter;
import com.valvilor.delitao.adapter.SearchResultsListAdapter;
import com.valvilor.delitao.base.BaseActivity;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.HotWord;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity {
    private final String TAG = "SearchActivity";
    private FloatingSearchView mSearchView;
    private SearchResultsListAdapter mSearchResultsAdapter;
    private RecyclerView mSearchResultsList;
    private GridLayoutManager mLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    private List<MaterialBean.Material> materialList = new ArrayList<>();
    private boolean mIsDarkSearchTheme = false;
    /**
     * Page count from the last materials response; it starts at 1 so that, with page_no also 1, no
     * further page is requested before any search has replied.
     */
    private int totalPage = 1;
    private int page_no = 1; // 当前页码
    /**
     * Adapter position of the last visible row, written on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem = 0;
    /**
     * The query behind the list being shown; paging and the restored bar title both read it.
     */
    private String mLastQuery = "";
    /**
     * Holds every network subscription from both request methods so onDestroy can drop them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
        //首先要先绑定View
        mSearchView = (FloatingSearchView) findViewById(R.id.floating_search_view);
        mSearchResultsList = (RecyclerView) findViewById(R.id.search_results_list);

        //初始化构造Recycler
        initMaterialRecyclerView();

        setupFloatingSearch();
    }

    //对外暴露启动入口
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    //初始化并且构造Recycler
    private void initMaterialRecyclerView() {
        // The list is empty at this point, so the third argument is always false here.
        recyclerViewAdapter = new RecyclerViewAdapter(getApplicationContext(), materialList, materialList.size() > 0, RecyclerViewAdapter.SEARCHTYPE);
        mSearchResultsList.setAdapter(recyclerViewAdapter);
        // A span count of 1 gives one item per row, so the last visible position counts items
        // directly.
        mLayoutManager = new GridLayoutManager(this, 1);
        mSearchResultsList.setLayoutManager(mLayoutManager);
        //设置监听事件
        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes materialList, so it must match the order in which the
                // adapter shows its rows.
                DetailActivity.actionStart(SearchActivity.this, materialList.get(position).id, materialList.get(position).title, materialList.get(position).coupon_share_url, materialList.get(position).cat3_id);
            }
        });

        // 增加recyclor滑动到底部加载更多的监听
        mSearchResultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //当滑动到页面底部时，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d(TAG, "bottom: page_no:" + page_no + " lasVisibleItem:" + lastVisibleItem + "itemCount:" +
                            recyclerViewAdapter.getItemCount()
                    );
                    // More is loaded only when the footer is not faded and the last row is fully
                    // scrolled to, e.g. with 21 items lastVisibleItem must be 20.
                    if (!recyclerViewAdapter.isFadeTips() && lastVisibleItem + 1 == (recyclerViewAdapter.getItemCount())
                            ) {
                        // For example, with totalPage 3 a third page is requested from page_no 2,
                        // but at page_no 3 the adapter is told there is nothing more.
                        if (page_no < totalPage) {
                            page_no++;
                            // page_no is raised before the request, so the response handler sees a
                            // page other than "1" and appends.
                            findMaterialsFromSearch(String.valueOf(page_no), "weight", "desc", mLastQuery);
                        } else {
                            recyclerViewAdapter.updateList(null, false);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still running when the screen closes are dropped.
        disposables.dispose();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    private void setupFloatingSearch() {

        mSearchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {
                // Suggestions are cleared only when the text becomes empty from non-empty; every
                // other change, even one that leaves the text empty, starts a new request.
                if (!oldQuery.equals("") && newQuery.equals("")) {
                    mSearchView.clearSuggestions();
                } else {

                    //this shows the top left circular progress
                    //while the suggestions are loaded in the background.
                    mSearchView.showProgress();

                    //loads hot word suggestions for the new query
                    findHotWordsFromSearch(5, "id", "asc", newQuery);
                }
                LogUtil.d(TAG, "onSearchTextChanged()");
            }
        });

        mSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

                // The chosen suggestion becomes the current query, so later pages requested by
                // scrolling use the same words, counted again from page 1.
                mLastQuery = searchSuggestion.getBody();
                page_no = 1;
                findMaterialsFromSearch("1", "weight", "desc", mLastQuery);

                LogUtil.d(TAG, "onSuggestionClicked()" + mLastQuery+"");

            }

            @Override
            public void onSearchAction(String query) {
                mLastQuery = query;
                page_no = 1;
                // A typed search also restarts paging at 1 and stores the query for later pages.
                findMaterialsFromSearch("1","weight","desc",mLastQuery);
                LogUtil.d(TAG,"onSearchAction()"+mLastQuery+"");

            }
        });

        mSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {

                LogUtil.d(TAG, "onFocus()");
            }

            @Override
            public void onFocusCleared() {

                //sets the title to the previously searched
                //query.
                mSearchView.setSearchBarTitle(mLastQuery);

                LogUtil.d(TAG, "onFocusCleared()");
            }
        });


        mSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
            }
        });

        mSearchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {

                LogUtil.d(TAG, "onHomeClicked()");
                // Closing from the home button goes through the overridden finish, so the
                // slide-out animation runs.
                finish();

            }
        });

        /*
         * Called when a suggestion item is bound to the suggestion list.
         * Sets the text color and highlights the current query in the suggestion text.
         *
         * Keep in mind that the suggestion list is a RecyclerView, so views are reused for different
         * items in the list.
         */
        mSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon,
                                         TextView textView, SearchSuggestion item, int itemPosition) {

                // The cast holds because the only suggestions given to the view come from the
                // hot-word results swapped in by findHotWordsFromSearch.
                HotWord.HotWordBean suggestion = (HotWord.HotWordBean) item;
                String body = suggestion.getBody();

                // The theme flag picks both colours: the main text colour and a lighter one for
                // the matched part.
                String textColor = mIsDarkSearchTheme ? "#ffffff" : "#000000";
                String textLightColor = mIsDarkSearchTheme ? "#bfbfbf" : "#787878";

                textView.setTextColor(Color.parseColor(textColor));

                //可以用html的方式来写
                String text = body
                        .replaceFirst(Pattern.quote(mSearchView.getQuery()),
                                Matcher.quoteReplacement("<font color=\"" + textLightColor + "\">" + mSearchView.getQuery() + "</font>"));
                textView.setText(Html.fromHtml(text));
            }
        });

        /*
         * When the height of the suggestion list changes, the results list is moved
         * so that it stays under the search bar.
         */
        mSearchView.setOnSuggestionsListHeightChanged(new FloatingSearchView.OnSuggestionsListHeightChanged() {
            @Override
            public void onSuggestionsListHeightChanged(float newHeight) {
                // Shifting by the new height keeps the results below the suggestions; a height of
                // 0 puts the list back in place.
                mSearchResultsList.setTranslationY(newHeight);
            }
        });

        mSearchView.setOnClearSearchActionListener(new FloatingSearchView.OnClearSearchActionListener() {
            @Override
            public void onClearSearchClicked() {
                LogUtil.d(TAG, "onClearSearchClicked()");
            }
        });
    }

    private void setupResultsList() {
        mSearchResultsAdapter = new SearchResultsListAdapter();
        mSearchResultsList.setAdapter(mSearchResultsAdapter);
        mSearchResultsList.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
    }


    /**
     * Sends limit, order_by, asc_or_desc and wd as query options; wd is kept final so the observer
     * can check whether the reply is still for the text on screen.
     */
    public void findHotWordsFromSearch(int rows,String orderbyField,String acsOrDesc,final String wd){
        Map<String, String> options = new HashMap<String, String>();
        options.put("limit", String.valueOf(rows));
        options.put("order_by", orderbyField);
        options.put("asc_or_desc", acsOrDesc);
        options.put("wd", wd);

        final Observer<HotWord> observer = new Observer<HotWord>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("SearchActivity","subscribe for Material," + "Thread is " + Thread.currentThread().getName());
                // Adding the subscription here lets onDestroy cancel it if the screen closes
                // before the reply.
                disposables.add(d);
             }

            @Override
            public void onNext(HotWord hotword) {

                // A reply for text that has changed since is dropped; the reply for the current
                // text replaces the suggestions and stops the spinner shown while typing.
                if (!wd.equals(mSearchView.getQuery())) {
                    return;
                }
                // The progress spinner stays visible when a stale reply is skipped; only the reply
                // for the current text or an error hides it.
                mSearchView.swapSuggestions(hotword.getResult());
                // 停止加载
                mSearchView.hideProgress();


            }

            @Override
            public void onError(Throwable e) {
                Log.d("SearchActivity","error");
                Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();
                // Hiding progress on failure keeps the spinner from running with no reply on the
                // way.
                mSearchView.hideProgress();

            }

            @Override
            public void onComplete() {
                Log.d("SearchActivity","complete");
            }
        };

        // Work runs on an IO thread and callbacks on the main thread, which the observer needs
        // because it changes views.
        HttpUtil.newInstance().getHotWordData(options)
                .subscribeOn(Schedulers.io())               // 	被观察者的工作线程
                .observeOn(AndroidSchedulers.mainThread())  //  观察者的工作线程
                .subscribe(observer);

    }


    /**
     * Requests one page of materials for the query and either replaces the list (page "1") or
     * appends to it; pageNumString is final because the observer checks it on reply.
     */
    public void findMaterialsFromSearch(final String pageNumString, String orderbyField, String acsOrDesc, final String wd) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("page", pageNumString);
        options.put("order_by", orderbyField);
        options.put("asc_or_desc", acsOrDesc);
        options.put("wd", wd);

        final Observer<DGMaterial> observer = new Observer<DGMaterial>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("SearchActivity", "subscribe for Material," + "Thread is " + Thread.currentThread().getName());
                disposables.add(d);
            }

            @Override
            public void onNext(DGMaterial material) {
                // The page count assumes 20 results per page, e.g. total_results 45 gives
                // ceil(2.25) = 3 pages, and 0 results gives 0 pages, so scrolling asks for no
                // more.
                totalPage = (int) Math.ceil(material.total_results / 20.0);

                // Only a first-page response clears the adapter, even when it brings no results;
                // any later page is appended to what is already shown. The page is compared as the
                // string "1", so callers must pass it in exactly that form.
                if (pageNumString.equals("1")) {
                    recyclerViewAdapter.resetDatas();
                }
                // A non-empty page is added with more expected; an empty page marks the end so the
                // footer changes.
                if (material.resultList.size() > 0) {
                    recyclerViewAdapter.updateList(material.resultList, true);
                } else {
                    recyclerViewAdapter.updateList(null, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SearchActivity", "error");
                // A failed request leaves page_no and the list unchanged; only a short notice is
                // shown.
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.d("SearchActivity", "complete");
            }
        };

        // The first argument is passed as the fixed string "0"; the page, ordering and query
        // travel in options.
        HttpUtil.newInstance().getMateriallist("0", options)
                .subscribeOn(Schedulers.io())               // 	被观察者的工作线程
                .observeOn(AndroidSchedulers.mainThread())  //  观察者的工作线程
                .subscribe(observer);

    }
}

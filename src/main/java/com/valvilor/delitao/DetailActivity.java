/*
 * Shows the detail screen for one material. The intent supplies an id, a category id, a title and
 * a coupon link, and onCreate starts three asynchronous requests whose results fill the views on
 * the main thread. getMaterialDetail fills prices, counts, the countdown and the banner, and wires
 * the coupon and price buttons to showUrl, which opens a link through the Alibc trade SDK in the
 * display mode chosen in onCreate. findTpwdFromTbk fetches a share code, and the favorite button
 * only gets its click action once that code arrives. findMaterialsFromCatId fills the
 * related-items list whose adapter initMaterialRecyclerView creates, and tapping a related item
 * replaces this screen with that item's detail.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valvilor.delitao.adapter.NetworkImageHolderView;
import com.valvilor.delitao.adapter.RecyclerViewAdapter;
import com.valvilor.delitao.api.TbkApi;
import com.valvilor.delitao.base.App;
import com.valvilor.delitao.base.BaseActivity;
import com.valvilor.delitao.dialog.ShareDialog;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.gson.NormalMessage;
import com.valvilor.delitao.gson.tbk.TbkTpwdBean;
import com.valvilor.delitao.util.AppJudgeUtil;
import com.valvilor.delitao.util.CommonUtils;
import com.valvilor.delitao.util.DateUtil;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.HttpUtilTbk;
import com.valvilor.delitao.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import yyydjk.com.library.CouponView;

/**
 * Implements the banner's item-click listener so initBanner can register the activity itself; the
 * bound view fields below stay null until ButterKnife.bind runs in onCreate.
 */
public class DetailActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Carousel filled by initBanner with the main picture followed by the small images.
     */
    @BindView(R.id.convenient_bannner_material)
    ConvenientBanner convenientBanner;

    @BindView(R.id.btn_coupon_link)
    TextView btn_coupon_link;

    /**
     * Started in getMaterialDetail with the time left until the coupon ends.
     */
    @BindView(R.id.cv_countdownView)
    CountdownView cv_countdownView;

    /**
     * Gets an icon only when the platform string matches one of the two values checked in
     * getMaterialDetail.
     */
    @BindView(R.id.from_platform_image)
    ImageButton from_platform_image;

    @BindView(R.id.material_title)
    TextView material_title;

    @BindView(R.id.bottom_zhekoujia)
    TextView bottom_zhekoujia;

    /**
     * Opens the promotion link through showUrl.
     */
    @BindView(R.id.bottom_ll_zhekoujia)
    LinearLayout bottom_ll_zhekoujia;

    /**
     * Has no click listener until the share-code request succeeds; after that it opens the share
     * dialog.
     */
    @BindView(R.id.bottom_ll_favorite)
    LinearLayout bottom_ll_favorite;

    @BindView(R.id.bottom_coupon_final_price)
    TextView bottom_coupon_final_price;

    /**
     * Opens the coupon share link through showUrl, the same link as couponView.
     */
    @BindView(R.id.bottom_ll_coupon_final_price)
    LinearLayout bottom_ll_coupon_final_price;

    @BindView(R.id.shop_title)
    TextView shop_title;

    @BindView(R.id.month_sale_count)
    TextView month_sale_count;

    @BindView(R.id.provcity)
    TextView provcity;

    @BindView(R.id.manjian)
    TextView manjian;

    @BindView(R.id.price_info)
    TextView price_info;

    @BindView(R.id.couponView)
    CouponView couponView;

    /**
     * Shows coupons claimed, computed as total minus remaining.
     */
    @BindView(R.id.coupon_receive)
    TextView coupon_receive;

    /**
     * Closes the screen.
     */
    @BindView(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    private static final String TAG = "DetailActivity";

    /**
     * Text sent with the link when requesting the share code.
     */
    private static String TXT = "优惠折扣集合";
    /**
     * Created only when the share code arrives, so it stays null until then; the favorite button's
     * listener is attached at that same moment.
     */
    private ShareDialog shareDialog;
    /**
     * Share code from the response; empty until findTpwdFromTbk succeeds.
     */
    private String tpwd="";
    /**
     * Set in onCreate to native mode when the check reports the app is installed, otherwise H5;
     * read by every showUrl call.
     */
    private AlibcShowParams alibcShowParams = null;
    private RecyclerView mRelationResultsList;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * The related-item click handler reads items from this list by position, so it has to hold the
     * same items the adapter shows.
     */
    private List<MaterialBean.Material> materialList = new ArrayList<>();
    /**
     * Preferences file "data", read by doFavorite for the login details.
     */
    private SharedPreferences pref;

    /**
     * Extra keys written by actionStart; onCreate reads the same names as string literals, so
     * renaming a key means changing both places.
     */
    public static final String ID="id";
    public static final String CAT3ID="cat3_id";
    public static final String TITLE="title";
    public static final String COUPONURL="coupon_url";
    /**
     * Not put into the intent; passed to ShareDialog as a fixed argument.
     */
    public static final String TBTM="tbtm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout extends under a status bar colored 0, which is fully
        // transparent; LAYOUT_STABLE keeps insets from shifting when the system bars change.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(0);
        }
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        // Missing extras give 0 for the ids and null for the strings; coupon_url must be present
        // because findTpwdFromTbk calls startsWith on it.
        int material_id = intent.getIntExtra("id", 0);
        int cat3_id = intent.getIntExtra("cat3_id", 0);
        String coupon_url = intent.getStringExtra("coupon_url");
        String material_title = intent.getStringExtra("title");
        // Binding comes before any request so the view fields are set by the time the callbacks
        // run.
        ButterKnife.bind(this);

        // 百川页面显示 container
        if (AppJudgeUtil.isTaobaoAvilible(getApplicationContext())) {
            alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        } else {
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        }
        pref = getSharedPreferences("data",Context.MODE_PRIVATE);
        // The three requests run concurrently, and their callbacks may arrive in any order.
        getMaterialDetail(material_id);
        findTpwdFromTbk(coupon_url, TXT,material_title);
        // Requests page 1 sorted by weight in descending order. It is called before the adapter
        // exists, but its result is delivered through the main-thread scheduler after onCreate
        // returns, so recyclerViewAdapter is set by then.
        findMaterialsFromCatId("1", "weight", "desc", cat3_id, material_id);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Looked up directly rather than through binding, after setContentView, so the view
        // exists.
        mRelationResultsList = (RecyclerView) findViewById(R.id.relation_results_list);
        initMaterialRecyclerView(cat3_id);
    }

    /**
     * Puts the four extras that onCreate reads; cat3_id drives the related-items request on the
     * new screen.
     */
    public static void actionStart(Context context, int id,String title,String coupon_url,int cat3_id) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(CAT3ID, cat3_id);
        intent.putExtra(TITLE, title);
        intent.putExtra(COUPONURL, coupon_url);
        context.startActivity(intent);
    }
    private void initMaterialRecyclerView(int cat3_id) {
        // The third argument is false here, because materialList is still empty when the adapter
        // is created.
        recyclerViewAdapter = new RecyclerViewAdapter(getApplicationContext(), materialList,materialList.size() > 0, RecyclerViewAdapter.SEARCHTYPE);

        mRelationResultsList.setAdapter(recyclerViewAdapter);
        // A span count of 1 gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        mRelationResultsList.setLayoutManager(gridLayoutManager);

        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Finishing first means the new detail screen replaces this one instead of
                // stacking on top of it; this activity is still a valid context for starting it.
                finish();
                actionStart(DetailActivity.this,
                        materialList.get(position).id,
                        materialList.get(position).title,
                        materialList.get(position).coupon_share_url,
                        materialList.get(position).cat3_id
                );

            }
        });
    }

    /**
     * Fetches the item on the io scheduler and handles it on the main thread, where all view
     * updates happen; on error it only shows a toast and leaves the views unfilled.
     */
    private void getMaterialDetail(int material_id) {

        HttpUtil.newInstance().getMaterialDetail(material_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MaterialBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MaterialBean materialBean) {
                        final MaterialBean.Material material = materialBean.material;
                        String platform = "";
                        // Only the two checked platform strings set an icon and a label; any other
                        // value keeps the default icon and leaves the label empty in the shop
                        // title.
                        if (material.platform.equals("淘宝")) {
                            from_platform_image.setImageResource(R.mipmap.icon_taobao);
                            platform = "淘宝";
                        } else if (material.platform.equals("天猫")) {
                            from_platform_image.setImageResource(R.mipmap.icon_tianmao);
                            platform = "天猫";
                        }
                        material_title.setText(material.short_title);
                        // stripZero formats the price before the currency sign is prefixed.
                        bottom_coupon_final_price.setText(String.format("￥%s", CommonUtils.stripZero(material.coupon_final_price)));
                        bottom_zhekoujia.setText(String.format("￥%s", CommonUtils.stripZero(material.zk_final_price)));
                        // For example, a total of 1000 and 250 remaining shows 750 claimed.
                        coupon_receive.setText("已领:" + (material.coupon_total_count - material.coupon_remain_count) + "张");
                        month_sale_count.setText(String.format("月销:%s", material.month_sale_count));
                        provcity.setText(material.provcity);
                        shop_title.setText(String.format("%s店铺：%s", platform, material.shop_title));

                        manjian.setText(CommonUtils.stripZero(material.coupon_amount));
                        String couponStartFee = CommonUtils.stripZero(material.coupon_start_fee);
                        String reservePrice = CommonUtils.stripZero(material.reserve_price);
                        String couponFinalPrice = CommonUtils.stripZero(material.zk_final_price);
                        // Compares the formatted list price with the formatted zk_final_price.
                        // When they match, as with 99 and 99, the shorter text is used; with 99
                        // and 79, the discounted figure is added.
                        if (reservePrice.equals(couponFinalPrice)) {
                            price_info.setText(String.format("满%s使用，原价%s元", couponStartFee, reservePrice));
                        } else {
                            price_info.setText(String.format("满%s使用，原价%s元，折后%s元", couponStartFee, reservePrice, couponFinalPrice));
                        }

                        String coupon_begintime = String.valueOf(DateUtil.UnixToDataString(material.coupon_begintime.intValue()));
                        String coupon_endtime = String.valueOf(DateUtil.UnixToDataString(material.coupon_endtime.intValue()));
                        // Milliseconds since the epoch, matching the seconds-to-milliseconds
                        // conversion of the end time below.
                        Date date = new Date();
                        long now = date.getTime();

                        // The countdown length in ms is the end time (Unix seconds × 1000) minus
                        // now, so an end time 10 h from now counts down from 10 h.
                        cv_countdownView.start(material.coupon_endtime * 1000L -now);


                        // Joins the main picture and the comma-separated small images into one
                        // comma list; for example, "a.jpg" and "b.jpg,c.jpg" split into three
                        // banner pages.
                        String images = material.pict_url+','+material.small_images;
                        if (!images.equals("")) {
                            List<String> localImages = Arrays.asList(images.split(","));
                            initBanner(localImages);
                        }

                        // Scheme-relative links starting with //uland get "https:" prefixed so the
                        // trade page receives an absolute URL.
                        couponView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String coupon_share_url = material.coupon_share_url;
                                if (coupon_share_url.startsWith("//uland")) {
                                    coupon_share_url = "https:"+coupon_share_url;
                                }
                                showUrl(v,coupon_share_url);
                            }

                        });
                        // The promotion link can start with either of two scheme-relative
                        // prefixes; after the first match it begins with "https:", so the prefix
                        // is added at most once.
                        bottom_ll_zhekoujia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = material.promotion_url;
                                if (url.startsWith("//s.click")) {
                                    url = "https:"+url;
                                }
                                if (url.startsWith("//uland")) {
                                    url = "https:"+url;
                                }

                                LogUtil.d(TAG,url);
                                showUrl(v,url);
                            }
                        });
                        // Same link handling as the coupon view.
                        bottom_ll_coupon_final_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String coupon_share_url = material.coupon_share_url;
                                if (coupon_share_url.startsWith("//uland")) {
                                    coupon_share_url = "https:"+coupon_share_url;
                                }
                                showUrl(v,coupon_share_url);
                            }
                        });
                        String share_text = "券后价："+material.coupon_final_price+"元，领优惠券："+material.coupon_amount+"元。";


                    }

                    // Any failure shows a generic network-error toast.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error");
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Reads the login data saved in preferences. An empty phone number counts as not logged in and
     * stops with a toast; otherwise it builds the auth header and posts the favorite.
     */
    private void doFavorite(int material_id) {
        String mpNumber = pref.getString("mpnumber", "");//如果不存在就是空
        String token = pref.getString("token", "");//如果不存在就是空
        String name = pref.getString("name", "");//如果不存在就是空
        int id = pref.getInt("id", 0);
        if (mpNumber.isEmpty()) {
            Toast.makeText(getApplicationContext(), "用户未登录，请先登录", Toast.LENGTH_SHORT).show();
        } else {
            // For example, token abc and number 123 give "Token token=abc,mpnumber=123".
            String authStr = String.format("Token token=%s,mpnumber=%s", token, mpNumber);
            getUserFavorite(material_id, id, authStr);
        }
    }

    /**
     * Builds {"favorite":{user_id, material_id, note, from_site}} and posts it as UTF-8 JSON with
     * the auth header; a JSONException is only printed, so the body may be incomplete.
     */
    private void getUserFavorite(int material_id, int id, String authStr) {
        JSONObject json = new JSONObject();
        JSONObject favoriteJson = new JSONObject();
        try{
            favoriteJson.put("user_id",id);
            favoriteJson.put("material_id",material_id);
            favoriteJson.put("note",material_id);
            favoriteJson.put("from_site","local");

            json.put("favorite",favoriteJson);

        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        json.toString()
                );
        // id is the user id from preferences; it is sent in the call and in the body.
        HttpUtil.newInstance().userFavorite(id, authStr, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.d(TAG, "subscribe for Material,Thread is " + Thread.currentThread().getName());

                    }

                    @Override
                    public void onNext(NormalMessage normalMessage) {
                        // Shows the server's message as returned.
                        Toast.makeText(getApplicationContext(), normalMessage.message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error");
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d(TAG, "complete");
                    }
                });

    }

    /**
     * Each page inflates item_material_networkimage and is filled by NetworkImageHolderView; the
     * two drawables are the normal and focused indicator dots, and taps go to onItemClick.
     */
    private void initBanner(List<String> networkImages) {
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetworkImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_material_networkimage;
            }
        }, networkImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(this);
    }

    /**
     * Banner taps arrive here and are ignored.
     */
    @Override
    public void onItemClick(int position) {
    }

    /**
     * Opens url in the trade SDK with the display mode from onCreate and the app-wide taoke params
     * from App; results go to a new TaobaoTradeCallback. url must be non-null, and an empty url
     * only shows a toast.
     */
    public void showUrl(View view, String url) {
        Boolean isTaokeCode = true;

        Map<String, String> exParams = new HashMap<>();

        exParams.put("alibaba", "阿里巴巴");
        if (url.isEmpty()) {
            Toast.makeText(DetailActivity.this, "URL为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        AlibcTaokeParams alibcTaokeParams = null;
        // isTaokeCode is always true here, so the taoke params are always passed.
        if (isTaokeCode) {
            alibcTaokeParams = App.alibcTaokeParams;
        }

        TaobaoTradeCallback taobaoTradeCallback = new TaobaoTradeCallback();
        AlibcTrade.show(DetailActivity.this, new AlibcPage(url),
                alibcShowParams, alibcTaokeParams, exParams,
                taobaoTradeCallback);

    }

    /**
     * Requests one page of materials for a category, with a sort field and direction; the ids are
     * sent as strings, so a null Integer becomes "null".
     */
    public void findMaterialsFromCatId(String page, String order_by, String asc_or_desc, Integer cat3_id, Integer item_id) {

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("cat3_id", String.valueOf(cat3_id));
        queryParams.put("item_id", String.valueOf(item_id));
        queryParams.put("page", page);
        queryParams.put("order_by", order_by);
        queryParams.put("asc_or_desc", asc_or_desc);
        final String token = "0";

        HttpUtil.newInstance().getMateriallist(token, queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DGMaterial>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.d(TAG, "subscribe for Material,Thread is " + Thread.currentThread().getName());

                    }

                    @Override
                    public void onNext(DGMaterial dgMaterial) {
                        // A non-empty result is passed to the adapter, an empty one passes null,
                        // and false is the second argument in both cases.
                        if(dgMaterial.resultList.size() > 0) {
                            recyclerViewAdapter.updateList(dgMaterial.resultList,false);
                        } else {
                            recyclerViewAdapter.updateList(null,false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error");
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d(TAG, "complete");
                    }
                });
    }

    /**
     * Makes the link absolute, builds the request params from the link and text with
     * TbkApi.getTbkTpwdParams, and on success stores the code and wires the favorite button to a
     * ShareDialog; on error only a toast appears and the button stays inert.
     */
    public void findTpwdFromTbk(String coupon_url, String text,String title) {
        Map<String, String> tbkParmas = new HashMap<>();
        // Once a prefix is added the link begins with "https:", so the second check cannot match
        // as well.
        if (coupon_url.startsWith("//s.click")) {
            coupon_url = "https:"+coupon_url;
        }
        if (coupon_url.startsWith("//uland")) {
            coupon_url = "https:"+coupon_url;
        }

        tbkParmas = TbkApi.getTbkTpwdParams(coupon_url, text);
        LogUtil.d(TAG, tbkParmas.toString());

        // coupon_url is reassigned above, so this copy is needed for the anonymous observer to
        // capture the rewritten link.
        String finalCoupon_url = coupon_url;
        HttpUtilTbk.newInstance(HttpUtilTbk.TBKSERVER).getTpwdFromTbk(tbkParmas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TbkTpwdBean>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.d(TAG,"subscribe");
                    }

                    @Override
                    public void onNext(TbkTpwdBean tbkTpwdBean) {
                        // Reads the nested response fields directly, so they must all be present.
                        tpwd = tbkTpwdBean.tbk_tpwd_create_response.data.model;
                        shareDialog = new ShareDialog(DetailActivity.this, finalCoupon_url, TBTM,title,tpwd);
                        bottom_ll_favorite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d(TAG, "complete");
                    }
                });
    }

}

/*
 * Shows one coupon's details. onCreate reads the coupon id from the intent and starts the detail
 * request. The request's result fills the text views, builds the share dialog behind the top bar
 * and adds one fixed-size image per description image URL. The subscription handle saved in
 * onSubscribe is what onDestroy disposes, so no views are filled after the screen closes.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.customview.TopBar;
import com.valvilor.delitao.dialog.ShareDialog;
import com.valvilor.delitao.gson.CouponBean;
import com.valvilor.delitao.util.DisplayUtil;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.LogUtil;
import com.valvilor.delitao.util.StringUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CouponDetailActivity extends AppCompatActivity {

    private final static String TAG = "CouponDetailActivity";
    /**
     * Intent extra key that actionStart writes and onCreate reads back for the coupon id.
     */
    public final static String ID = "id";

    @BindView(R.id.topbar)
    TopBar topBar;
    private ShareDialog shareDialog;


    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.desc_tv)
    TextView desc_tv;
    @BindView(R.id.platform_tv)
    TextView platform_tv;
    @BindView(R.id.coupon_tv)
    TextView coupon_tv;
    @BindView(R.id.desc_image_ll)
    LinearLayout desc_image_ll;
    /**
     * Set in onSubscribe of the detail request and disposed in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        // A missing extra yields id 0, which is still passed to getCouponDetail.
        int id = getIntent().getIntExtra(ID, 0);

        // Must follow setContentView, since the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        getCouponDetail(id);

    }

    /**
     * Called only from onNext, so the share dialog and the top bar listener exist only once the
     * coupon has loaded; before that, no click listener is set here.
     */
    private void initTopBar(String url, String id, String shortTitle, String title) {

        shareDialog = new ShareDialog(this, url, id, shortTitle, title);

        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {

            @Override
            public void onTopBarLeftClick(View view) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View view) {
                shareDialog.show();
            }
        });

    }

    /**
     * Entry point for other screens: it packs the coupon id under ID so that onCreate can read it
     * back.
     */
    public static void actionStart(Context context, int id) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, because onNext
     * touches views. On error, only a log line is written and the views stay unfilled. Closing the
     * screen disposes the request.
     */
    private void getCouponDetail(int id) {
        HttpUtil.newInstance().getCouponDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CouponBean couponBean) {
                        final CouponBean.Coupon coupon = couponBean.coupon;
                        // Shares coupon_url unless it is the empty string, in which case
                        // material_url is used instead.
                        String share_url = coupon.coupon_url;
                        if(share_url.equals("")){
                            share_url = coupon.material_url;
                        }
                        // The title is passed twice: once through StringUtil.mySubString with 18,
                        // and once whole.
                        initTopBar(share_url, String.valueOf(coupon.id), StringUtil.mySubString(coupon.title, 18), coupon.title);

                        title_tv.setText(coupon.title);
                        time_tv.setText(coupon.updated_at);
                        platform_tv.setText(coupon.platform);

                        // The button label embeds the platform name, e.g. platform "X" shows 去[ X
                        // ]购买.
                        coupon_tv.setText(String.format("去[ %s ]购买", coupon.platform));

                        String desc = coupon.desc;
                        if(desc != null && !"".equals(desc)){
                            // Collapses each run of carriage returns and line feeds into one blank
                            // line: "a\r\n\r\nb" and "a\nb" both become "a\n\nb".
                            Pattern pattern = Pattern.compile("(\r|\n)++");
                            Matcher matcher = pattern.matcher(desc);
                            desc = matcher.replaceAll("\n\n");
                        }else{
                            desc = "";
                        }

                        desc_tv.setText(desc);
                        // Clears images from any earlier fill before adding new ones.
                        desc_image_ll.removeAllViews();
                        // "x,y" gives two image URLs. An empty desc_images splits to a single
                        // empty string, which the next check replaces with pict_url, so at least
                        // one image view is added.
                        String[] images = coupon.desc_images.split(",");

                        if(images.length == 1 && "".equals(images[0])){
                            images[0] = coupon.pict_url;
                        }
                        for (int i = 0; i < images.length; i++) {
                            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getApplicationContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Overrides the MATCH_PARENT/WRAP_CONTENT given above with a fixed
                            // 360dp square, placed 10dp below the previous image and centred.
                            layoutParams.height = DisplayUtil.dip2px(getApplicationContext(),360);
                            layoutParams.width = DisplayUtil.dip2px(getApplicationContext(),360);
                            layoutParams.setMargins(0, DisplayUtil.dip2px(getApplicationContext(),10), 0, 0);
                            layoutParams.gravity = Gravity.CENTER;
                            simpleDraweeView.setImageURI(images[i]);
                            desc_image_ll.addView(simpleDraweeView, layoutParams);
                        }

                        coupon_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Buying opens material_url in the web view, not the share URL
                                // chosen above.
                                WebViewActivity.actionStart(CouponDetailActivity.this, coupon.material_url);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "error");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

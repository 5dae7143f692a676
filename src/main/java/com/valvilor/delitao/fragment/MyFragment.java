/*
 * Shows the account page. It inflates fragment_my and binds its views through ButterKnife. It then
 * switches the header between a logged-in look (name and avatar) and a login-or-register row,
 * depending on whether the "data" preferences hold a non-empty "token". That check runs once in
 * onCreateView and again in every onResume, both times through initLoginView or initNoLoginView.
 * The remaining buttons either call the Alibc SDK for login, logout and the cart page, or start
 * SettingActivity, LoginActivity, TaobaoOrderActivity or TaobaoTradeActivity. alibcShowParams and
 * exParams are built once in initTaobao and reused by showCart.
 */
package com.valvilor.delitao.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.LoginActivity;
import com.valvilor.delitao.R;
import com.valvilor.delitao.SettingActivity;
import com.valvilor.delitao.TaobaoOrderActivity;
import com.valvilor.delitao.TaobaoTradeActivity;
import com.valvilor.delitao.TaobaoTradeCallback;
import com.valvilor.delitao.api.Ibean;
import com.valvilor.delitao.customview.TopBar;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends Fragment {

    private static final String TAG = "MyFragment";

    @BindView(R.id.my_topbar)
    TopBar topBar;

    //登录
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.ll_login_or_register)
    LinearLayout login_or_reg;
    @BindView(R.id.user_avatar)
    SimpleDraweeView userAvatar;

    //购物车
    @BindView(R.id.ll_showCart)
    LinearLayout ll_showCart;

    //设置
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;

    //定义淘宝客的所需对象
    private AlibcShowParams alibcShowParams;
    /**
     * Extra key/value pairs filled by initTaobao and handed to AlibcTrade.show on every showCart
     * call.
     */
    private Map<String, String> exParams;
    /**
     * The "data" preferences, opened in onCreateView and read again in onResume; the fragment
     * lifecycle runs onCreateView first, so it is set by the time onResume reads it.
     */
    private SharedPreferences pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Must run before initTopBar, initTaobao and the login-state methods, because all of them
        // use the @BindView fields that this call fills.
        ButterKnife.bind(this, view);
        // These four views are looked up by id rather than bound, and each click is routed to the
        // public method of the same purpose.
        view.findViewById(R.id.tv_taobao_login).setOnClickListener(this::loginTaobao);
        view.findViewById(R.id.tv_taobao_logout).setOnClickListener(this::logout);
        view.findViewById(R.id.tv_order_and_cart).setOnClickListener(this::orderAndCart);
        view.findViewById(R.id.tv_trade_and_some).setOnClickListener(this::tradeAndSome);

        //初始化顶部栏
        initTopBar();

        //初始化淘宝客
        initTaobao();

        // Fills the header from the global user info first; a non-empty token below overwrites
        // both values, while an empty token hides user_name but leaves this avatar image in place.
        if (Ibean.wxUserInfo != null) {
            user_name.setText(Ibean.wxUserInfo.username);
            userAvatar.setImageURI(Ibean.wxUserInfo.avatar);
        }

        //获取共享参数的值，自动登录
        pref = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        pref.getString("mpnumber", "");
        String token = pref.getString("token", "");
        String username = pref.getString("name", "");
        String avatar = pref.getString("avatar", "");
        //自动登录
        if (!"".equals(token)) {
            // The stored "token" alone picks the state: with "" the login-or-register row shows,
            // and with any other value the "name" and "avatar" entries are displayed, each
            // defaulting to "" when absent.
            initLoginView(username, avatar);
        } else
            initNoLoginView();

        return view;
    }

    /**
     * Reads the same three preference keys again, so that a token saved or cleared while the
     * fragment was off screen changes the header on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        String token = pref.getString("token", "");
        String username = pref.getString("name", "");
        String avatar = pref.getString("avatar", "");
        if (!"".equals(token)) {
            initLoginView(username, avatar);
        } else {
            initNoLoginView();
        }
    }

    private void initTaobao() {
        // Built once here and reused for every cart page opened by showCart.
        alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
        exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");//自定义参数部分，可任意增删改
        // Routes a tap on the cart row to showCart, which depends on the alibcShowParams and
        // exParams set just above.
        ll_showCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCart(v);
            }
        });
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        // Settings can be reached both from this row and from the top bar's right button; the left
        // button does nothing.
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.actionStart(getContext());
            }
        });
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View v) {
                // 左上角点击监听器
            }

            @Override
            public void onTopBarRightClick(View v) {
                // 右上角点击监听器
                SettingActivity.actionStart(getContext());

            }
        });

    }

    /**
     * Hides the login-or-register row and shows the name; setImageURI receives "" when no avatar
     * was stored.
     */
    private void initLoginView(String name, String url) {
        login_or_reg.setVisibility(View.GONE);
        user_name.setVisibility(View.VISIBLE);
        user_name.setText(name);
        userAvatar.setImageURI(url);
    }

    /**
     * Shows the login-or-register row and hides the name but leaves the avatar untouched; each
     * call sets a new click listener, which replaces the previous one.
     */
    private void initNoLoginView() {
        login_or_reg.setVisibility(View.VISIBLE);
        user_name.setVisibility(View.GONE);
        /**
         * 跳转至登录界面
         */
        login_or_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginUser();
            }
        });
    }

    //跳转至登录界面
    private void loginUser() {
        // Passes "myFragment" as the second argument to LoginActivity.actionStart.
        LoginActivity.actionStart(getActivity(), "myFragment");
    }


    //登陆淘宝
    public void loginTaobao(View view) {
        // Opens the SDK's login through its singleton; the callback only shows a toast and neither
        // changes the header nor writes the "data" preferences.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                //登录成功
                Toast.makeText(getActivity(), "登录成功 ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code, String msg) {
                //登录失败
                Toast.makeText(getActivity(), "登录失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Logs out through the SDK's singleton; as with login, the result is reported by toast only
     * and the local token is left as it is.
     */
    public void logout(View view) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                //登出成功
                Toast.makeText(getActivity(), "登出成功 ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int code, String msg) {
                //登出失败
                Toast.makeText(getActivity(), "登出失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }

    //淘宝订单与购物车
    public void orderAndCart(View view) {
        startActivity(new Intent(getContext(), TaobaoOrderActivity.class));
    }

    //淘宝商品详情
    public void tradeAndSome(View view) {
        startActivity(new Intent(getContext(), TaobaoTradeActivity.class));
    }

    //打开购物车
    public void showCart(View view) {
        AlibcMyCartsPage alibcMyCartsPage = new AlibcMyCartsPage();
        // Opens the cart page with the show parameters and extra parameters from initTaobao,
        // passing null for the fourth argument, and lets a new TaobaoTradeCallback receive the
        // outcome.
        AlibcTrade.show(getActivity(), alibcMyCartsPage, alibcShowParams, null, exParams, new TaobaoTradeCallback());
    }

}

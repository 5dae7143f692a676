/*
 * Has no layout: onCreate asks AlibcTrade to show the cart page with automatic open type and an
 * extra isv_code parameter, then finishes at once. Results go to TaobaoTradeCallback, which only
 * logs them.
 */
package com.valvilor.delitao;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 淘宝订单与购物车：打开淘宝购物车页面后关闭自身
 */
public class TaobaoOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto, false);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcTrade.show(this, new AlibcMyCartsPage(), alibcShowParams, null, exParams, new TaobaoTradeCallback());
        finish();
    }
}

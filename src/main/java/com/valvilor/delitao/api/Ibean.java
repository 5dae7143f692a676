package com.valvilor.delitao.api;

import com.valvilor.delitao.gson.MainCategory;
import com.valvilor.delitao.gson.WXUserInfo;

import java.util.List;

/**
 * 页面之间共享的数据。
 */
public class Ibean {
    /** 首页取到的商品分类，商品页按它建立标签 */
    public static List<MainCategory.DataBean.AllTypeBean.TypeBean> CustomeAllTypeList;
    /** 微信用户信息，"我的"页显示 */
    public static WXUserInfo wxUserInfo;
}

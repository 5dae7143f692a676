/*
 * Holds one Retrofit client, built with Gson conversion and RxJava2 call adapters against
 * PRODUCTIONSERVER, and exposes the backend API as Observables. Callers get the shared instance
 * through newInstance and call one of the thin wrappers. Each wrapper forwards its arguments
 * unchanged to the matching ApiService method. The returned Observables start their request only
 * when subscribed, so the caller picks the schedulers, as CommonUtils.postDeviceinfo does with io
 * and the main thread.
 */
package com.valvilor.delitao.util;

import com.valvilor.delitao.gson.CouponBean;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.HotWord;
import com.valvilor.delitao.gson.JdMaterialBean;
import com.valvilor.delitao.gson.MainCategory;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.gson.NormalMessage;
import com.valvilor.delitao.gson.User;
import com.valvilor.delitao.gson.ValidateCode;
import com.valvilor.delitao.retrofit.ApiService;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    private Retrofit retrofit;
    private ApiService apiService;
    /**
     * Set once by newInstance; nothing in this class clears it.
     */
    private static HttpUtil httpUtil;

    /**
     * These base URLs are public and mutable, but the constructor reads only PRODUCTIONSERVER, and
     * only once, so changing it after the first newInstance call does not affect the existing
     * client.
     */
    public static String DEVSERVER = "http://192.168.31.100:3001/";
    public static String PRODUCTIONSERVER = "https://api.shop.example/";
    public static String TBKSERVER = "https://gw.api.taobao.com/";

    private HttpUtil() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(PRODUCTIONSERVER)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * synchronized stops two threads from each building an instance on the first call; every later
     * call returns the same object.
     */
    public static synchronized HttpUtil newInstance() {
        if (null == httpUtil) {
            httpUtil = new HttpUtil();
        }

        return httpUtil;
    }

    //从服务器获取物料列表
    public Observable<DGMaterial> getMateriallist(String s, Map<String, String> data) {
        // s and data go through as given; how they shape the request is decided by ApiService.
        return apiService.getMaterialList(s, data);
    }

    //从服务器获取物料列表。根据不同的渠道
    public Observable<DGMaterial> getCanalMaterialList(String url, Map<String, String> data){
        return apiService.getCanalMaterialList(url,data);
    }

    //获取京东物料
    public Observable<JdMaterialBean> getJdMaterials(Map<String, String> data){
        return apiService.getJdMaterials(data);
    }

    //获取运营位数据
    public Observable<MainCategory> getMainCategoryData(Map<String, String> data){
        return apiService.getMainCategoryData(data);
    }

    //获取热词
    public Observable<HotWord> getHotWordData(Map<String, String> data){
        return apiService.getHotWordData(data);
    }

    //向服务器发送用户id，完成登录
    public Observable<User> userLogin(RequestBody loginUserInfo) {
        return apiService.userLogin(loginUserInfo);
    }

    //向服务器发送手机号，服务器给该手机号发送验证码
    public Observable<ValidateCode> mobileRegister(RequestBody mobileUserInfo){
        return apiService.mobileRegister(mobileUserInfo);
    }

    //向服务器发送手机号和验证码，完成登陆，并由服务器返回带有用户信息的对象
    public Observable<User> mobileValidateAndLogin(RequestBody mobileUserInfo){
        return apiService.mobileValidateAndLogin(mobileUserInfo);
    }

    //由id获得物料信息
    public Observable<MaterialBean> getMaterialDetail(int id) {
        return apiService.getMaterialDetail(id);
    }

    //获取优惠券列表
    public Observable<CouponBean> getCouponList(Map<String, String> params) {
        return apiService.getCouponList(params);
    }

    //根据id的到优惠券详细信息
    public Observable<CouponBean> getCouponDetail(int id) {
        return apiService.getCouponDetail(id);
    }

    //向服务器发送收藏信息
    public Observable<NormalMessage> userFavorite(int userId, String item, RequestBody userFavoriteData) {
        return apiService.userFavorite(userId, item, userFavoriteData);
    }

    /**
     * Called by CommonUtils.postDeviceinfo, which builds the JSON body itself and discards the
     * reply.
     */
    public Observable<NormalMessage> deviceInfo(RequestBody deviceInfo) {
        return apiService.deviceInfo(deviceInfo);
    }

    public Observable<User> getWXAccessToken(Map<String, String> querys) {
        return apiService.getWXAccessToken(querys);
    }

}

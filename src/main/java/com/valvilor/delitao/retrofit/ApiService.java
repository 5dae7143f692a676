/*
 * Declares Retrofit endpoints that return RxJava Observables. On each method, the annotations
 * build the request path, query parameters, headers and JSON body. The declared return type tells
 * the converter which bean to fill from the reply. Shop-server calls and the two gateway calls
 * live on one interface, so the base URL and converter used depend on the Retrofit instance that
 * creates it.
 */
package com.valvilor.delitao.retrofit;

import com.valvilor.delitao.gson.CouponBean;
import com.valvilor.delitao.gson.DGMaterial;
import com.valvilor.delitao.gson.HotWord;
import com.valvilor.delitao.gson.JdMaterialBean;
import com.valvilor.delitao.gson.MainCategory;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.gson.NormalMessage;
import com.valvilor.delitao.gson.User;
import com.valvilor.delitao.gson.ValidateCode;
import com.valvilor.delitao.gson.tbk.TbkDgMaterialBean;
import com.valvilor.delitao.gson.tbk.TbkTpwdBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 商城服务器接口（HttpUtil）和淘宝客网关接口（HttpUtilTbk，router/rest）。
 */
public interface ApiService {

    //物料列表：page, order_by, asc_or_desc, wd, cat3_id, item_id, category
    @GET("api/materials")
    Observable<DGMaterial> getMaterialList(@Header("token") String token, @QueryMap Map<String, String> data);

    //渠道物料列表：page_no, order_by, asc_or_desc
    @GET("api/canals/{canal_id}/materials")
    Observable<DGMaterial> getCanalMaterialList(@Path("canal_id") String canalId, @QueryMap Map<String, String> data);

    //京东物料：page
    @GET("api/jd_materials")
    Observable<JdMaterialBean> getJdMaterials(@QueryMap Map<String, String> data);

    @GET("api/main_category")
    Observable<MainCategory> getMainCategoryData(@QueryMap Map<String, String> data);

    //热词：limit, order_by, asc_or_desc, wd
    @GET("api/hot_words")
    Observable<HotWord> getHotWordData(@QueryMap Map<String, String> data);

    //{"id": 用户id}
    @POST("api/users/login")
    Observable<User> userLogin(@Body RequestBody loginUserInfo);

    //{"mobile": 手机号}
    @POST("api/mobile/register")
    Observable<ValidateCode> mobileRegister(@Body RequestBody mobileUserInfo);

    //{"mobile": 手机号, "code": 验证码}
    @POST("api/mobile/login")
    Observable<User> mobileValidateAndLogin(@Body RequestBody mobileUserInfo);

    /**
     * The id fills the {id} segment, so the detail is read from api/materials/ followed by that
     * number.
     */
    @GET("api/materials/{id}")
    Observable<MaterialBean> getMaterialDetail(@Path("id") int id);

    //page, order_by, asc_or_desc
    @GET("api/coupons")
    Observable<CouponBean> getCouponList(@QueryMap Map<String, String> params);

    /**
     * The id fills the {id} segment, and the reply is read into the same bean type the coupon list
     * uses.
     */
    @GET("api/coupons/{id}")
    Observable<CouponBean> getCouponDetail(@Path("id") int id);

    //Authorization: Token token=...,mpnumber=...
    @POST("api/users/{user_id}/favorites")
    Observable<NormalMessage> userFavorite(@Path("user_id") int userId, @Header("Authorization") String authorization,
                                           @Body RequestBody userFavoriteData);

    //{"device": {...}}
    @POST("api/devices")
    Observable<NormalMessage> deviceInfo(@Body RequestBody deviceInfo);

    //openid
    @GET("api/wx/access_token")
    Observable<User> getWXAccessToken(@QueryMap Map<String, String> querys);

    /**
     * Both gateway calls share the path router/rest and differ only in their query map and in the
     * bean type the reply is read into.
     */
    @GET("router/rest")
    Observable<TbkDgMaterialBean> getMaterialFromTbk(@QueryMap Map<String, String> data);

    /**
     * Same path as getMaterialFromTbk; only the query map and the TbkTpwdBean reply type differ.
     */
    @GET("router/rest")
    Observable<TbkTpwdBean> getTpwdFromTbk(@QueryMap Map<String, String> data);
}

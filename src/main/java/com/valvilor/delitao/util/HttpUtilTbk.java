/*
 * Builds a second Retrofit client for the Taobao affiliate calls, using TbkGsonConverterFactory
 * for responses. Its OkHttp client logs every request and response body through LogUtil. It is a
 * lazy singleton like HttpUtil, but its base URL comes from the first caller. The two wrappers
 * forward a parameter map to ApiService and return Observables that start their request when
 * subscribed.
 */
package com.valvilor.delitao.util;

import com.valvilor.delitao.gson.tbk.TbkDgMaterialBean;
import com.valvilor.delitao.gson.tbk.TbkTpwdBean;
import com.valvilor.delitao.retrofit.ApiService;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpUtilTbk {
    private Retrofit retrofit;
    private ApiService apiService;
    private static HttpUtilTbk httpUtil;

    public static String DEVSERVER = "http://192.168.31.100:3001/";
    public static String PRODUCTIONSERVER = "https://api.shop.example/";
    public static String TBKSERVER = "https://gw.api.taobao.com/";

    private HttpUtilTbk(String url) {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(TbkGsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();
        apiService = retrofit.create(ApiService.class);
        LogUtil.d("Url",url);
    }

    /**
     * Only the first call's url is used; later calls return the existing instance, and their url
     * argument has no effect.
     */
    public static synchronized HttpUtilTbk newInstance(String url) {
        if (null == httpUtil) {
            httpUtil = new HttpUtilTbk(url);
        }

        return httpUtil;
    }


    /**
     * 带日志拦截器的OkHttp客户端
     */
    private OkHttpClient getOkHttpClient() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // These lines reach Logcat only when LogUtil.level is DEBUG or lower; with its
                // default of NOTHING they are dropped.
                LogUtil.d("Tbk", "OkHttp====Message:" + message);
            }
        });
        // BODY level passes full headers and bodies to the logger above.
        loggingInterceptor.setLevel(level);
        //定制OkHttp
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        //OkHttp进行添加拦截器loggingInterceptor
        httpClientBuilder.addInterceptor(loggingInterceptor);

        return httpClientBuilder.build();
    }


    public Observable<TbkDgMaterialBean> getMaterialFromTbk(Map<String, String> data) {
        return apiService.getMaterialFromTbk(data);
    }
    public Observable<TbkTpwdBean> getTpwdFromTbk(Map<String, String> data){
        return apiService.getTpwdFromTbk(data);
    }

}

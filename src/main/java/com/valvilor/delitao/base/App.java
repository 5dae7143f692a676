/*
 * Performs process-wide setup when the application starts. It initializes Fresco, Hawk and the
 * crash handler, installs a global RxJava subscribe hook, starts the Alibaba trade SDK
 * asynchronously, registers the WeChat API and builds the Taoke parameters. The results are kept
 * in static fields that other code reads, such as application, mWxApi and alibcTaokeParams,
 * alongside the login and token state. The hook wraps each Observable observer in
 * ObservableSubscribeHooker. That wrapper forwards every signal, and for recognised network and
 * RxJava errors it logs the error and posts a toast through the main-thread Handler before passing
 * the error on.
 */
package com.valvilor.delitao.base;

import android.app.Application;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valvilor.delitao.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.BiFunction;
import io.reactivex.plugins.RxJavaPlugins;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class App extends Application {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "APP";

    /**
     * Login state and tokens are shared static fields. Nothing here sets them, so they start as
     * false and null until other code assigns them.
     */
    public static boolean isLogin;
    public static String token;
    public static String token2;
    public static String alias;
    public static IWXAPI mWxApi;
    public static AlibcTaokeParams alibcTaokeParams;
    public static boolean isDebug;  //デバッグモード
    private static App INSTANCE;
    private Handler mainHandler;
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static references are set first so that anything started below can already reach the
        // Application.
        application = this;
        INSTANCE = this;
        Fresco.initialize(this);
        Hawk.init(this).build();

        // Created from the main looper so that toasts triggered by errors on background threads
        // are shown on the UI thread.
        mainHandler = new Handler(getMainLooper());

        CrashHandler.getInstance().init(this);

        // Every Observable subscription in the process is wrapped. Items, errors and completion
        // pass through; known network errors also show a toast.
        RxJavaPlugins.setOnObservableSubscribe(new BiFunction<Observable, Observer, Observer>() {
            @Override
            public Observer apply(Observable observable, Observer observer) throws Exception {
                return new ObservableSubscribeHooker<>(observer);
            }
        });

        //初始化阿里百川
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "阿里百川初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(TAG, "阿里百川初始化失败，错误码：" + code + ",错误信息：" + msg);
            }
        });

        registerToWX();
        initTaokeParams();
    }

    /**
     * Returns the instance stored in onCreate. Before onCreate has run, it returns null.
     */
    public static synchronized App getInstance() {
        return INSTANCE;
    }


    /**
     * 注册微信
     */
    private void registerToWX() {
        // Stores the API in the static mWxApi and registers APP_ID with it. Other code must not
        // use mWxApi before onCreate has finished.
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);
    }

    private void initTaokeParams() {
        // Builds a new parameter object on each call and publishes it through the static
        // alibcTaokeParams field, with the appkey carried in extraParams.
        alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.adzoneid = "YOUR_ADZONE_ID";
        alibcTaokeParams.pid = "YOUR_TAOKE_PID";
        alibcTaokeParams.subPid = "YOUR_TAOKE_PID";

        Map extraparams = new HashMap();
        extraparams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        alibcTaokeParams.extraParams = extraparams;
    }

    /**
     * An inner, non-static class, because onError needs the enclosing App's mainHandler and
     * application context. Every callback is forwarded to the wrapped observer unchanged.
     */
    class ObservableSubscribeHooker<T> implements Observer<T> {
        private Observer<T> actual;

        public ObservableSubscribeHooker(Observer<T> actual) {
            this.actual = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            actual.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {

            // The instanceof checks run in order and at most one toast is posted. Exceptions of
            // other types get no log or toast here.
            if (e instanceof ConnectException) {
                Log.e(TAG, "Connect failed: ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (e instanceof SocketException) {
                Log.e(TAG, "Connect failed: ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (e instanceof SocketTimeoutException) {
                Log.e(TAG, "Time out ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (e instanceof UnknownHostException) {
                Log.e(TAG, "Unknown host ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "无法解析主机", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (e instanceof NullPointerException) {
                Log.e(TAG, "Null Pointer ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "空指针", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (e instanceof CompositeException) {
                Log.e(TAG, "CompositeException ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "CompositeException", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (e instanceof OnErrorNotImplementedException) {
                Log.e(TAG, "OnErrorNotImplementedException ", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "OnErrorNotImplementedException", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The error is always forwarded after any toast, so subscribers still receive it and
            // do their own handling.
            actual.onError(e);
        }

        @Override
        public void onComplete() {
            actual.onComplete();
        }
    }
}

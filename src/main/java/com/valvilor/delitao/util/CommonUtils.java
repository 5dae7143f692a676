/*
 * Shared helpers for reporting device details to the backend, formatting numbers for display and
 * checking connectivity. postDeviceinfo gathers values from DeviceIdUtils into a JSON body and
 * posts it through the HttpUtil singleton. stripZero trims trailing zeros from decimal strings,
 * and wan uses it to show counts of ten thousand or more in 万 units.
 */
package com.valvilor.delitao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvilor.delitao.gson.NormalMessage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    public static void postDeviceinfo(Context context, Integer userId) {

        // The body nests every field under a single "device" key, as {"device":{...}}.
        JSONObject jsonParams = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("uuid", DeviceIdUtils.getDeviceId(context));
            jsonObject.put("brand", DeviceIdUtils.getPhoneBrand());
            jsonObject.put("phone_model", DeviceIdUtils.getPhoneModel());
            jsonObject.put("sdk_level", DeviceIdUtils.getBuildLevel());
            jsonObject.put("os_version", DeviceIdUtils.getBuildVersion());
            jsonObject.put("version_code", DeviceIdUtils.getVersionCode(context));
            jsonObject.put("version_name", DeviceIdUtils.getVersionName(context));
            jsonObject.put("other", "");
            jsonObject.put("is_emulator", DeviceIdUtils.isFeatures());
            jsonObject.put("ip_address", DeviceIdUtils.getIPAddress(context));
            jsonParams.put("device", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody postBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonParams.toString());

        HttpUtil.newInstance()
                .deviceInfo(postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalMessage normalMessage) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Rounds to two decimals half up, then strips trailing zeros and a dangling point, so "12.500"
     * gives "12.5" and "3.00" gives "3". Zero values such as "0.00" come back unchanged, as do
     * strings with no point after the first character, such as "100" or ".5". A non-numeric string
     * throws NumberFormatException.
     */
    public static String stripZero(String originalString) {
        if (originalString.isEmpty()) {
            return "";
        }
        BigDecimal a = new BigDecimal(originalString);
        BigDecimal b = new BigDecimal(0.00);
        String result = "";
        if (a.compareTo(b) != 0 && originalString.indexOf(".") > 0) {
            result = a.setScale(2, BigDecimal.ROUND_HALF_UP).toString().replaceAll("0+?$", "").replaceAll("[.]$", "");
        } else {
            result = originalString;
        }
        return result;

    }

    /**
     * Numbers below 10000 print as they are. Larger ones are divided by 10000 and rounded to one
     * decimal: 123456 gives 12.3456, rounds to 12.3 and becomes "12.3万", while 20000 gives 2.0,
     * which is stripped to "2万".
     */
    public static String wan(int num){
        String result = "";
        if (num < 10000){
            result = String.valueOf(num);
        }else {
            double origin = 10000;
            double target = ((double) num) / origin;
            double temp = (double) Math.round(target*10)/10.0;
            result = CommonUtils.stripZero(String.valueOf(temp));
            result += "万";
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if ( connectivity != null ) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Both isConnected and a CONNECTED state are required; a missing manager or no active
            // network yields false.
            if ( info != null && info.isConnected() ) {
                if ( info.getState() == NetworkInfo.State.CONNECTED ) {
                    return true;
                }
            }
        }
        return false;
    }
}

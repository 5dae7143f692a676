/*
 * Builds an aplus tracking URL from a chained SPM and parameter map, then sends it as a GET
 * request on a background task.
 */
package com.alibaba.alibclinkpartner.manager.usertrack;

import android.text.TextUtils;

import com.alibaba.alibclinkpartner.manager.threadpool.ALPExecutorManager;
import com.alibaba.alibclinkpartner.network.ALPHttpManager;
import com.alibaba.alibclinkpartner.utils.ALPStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * aplus统计
 */
public class ALPAplus {
    private String spm;
    private Map<String,String> params = new HashMap<>();
    /**
     * The %s takes the spm, and if setSPM never got a non-empty value, format writes null there.
     */
    private final static String BASE_URL = "https://wgo.mmstat.com/%s?";

    private ALPAplus(){

    }

    public static ALPAplus create(){
        return new ALPAplus();
    }

    public ALPAplus setSPM(String spm){
        if (!TextUtils.isEmpty(spm)){
            this.spm = spm;
        }
        return this;
    }

    /**
     * Merges into the params rather than replacing them, so later calls overwrite the values of
     * repeated keys.
     */
    public ALPAplus setProperty(Map<String,String> params){
        if (params!=null){
            this.params.putAll(params);
        }
        return this;
    }

    private String getUrl(){
        StringBuffer stringBuffer = new StringBuffer();
        return stringBuffer.append(String.format(BASE_URL,spm))
                .append(ALPStringUtil.map2String(params)).toString();
    }

    public boolean send(){
        // The URL is built here on the calling thread, so changes to spm or params after this call
        // don't reach this request.
        String url = getUrl();
        ALPExecutorManager.postAsyncTask(new Runnable() {
            @Override
            public void run() {
                ALPHttpManager.get(url,null);
            }
        });
        return true;
    }
}

/*
 * Stores string key/value pairs through the ALPFileUtils cache, which is reached via an
 * Application kept in a static field. The constructor sets that field, so an instance must be
 * created before the static methods are used.
 */
package com.alibaba.alibclinkpartner.manager.externalstorage;

import android.app.Application;

import com.alibaba.alibclinkpartner.utils.ALPFileUtils;
import com.alibaba.alibclinkpartner.utils.ALPLogUtil;

/**
 * value please use string
 */
public class ALPSPManager {
    /**
     * Shared by every static method, and each new instance overwrites it.
     */
    private static Application application;

    public ALPSPManager(Application application){
        ALPSPManager.application = application;
    }

    public static boolean saveVal(String key,String val){
        if (key==null || val==null){
            ALPLogUtil.e(ALPSPManager.class.getSimpleName(),"saveVal","key/val is null");
            return false;
        }
        ALPFileUtils.putCache(application,key,val);
        return true;
    }

    public static String getVal(String key,String defaultVal){
        if (key==null){
            ALPLogUtil.e(ALPSPManager.class.getSimpleName(),"getVal","key is null");
            return defaultVal;
        }

        return ALPFileUtils.getCache(application,key,defaultVal);
    }

    /**
     * Returns true whether or not a key was given, because a null key only skips the removal.
     */
    public static boolean removeVal(String key){
        if (key!=null){
            ALPFileUtils.removeCache(application,key);
        }
        return true;
    }
}

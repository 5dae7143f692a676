/*
 * Process-wide SDK state kept in static fields and reached through static getters and setters, so
 * every caller shares one copy and nothing is created per instance. It holds the open parameters,
 * the init flag, the host Application, the log and debug settings, the open type, the environment
 * and the deep-link switch, plus two shared manager references. Other components read these values
 * directly; the deep-link component dereferences getOpenParam() and uses getApplication(), so both
 * must be set before it runs.
 */
package com.alibaba.alibclinkpartner;

import android.app.Application;

import com.alibaba.alibclinkpartner.manager.config.ALPConfigManager;
import com.alibaba.alibclinkpartner.manager.externalstorage.ALPSPManager;
import com.alibaba.alibclinkpartner.param.ALPOpenParam;

public class ALPPartnerContext {

    //shared
    public static ALPConfigManager configManager;
    public static ALPSPManager alpspManager;

    /**
     * Constant reported by getSDKVersion().
     */
    private static final String sdkVersion = "1.1.0.0";
    private static ALPOpenParam openParam;
    /**
     * Volatile so a write on one thread is seen by readers on other threads without locking.
     */
    private static volatile boolean init = false;
    /**
     * Not volatile, unlike init, environment and shouldDeepLink, so cross-thread visibility of
     * changes is not guaranteed by this class.
     */
    private static boolean debugMode = false;
    private static Application application;
    private static int logMode = 2;
    private static int openType = 1;
    private static volatile int environment = 1;
    /**
     * Checked by startDeepLinkIfNecessary; when false that method returns before writing anything
     * to the clipboard.
     */
    private static volatile boolean shouldDeepLink = true;


    public static ALPOpenParam getOpenParam() {
        return openParam;
    }

    public static void setOpenParam(ALPOpenParam openParam) {
        ALPPartnerContext.openParam = openParam;
    }

    public static boolean isInit() {
        return init;
    }

    public static void setInit(boolean init) {
        ALPPartnerContext.init = init;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        ALPPartnerContext.debugMode = debugMode;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        ALPPartnerContext.application = application;
    }

    public static int getLogMode() {
        return logMode;
    }

    public static void setLogMode(int logMode) {
        ALPPartnerContext.logMode = logMode;
    }

    public static int getOpenType() {
        return openType;
    }

    public static void setOpenType(int openType) {
        ALPPartnerContext.openType = openType;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static void setEnvironment(int environment) {
        ALPPartnerContext.environment = environment;
    }

    public static boolean isShouldDeepLink() {
        return shouldDeepLink;
    }

    public static void setShouldDeepLink(boolean shouldDeepLink) {
        ALPPartnerContext.shouldDeepLink = shouldDeepLink;
    }

    public static String getSDKVersion() {
        return sdkVersion;
    }
}

/*
 * Gathers device and app facts: Android ID, brand, model, SDK level and release, this app's
 * version, an emulator guess and a current IPv4 address. Each method reads its own source and no
 * state is shared. The two version getters fall back to 0 or an empty string when package info
 * can't be read. getIPAddress returns an empty string when it finds no address.
 */
package com.valvilor.delitao.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息，随 CommonUtils.postDeviceinfo 上报。
 */
public class DeviceIdUtils {
    private static final String TAG = "DeviceIdUtils";

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getBuildLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 comes back only when the lookup of this app's own package fails and getPackageInfo
        // returns null.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * 根据 Build 字段判断是否为模拟器
     */
    public static boolean isFeatures() {
        // The checks are OR-ed, so one match in any Build field returns true. Lower-casing with
        // Locale.ROOT makes the vbox and test-keys checks case-insensitive.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase(Locale.ROOT).contains("vbox")
                || Build.FINGERPRINT.toLowerCase(Locale.ROOT).contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * WiFi 下取 WifiManager 的地址，否则取第一个非回环的 IPv4 地址。
     */
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // getIpAddress gives 0 when there is no address, and that case falls through to the
            // interface scan below.
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                // The lowest byte is taken as the first octet: 0x0100A8C0 gives 192.168.0.1.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            // Interfaces and addresses are visited in the order the system lists them, and the
            // first non-loopback IPv4 address wins. On a device with several interfaces, the
            // result therefore depends on that order. IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e(TAG, e.toString());
        }
        // An empty string, not null, when neither source produced an address or the enumeration
        // threw.
        return "";
    }
}

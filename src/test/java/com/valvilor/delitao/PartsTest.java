/*
 * Exercises library and utility code directly, not through screens. It covers the link-partner
 * callback slot and its expiry, the deep-link clipboard record and its trace request, clipboard,
 * preference and reflection helpers, a queued task runner, and the app's formatting and device
 * utilities. The default ResponseCache, the deep-link flag, the default TimeZone and LogUtil.level
 * are process-wide and are put back in finally blocks. The network and build shadows are left to
 * Robolectric's per-test reset. Results from callbacks and queued tasks are gathered in the shared
 * calls list and compared once the awaited condition holds.
 */
package com.valvilor.delitao;

import static com.valvilor.delitao.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.alibaba.alibclinkpartner.ALPPartnerContext;
import com.alibaba.alibclinkpartner.callback.ALPCallbackCleaner;
import com.alibaba.alibclinkpartner.callback.ALPCallbackInfo;
import com.alibaba.alibclinkpartner.callback.ALPCallbackManager;
import com.alibaba.alibclinkpartner.callback.ALPJumpCallback;
import com.alibaba.alibclinkpartner.deeplink.ALPDeepLinkCompoment;
import com.alibaba.alibclinkpartner.manager.config.info.ALPAppSchemeInfo;
import com.alibaba.alibclinkpartner.manager.externalstorage.ALPSPManager;
import com.alibaba.alibclinkpartner.param.ALPOpenParam;
import com.alibaba.alibclinkpartner.utils.ALPMD5Util;
import com.alibaba.alibclinkpartner.utils.ALPReflectionUtils;
import com.alibaba.alibclinkpartner.utils.AlibcClipboardUtils;
import com.valvilor.delitao.util.CommonUtils;
import com.valvilor.delitao.util.DateUtil;
import com.valvilor.delitao.util.DeviceIdUtils;
import com.valvilor.delitao.util.DisplayUtil;
import com.valvilor.delitao.util.LogUtil;
import com.valvilor.delitao.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.CacheResponse;
import java.net.CacheRequest;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * The list is synchronized because the task-queue test's tasks append from whatever thread
     * runs them while the test thread reads the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Registers one pending callback for the package and rule that the replies below are matched
     * against. The callback logs the tag, the outcome, the code and the k value from the reply's
     * result bundle.
     */
    private void pending(String tag, long timeStamp) {
        ALPCallbackInfo info = new ALPCallbackInfo();
        info.packageName = "com.taobao.taobao";
        info.pluginRule = "auth";
        info.timeStamp = timeStamp;
        info.callback = new ALPJumpCallback() {
            public void onSuccess(int code, Bundle result) { calls.add(tag + " ok " + code + " " + result.getString("k")); }
            public void onError(int code) { calls.add(tag + " error " + code); }
        };
        ALPCallbackManager.setCallbackInfo(info);
    }

    @Test
    public void linkPartnerCallbackGoesToTheMatchingReplyOrTimesOut() {
        ALPCallbackCleaner.stop();
        Bundle reply = new Bundle();
        Bundle result = new Bundle();
        result.putString("k", "v");
        reply.putBundle("result", result);
        long now = System.currentTimeMillis();
        pending("a", now);
        // Registering b while a is still pending fails a with error 1, so only one callback is
        // held at a time.
        pending("b", now);
        // This reply reaches b because the package matches and the comma-separated rule list
        // includes auth.
        ALPCallbackManager.executeCallback("com.taobao.taobao", "auth,other", 7, reply);
        pending("c", now);
        // A reply from another package clears the pending c without calling it, which is why c
        // never shows up in calls.
        ALPCallbackManager.executeCallback("com.tmall.wireless", "auth", 7, reply);
        assertNull(ALPCallbackManager.callbackInfo);
        // d is registered 301000 ms (5 minutes 1 second) in the past. After the looper is advanced
        // 5 minutes, d must have failed with code 0 and the slot must be cleared.
        pending("d", now - 301000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(Arrays.asList("a error 1", "b ok 7 v", "d error 0"), calls);
        assertNull(ALPCallbackManager.callbackInfo);
    }

    /** Answers the trace point's GET from a stand-in cache, so nothing leaves the JVM; keeps its address. */
    private static final class TraceCapture extends ResponseCache {
        /**
         * The field is written on the connection's thread and read by the test thread's wait,
         * hence volatile.
         */
        volatile URI uri;

        @Override
        public CacheResponse get(URI u, String method, Map<String, List<String>> headers) {
            // Requests to any other host get null and so are fetched as usual; only the trace host
            // is answered here.
            if (!"wgo.mmstat.com".equals(u.getHost())) return null;
            uri = u;
            // This is a SecureCacheResponse rather than a plain CacheResponse so that an https
            // connection can accept it. No handshake takes place, so the certificate and principal
            // getters return null.
            return new SecureCacheResponse() {
                // The entry under the null key is the status line, which HttpURLConnection reads
                // as a 200; the body is empty.
                public Map<String, List<String>> getHeaders() { return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 200 OK")); }
                public InputStream getBody() { return new ByteArrayInputStream(new byte[0]); }
                public String getCipherSuite() { return null; }
                public List<Certificate> getLocalCertificateChain() { return null; }
                public List<Certificate> getServerCertificateChain() { return null; }
                public Principal getPeerPrincipal() { return null; }
                public Principal getLocalPrincipal() { return null; }
            };
        }

        @Override
        public CacheRequest put(URI u, URLConnection c) {
            // Returning null means nothing is ever written into this cache.
            return null;
        }
    }

    /**
     * Reads the deep-link record back through AlibcClipboardUtils, so both deep-link checks
     * compare the stored entry rather than the raw clip.
     */
    private static String deepLink(Application app) {
        return AlibcClipboardUtils.getClipboardUtils(app).getData("DLI228724");
    }

    @Test
    public void deepLinkInfoGoesToTheClipboardAndItsTracePointIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application and open parameters are set before the call because the record's appkey
        // and the trace's utdid come from them (k1 and u1 below).
        ALPPartnerContext.setApplication(app);
        ALPOpenParam param = new ALPOpenParam();
        param.appkey = "k1";
        param.utdid = "u1";
        ALPPartnerContext.setOpenParam(param);
        TraceCapture trace = new TraceCapture();
        // Installed as the process default so the trace request is answered locally instead of
        // being sent. It is removed in the finally block.
        ResponseCache.setDefault(trace);
        try {
            String url = "https://item.taobao.com/item.htm?id=1";
            ALPDeepLinkCompoment.startDeepLinkIfNecessary("key", url, "rule", Arrays.asList("r1", "r2"));
            // Slashes in the stored JSON appear as \/, and packageName is the app's own package
            // rather than one of the arguments.
            assertEquals("{\"appkey\":\"k1\",\"url\":\"https:\\/\\/item.taobao.com\\/item.htm?id=1\",\"key\":\"key\",\"schemePluginRule\":"
                    + "\"rule\",\"launchAppRules\":[\"r1\",\"r2\"],\"packageName\":\"com.valvilor.delitao\"}", deepLink(app));
            await(() -> trace.uri != null);
            assertEquals("/cf.linkpartner.400.2", trace.uri.getPath());
            // getQuery returns the decoded query, which is why targetUrl can be matched against
            // the plain URL. Only the presence of time= is checked, not its value.
            String q = trace.uri.getQuery();
            for (String p : new String[]{"utdid=u1", "targetUrl=" + url, "targetAppInfo=com.valvilor.delitao", "time="}) {
                assertTrue(q, q.contains(p));
            }
            // With deep linking turned off, the second call must leave the earlier record in
            // place, so the clipboard still names item.htm.
            ALPPartnerContext.setShouldDeepLink(false);
            ALPDeepLinkCompoment.startDeepLinkIfNecessary("key", "https://other", "rule", null);
            assertTrue(deepLink(app).contains("item.htm"));
        } finally {
            // Both restores run even after a failure, because the flag and the default cache are
            // static and would otherwise affect later tests.
            ALPPartnerContext.setShouldDeepLink(true);
            ResponseCache.setDefault(null);
        }
    }

    @Test
    public void clipboardFileCacheSchemeMd5AndReflectionRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A user clip is placed first so the test can see that storing data keeps it.
        cm.setPrimaryClip(ClipData.newPlainText(null, "hello"));
        AlibcClipboardUtils clip = AlibcClipboardUtils.getClipboardUtils(app);
        assertTrue(clip.setData("a", "1"));
        assertTrue(clip.setData("b", "2"));
        // A key that was never set reads as an empty string, which is why the joined text ends
        // with a bare |.
        assertEquals("1|2|", clip.getData("a") + "|" + clip.getData("b") + "|" + clip.getData("c"));
        ClipData now = cm.getPrimaryClip();
        // Two stored keys still give only two clip items: the user's text stays at index 0 and one
        // more item follows it.
        assertEquals(2, now.getItemCount());
        assertEquals("hello", now.getItemAt(0).getText().toString());

        // The instance is discarded; only the static calls after it are checked.
        new ALPSPManager(app);
        assertTrue(ALPSPManager.saveVal("k", "a\nb"));
        // A newline in the stored value comes back as a carriage return.
        assertEquals("a\rb", ALPSPManager.getVal("k", "d"));
        ALPSPManager.saveVal("k", "");
        // Saving an empty string makes the default come back, as if the key were unset, while
        // saving null is refused with false.
        assertEquals("d", ALPSPManager.getVal("k", "d"));
        assertFalse(ALPSPManager.saveVal("k", null));
        ALPSPManager.saveVal("k", "x");
        ALPSPManager.removeVal("k");
        assertEquals("d", ALPSPManager.getVal("k", "d"));

        // An empty argument still yields the default action but no package name. A plain new
        // ALPAppSchemeInfo has an empty action.
        ALPAppSchemeInfo scheme = ALPAppSchemeInfo.newDefaultSchemeInfo("");
        assertEquals(ALPAppSchemeInfo.DEFAULT_ACTION, scheme.getAction());
        assertNull(scheme.packageName);
        assertEquals("", new ALPAppSchemeInfo().getAction());

        // Both entry points give the lowercase hex MD5 of abc, one from a String and one from raw
        // bytes. A blank string gives null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ALPMD5Util.encryptByMD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ALPMD5Util.md5Digest("abc".getBytes()));
        assertNull(ALPMD5Util.encryptByMD5(" "));

        for (int i = 0; i < 2; i++) { // the second call comes from the method cache
            // Parameter types are passed as names and resolved by the helper. substring(1, 3) of
            // hello is el.
            assertEquals("el", ALPReflectionUtils.invoke("java.lang.String", "substring", new String[]{"int", "int"},
                    "hello", new Object[]{1, 3}));
        }
        // A null target invokes the static valueOf.
        assertEquals("true", ALPReflectionUtils.invoke("java.lang.String", "valueOf", new String[]{"boolean"},
                null, new Object[]{true}));
        assertEquals("x", ALPReflectionUtils.newInstance("java.lang.StringBuilder", new String[]{"java.lang.String"},
                new Object[]{"x"}).toString());
        // An unknown class name yields null rather than an exception.
        assertNull(ALPReflectionUtils.newInstance("no.Such", null, null));
        // With the anonymous subclass, set and getFieldValue have to find pluginRule, which is
        // declared on ALPCallbackInfo rather than on the object's own class.
        ALPCallbackInfo sub = new ALPCallbackInfo() { };
        ALPReflectionUtils.set(sub, "pluginRule", "r");
        assertEquals("r", ALPReflectionUtils.getFieldValue(sub, "pluginRule"));
    }

    @Test
    public void taskQueueRunsInOrderThenTellsItsOwnerItStopped() throws Exception {
        com.alipay.apmobilesecuritysdk.g.b owner = new com.alipay.apmobilesecuritysdk.g.b();
        Object gate = new Object();
        // The test holds gate while handing over all four tasks. The first task takes the same
        // lock, so if it runs on another thread it cannot add 0 until every handover is done.
        synchronized (gate) {
            owner.a(() -> {
                synchronized (gate) {
                    calls.add("0");
                }
            });
            owner.a(() -> calls.add("1"));
            // The throwing task has no entry in the expected list; 2 still appearing shows that a
            // failing task does not stop the tasks after it.
            owner.a(() -> {
                throw new IllegalStateException();
            });
            owner.a(() -> calls.add("2"));
        }
        // worker is private, so it is read by reflection. The wait requires it to be null as well
        // as the three entries being present.
        Field worker = owner.getClass().getDeclaredField("worker");
        worker.setAccessible(true);
        await(() -> calls.size() == 3 && worker.get(owner) == null);
        assertEquals(Arrays.asList("0", "1", "2"), calls);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void utilityRules() {
        // Trailing zeros after the point are dropped, a third decimal is rounded into two (12.345
        // becomes 12.35), and 0.00 comes back unchanged.
        assertEquals("|12.5|12|12.35|0.00|100|0.5", String.join("|", CommonUtils.stripZero(""),
                CommonUtils.stripZero("12.50"), CommonUtils.stripZero("12.00"), CommonUtils.stripZero("12.345"),
                CommonUtils.stripZero("0.00"), CommonUtils.stripZero("100"), CommonUtils.stripZero("0.5")));
        // Below 10000 the number is printed as is. From 10000 it is divided by 10000 and shown
        // with one decimal and a 万 suffix, with a .0 left off, so 10000 gives 1万 and 123456 gives
        // 12.3万.
        assertEquals("9999|1万|1.2万|12.3万", String.join("|", CommonUtils.wan(9999), CommonUtils.wan(10000),
                CommonUtils.wan(12345), CommonUtils.wan(123456)));
        // Text longer than the limit keeps limit minus one characters plus ..., while text of
        // exactly the limit is unchanged.
        assertEquals("|abcde|abcd...", String.join("|", StringUtil.mySubString("", 5), StringUtil.mySubString("abcde", 5),
                StringUtil.mySubString("abcdef", 5)));

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports an active network by default; clearing it makes the check false.
        assertTrue(CommonUtils.isNetworkAvailable(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(CommonUtils.isNetworkAvailable(app));

        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned because the expected text is local time. The argument is in seconds,
        // not milliseconds.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2023-11-15 06:13:20", DateUtil.UnixToDataString(1700000000));
        } finally {
            TimeZone.setDefault(zone);
        }
        // hdpi is density 1.5, so 3 dp is 4.5 px, which the helper rounds to 5.
        assertEquals(5, DisplayUtil.dip2px(app, 3));
        assertFalse(DeviceIdUtils.isFeatures());
        // A generic emulator-style fingerprint flips the check to true.
        ShadowBuild.setFingerprint("generic/sdk/generic:9/test-keys");
        assertTrue(DeviceIdUtils.isFeatures());

        int level = LogUtil.level;
        try {
            // At WARN, i is dropped while w and e are logged, giving two entries with the first at
            // Log.WARN.
            LogUtil.level = LogUtil.WARN;
            LogUtil.i("T", "i");
            LogUtil.w("T", "w");
            LogUtil.e("T", "e");
            assertEquals(2, ShadowLog.getLogsForTag("T").size());
            assertEquals(Log.WARN, ShadowLog.getLogsForTag("T").get(0).type);
        } finally {
            LogUtil.level = level;
        }
    }
}

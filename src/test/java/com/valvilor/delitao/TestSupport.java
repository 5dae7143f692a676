package com.valvilor.delitao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvilor.delitao.stubs.ShopServer;
import com.valvilor.delitao.stubs.TbkGateway;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.HttpUtilTbk;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the two server replacements once for the test run and points the app's two settings at
 * them before its first request; waits for answers that arrive on the main looper.
 */
public final class TestSupport {
    public static ShopServer shop;
    public static TbkGateway gateway;

    private TestSupport() {
    }

    public static synchronized void startServers() throws Exception {
        if (shop == null) {
            shop = new ShopServer();
            HttpUtil.PRODUCTIONSERVER = shop.start();
            gateway = new TbkGateway();
            HttpUtilTbk.TBKSERVER = gateway.start();
        }
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}

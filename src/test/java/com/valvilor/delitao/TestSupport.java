package com.valvilor.delitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvilor.delitao.api.Ibean;
import com.valvilor.delitao.dialog.ShareDialog;
import com.valvilor.delitao.stubs.ShopServer;
import com.valvilor.delitao.stubs.TbkGateway;
import com.valvilor.delitao.util.HttpUtil;
import com.valvilor.delitao.util.HttpUtilTbk;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The test classes' base: before each test, starts the two server replacements once for the test
 * run and points the app's two settings at them before its first request. Its static helpers wait
 * for answers that arrive on the main looper and do what more than one test class does.
 */
public class TestSupport {
    public static ShopServer shop;
    public static TbkGateway gateway;

    @Before
    public void startServers() throws Exception {
        if (shop == null) {
            shop = new ShopServer();
            HttpUtil.PRODUCTIONSERVER = shop.start();
            gateway = new TbkGateway();
            HttpUtilTbk.TBKSERVER = gateway.start();
        }
    }

    /** A loopback port that nothing listens on: a connection to it is refused. */
    public static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Runs the block with the app's shop API at this loopback port instead of the shop server. */
    public static void shopAt(int port, Callable<?> block) throws Exception {
        Field f = HttpUtil.class.getDeclaredField("httpUtil");
        f.setAccessible(true);
        Object shopApi = f.get(null);
        String url = HttpUtil.PRODUCTIONSERVER;
        HttpUtil.PRODUCTIONSERVER = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
        f.set(null, null);
        try {
            block.call();
        } finally {
            f.set(null, shopApi);
            HttpUtil.PRODUCTIONSERVER = url;
        }
    }

    /** Runs the block and returns the errors that reached RxJava's own handler, none when handled. */
    public static List<Throwable> unhandled(Callable<?> block) throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            block.call();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        return errors;
    }

    /**
     * Runs the block against a shop that takes requests and never answers, then fails those
     * requests; returns the errors that reached RxJava's own handler, none when handled.
     */
    public static List<Throwable> unhandledLateFailures(Callable<?> block) throws Exception {
        return unhandled(() -> {
            try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
                shopAt(silent.getLocalPort(), block);
            }
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        });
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

    /** The intent a screen's own actionStart sends, as the app calls it. */
    public static Intent startedBy(Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The app, switched to this bottom tab once the home tab has loaded the categories. */
    public static ActivityController<MainActivity> tab(int item) throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> Ibean.CustomeAllTypeList != null);
        ((BottomNavigationView) c.get().findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        return c;
    }

    /** The next intent the activity started, which must be for this screen. */
    public static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** What the activity opened: ".Screen id", or the URL of a view intent. */
    public static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() == null ? i.getDataString() : i.getComponent().getShortClassName() + " " + i.getIntExtra("id", 0);
    }

    public static String webUrl(Activity a) {
        return next(a, WebViewActivity.class).getStringExtra(WebViewActivity.URL);
    }

    public static <T extends View> T find(Activity a, int id) throws Exception {
        await(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row's view, after laying the list out where it stands. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Jumps to the last row, then nudges the list so that it settles (idle) there. */
    public static void toEnd(RecyclerView rv) throws Exception {
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        row(rv, last);
        rv.smoothScrollBy(0, 1);
        await(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A pull to refresh: the spinner shows and the layout's listener runs. */
    public static void refresh(SwipeRefreshLayout srl) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    public static Dialog shareShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareDialog && d.isShowing());
        return d;
    }
}

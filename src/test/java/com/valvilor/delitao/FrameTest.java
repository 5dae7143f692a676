/*
 * Robolectric tests of the app shell around MainActivity. They cover startup initialization and
 * the device report, bottom-tab switching, the double-back exit, error toasts from Rx streams,
 * home with the shop unreachable, and the crash handler. start() builds a fresh activity into the
 * field a, and most tests call it before touching a.
 */
package com.valvilor.delitao;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.valvilor.delitao.base.App;
import com.valvilor.delitao.base.CrashHandler;
import com.valvilor.delitao.fragment.CouponFragment;
import com.valvilor.delitao.fragment.GoodsFragment;
import com.valvilor.delitao.fragment.MainFragment;
import com.valvilor.delitao.fragment.MyFragment;
import com.valvilor.delitao.util.DeviceIdUtils;

import io.reactivex.Observable;

import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameTest extends TestSupport {
    private MainActivity a;

    private void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startInitsTheAppShowsHomeAndPostsTheDevice() throws Exception {
        // Keeps the live device list and its size before start, so the report checked below is the
        // one this start adds.
        List<JsonObject> devices = shop.devices();
        int before = devices.size();
        start();
        // Starting MainActivity must leave Fresco, Hawk and App.mWxApi initialized.
        assertTrue(Fresco.hasBeenInitialized() && Hawk.isBuilt() && App.mWxApi != null);
        assertEquals("YOUR_TAOKE_PID", App.alibcTaokeParams.pid);
        assertEquals("YOUR_TAOKE_APPKEY", App.alibcTaokeParams.extraParams.get("taokeAppkey"));
        Menu menu = ((BottomNavigationView) a.findViewById(R.id.bottomNavigationView)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        assertEquals(asList("首页", "商品", "优惠券", "我的"), titles);
        assertTrue(shown() instanceof MainFragment);
        // The device post is asynchronous, so the test waits for a new entry and then checks the
        // newest one.
        await(() -> devices.size() > before);
        JsonObject d = devices.get(devices.size() - 1);
        assertEquals(0, d.get("user_id").getAsInt());
        assertEquals(DeviceIdUtils.getPhoneBrand(), d.get("brand").getAsString());
        assertEquals(DeviceIdUtils.getPhoneModel(), d.get("phone_model").getAsString());
        assertEquals(35, d.get("sdk_level").getAsInt());
        assertEquals(DeviceIdUtils.getVersionName(a), d.get("version_name").getAsString());
        assertEquals(DeviceIdUtils.isFeatures(), d.get("is_emulator").getAsBoolean());
    }

    @Test
    public void tabsSwitchFragmentsAndKeepTheirState() {
        start();
        BottomNavigationView nav = a.findViewById(R.id.bottomNavigationView);
        int[] ids = {R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications,
                R.id.navigation_person};
        Class<?>[] types = {MainFragment.class, GoodsFragment.class, CouponFragment.class, MyFragment.class};
        View[] views = {shown().getView(), null, null, null};
        // n runs from 1 to 7, so i visits tabs 1, 2, 3, 0, 1, 2, 3. The first three visits record
        // each fragment's view. The next four must find the very same view objects, which shows
        // tabs are hidden and shown rather than recreated.
        for (int n = 1; n < 8; n++) {
            int i = n % 4;
            nav.setSelectedItemId(ids[i]);
            // Tab switches commit fragment transactions on the main looper, so it is idled before
            // the shown fragment is read.
            shadowOf(getMainLooper()).idle();
            Fragment f = shown();
            assertTrue(types[i].isInstance(f));
            if (n < 4) views[i] = f.getView();
            else assertSame(views[i], f.getView());
        }
        // All four fragments stay in the manager after every tab has been visited.
        assertEquals(4, a.getSupportFragmentManager().getFragments().size());
    }

    /** The only fragment not hidden. */
    private Fragment shown() {
        // Fails if two fragments are visible at once, and returns null when every fragment is
        // hidden.
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesAfterThatCountsAsFirst() {
        start();
        int toasts = ShadowToast.shownToastCount();
        // The first press only shows the exit hint toast.
        back();
        assertEquals(a.getString(R.string.press_ag_exit), ShadowToast.getTextOfLatestToast());
        // 2001 ms puts the next press just past the two-second window, so it counts as a new first
        // press and toasts again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        back();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // The second press calls System.exit(0): a SecurityManager (allowed at run time up to Java 17)
        // turns it into an exception for this one press.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press follows the last one within two seconds, so the activity must finish and
            // exit with status 0 without showing another toast.
            back();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(a.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
    }

    private void back() {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void rxHookToastsNetworkErrorsAndHandsThemOn() throws Exception {
        // A port with nothing listening makes the Socket constructor fail to connect, which gives
        // a real connection error for the first case.
        int port = closedPort();
        toastFor(Observable.fromCallable(() -> new Socket(InetAddress.getLoopbackAddress(), port)), "无网络连接");
        toastFor(Observable.error(new SocketTimeoutException()), "连接超时");
        toastFor(Observable.error(new UnknownHostException("nohost")), "无法解析主机");
    }

    private void toastFor(Observable<?> o, String text) {
        List<Throwable> errors = new ArrayList<>();
        // Each observable must fail and never emit. The toast shows, and the error must still
        // reach this subscriber exactly once.
        o.subscribe(x -> fail(), errors::add);
        // The toast is posted to the main looper, so it is idled before the latest toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(1, errors.size());
    }

    @Test
    public void homeWithoutTheShopSaysSoAndDropsRepliesOnceClosed() throws Exception {
        // Pointing the shop at a closed port makes home's first requests fail. The screen must
        // show load_error, and the wrapped block must report an empty list.
        assertEquals(asList(), unhandled(() -> {
            shopAt(closedPort(), () -> {
                start();
                await(() -> ShadowToast.showedToast(a.getString(R.string.load_error)));
                return null;
            });
            return null;
        }));
        // 请求还没有回音时关掉应用：之后失败的回音不再交给已离开的首页
        assertEquals(asList(), unhandledLateFailures(() ->
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy()));
    }

    @Test
    public void crashHandlerLogsAndHandsOn() throws Exception {
        // The app must already have installed CrashHandler as the default handler before this test
        // changes it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> handed = new ArrayList<>();
        // A recording handler is installed first, so the following init sees it as the handler in
        // place. The boom below must then end up in handed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            RuntimeException boom = new RuntimeException("boom");
            Thread t = new Thread(() -> {
                throw boom;
            }, "worker");
            t.start();
            // join waits for the worker to end, so by then the handler chain has run.
            t.join();
            assertEquals(asList(boom), handed);
            ShadowLog.LogItem log = ShadowLog.getLogsForTag("CrashHandler").get(0);
            assertEquals(Log.ERROR, log.type);
            assertSame(boom, log.throwable);
            assertTrue(log.msg.contains("worker"));
        } finally {
            // Clearing the default and re-running init restores CrashHandler as the default
            // without the recording handler in place.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        }
    }
}

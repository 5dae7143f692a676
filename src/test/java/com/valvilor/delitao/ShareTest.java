/*
 * Robolectric tests of sharing and shop calls: the share dialog reached from a product's detail
 * screen, the share and register requests the WeChat SDK hands to WeChat, Taobao and Tmall detail
 * links through AlibcUtil, and HttpUtil calls made with no screen at all. Sharing tests fake
 * installed apps in Robolectric's package manager. Each test then reads what was sent from the
 * recorded started activities, toasts and broadcasts. The server calls go to the shop server that
 * TestSupport starts before the first test.
 */
package com.valvilor.delitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.delitao.dialog.ShareDialog;
import com.valvilor.delitao.gson.NormalMessage;
import com.valvilor.delitao.gson.User;
import com.valvilor.delitao.util.AlibcUtil;
import com.valvilor.delitao.util.HttpUtil;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends TestSupport {
    /**
     * Registers the package with Robolectric's package manager so that app and SDK lookups find it
     * installed; with no signatures given, it has an empty signature array.
     */
    private static void install(String pkg, Signature... signatures) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.signatures = signatures;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static void installWeChat() throws Exception {
        // WeChat's signing certificate, which the SDK checks before it talks to WeChat
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The field is static, so f.get(null) reads it without an instance; renaming the SDK class
        // or field makes this throw and fails the test.
        f.setAccessible(true);
        install("com.tencent.mm", new Signature((String) f.get(null)));
    }

    /**
     * Searches from the window's decor view, so a label anywhere in the dialog's layout is found;
     * whether a label was found is ignored here.
     */
    private static void tap(Dialog d, String text) {
        tap(d.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order that clicks only the first TextView whose whole text
     * equals the label and then stops; it returns false when nothing matches.
     */
    private static boolean tap(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        // The instanceof check sits in the loop condition, so a plain view skips the loop without
        // a failing cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The extras of the request the WeChat SDK handed to WeChat's entry activity. */
    private static Bundle sentToWeChat(String option, Activity a, String platform) {
        ShareDialog d = new ShareDialog(a, "//s.click.taobao.com/t?e=5", platform, "标题", "描述");
        d.show();
        tap(d, option);
        assertFalse(d.isShowing());
        // getNextStartedActivity removes the intent it returns, so two calls in a row each see
        // their own share.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", i.getComponent().getClassName());
        return i.getExtras();
    }

    @Test
    public void shareFromDetailWithoutWeChatSaysSo() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.ID, 1).putExtra(DetailActivity.TITLE, "t")
                .putExtra(DetailActivity.COUPONURL, "//uland.taobao.com/coupon/edetail?e=1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        View share = detail.findViewById(R.id.bottom_ll_favorite);
        // The share button gets its click listener only later, so the test runs the main looper
        // until one is set.
        await(share::hasOnClickListeners);
        share.performClick();
        Dialog d = shareShown();
        tap(d, "微信好友");
        assertFalse(d.isShowing());
        assertEquals("没有安装微信！", ShadowToast.getTextOfLatestToast());
        // Shows the same dialog again to check that cancel closes it without a second toast, which
        // keeps the count at 1.
        d.show();
        tap(d, "取消");
        assertFalse(d.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow's PNGs are too big for WeChat's thumb limit
    public void shareAndRegisterReachWeChatWhenInstalled() throws Exception {
        // Must come before any share, or the SDK takes WeChat as missing.
        installWeChat();
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Platform "tbtm" with the friends option sends a text object to scene 0, with title and
        // description set into the expected wording; platform "7" with the moments option sends a
        // web page object to scene 1.
        Bundle text = sentToWeChat("微信好友", a, "tbtm");
        assertEquals("【标题】復·制这段描述描述后到淘♂寳♀", text.getString("_wxtextobject_text"));
        assertEquals(0, text.getInt("_wxapi_sendmessagetowx_req_scene"));
        Bundle web = sentToWeChat("微信朋友圈", a, "7");
        assertEquals("https://s.click.taobao.com/t?e=5", web.getString("_wxwebpageobject_webpageUrl"));
        assertEquals(1, web.getInt("_wxapi_sendmessagetowx_req_scene"));
        byte[] thumb = web.getByteArray("_wxobject_thumbdata");
        // Decoding the thumbnail proves that it is a valid image and that its width is 150 px.
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        assertEquals(0, ShadowToast.shownToastCount());

        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with an empty intent; the register request goes out as a
        // broadcast, and the last one recorded is checked.
        new AppRegister().onReceive(app, new Intent());
        Intent reg = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", reg.getAction());
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", reg.getStringExtra("_mmessage_content"));
    }

    @Test
    public void alibcUtilHandsTheDetailUrlToAlibcTrade() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the Taobao package is installed; both helpers below must end in a view intent for
        // the very same URL, which opened returns as the data string.
        install("com.taobao.taobao");
        String url = "https://item.taobao.com/item.htm?id=1";
        AlibcUtil.showTaobaoDetail(a, url);
        assertEquals(url, opened(a));
        AlibcUtil.showTmallDetail(a, url);
        assertEquals(url, opened(a));
    }

    @Test
    public void shopCallsWithoutAScreen() {
        // Uses the client without any activity; blockingFirst holds the test thread until the
        // first answer arrives.
        HttpUtil http = HttpUtil.newInstance();
        assertEquals("小林", http.userLogin(json("{\"id\":1}")).blockingFirst().username);
        assertEquals(1, http.getWXAccessToken(Collections.singletonMap("openid", "o6_bmjrPTlm6_2sgVt7hMZOPfL2M"))
                .blockingFirst().id);

        String phone = "13700000024";
        http.mobileRegister(json("{\"mobile\":\"" + phone + "\"}")).blockingFirst();
        // The verification code comes from the shop server itself, so registration and login
        // complete without a real SMS.
        User u = http.mobileValidateAndLogin(json("{\"mobile\":\"" + phone + "\",\"code\":\""
                + shop.codeFor(phone) + "\"}")).blockingFirst();
        RequestBody fav = json("{\"favorite\":{\"user_id\":" + u.id + ",\"material_id\":3}}");
        // The token goes into %s; filling in "x" instead of the real token gets the request
        // refused.
        String auth = "Token token=%s,mpnumber=" + phone;
        assertEquals("收藏成功", http.userFavorite(u.id, String.format(auth, u.token), fav).blockingFirst().message);
        // A refused request (401) never reaches the observer: App's Rx hook keeps errors from it.
        TestObserver<NormalMessage> refused = http.userFavorite(u.id, String.format(auth, "x"), fav).test();
        refused.assertNoValues().assertNotComplete();
    }

    /**
     * The charset in the media type is the one used to encode the string.
     */
    private static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s);
    }
}

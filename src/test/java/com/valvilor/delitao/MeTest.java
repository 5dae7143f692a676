/*
 * Covers the account screens reached from the Me tab of MainActivity: code-based login, logout
 * from settings, the link rows and the login form's input checks. Robolectric does not launch
 * started activities by itself, so each follow-on screen is built by hand with open(). Login
 * results are read back from the "data" SharedPreferences file. The test also checks that this
 * file is emptied on logout and stays empty after a failed login.
 */
package com.valvilor.delitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends TestSupport {
    private static final String PHONE = "13800138000";

    /**
     * Opens MainActivity on the person tab and checks that the login-or-register row exists. It
     * returns the controller, which the login test keeps so it can pause and resume the activity.
     */
    private static ActivityController<MainActivity> meTab() throws Exception {
        ActivityController<MainActivity> c = tab(R.id.navigation_person);
        find(c.get(), R.id.ll_login_or_register);
        return c;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static SharedPreferences data(Context c) {
        return c.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static boolean loginEntryShown(Activity a) {
        return a.findViewById(R.id.ll_login_or_register).getVisibility() == View.VISIBLE;
    }

    /**
     * Types the phone number, taps send, then waits for the sent-code toast. The condition
     * compares against the latest toast, so an earlier toast with other text keeps it false.
     */
    private static void sendCode(LoginActivity login, String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_send_code);
        await(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void logInFromTheMeTabThenLogOutInSettings() throws Exception {
        ActivityController<MainActivity> c = meTab();
        MainActivity main = c.get();
        assertTrue(loginEntryShown(main));
        main.findViewById(R.id.ll_login_or_register).performClick();
        LoginActivity login = open(main, LoginActivity.class);
        sendCode(login, PHONE);
        // The valid code is read from shop for the same phone number the code was sent to.
        type(login, R.id.et_code, shop.codeFor(PHONE));
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferences p = data(main);
        // The stored profile must hold id 1, a 32-character token, the phone number, the name and
        // an avatar path ending in /img/avatar1.png.
        assertEquals(1, p.getInt("id", 0));
        assertEquals(32, p.getString("token", "").length());
        assertEquals(PHONE, p.getString("mpnumber", ""));
        assertEquals("小林", p.getString("name", ""));
        assertTrue(p.getString("avatar", "").endsWith("/img/avatar1.png"));

        // The test pauses and resumes the activity to make the tab show the stored login before
        // checking it.
        c.pause().resume();
        assertFalse(loginEntryShown(main));
        assertEquals("小林", ((TextView) main.findViewById(R.id.user_name)).getText().toString());

        click(main, R.id.ll_setting);
        SettingActivity setting = open(main, SettingActivity.class);
        click(setting, R.id.btn_logout);
        assertTrue(setting.isFinishing());
        // Logout must clear every key in the data file, not just the token.
        assertTrue(data(main).getAll().isEmpty());
        c.pause().resume();
        assertTrue(loginEntryShown(main));
    }

    @Test
    public void meTabRowsOpenCartTaobaoPagesAndSignInStandIn() throws Exception {
        MainActivity main = meTab().get();
        String cart = "https://cart.taobao.com/cart.htm";
        click(main, R.id.ll_showCart);
        assertEquals(cart, opened(main));

        click(main, R.id.tv_taobao_login);
        // Both toasts end with a space, and assertEquals compares them exactly.
        assertEquals("登录失败 ", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_taobao_logout);
        assertEquals("登出失败 ", ShadowToast.getTextOfLatestToast());

        click(main, R.id.tv_order_and_cart);
        TaobaoOrderActivity order = open(main, TaobaoOrderActivity.class);
        // The order screen opens the cart page and finishes itself without any tap.
        assertEquals(cart, opened(order));
        assertTrue(order.isFinishing());

        click(main, R.id.tv_trade_and_some);
        TaobaoTradeActivity trade = open(main, TaobaoTradeActivity.class);
        click(trade, R.id.btn_open_item);
        assertEquals("请输入商品链接", ShadowToast.getTextOfLatestToast());
        String item = "https://item.taobao.com/item.htm?id=583210007919";
        // The spaces around the link are typed on purpose: the opened URL must be the trimmed
        // link.
        type(trade, R.id.et_item_url, " " + item + " ");
        click(trade, R.id.btn_open_item);
        assertEquals(item, opened(trade));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongCode() throws Exception {
        // This screen is built without a starting intent, unlike the screens opened from the Me
        // tab.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_send_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String phone = "13900000020";
        sendCode(login, phone);
        // The code field is still empty here, so the combined phone-and-code toast is expected.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        // Prefixing x guarantees a wrong code for a phone number whose code was just sent.
        type(login, R.id.et_code, "x" + shop.codeFor(phone));
        click(login, R.id.btn_login);
        await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertTrue(data(login).getAll().isEmpty());
    }
}

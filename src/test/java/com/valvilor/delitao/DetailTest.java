/*
 * Robolectric tests for the product detail, coupon detail and web view screens. Each screen is
 * launched with the Intent built by its own actionStart. Its data loads through HttpUtil.
 * Assertions begin only after a text view that the load fills is non-empty. Taps are checked by
 * the link or screen they lead to next.
 */
package com.valvilor.delitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvilor.delitao.gson.MaterialBean;
import com.valvilor.delitao.util.HttpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends TestSupport {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns opened(a) right after the click, so the result reflects what that click started.
     */
    private static String viewed(Activity a, int button) {
        a.findViewById(button).performClick();
        return opened(a);
    }

    /** Opens a product's detail the way the home list does, from the product as the server lists it. */
    private static DetailActivity detail(MaterialBean.Material m) throws Exception {
        // Passes only the four fields the home list passes, so the screen must load the rest
        // itself. A filled price_info therefore marks that load as finished.
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, startedBy(h ->
                DetailActivity.actionStart(h, m.id, m.title, m.coupon_share_url, m.cat3_id))).setup().get();
        await(() -> !text(a, R.id.price_info).isEmpty());
        return a;
    }

    private static MaterialBean.Material material(int id) {
        // blockingFirst waits on the test thread for the first reply, so each test has the
        // product's fields before any screen is built.
        return HttpUtil.newInstance().getMaterialDetail(id).blockingFirst().material;
    }

    @Test
    public void productDetailShowsTheProductAndHandsItsLinksOn() throws Exception {
        MaterialBean.Material m = material(1);
        DetailActivity a = detail(m);
        // Eight views are joined with | so that a single failing assertion shows every field side
        // by side.
        assertEquals("法式碎花连衣裙|￥69|￥89|已领:1265张|月销:12650|浙江 杭州|天猫店铺：衣语轩旗舰店|20",
                String.join("|", text(a, R.id.material_title), text(a, R.id.bottom_coupon_final_price),
                        text(a, R.id.bottom_zhekoujia), text(a, R.id.coupon_receive), text(a, R.id.month_sale_count),
                        text(a, R.id.provcity), text(a, R.id.shop_title), text(a, R.id.manjian)));
        String left = text(a, R.id.cv_countdownView);
        // Only the last minute digit and the seconds are left open, allowing for time spent
        // between loading and reading.
        assertTrue(left, left.matches("1天 23:5\\d:\\d\\d"));
        // Advancing the main looper by two seconds must change the countdown, which shows it ticks
        // on the looper rather than being fixed text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(left, text(a, R.id.cv_countdownView));
        ViewGroup banner = a.findViewById(R.id.convenient_bannner_material);
        // The banner's first child is its ViewPager, and its adapter must hold three pages for
        // this product.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // The coupon view and the final-price button open the coupon link, and the discount-price
        // button opens the promotion link, each with https: put in front of the stored value.
        assertEquals("https:" + m.coupon_share_url, viewed(a, R.id.couponView));
        assertEquals("https:" + m.coupon_share_url, viewed(a, R.id.bottom_ll_coupon_final_price));
        assertEquals("https:" + m.promotion_url, viewed(a, R.id.bottom_ll_zhekoujia));
        // The favorite button gets its listener only later, so the test waits for it before
        // clicking.
        await(() -> a.findViewById(R.id.bottom_ll_favorite).hasOnClickListeners());
        a.findViewById(R.id.bottom_ll_favorite).performClick();
        shareShown();

        RecyclerView related = a.findViewById(R.id.relation_results_list);
        // Related products arrive after the detail itself. Tapping the first one must finish this
        // screen and open another detail.
        await(() -> related.getAdapter().getItemCount() == 4);
        assertEquals("雪纺连衣裙", text(row(related, 0), R.id.text));
        row(related, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(".DetailActivity 2", opened(a));
    }

    @Test
    public void priceInfoLeavesOutTheDiscountWhenItEqualsTheListPrice() throws Exception {
        MaterialBean.Material m = material(2);
        assertEquals("满59使用，原价129元，折后59.9元", text(detail(m), R.id.price_info));
        // Product 47's prices differ as strings (12.90 and 12.9) but are equal as numbers. The
        // discount part must still be left out, so the screen has to compare them numerically.
        m = material(47);
        assertEquals("12.90 12.9", m.reserve_price + " " + m.zk_final_price);
        assertEquals("满12使用，原价12.9元", text(detail(m), R.id.price_info));
    }

    private static CouponDetailActivity coupon(int id) throws Exception {
        CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class,
                startedBy(h -> CouponDetailActivity.actionStart(h, id))).setup().get();
        // A filled title_tv marks the coupon as loaded.
        await(() -> !text(a, R.id.title_tv).isEmpty());
        return a;
    }

    /** The image paths the description's drawee views were given. */
    private static String images(Activity a) {
        LinearLayout ll = a.findViewById(R.id.desc_image_ll);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            // Reads each drawee's controller description and keeps only the path after the host,
            // so the result does not depend on host or port. A description with no http uri adds
            // null instead.
            Matcher u = Pattern.compile("uri=http://[^/]+(/[^,]+)").matcher(((SimpleDraweeView) ll.getChildAt(i)).getController().toString());
            paths.add(u.find() ? u.group(1) : null);
        }
        return paths.toString();
    }

    @Test
    public void couponDetailShowsTheCouponAndOpensItsPage() throws Exception {
        CouponDetailActivity a = coupon(1);
        assertEquals("法式碎花连衣裙 女夏季收腰显瘦中长款|天猫|去[ 天猫 ]购买", String.join("|",
                text(a, R.id.title_tv), text(a, R.id.platform_tv), text(a, R.id.coupon_tv)));
        // Only the shape of the time is checked, not its value.
        assertTrue(text(a, R.id.time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("[/img/m1_1.png, /img/m1_2.png]", images(a));
        a.findViewById(R.id.coupon_tv).performClick();
        assertEquals("https://detail.tmall.com/item.htm?id=583210007919", webUrl(a));
        a.findViewById(R.id.iv_top_bar_right).performClick();
        shareShown();
    }

    @Test
    public void couponDescriptionTurnsLineBreakRunsIntoOneBlankLineAndFallsBackToThePicture() throws Exception {
        CouponDetailActivity a = coupon(3);
        // Each paragraph, the last one included, must be followed by exactly one blank line. A
        // single image path means the picture fallback was used.
        assertEquals("针织吊带连衣裙 女修身打底裙\n\n原价79元，领15元券后14.9元\n\n衣语轩旗舰店，月销5230件\n\n",
                text(a, R.id.desc_tv));
        assertEquals("[/img/m3.png]", images(a));
    }

    @Test
    public void webViewLoadsTheGivenUrl() {
        String url = "https://item.taobao.com/item.htm?id=583210015838";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                startedBy(h -> WebViewActivity.actionStart(h, url))).setup().get();
        // The shadow records the last URL passed to the WebView, so this shows the extra reached
        // it unchanged.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

/*
 * Tests the two search screens and the code they rely on. RvSearchViewActivity is covered with its
 * sort tabs, filter drawer, coupon toggles and paging against the gateway. SearchActivity is
 * covered with FloatingSearchView suggestions and result paging. Row binding, request parameters
 * and suggestion data are also checked. setUp drains the gateway's recorded requests first, so
 * calls() returns only what the current test caused. Rows are compared through their title texts
 * after a forced full layout, and requests through the query parameters of the recorded URLs.
 */
package com.valvilor.delitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.valvilor.delitao.adapter.rv.SearchItemDelagate;
import com.valvilor.delitao.api.TbkApi;
import com.valvilor.delitao.common.rvadapter.base.ViewHolder;
import com.valvilor.delitao.data.DataHelper;
import com.valvilor.delitao.data.KeySuggestion;
import com.valvilor.delitao.gson.tbk.TbkDgMaterialBean.TbkDgMaterialOptionalResponse.ResultList.Material;
import com.valvilor.delitao.util.HttpUtilTbk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestSupport {
    private RvSearchViewActivity a;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // Drains requests left over from earlier tests so later calls() counts start at zero.
        calls();
        a = Robolectric.buildActivity(RvSearchViewActivity.class).setup().get();
        rv = a.findViewById(R.id.rv_search_results);
    }

    /** The search requests the gateway received since the last call. */
    private static List<HttpUrl> calls() throws Exception {
        List<HttpUrl> out = new ArrayList<>();
        // Reads until takeRequest returns null and keeps only paths under /router/rest, so
        // requests to other paths are not counted.
        for (RecordedRequest r; (r = gateway.takeRequest()) != null; ) {
            if (r.getPath().startsWith("/router/rest")) out.add(r.getRequestUrl());
        }
        return out;
    }

    /** Lays every row out (binding the load-more row too) and joins the first n titles. */
    private String titles(int n) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(99999, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 99999);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getChildCount() && i < n; i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.text);
            // Rows without R.id.text, such as the load-more row, add nothing, so the result is
            // each title followed by a comma.
            if (t != null) b.append(t.getText()).append(',');
        }
        return b.toString();
    }

    private void search(String q) {
        EditText input = a.findViewById(R.id.et_search_input);
        input.setText(q);
        a.findViewById(R.id.tv_search_btn).performClick();
    }

    /**
     * Taps a sort or filter control, waits until the top two titles equal top2, and returns the
     * last search request, which is the one that produced that order.
     */
    private HttpUrl tap(int id, String top2) throws Exception {
        a.findViewById(id).performClick();
        await(() -> titles(2).equals(top2));
        List<HttpUrl> c = calls();
        return c.get(c.size() - 1);
    }

    /** Waits for the drawer to settle open or shut (its slide advances in computeScroll, on draw). */
    private void drawer(boolean open) throws Exception {
        await(() -> {
            a.drawerLayout.computeScroll();
            return a.drawerLayout.isDrawerVisible(GravityCompat.END) == open;
        });
    }

    @Test
    public void searchScreenCompletesSearchesSortsFiltersAndOpensAResult() throws Exception {
        ((EditText) a.findViewById(R.id.et_search_input)).setText("连衣");
        ListView tips = a.findViewById(R.id.lv_search_tips);
        // Typing alone, without pressing search, fills the tips list with three completions.
        await(() -> tips.getAdapter().getCount() == 3);
        assertEquals("碎花连衣裙", tips.getAdapter().getItem(1));

        search("T恤");
        await(() -> titles(9).equals("纯棉短袖T恤,印花圆领T恤,冰丝短袖T恤,男士纯棉短袖T恤,冰丝速干T恤,潮牌印花T恤,"));
        HttpUrl u = calls().get(0);
        // The first request must use the material search method, carry the query and
        // has_coupon=true by default, and have a 32-character sign.
        assertEquals("taobao.tbk.dg.material.optional T恤 true 32", u.queryParameter("method") + " " + u.queryParameter("q")
                + " " + u.queryParameter("has_coupon") + " " + u.queryParameter("sign").length());
        // Two price taps give ascending then descending order. The default tab sends no sort
        // parameter at all rather than a default value.
        assertEquals("price_asc", tap(R.id.tv_sort_price, "冰丝短袖T恤,纯棉短袖T恤,").queryParameter("sort"));
        assertEquals("price_des", tap(R.id.tv_sort_price, "潮牌印花T恤,男士纯棉短袖T恤,").queryParameter("sort"));
        assertEquals("total_sales_des", tap(R.id.tv_sort_sale, "男士纯棉短袖T恤,纯棉短袖T恤,").queryParameter("sort"));
        assertNull(tap(R.id.tv_sort_default, "纯棉短袖T恤,印花圆领T恤,").queryParameter("sort"));

        a.findViewById(R.id.tv_slide).performClick();
        drawer(true);
        View filter = a.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).getView();
        ((EditText) filter.findViewById(R.id.et_min_price)).setText("10");
        ((EditText) filter.findViewById(R.id.et_max_price)).setText("30");
        // Coupon starts selected, so this click turns it off and drops has_coupon from the
        // request, while the tmall click adds is_tmall=true.
        filter.findViewById(R.id.btn_select_quan).performClick();
        filter.findViewById(R.id.btn_select_tmall).performClick();
        u = tap(R.id.btn_slide_filter, "冰丝短袖T恤,男士纯棉短袖T恤,");
        drawer(false);
        assertEquals("T恤 10 30 true null", u.queryParameter("q") + " " + u.queryParameter("start_price") + " "
                + u.queryParameter("end_price") + " " + u.queryParameter("is_tmall") + " " + u.queryParameter("has_coupon"));
        // Closing the drawer must not reload the list: the same two rows remain once it has
        // settled.
        assertEquals("冰丝短袖T恤,男士纯棉短袖T恤,", titles(9));

        row(rv, 1).performClick();
        // Only the item id is matched exactly; e may be any run of word characters.
        assertTrue(opened(a).matches("https://uland\\.taobao\\.com/coupon/edetail\\?e=\\w+&itemId=583210071271"));
        // 既没有券链接也没有推广链接的结果：点了不打开任何页面
        Field data = RvSearchViewActivity.class.getDeclaredField("tbkResultData");
        data.setAccessible(true);
        // Reaches the activity's private result list to strip row 1's links in place, without
        // sending a new request.
        Material linkless = ((List<Material>) data.get(a)).get(1);
        linkless.coupon_share_url = "";
        linkless.promotion_url = null;
        row(rv, 1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchIgnoresAnEmptyFirstQueryAndPagesUntilTheGatewayTotal() throws Exception {
        // An empty first query must send no request and add no rows. This is checked after a short
        // sleep because there is no condition to wait for.
        search("");
        Thread.sleep(300);
        assertEquals(0, calls().size() + rv.getAdapter().getItemCount());
        search(" ");
        // A blank query does search, giving 20 results plus one extra row.
        await(() -> rv.getAdapter().getItemCount() == 21);
        // The counts are 40 and 44 results plus the extra row, then 44 alone. The third scroll
        // sends no request and only drops that row.
        for (int n : new int[]{41, 45, 44}) {
            toEnd(rv);
            await(() -> rv.getAdapter().getItemCount() == n);
        }
        List<HttpUrl> c = calls();
        // Three requests in all, the last one asking for page 3.
        assertEquals("3 3", c.size() + " " + c.get(2).queryParameter("page_no"));
        toEnd(rv);
        Thread.sleep(300);
        // Once the total is reached, scrolling to the end again sends nothing.
        assertEquals(0, calls().size());
    }

    private static int bg(View b) {
        return ((ColorDrawable) b.getBackground()).getColor();
    }

    @Test
    public void couponSplitFilterTogglesAndTopSignature() throws Exception {
        Material m = new Material();
        m.pict_url = "";
        m.zk_final_price = "128.8";
        m.reserve_price = "199";
        m.coupon_id = "c1";
        m.coupon_info = "满100元减20元";
        ViewHolder h = new ViewHolder(LayoutInflater.from(a).inflate(R.layout.item_search_results, null));
        new SearchItemDelagate().convert(h, m, 0);
        View v = h.itemView;
        // With a 满100元减20元 coupon the saving is 20, so the after-coupon price is 128.8 − 20 =
        // 108.8 under the 券后 label.
        assertEquals("券后: 108.8 领券省20元", text(v, R.id.after_price) + " " + text(v, R.id.final_price) + " " + text(v, R.id.txtCoupon));
        m.coupon_id = "";
        new SearchItemDelagate().convert(h, m, 0);
        // With no coupon id, zk_final_price is shown under the 折后 label and the coupon field is
        // GONE (8).
        assertEquals("折后: 128.8 8", text(v, R.id.after_price) + " " + text(v, R.id.final_price) + " " + v.findViewById(R.id.txtCoupon).getVisibility());
        m.coupon_id = "c2";
        m.coupon_info = "20元无条件券";
        new SearchItemDelagate().convert(h, m, 0);
        // A coupon text without the spend-and-save form is expected to bind exactly like no
        // coupon.
        assertEquals("折后: 128.8 8", text(v, R.id.after_price) + " " + text(v, R.id.final_price) + " " + v.findViewById(R.id.txtCoupon).getVisibility());

        View f = a.getSupportFragmentManager().findFragmentById(R.id.filter_fragment).getView();
        View quan = f.findViewById(R.id.btn_select_quan), tmall = f.findViewById(R.id.btn_select_tmall);
        int red = a.getResources().getColor(R.color.main_txt_red_color), gray = a.getResources().getColor(R.color.light_gray);
        String seen = "";
        // Each pass records both colours and then taps both filters. The two flip independently,
        // starting with coupon on and tmall off, and end back where they began.
        for (int i = 0; i < 2; i++) {
            seen += (bg(quan) == red) + "/" + (bg(tmall) == red) + " ";
            quan.performClick();
            tmall.performClick();
        }
        assertEquals("true/false false/true ", seen);
        assertEquals(red, bg(quan));
        assertEquals(gray, bg(tmall));

        // Page 1 with a page size of 20 reports a total of 6 results; changing page_size to 40
        // makes the response object absent.
        Map<String, String> p = TbkApi.getSearchParams("T恤", "", 1, 20, 0, 0, true, false);
        HttpUtilTbk tbk = HttpUtilTbk.newInstance(HttpUtilTbk.TBKSERVER);
        assertEquals(6, tbk.getMaterialFromTbk(p).blockingFirst().tbk_dg_material_optional_response.total_results);
        p.put("page_size", "40");
        assertNull(tbk.getMaterialFromTbk(p).blockingFirst().tbk_dg_material_optional_response);
    }

    @Test
    public void floatingSearchSuggestsListsPagesOpensDetailAndCloses() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FloatingSearchView sv = s.findViewById(R.id.floating_search_view);
        RecyclerView sug = s.findViewById(R.id.suggestions_list), list = s.findViewById(R.id.search_results_list);
        sv.setSearchFocused(true);
        sv.setSearchText("连衣");
        await(() -> sug.getAdapter().getItemCount() == 3);
        TextView body = row(sug, 0).findViewById(R.id.body);
        Spanned sp = (Spanned) body.getText();
        ForegroundColorSpan grey = sp.getSpans(0, sp.length(), ForegroundColorSpan.class)[0];
        // The suggestion body is the full text, with the typed part 连衣 coloured #787878.
        assertEquals("连衣裙女夏 连衣 " + Color.parseColor("#787878"), sp + " " + sp.subSequence(sp.getSpanStart(grey), sp.getSpanEnd(grey))
                + " " + grey.getForegroundColor());
        // Clearing the text empties the suggestions.
        sv.setSearchText("");
        await(() -> sug.getAdapter().getItemCount() == 0);

        sv.setSearchText("连衣");
        await(() -> sug.getAdapter().getItemCount() == 3);
        // Picking the third suggestion runs a search whose list ends up with 5 rows.
        row(sug, 2).performClick();
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("法式碎花连衣裙 店铺:衣语轩旗舰店", text(row(list, 0), R.id.text) + " " + text(row(list, 0), R.id.shop_title));

        sv.setSearchText("");
        // Enter on an empty bar still searches, giving 20 results plus one row.
        s.findViewById(R.id.search_bar_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getAdapter().getItemCount() == 21);
        // Pages bring 40 and then 48 results plus one row. The last row, at index 48, then shows
        // the end text, so row 47 is the last product.
        for (int n : new int[]{41, 49}) {
            toEnd(list);
            await(() -> list.getAdapter().getItemCount() == n);
        }
        toEnd(list);
        assertEquals("没有更多数据了", text(row(list, 48), R.id.rcv_load_more));
        row(list, 47).performClick();
        assertEquals(".DetailActivity 48", opened(s));
        // 新的搜索从第 1 页重新翻页；第一页就没有结果的搜索清掉上一次的结果
        s.findViewById(R.id.search_bar_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getAdapter().getItemCount() == 21);
        toEnd(list);
        await(() -> list.getAdapter().getItemCount() == 41);
        sv.setSearchText("无此商品");
        s.findViewById(R.id.search_bar_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A single row left means the previous 40 results were dropped and only the extra row
        // remains.
        await(() -> list.getAdapter().getItemCount() == 1);
        sv.clearSearchFocus();
        s.findViewById(R.id.left_action).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void suggestionDataRules() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // History is capped by the requested count: 3 when asking for 3, and 4 in total when
        // asking for 10, with the fourth still flagged as history.
        assertEquals(3, DataHelper.getHistory(c, 3).size());
        List<KeySuggestion> h = DataHelper.getHistory(c, 10);
        assertEquals("4 true", h.size() + " " + h.get(3).getIsHistory());
        List<String> got = new ArrayList<>();
        // The callbacks may finish in any order, so each appends a short code and the three are
        // compared as a set once all have arrived.
        DataHelper.findSuggestions(c, "大", 1, 0, r -> got.add(r.size() + r.get(0).getBody() + r.get(0).getIsHistory()));
        // An empty query with these arguments gives an empty list.
        DataHelper.findSuggestions(c, "", -1, 0, r -> got.add("" + r.size()));
        // Key lookup ignores case: lower-case apple matches a capitalised title as its only
        // result.
        DataHelper.findKeys(c, "apple", r -> got.add(r.get(0).short_title + r.size()));
        await(() -> got.size() == 3);
        assertTrue(got.containsAll(java.util.Arrays.asList("1大闸蟹false", "0", "Apple数据线1")));

        KeySuggestion k = new KeySuggestion("ABC");
        k.setIsHistory(true);
        Parcel p = Parcel.obtain();
        k.writeToParcel(p, 0);
        // The parcel is rewound to position 0 before reading, or createFromParcel would start
        // after the written data.
        p.setDataPosition(0);
        KeySuggestion back = KeySuggestion.CREATOR.createFromParcel(p);
        // The body comes back lower-cased (ABC becomes abc) and the history flag survives.
        assertEquals("abc true", back.getBody() + " " + back.getIsHistory());
    }
}

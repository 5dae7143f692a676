/*
 * Robolectric tests of the home tab inside MainActivity. They cover the header (banner, shortcut
 * grid and sort tabs), the two-column product feed and its footer, paging on scroll, the sort
 * tabs, and the screens each tap opens. Expected titles, sales and banner URLs are computed from
 * the /shop.json test resource rather than written out. setUp waits until the first page and the
 * sort header have loaded.
 */
package com.valvilor.delitao;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvilor.delitao.api.Ibean;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {
    /**
     * Parsed once per class from the classpath. Each entry of materials is an array: title() reads
     * element 0 and sales() reads element 5.
     */
    private static final JsonObject DATA = JsonParser.parseReader(new InputStreamReader(
            HomeTest.class.getResourceAsStream("/shop.json"), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    private MainActivity a;
    private View home;
    private RecyclerView rv;
    private RecyclerView sorts;

    @Before
    public void setUp() throws Exception {
        // Clears the static category list so each test sees it filled by its own load, not left
        // over from an earlier test.
        Ibean.CustomeAllTypeList = null;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 0 is taken as home; its view holds the feed and the sort header.
        home = a.getSupportFragmentManager().getFragments().get(0).getView();
        rv = home.findViewById(R.id.recycler);
        sorts = home.findViewById(R.id.lv_sort_header);
        // 21 rows are the first 20 products plus the footer, and the sort header must show its 4
        // tabs.
        await(() -> count() == 21 && sorts.getChildCount() == 4);
    }

    @Test
    public void feedShowsHeaderAndFirstPageInTwoColumnsWithFooter() {
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) home.findViewById(R.id.tbk_huodong_img1)).hasController());
        assertEquals(asList("综合", "销量", "价格", "优惠券"), texts(sorts, R.id.tv_sort_title, 4));
        assertEquals("女装", Ibean.CustomeAllTypeList.get(0).getTitle());
        assertEquals(6, Ibean.CustomeAllTypeList.size());
        List<String> want = new ArrayList<>();
        for (int i = 0; i < 20; i++) want.add(title(i));
        assertEquals(want, rows(R.id.text));
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Products take one of the two columns, while position 20, the footer, spans both.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(19));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(20));
        assertEquals("正在加载...", footer());
    }

    @Test
    public void scrollingLoadsPagesUntilTheLastThenTopButtonAndRefreshRestart() throws Exception {
        FloatingActionButton top = home.findViewById(R.id.fab_top);
        assertTrue(top.getVisibility() != View.VISIBLE);
        idle(); // a user looks at the first page a moment (the adapter's first footer tip fades in 500 ms)
        // Each scroll to the end loads one more page: 20 more products bring the count to 41, then
        // the last 8 bring it to 49, so 48 products in all.
        for (int want : new int[]{41, 49}) {
            rv.smoothScrollToPosition(count() - 1);
            idle();
            await(() -> count() == want);
        }
        assertEquals(View.VISIBLE, top.getVisibility());
        rv.smoothScrollToPosition(count() - 1);
        idle();
        assertEquals("没有更多数据了", footer());
        assertEquals(49, count());
        top.performClick();
        idle();
        assertTrue(top.getVisibility() != View.VISIBLE);
        // A refresh goes back to page one only, so the count returns to 21.
        refresh(home.findViewById(R.id.swipe_refresh));
        await(() -> count() == 21);
    }

    @Test
    public void sortTabsReloadPageOneAndPriceToggles() throws Exception {
        List<String> before = rows(R.id.text);
        sort(1);
        // The sales sort must change the order, and its first row must be the product with the
        // highest sales. The scan uses >, so on a tie the earliest product wins.
        await(() -> count() == 21 && !rows(R.id.text).equals(before));
        int top = 0;
        JsonArray ms = DATA.getAsJsonArray("materials");
        for (int i = 1; i < ms.size(); i++) {
            if (sales(ms, i) > sales(ms, top)) top = i;
        }
        assertEquals(title(top), rows(R.id.text).get(0));
        // Pressing price twice toggles it: first descending with ▼ in the label, then ascending
        // with ▲. Each reload is checked by the price order of its rows.
        for (String label : new String[]{"价格▼", "价格▲"}) {
            sort(2);
            boolean desc = label.endsWith("▼");
            await(() -> count() == 21 && sorted(desc));
            assertEquals(label, texts(sorts, R.id.tv_sort_title, 4).get(2));
        }
    }

    @Test
    public void shortcutsSearchBannerAndProductOpenTheirScreens() {
        GridView gv = home.findViewById(R.id.gv_category_main);
        Class<?>[] screens = {ProductlistActivity.class, ProductlistActivity.class, HotSaleActivity.class, JdActivity.class};
        String[] names = {"9块9", "19块9", "热销榜", "逛逛"};
        // The fourth shortcut opens JdActivity and passes no canal_id, so the extra reads null.
        String[] canals = {"1", "2", "3", null};
        for (int i = 0; i < 4; i++) {
            gv.performItemClick(gv.getChildAt(i), i, i);
            Intent in = next(a, screens[i]);
            assertEquals(names[i], in.getStringExtra("canal_name"));
            assertEquals(canals[i], in.getStringExtra("canal_id"));
        }
        home.findViewById(R.id.tv_toolbar_search).performClick();
        next(a, RvSearchViewActivity.class);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Page 1 is shown without animation so the pager has its neighbour pages laid out. Sets
        // then make the comparison ignore the order of the children.
        banner.setCurrentItem(1, false);
        Set<String> urls = new HashSet<>(), want = new HashSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, in.getAction());
            urls.add(in.getDataString());
        }
        for (JsonElement b : DATA.getAsJsonObject("main_category").getAsJsonArray("banner")) {
            want.add(b.getAsJsonObject().get("url").getAsString());
        }
        assertEquals(want, urls);
        // rows() lays out the whole list, so the holder at position 3, the fourth product with id
        // 4, exists before it is clicked.
        rows(R.id.text);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(4, next(a, DetailActivity.class).getIntExtra(DetailActivity.ID, 0));
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int count() {
        // Returns 0 before the adapter is set, so await can poll this before the first load.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private void sort(int i) {
        sorts.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static String title(int i) {
        // The list shows only the part of the title before the first space.
        return DATA.getAsJsonArray("materials").get(i).getAsJsonArray().get(0).getAsString().split(" ")[0];
    }

    private static int sales(JsonArray ms, int i) {
        return ms.get(i).getAsJsonArray().get(5).getAsInt();
    }

    private boolean sorted(boolean desc) {
        List<String> p = rows(R.id.final_price);
        for (int i = 1; i < p.size(); i++) {
            // Prices are compared as numbers, not strings. Descending fails on any rise and
            // ascending on any fall, so equal neighbours pass either way.
            int c = Double.compare(Double.parseDouble(p.get(i - 1)), Double.parseDouble(p.get(i)));
            if (desc ? c < 0 : c > 0) return false;
        }
        return true;
    }

    private String footer() {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(count() - 1);
        // null when the last row has no holder yet because it isn't laid out.
        return h == null ? null : ((TextView) h.itemView).getText().toString();
    }

    /** The texts of one view of every row, after laying the whole list out at once. */
    private List<String> rows(int id) {
        // An exact 720 × 40000 px size lets the RecyclerView lay out every row at once, so each
        // position has a holder to read.
        rv.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(40000, EXACTLY));
        rv.layout(0, 0, 720, 40000);
        // count() - 1 leaves out the footer row, which has no product views.
        return texts(rv, id, count() - 1);
    }

    private static List<String> texts(RecyclerView r, int id, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Row i must already be laid out; otherwise findViewHolderForAdapterPosition returns
            // null and this line throws.
            out.add(((TextView) r.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }
}

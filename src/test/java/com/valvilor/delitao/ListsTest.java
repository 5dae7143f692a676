/*
 * Drives three product-list screens under Robolectric: a channel list, a sales ranking and a list
 * whose rows open a web page. Each screen is started through its actionStart helper and checked
 * only through the views it shows. The channel tests share channel(), which builds the activity
 * and returns once the first page is bound, so every later count starts from 21 rows. Rows are
 * read with the row and text helpers. The screen a click starts is read with opened or webUrl, so
 * assertions compare strings rather than intents.
 */
package com.valvilor.delitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvilor.delitao.adapter.RecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends TestSupport {
    /**
     * Twenty-one rows are one page of 20 products plus the footer row. The end-of-list check below
     * shows the same shape: 25 products at indexes 0 to 24 and the footer at index 25.
     */
    private ProductlistActivity channel() throws Exception {
        ProductlistActivity a = Robolectric.buildActivity(ProductlistActivity.class,
                startedBy(h -> ProductlistActivity.actionStart(h, "1", "9块9"))).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_cp);
        await(() -> rv.getAdapter().getItemCount() == 21);
        return a;
    }

    @Test
    public void channelListShowsItsProductsAndOpensDetailSearchAndBack() throws Exception {
        ProductlistActivity a = channel();
        RecyclerView rv = a.findViewById(R.id.recycler_cp);
        // The title is read from inside the included top bar and must equal the label passed to
        // actionStart.
        assertEquals("9块9", text(a.findViewById(R.id.pl_topbar), R.id.tv_top_bar_title));
        assertEquals("针织吊带连衣裙", text(row(rv, 0), R.id.text));
        SwipeRefreshLayout srl = a.findViewById(R.id.swipe_refresh_cp);
        // 第 2 页还在路上时下拉刷新：旧的第 2 页不再接到新列表后面
        toEnd(rv);
        refresh(srl);
        await(() -> !srl.isRefreshing());
        // The sleep followed by idling the main looper gives a late page-2 reply time to be
        // delivered. A count above 21 would mean that reply was appended to the refreshed list.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        assertEquals(".DetailActivity 5", opened(a));
        a.findViewById(R.id.tv_toolbar_search).performClick();
        assertEquals(".RvSearchViewActivity 0", opened(a));
        a.findViewById(R.id.iv_top_bar_left).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Clicks a sort button and returns the first two titles of the reloaded list as
     * "first,second". The footer check has to run right after the click, before any wait, while
     * the cleared list holds only the footer.
     */
    private static String sortBy(ProductlistActivity a, int button) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_cp);
        a.findViewById(button).performClick();
        // 新结果到达之前，清空的列表只剩页脚
        assertEquals(RecyclerViewAdapter.FOOTTYPE, rv.getChildViewHolder(row(rv, 0)).getItemViewType());
        await(() -> rv.getAdapter().getItemCount() == 21);
        return text(row(rv, 0), R.id.text) + "," + text(row(rv, 1), R.id.text);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. Its Robolectric shadow reports
     * the resource it was created from, so the sort arrow is compared by resource id.
     */
    private static int priceIcon(ProductlistActivity a) {
        return shadowOf(((TextView) a.findViewById(R.id.tv_sort_price)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void channelSortsPagesToTheEndAndGoesBackToTop() throws Exception {
        ProductlistActivity a = channel();
        assertEquals("男士纯棉短袖T恤,镜面唇釉", sortBy(a, R.id.tv_coupon));
        // The first price tap sorts ascending and a second tap on the same button sorts
        // descending. Tapping sales then resets the price arrow to the neutral icon.
        assertEquals("冰丝短袖T恤,润唇膏", sortBy(a, R.id.tv_sort_price));
        assertEquals(R.drawable.ic_sort_ascending, priceIcon(a));
        assertEquals("碧根果,睡眠面膜", sortBy(a, R.id.tv_sort_price));
        assertEquals(R.drawable.ic_sort_descending, priceIcon(a));
        assertEquals("一次性洗脸巾,婴儿湿巾", sortBy(a, R.id.tv_sort_sale));
        assertEquals(R.drawable.ic_sort, priceIcon(a));
        // 停在第 17 个商品时换回综合：复用的行里，无券的商品不带上一个商品的券额
        RecyclerView rv = a.findViewById(R.id.recycler_cp);
        rv.scrollToPosition(16);
        // Reading row 16 here makes the 17th row get bound before the switch, so its view holder
        // already carries a coupon value that can be reused.
        row(rv, 16);
        a.findViewById(R.id.tv_sort_default).performClick();
        await(() -> rv.getAdapter().getItemCount() == 21);
        rv.scrollToPosition(16);
        // The empty text after the comma is the expected blank coupon field for this product.
        assertEquals("试用装纸尿裤,", text(row(rv, 16), R.id.text) + "," + text(row(rv, 16), R.id.txtCoupon));
        rv.scrollToPosition(0);
        assertEquals("针织吊带连衣裙,纯棉短袖T恤", text(row(rv, 0), R.id.text) + "," + text(row(rv, 1), R.id.text));

        View top = a.findViewById(R.id.fab_top);
        toEnd(rv);
        await(() -> rv.getAdapter().getItemCount() == 26);
        // The first scroll to the end loads 25 products plus the footer. The second finds no
        // further page, and the footer at index 25 must show the end text while the top button
        // becomes visible.
        toEnd(rv);
        await(() -> top.getVisibility() == View.VISIBLE && "没有更多数据了".equals(text(row(rv, 25), R.id.rcv_load_more)));
        assertEquals("儿童卡通毛巾", text(row(rv, 24), R.id.text));
        assertEquals(26, rv.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // The list has to be away from the top before the button is pressed, or the wait below
        // would pass without the button doing anything.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        top.performClick();
        await(() -> lm.findFirstVisibleItemPosition() == 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hotSaleRanksBySalesWithBadgesOnTheTopThree() throws Exception {
        HotSaleActivity a = Robolectric.buildActivity(HotSaleActivity.class,
                startedBy(h -> HotSaleActivity.actionStart(h, "3", "热销榜"))).setup().get();
        RecyclerView rv = a.findViewById(R.id.hot_sale_recycler);
        await(() -> rv.getAdapter().getItemCount() == 16);
        assertEquals("热销榜", text(a.findViewById(R.id.hot_sale_topbar), R.id.tv_top_bar_title));
        int[] badges = {R.drawable.ic_1, R.drawable.ic_2, R.drawable.ic_3};
        // Rows 0 to 2 must show the ic_1, ic_2 and ic_3 badge backgrounds in that order. Row 3
        // must hide the badge entirely, GONE rather than INVISIBLE.
        for (int i = 0; i < 4; i++) {
            View badge = row(rv, i).findViewById(R.id.icon_top);
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, badge.getVisibility());
            if (i < 3) assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
        assertEquals("每日坚果,零食大礼包", text(row(rv, 0), R.id.text) + "," + text(row(rv, 1), R.id.text));
        row(rv, 0).performClick();
        assertEquals(".DetailActivity 25", opened(a));
    }

    @Test
    public void jdGoodsOpenTheirLinkInTheWebView() throws Exception {
        JdActivity a = Robolectric.buildActivity(JdActivity.class,
                startedBy(h -> JdActivity.actionStart(h, "4", "逛逛"))).setup().get();
        RecyclerView rv = a.findViewById(R.id.jd_recycler);
        // Only more than 10 rows is required, since this list's exact count is not checked.
        await(() -> rv.getAdapter().getItemCount() > 10);
        assertEquals("逛逛", text(a.findViewById(R.id.jd_topbar), R.id.tv_top_bar_title));
        assertEquals("小米充电宝 10000毫安快充移动电源(79元)", text(row(rv, 0), R.id.tv_title));
        assertEquals("京东自营", text(row(rv, 0), R.id.tv_platform));
        assertEquals("京东商城", text(row(rv, 2), R.id.tv_platform));
        row(rv, 0).performClick();
        assertEquals("https://union-click.jd.com/jdc?sku=100012043978", webUrl(a));
        // 有券时优先打开领券链接，// 开头的补上 https:
        row(rv, 1).performClick();
        assertEquals("https://coupon.jd.com/c?key=jd2", webUrl(a));
    }
}

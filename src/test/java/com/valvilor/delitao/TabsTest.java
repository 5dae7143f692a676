/*
 * Robolectric tests of MainActivity's goods and coupons tabs, fed by the servers that TestSupport
 * starts. Each test opens its tab through tab() and waits with await until lists fill. It then
 * checks tab titles and row texts, that a tap opens the right screen, and paging to the end and
 * pull to refresh. The last checks cover rebuilding a fragment's view and leaving while a refresh
 * is still unanswered.
 */
package com.valvilor.delitao;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.valvilor.delitao.api.Ibean;
import com.valvilor.delitao.fragment.GoodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends TestSupport {
    private static RecyclerView page(ViewPager vp, int i) {
        // Returns null until that page's fragment has a view, which is why each await checks for
        // null before counting rows.
        return (RecyclerView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    @Test
    public void goodsTabHasATabPerCategoryListingItsProducts() throws Exception {
        // Cleared so that tab() waits for this test's activity to load the categories rather than
        // passing on a list left by an earlier test.
        Ibean.CustomeAllTypeList = null;
        MainActivity a = tab(R.id.navigation_dashboard).get();
        TabLayout tabs = find(a, R.id.goodsTabLayout);
        ViewPager vp = find(a, R.id.goodsTabViewpager);
        await(() -> tabs.getTabCount() == 6);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < 6; i++) titles.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("女装 男装 美妆 食品 母婴 家居 ", titles.toString());
        await(() -> page(vp, 0) != null && page(vp, 0).getAdapter().getItemCount() == 9);
        assertEquals("法式碎花连衣裙", text(row(page(vp, 0), 0), R.id.text));
        tabs.getTabAt(2).select();
        await(() -> page(vp, 2) != null && page(vp, 2).getAdapter().getItemCount() == 9);
        assertEquals("哑光丝绒口红", text(row(page(vp, 2), 0), R.id.text));
        // Row 3 on the third page opens DetailActivity with id 20.
        row(page(vp, 2), 3).performClick();
        assertEquals(".DetailActivity 20", opened(a));
        // 同一个商品页重建视图后，分类页不重复
        FragmentManager fm = a.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof GoodsFragment) {
                // With commitNow, detaching and reattaching tears down and rebuilds the fragment's
                // view at once; the tab layout is then looked up afresh.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        assertEquals(6, ((TabLayout) a.findViewById(R.id.goodsTabLayout)).getTabCount());
    }

    @Test
    public void couponsTabPagesToTheLastRefreshesAndOpensACoupon() throws Exception {
        // The controller is kept so that the activity can be paused and destroyed at the end.
        ActivityController<MainActivity> c = tab(R.id.navigation_notifications);
        MainActivity a = c.get();
        RecyclerView rv = find(a, R.id.coupon_list_rv);
        await(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("法式碎花连衣裙 女夏季收腰显瘦中长款 天猫", text(row(rv, 0), R.id.title_tv) + " " + text(row(rv, 0), R.id.platform_tv));
        // Each jump to the end loads one more page, so the count grows from 21 to 41 and then to
        // 45. A third jump adds nothing, and row 44, the last, shows the no-more-data text.
        for (int n : new int[]{41, 45}) {
            toEnd(rv);
            await(() -> rv.getAdapter().getItemCount() == n);
        }
        toEnd(rv);
        assertEquals("没有更多数据了", text(row(rv, 44), R.id.rcv_load_more));

        SwipeRefreshLayout srl = a.findViewById(R.id.layout_swipe_refresh);
        refresh(srl);
        // A refresh goes back to the first page, so the count drops to 21 once the spinner stops.
        await(() -> !srl.isRefreshing() && rv.getAdapter().getItemCount() == 21);
        row(rv, 1).performClick();
        assertEquals(".CouponDetailActivity 2", opened(a));
        // 刷新还没有回音时离开：之后失败的回音不再交给已离开的页面
        assertEquals(asList(), unhandledLateFailures(() -> {
            refresh(srl);
            return c.pause().stop().destroy();
        }));
    }
}

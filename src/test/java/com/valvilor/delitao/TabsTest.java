package com.valvilor.delitao;

import static com.valvilor.delitao.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvilor.delitao.api.Ibean;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
    }

    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() == null ? i.getDataString() : i.getComponent().getShortClassName() + " " + i.getIntExtra("id", 0);
    }

    /** Jumps to the last row, then nudges the list so that it settles (idle) there. */
    static void toEnd(RecyclerView rv) throws Exception {
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        row(rv, last);
        rv.smoothScrollBy(0, 1);
        await(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    static <T extends View> T find(Activity a, int id) throws Exception {
        await(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    private static MainActivity tab(int item) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> Ibean.CustomeAllTypeList != null);
        ((BottomNavigationView) a.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        return a;
    }

    private static RecyclerView page(ViewPager vp, int i) {
        return (RecyclerView) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    @Test
    public void goodsTabHasATabPerCategoryListingItsProducts() throws Exception {
        Ibean.CustomeAllTypeList = null;
        MainActivity a = tab(R.id.navigation_dashboard);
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
        row(page(vp, 2), 3).performClick();
        assertEquals(".DetailActivity 20", opened(a));
    }

    @Test
    public void couponsTabPagesToTheLastRefreshesAndOpensACoupon() throws Exception {
        MainActivity a = tab(R.id.navigation_notifications);
        RecyclerView rv = find(a, R.id.coupon_list_rv);
        await(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("法式碎花连衣裙 女夏季收腰显瘦中长款 天猫", text(row(rv, 0), R.id.title_tv) + " " + text(row(rv, 0), R.id.platform_tv));
        for (int n : new int[]{41, 45}) {
            toEnd(rv);
            await(() -> rv.getAdapter().getItemCount() == n);
        }
        toEnd(rv);
        assertEquals("没有更多数据了", text(row(rv, 44), R.id.rcv_load_more));

        SwipeRefreshLayout srl = a.findViewById(R.id.layout_swipe_refresh);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        await(() -> !srl.isRefreshing() && rv.getAdapter().getItemCount() == 21);
        row(rv, 1).performClick();
        assertEquals(".CouponDetailActivity 2", opened(a));
    }
}

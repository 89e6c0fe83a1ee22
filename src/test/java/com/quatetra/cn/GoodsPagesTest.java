/*
 * Follows the goods pages from one activity to the next. Each click is checked by the intent it
 * started, and next launches the target activity with that same intent, so extras such as goods_id
 * and goods_qishu reach it as they would in the app. Lists filled from the BackendServer are
 * awaited with TestSupport.waitFor; then rows are built through the adapter and read by view id.
 * Covers the category menu, join records with paging and the buyer page, and a revealed record
 * with its image indicators and calculation page.
 */
package com.quatetra.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsPagesTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Fails the assertion if the started activity has another class; if no intent was started, it
     * ends in a NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    @Test
    public void menuRowOpensItsCategory() {
        TestSupport.server();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.lay_computer).performClick();
        Intent i = shadowOf(menu).getNextStartedActivity();
        assertEquals(ZhuanquActivity.class.getName(), i.getComponent().getClassName());
        // The computer row carries category id 4 and its display name.
        assertEquals(4, i.getIntExtra("CateId", 0));
        assertEquals("电脑办公", i.getStringExtra("CateName"));
    }

    @Test
    public void joinRecordsPageOnPullAndOpenBuyer() throws Exception {
        TestSupport.server();
        Intent in = new Intent().putExtra("goods_id", 1).putExtra("goods_qishu", 1);
        AllJoinRecordActivity a = Robolectric.buildActivity(AllJoinRecordActivity.class, in).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv_alljoin_records);
        ListView lv = ptr.getRefreshableView();
        // PullToRefreshListView wraps its adapter in a HeaderViewListAdapter for the pull header,
        // so counts come from the wrapped adapter, which leaves the header out.
        Adapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The first page holds 10 records.
        TestSupport.waitFor(() -> rows.getCount() == 10);
        View first = rows.getView(0, null, lv);
        assertEquals("小明", text(first, R.id.tv_nickname));
        assertEquals("1人次", text(first, R.id.tv_buytimes));
        // 上拉：库在松手时调用注册的 OnRefreshListener
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        // The private listener is read by reflection and called directly, running the same code a
        // finished pull would.
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) f.get(ptr)).onRefresh(ptr);
        // The next page appends 2 rows to the 10 already there.
        TestSupport.waitFor(() -> rows.getCount() == 12);

        lv.performItemClick(null, 1, 1); // 第0位是下拉头部
        // The buyer page opens with the clicked row's nickname. Its own list loads 3 records, each
        // titled as name, two spaces, then the issue.
        Everybody_centerActivity e = next(a, Everybody_centerActivity.class);
        assertEquals("小明", text(e.getWindow().getDecorView(), R.id.everybody_usernickname));
        ListView records = (ListView) e.findViewById(R.id.lv_records);
        TestSupport.waitFor(() -> records.getAdapter().getCount() == 3);
        assertEquals("小米手环8  第1期", text(records.getAdapter().getView(0, null, records), android.R.id.text1));
    }

    @Test
    public void revealedRecordShowsDrawAndCalculation() throws Exception {
        TestSupport.server();
        TestSupport.login(1, "13812345678", "123456");
        TbRecordActivity t = Robolectric.buildActivity(TbRecordActivity.class).setup().get();
        ListView lv = (ListView) t.findViewById(R.id.lv_records);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 0, 0); // 第2期进行中
        // The ongoing row only has its issue number checked here; the activity it starts is not
        // opened.
        assertEquals(2, shadowOf(t).getNextStartedActivity().getIntExtra("goods_qishu", 0));

        lv.performItemClick(null, 1, 1); // 第1期已揭晓
        Tb_yijiexiaoGoodsDetailActivity d = next(t, Tb_yijiexiaoGoodsDetailActivity.class);
        View root = d.getWindow().getDecorView();
        assertEquals("139****5678", text(root, R.id.tv_nickname));
        assertEquals("2024-05-01 10:33:44", text(root, R.id.tv_opentime));
        android.view.ViewGroup dots = (android.view.ViewGroup) d.findViewById(R.id.viewGroup);
        // There is one indicator dot per pager page; moving to page 1 switches the focused
        // drawable to the second dot.
        assertEquals(2, dots.getChildCount());
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.adv_pager)).setCurrentItem(1);
        assertEquals(R.drawable.indicator, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        d.findViewById(R.id.btn_jisuan).performClick();
        Calculate_DetailActivity c = next(d, Calculate_DetailActivity.class);
        root = c.getWindow().getDecorView();
        // Values are compared as displayed strings, so any change in formatting breaks these
        // checks.
        assertEquals("10000003", text(root, R.id.tv_winnum));
        assertEquals("1220067642", text(root, R.id.tv_num_a));
        assertEquals("12", text(root, R.id.tv_ticket_times));
        assertEquals("20", text(root, R.id.tv_goods_money));
    }
}

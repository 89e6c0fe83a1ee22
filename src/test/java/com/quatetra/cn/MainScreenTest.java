/*
 * Exercises MainActivity and the pages it leads to against a BackendServer started fresh before
 * each test. Robolectric shadows are used to follow started intents, dialogs, toasts and the main
 * looper. Several tests reach into MainActivity's static mTabHost, badgeView, jump and isExit.
 * Most wait on lists with TestSupport.waitFor, because their data arrives in the background.
 * Purchases are checked on the server through leave(id), and two tests replace the AsyncTask
 * executor to control when or where background work runs.
 */
package com.quatetra.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.stub.BackendServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept for the leave checks and for stopping it in the offline test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list(Activity activity, int id) throws Exception {
        // Returns only once the list has at least one row.
        TestSupport.waitFor(() -> ((ListView) activity.findViewById(id)).getCount() > 0);
        return (ListView) activity.findViewById(id);
    }

    private ListView tab(MainActivity main, int index) {
        MainActivity.mTabHost.setCurrentTab(index);
        // Idling the main looper lets the tab switch's pending fragment work finish before the
        // content is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View content = ((ViewGroup) main.findViewById(R.id.realtabcontent)).getChildAt(0);
        // Null when the first child of the content frame is not a ListView.
        return content instanceof ListView ? (ListView) content : null;
    }

    private void started(Activity activity, Class<?> cls) throws Exception {
        TestSupport.waitFor(() -> {
            // getNextStartedActivity consumes intents, so earlier non-matching ones are dropped
            // while waiting.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(cls.getName());
        });
    }

    private String row(ListView list, int position) {
        // Builds a fresh row view for the position and reads its text1.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void tabsShowTheirContent() throws Exception {
        MainActivity main = main();
        // Home rows read as "(第N期) name".
        assertEquals("(第2期) 苹果手机 iPhone 15", row(list(main, R.id.lv_goods), 0));
        ListView faxian = tab(main, 1);
        TestSupport.waitFor(() -> faxian.getCount() == 3);
        ListView xiaoxi = tab(main, 2);
        TestSupport.waitFor(() -> xiaoxi.getCount() == 3);
        // Tabs 1 and 2 load different first rows; XiaoxiFragment differs from FaxianFragment only
        // in its URL.
        assertTrue(!row(faxian, 0).equals(row(xiaoxi, 0)));
        tab(main, 4);
        assertEquals("我的", MainActivity.mTabHost.getCurrentTabTag());
    }

    @Test
    public void adOpensItsPage() throws Exception {
        // Background tasks are held until runAll, so both ad requests are answered only after the
        // second one was made.
        PausedExecutorService held = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(held);
        MainActivity main = main();
        tab(main, 1);
        tab(main, 0); // a new strip asks again before the first answer comes
        held.runAll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup advs = (ViewGroup) main.findViewById(R.id.ll_advs);
        // The strip holds five ads even though two requests were answered, so it is not filled
        // twice.
        assertEquals(5, advs.getChildCount());
        advs.getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Adv3Activity.class.getName(), intent.getComponent().getClassName());
        Adv3Activity adv = Robolectric.buildActivity(Adv3Activity.class, intent).setup().get();
        // The WebView is loaded through loadDataWithBaseURL, with the show_detail extra as its
        // data.
        assertEquals(intent.getStringExtra("show_detail"),
                shadowOf((WebView) adv.findViewById(R.id.wv_adv3)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void cartBadgeCountsAddedGoodsAndCheckoutBuysThem() throws Exception {
        TestSupport.login(1, "13812345678", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView goods = list(main, R.id.lv_goods);
        for (int position : new int[] { 0, 1 }) {
            shadowOf(goods).performItemClick(position);
            // Choosing dialog item 0 adds the clicked goods to the cart.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // One add per goods, so the badge reads 2.
        assertEquals("2", MainActivity.badgeView.getText().toString());
        MainActivity.mTabHost.setCurrentTab(3);
        ListView cart = list(main, R.id.lv_cart);
        assertEquals(2, cart.getCount());
        main.findViewById(R.id.btn_jiesuan).performClick();
        started(main, PaySuccessActivity.class);
        // leave(1) drops from 15, the value tooLargePurchaseToastsFailure sees unchanged, to 14.
        assertEquals(14, server.leave(1));
        assertEquals(6, server.leave(2));
        // Pausing and resuming reloads the cart, which is now empty, and hides the badge.
        controller.pause().resume();
        assertEquals(0, cart.getCount());
        assertEquals(View.GONE, MainActivity.badgeView.getVisibility());
    }

    @Test
    public void goodsActionsBuyAndShowJoinRecords() throws Exception {
        TestSupport.login(1, "13812345678", "123456");
        MainActivity main = main();
        main.findViewById(R.id.btn_menu).performClick();
        started(main, MenuActivity.class);
        ListView goods = list(main, R.id.lv_goods);
        shadowOf(goods).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Peeking keeps the intent queued so that started can still find it; the MenuActivity
        // intent was already consumed above.
        Intent records = shadowOf(main).peekNextStartedActivity();
        started(main, AllJoinRecordActivity.class);
        assertEquals(2, records.getIntExtra("goods_qishu", 0));
        shadowOf(goods).performItemClick(0);
        // Dialog item 1 buys at once and leads to PaySuccessActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        started(main, PaySuccessActivity.class);
        assertEquals(14, server.leave(1));
    }

    @Test
    public void categoryPageListsOnlyItsGoods() throws Exception {
        // Extras as MenuActivity sends them for a category row.
        Intent intent = new Intent().putExtra("CateId", 3).putExtra("CateName", "手机平板");
        ZhuanquActivity page = Robolectric.buildActivity(ZhuanquActivity.class, intent).setup().get();
        ListView goods = list(page, R.id.lv_goods);
        assertEquals("手机平板", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, goods.getCount());
        assertEquals("(第1期) 小米手环8", row(goods, 0));
    }

    @Test
    public void tooLargePurchaseToastsFailure() throws Exception {
        TestSupport.login(1, "13812345678", "123456");
        MainActivity main = main();
        // Writes a cart row straight through GoodsDao, skipping the goods dialog.
        new GoodsDao(main, new ArrayList<Goods>()).insertObject(new Goods(null, 2, "苹果手机", 20, "", 1, 15, 16));
        MainActivity.mTabHost.setCurrentTab(3);
        list(main, R.id.lv_cart);
        main.findViewById(R.id.btn_jiesuan).performClick();
        TestSupport.waitFor(() -> "购买失败！！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed purchase changes neither the server count nor the local row.
        assertEquals(15, server.leave(1));
        assertEquals(1, new GoodsDao(main, new ArrayList<Goods>()).selectObject().size());
    }

    @Test
    public void unreachableServerLeavesScreensAsTheyAre() {
        TestSupport.login(1, "13812345678", "123456");
        server.stop();
        // Runs background work synchronously on the caller, so every request fails at once and no
        // waiting is needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = main();
        // With the server stopped, tab 1 stays empty.
        assertEquals(0, tab(main, 1).getCount());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_usercode)).setText("13812345678");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither screen finishes, and no exception ends the test.
        assertFalse(main.isFinishing() || login.isFinishing());
    }

    @Test
    public void expiredLoginOpensLogin() throws Exception {
        // A stored session whose password the server rejects, since this account's password is
        // 123456.
        TestSupport.login(1, "13812345678", "wrong");
        MainActivity main = main();
        // Peeking leaves the intent in place for getNextStartedActivity below.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The rejected password is removed from the preferences.
        assertTrue(!main.getSharedPreferences("test", 0).contains("pwd"));
    }

    @Test
    public void backOnceAsksForASecondPress() {
        MainActivity main = main();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isExit);
        // Two seconds of looper time run the delayed reset of isExit.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(!main.isExit);
    }

    @Test
    public void jumpSelectsTheTabOnResume() {
        // A static field read by MainActivity; setting it to 5 leads to tab index 4.
        MainActivity.jump = 5;
        main();
        assertEquals(4, MainActivity.mTabHost.getCurrentTab());
    }

    @Test
    public void paySuccessLeadsHomeOrToRecords() {
        PaySuccessActivity pay = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        pay.findViewById(R.id.btn_continue_taobao).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Continuing returns to MainActivity with jump set to 1 for it to read.
        assertEquals(1, MainActivity.jump);
        pay.findViewById(R.id.btn_look_record).performClick();
        assertEquals(TbRecordActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.quatetra.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.util.AppRegister;
import com.quatetra.cn.wxapi.WXPayEntryActivity;
import com.quatetra.stub.BackendServer;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Prefs as the pay step leaves them, then the page as WeChat opens it. */
    private WXPayEntryActivity payPage(String order, boolean buyFlag) {
        app.getSharedPreferences("ordernum", 0).edit().putString("order_num", order).commit();
        app.getSharedPreferences("cart", 0).edit().putString("isCartFlag", "cart").commit();
        app.getSharedPreferences("buy", 0).edit().putBoolean("buyFlag", buyFlag).commit();
        // The prefs are committed before buildActivity().setup(), because the activity reads them
        // during creation.
        return Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
    }

    private BaseResp resp(int errCode) {
        BaseResp resp = new BaseResp() {
        };
        // The tests use 0 to reach the status check or the mine-tab jump, and -2, WeChat's
        // user-cancel code, to close the page.
        resp.errCode = errCode;
        return resp;
    }

    private String next(android.app.Activity activity) {
        // Robolectric removes each intent it returns from its queue of started activities, so
        // successive calls yield successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void paidOrderShowsSuccessAndEmptiesTheCart() throws Exception {
        GoodsDao dao = new GoodsDao(app, new ArrayList<Goods>());
        dao.insertObject(new Goods(null, 2, "苹果手机", 20, "", 1, 15, 1));
        server.payOrder("WX1");
        WXPayEntryActivity pay = payPage("WX1", true);
        View success = pay.findViewById(R.id.successPage);
        assertEquals(View.GONE, success.getVisibility());
        pay.onResp(resp(0));
        // The status request answers on another thread, so the test polls until the success page
        // becomes visible.
        TestSupport.waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(0, dao.selectObject().size());
        pay.findViewById(R.id.btn_continue_taobao).performClick();
        assertEquals(MainActivity.class.getName(), next(pay));
        // TestSupport resets MainActivity.jump to 0 before each test, so 1 here can only come from
        // the continue button.
        assertEquals(1, MainActivity.jump);
        pay.findViewById(R.id.btn_look_record).performClick();
        assertEquals(TbRecordActivity.class.getName(), next(pay));
    }

    @Test
    public void unpaidOrderToastsItsInfoAndCloses() throws Exception {
        WXPayEntryActivity pay = payPage("WX2", true);
        pay.onResp(resp(0));
        TestSupport.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void withoutBuyFlagGoesToTheMineTab() {
        WXPayEntryActivity pay = payPage("WX3", false);
        pay.onResp(resp(0));
        assertEquals(MainActivity.class.getName(), next(pay));
        assertEquals(5, MainActivity.jump);
        // The flag was stored as false in payPage, so this shows the page sets buyFlag back to
        // true when it takes this path.
        assertTrue(app.getSharedPreferences("buy", 0).getBoolean("buyFlag", false));
    }

    @Test
    public void cancelCloses() {
        WXPayEntryActivity pay = payPage("WX4", true);
        pay.onResp(resp(-2));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void refreshBroadcastReachesAppRegister() {
        Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Index 0 is the first receiver Robolectric found for this action in the manifest, which
        // must be AppRegister.
        assertTrue(shadowOf(app).getReceiversForIntent(intent).get(0) instanceof AppRegister);
        app.sendBroadcast(intent);
        // Nothing is asserted after the send; idling only runs onReceive, so the test fails only
        // if delivery throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

/*
 * Receives WeChat payment results and turns them into navigation, a server check and local cart
 * cleanup. onCreate reads the order number, cart flag and buy flag from three SharedPreferences
 * files, then passes the launching intent to IWXAPI, which reports the payment result to onResp;
 * onNewIntent does the same for later intents. On success with buyFlag true, queryOrderStatus asks
 * the server about the order, then shows the success page and may clear the cart. With buyFlag
 * false, it resets the flag and returns to MainActivity. Cancellation closes quietly, and other
 * errors show a toast first.
 */
package com.quatetra.cn.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quatetra.cn.MainActivity;
import com.quatetra.cn.R;
import com.quatetra.cn.TbRecordActivity;
import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.util.Constants;
import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.RequestTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信客户端返回通用类，用于接受客户端给APP的结果
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private Button btn_continue_taobao;// 继续购买
	private Button btn_look_record;// 查看订单

	private IWXAPI api;
	private List<Goods> goods = new ArrayList<Goods>();
	private GoodsDao goodsDao;
	private LinearLayout successPage;

	private String order_num;
	private String isCartFlag;// 是否从购物车购买商品的
	/**
	 * Selects the path after a successful payment: true means check the order on the server, false
	 * means go straight back to MainActivity.
	 */
	private boolean buyFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置无标题
		setContentView(R.layout.pay_result);

		// Must run before handleIntent and the listener setup below, because those and onResp use
		// the views it looks up.
		initView();

		// 订单号
		SharedPreferences sp = getSharedPreferences("ordernum", Context.MODE_PRIVATE);
		order_num = sp.getString("order_num", "");
		System.out.println("订单号-----order_num-----" + order_num);

		// 是否从购物车购买商品
		SharedPreferences spCart = getSharedPreferences("cart", Context.MODE_PRIVATE);
		isCartFlag = spCart.getString("isCartFlag", "");
		System.out.println("-----isCartFlag-----" + isCartFlag);

		SharedPreferences spBuy = getSharedPreferences("buy", Context.MODE_PRIVATE);
		// A missing key defaults to true, so the server-check path is taken unless something
		// stored false.
		buyFlag = spBuy.getBoolean("buyFlag", true);
		System.out.println("-----buyFlag-----" + buyFlag);

		// IWXAPI 是第三方app和微信通信的openapi接口
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// 处理intent
		api.handleIntent(getIntent(), this);

		btn_continue_taobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				MainActivity.jump = 1;
			}
		});
		btn_look_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(WXPayEntryActivity.this, TbRecordActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Handles an intent delivered to an already running instance; setIntent keeps getIntent in
		// step with it.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		/**
		 * 出现的状态码如下： 0 ：成功 -1 ：错误 -2 ：用户取消
		 */
		System.out.println("resp.errCode---->" + resp.errCode);
		if (resp.errCode == 0) {
			if (buyFlag) {
				queryOrderStatus(order_num);
			} else {
				// Writes buyFlag back to true, so the next payment takes the server-check path
				// unless false is stored again.
				SharedPreferences sp = getSharedPreferences("buy", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("buyFlag", true);
				edit.commit();

				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				MainActivity.jump = 5;
				finish();
			}
		} else if (resp.errCode == -2) {
			finish();
		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void queryOrderStatus(String order_num) {
		// Without network access nothing is requested, and the activity stays open with the
		// success page still hidden.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				// The order number is URL-encoded as UTF-8, so for example "A B" becomes
				// "?order_num=A+B".
				String params = "?order_num=" + URLEncoder.encode(order_num, "UTF-8");
				final String url = HttpUrlConstant.QUERY_ORDER_STATUS + params;
				RequestTask.getInstance().requestBase(url, null, new IHandlerBack() {
					@Override
					public void iHandlerBack(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getString throws JSONException if either key is missing; the catch
							// below only prints it, leaving the page unchanged.
							String code = jsonObject.getString("code");
							String info = jsonObject.getString("info");
							// Only the string code "0" counts as a confirmed order; any other code
							// shows the server's info text and closes.
							if("0".equals(code)) {
								successPage.setVisibility(View.VISIBLE);
								// 如果是从购物车购物的商品，则删除数据库中购物车的数据
								if ("cart".equals(isCartFlag)) {
									// Loads every stored cart row and deletes each by its
									// goods_id, so the whole local cart is emptied, not just the
									// purchased items.
									goodsDao = new GoodsDao(WXPayEntryActivity.this, goods);
									goods = goodsDao.selectObject();
									for (int i = 0; i < goods.size(); i++) {
										Integer id = goods.get(i).getGoods_id();
										goodsDao.deleteObject(id);
										System.out.println("-------购买成功后删除购物车商品------");
									}
								}
							}else {
								Toast.makeText(WXPayEntryActivity.this, info, Toast.LENGTH_SHORT).show();
								WXPayEntryActivity.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}	
	
	private void initView() {
		btn_continue_taobao = (Button) findViewById(R.id.btn_continue_taobao);
		btn_look_record = (Button) findViewById(R.id.btn_look_record);
		successPage = (LinearLayout) findViewById(R.id.successPage);
	}
}

/*
 * Home tab with a menu button, an advert strip and the newest goods. getAdvs fetches adverts and
 * adds one equal-width image per advert to ll_advs; tapping an image opens the advert activity at
 * the same index. The static showGoods, also used by ZhuanquActivity, loads goods from any URL.
 * Tapping a row opens showGoodsActions, whose dialog adds the item to the local cart through
 * GoodsDao, buys one share at once through HttpClientUtil, or opens AllJoinRecordActivity. Each
 * row map carries both the raw fields and the display strings.
 */
package com.quatetra.cn.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quatetra.cn.Adv1Activity;
import com.quatetra.cn.Adv2Activity;
import com.quatetra.cn.Adv3Activity;
import com.quatetra.cn.Adv4Activity;
import com.quatetra.cn.Adv5Activity;
import com.quatetra.cn.AllJoinRecordActivity;
import com.quatetra.cn.MainActivity;
import com.quatetra.cn.MenuActivity;
import com.quatetra.cn.R;
import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.util.GetImage;
import com.quatetra.cn.util.GetIpAddress;
import com.quatetra.cn.util.HttpClientUtil;
import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：广告、分类、最新商品
 */
public class TaobaoFragment extends Fragment {

	private Button btn_menu;
	private LinearLayout ll_advs;
	private ListView lv_goods;
	// 第i个广告打开第i个广告页
	private Class[] advActivities = { Adv1Activity.class, Adv2Activity.class, Adv3Activity.class,
			Adv4Activity.class, Adv5Activity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_taobao, container, false);
		btn_menu = (Button) view.findViewById(R.id.btn_menu);
		ll_advs = (LinearLayout) view.findViewById(R.id.ll_advs);
		lv_goods = (ListView) view.findViewById(R.id.lv_goods);

		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MenuActivity.class));
			}
		});
		getAdvs();
		// The home list has no category filter and shows only the first 20 goods.
		showGoods(getActivity(), lv_goods, HttpUrlConstant.ZUIXIN_GOODS_ACCESS + "?pageIndex=1&pageSize=20");
		return view;
	}

	private void getAdvs() {
		final LinearLayout advs = ll_advs; // 回调只填发出请求的那个视图
		if (HttpUtil.getInstance().isNetWorkAccess(getActivity())) {
			RequestTask.getInstance().requestBase(HttpUrlConstant.GET_APP_ADVS, null, new IHandlerBack() {
				@Override
				public void iHandlerBack(String result) {
					try {
						JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
						// Adverts are capped at the length of advActivities. For example, seven
						// from the server show the first five, while three give three images that
						// each take a third of the width.
						for (int i = 0; i < jsonArray.length() && i < advActivities.length; i++) {
							// The loop counter is copied to a final local so the click listener
							// can capture it.
							final int index = i;
							final String show_detail = jsonArray.getJSONObject(i).getString("show_detail");
							String advent_img = jsonArray.getJSONObject(i).getString("advent_img");
							ImageView imageView = new ImageView(advs.getContext());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// Width 0 with weight 1 splits the strip's width evenly among the
							// images.
							advs.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
							new GetImage().getData(imageView, "http://" + advent_img.replace('\\', '/'));
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(v.getContext(), advActivities[index]);
									// Each advert page gets its own "show_detail" text as an
									// extra.
									intent.putExtra("show_detail", show_detail);
									startActivity(intent);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 加载商品列表，点击商品可加入清单、立即购买、查看参与记录（首页和专区共用）
	 */
	public static void showGoods(final Activity activity, final ListView listView, String url) {
		// Without network access, neither the list nor its tap listener is changed.
		if (HttpUtil.getInstance().isNetWorkAccess(activity)) {
			RequestTask.getInstance().requestBase(url, null, new IHandlerBack() {
				@Override
				public void iHandlerBack(String result) {
					try {
						// This list is final so the click listener can capture it; a tapped
						// position therefore indexes the same list the adapter shows.
						final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("goods_id", json.getInt("goods_id"));
							map.put("goods_qishu", json.getInt("goods_qishu"));
							map.put("goods_name", json.getString("goods_name"));
							map.put("goods_money", json.getInt("goods_money"));
							map.put("goods_img", json.getString("goods_img"));
							map.put("leave", json.getInt("leave"));
							map.put("title", "(第" + json.getInt("goods_qishu") + "期) " + json.getString("goods_name"));
							// For example, goods_money 100 and leave 30 give "总需100人次  剩余30人次".
							map.put("info", "总需" + json.getInt("goods_money") + "人次  剩余" + json.getInt("leave") + "人次");
							data.add(map);
						}
						// Each call replaces the adapter and the listener, so the last reply to
						// arrive decides what is shown.
						listView.setAdapter(new SimpleAdapter(activity, data, android.R.layout.simple_list_item_2,
								new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								showGoodsActions(activity, data.get(position));
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private static void showGoodsActions(final Activity activity, final Map<String, Object> goods) {
		// showGoods stores these values as Integer, so the casts and unboxing hold.
		final int goods_id = (Integer) goods.get("goods_id");
		final int goods_qishu = (Integer) goods.get("goods_qishu");
		new AlertDialog.Builder(activity).setTitle((String) goods.get("goods_name"))
				.setItems(new String[] { "加入清单", "立即购买", "参与记录" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped item: 0 adds to the cart, 1 buys, and
						// any other index opens the records.
						if (which == 0) {
							// 加入清单，参与1人次
							new GoodsDao(activity, new ArrayList<Goods>()).insertObject(new Goods(null, goods_qishu,
									(String) goods.get("goods_name"), (Integer) goods.get("goods_money"),
									(String) goods.get("goods_img"), goods_id, (Integer) goods.get("leave"), 1));
							// This runs right after the insert, so the new row is already stored
							// when it is called.
							MainActivity.setCount();
						} else if (which == 1) {
							// A logged-out user buys with user_id 0.
							int user_id = activity.getSharedPreferences("test", Context.MODE_PRIVATE).getInt("user_id", 0);
							new HttpClientUtil(activity).buyGoods(1, 1, goods_id, goods_qishu, user_id, 0,
									GetIpAddress.getIpAddress(), "");
						} else {
							Intent intent = new Intent(activity, AllJoinRecordActivity.class);
							// goods_id and goods_qishu travel as int extras.
							intent.putExtra("goods_id", goods_id);
							intent.putExtra("goods_qishu", goods_qishu);
							activity.startActivity(intent);
						}
					}
				}).show();
	}
}

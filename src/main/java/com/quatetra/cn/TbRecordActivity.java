/*
 * Lists a user's participation records. The static showRecords is used both by this screen, for
 * the logged-in user, and by Everybody_centerActivity, for another user. It first binds an empty
 * list to a SimpleAdapter and installs the tap handler, then requests one page of 20 records,
 * appends a row per record and notifies the adapter. Each row map keeps the raw JSON under "item"
 * so the tap handler can build the next screen's extras. Drawn items open
 * Tb_yijiexiaoGoodsDetailActivity with the full result fields; ongoing items open
 * AllJoinRecordActivity with the goods id.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TbRecordActivity extends Activity {

	private ImageView iv_back;
	private ListView lv_records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tb_record);// 夺宝记录
		initView();

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A logged-out user gives uid 0.
		int uid = getSharedPreferences("test", Context.MODE_PRIVATE).getInt("user_id", 0);
		showRecords(this, lv_records, uid);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_records = (ListView) findViewById(R.id.lv_records);
	}

	/**
	 * 某用户的夺宝记录：已揭晓的进入揭晓详情，进行中的进入全部参与记录
	 */
	public static void showRecords(final Activity activity, ListView listView, int uid) {
		// data is the adapter's backing list. The callback adds to this same list, which is why
		// the adapter is created first and notified after the rows are added.
		final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		final SimpleAdapter adapter = new SimpleAdapter(activity, data, android.R.layout.simple_list_item_2,
				new String[] { "title", "state" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are shown in data order, so the tapped position picks the matching record.
				JSONObject item = (JSONObject) data.get(position).get("item");
				Bundle bundle = new Bundle();
				Intent intent;
				try {
					// goods_qishu is passed on in both branches.
					bundle.putInt("goods_qishu", item.getInt("goods_qishu"));
					if (item.getBoolean("is_open")) {
						intent = new Intent(activity, Tb_yijiexiaoGoodsDetailActivity.class);
						// All thirteen keys are copied as strings. If any key is missing,
						// getString throws and the catch below starts nothing.
						String[] keys = { "num_a", "ticket_times", "goods_name", "win_num", "goods_smimg",
								"user_nickname", "user_pho", "open_time", "buy_city", "user_ip",
								"winnPersonTimes", "buyall_time", "num_b" };
						for (String key : keys) {
							bundle.putString(key, item.getString(key));
						}
						bundle.putInt("user_id", item.getInt("user_id"));
						bundle.putInt("goods_money", item.getInt("goods_money"));
					} else {
						intent = new Intent(activity, AllJoinRecordActivity.class);
						bundle.putInt("goods_id", item.getInt("goods_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Without this return, intent could still be unassigned below, and a partly
					// filled bundle would be sent.
					return;
				}
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		if (HttpUtil.getInstance().isNetWorkAccess(activity)) {
			try {
				// Encoding the decimal form of an int leaves it unchanged; for example, "-5" stays
				// "-5".
				String user_id = URLEncoder.encode(Integer.toString(uid), "UTF-8");
				// Only the first page of 20 records is requested; older records are not loaded.
				String requestStr = HttpUrlConstant.TB_RECORD + "uid=" + user_id + "&pageIndex=1&pageSize=20";
				RequestTask.getInstance().requestBase(requestStr, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject item = jsonArray.getJSONObject(i);
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("item", item);
										map.put("title", item.getString("goods_name") + "  第" + item.getInt("goods_qishu") + "期");
										// For example, is_open true with buy_times 3 gives "已揭晓
										// 本期参与3人次".
										map.put("state", (item.getBoolean("is_open") ? "已揭晓" : "进行中") + "  本期参与"
												+ item.getInt("buy_times") + "人次");
										data.add(map);
									}
									adapter.notifyDataSetChanged();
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
}

/*
 * Lists the buyers of one goods item in one round (qishu), page by page. The goods id and round
 * come from intent extras, and page 1 is requested in onCreate. Each pull-to-refresh raises
 * pageindex and requests the next page, whose rows are appended to the data list shared with the
 * adapter. Rows appear only after the request callback runs and calls notifyDataSetChanged.
 * Tapping a row opens Everybody_centerActivity with that row's user id, nickname and photo.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quatetra.cn.adapter.AlljoinRecoredAdapter;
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

public class AllJoinRecordActivity extends Activity {
	
	private ImageView iv_back;
	private PullToRefreshListView lv_alljoin_records;
	private AlljoinRecoredAdapter alljoinRecoredAdapter;
	/**
	 * Rows from every loaded page accumulate here; the list is only appended to, never cleared.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private int goodsid;
	private int goodsqishu;
	/**
	 * Page number, starting at 1; it is raised before each pull and lowered again when a reply
	 * cannot be parsed.
	 */
	private int pageindex = 1;   
	private int pagesize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_join_record);// 全部参与记录
		initView();
		
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Bundle bundle =this.getIntent().getExtras();
		// getInt returns 0 for either key when it is absent.
		goodsid = bundle.getInt("goods_id");
		goodsqishu = bundle.getInt("goods_qishu");
	
		getGoodsBuyRecordData(goodsid, goodsqishu, pageindex, pagesize);
		// The adapter wraps the same list the callback appends to, so a reply only needs to
		// trigger notifyDataSetChanged.
		alljoinRecoredAdapter = new AlljoinRecoredAdapter(data,AllJoinRecordActivity.this);
		lv_alljoin_records.setAdapter(alljoinRecoredAdapter);
		lv_alljoin_records.setOnItemClickListener(new OnItemClickListener() {



			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉头部，位置需减一
				int everybody_userid = (Integer) data.get(position-1).get("user_id");
				// With the header at position 0, tapping the first row gives position 1 and reads
				// data.get(0). The stored user_id is a boxed Integer, so this cast holds.
				String everybody_usernickname = (String) data.get(position-1).get("user_nickname");
				String everybody_userphoto = (String) data.get(position-1).get("user_photo");
				
				Intent intent = new Intent(AllJoinRecordActivity.this, Everybody_centerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("everybody_userid", everybody_userid);
				bundle.putString("everybody_usernickname", everybody_usernickname);
				bundle.putString("everybody_userphoto", everybody_userphoto);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		lv_alljoin_records.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull asks for the following page; for example, after page 1 the next
				// request is for page 2.
				pageindex = pageindex+1;
				getGoodsBuyRecordData(goodsid, goodsqishu, pageindex, pagesize);
				// This runs as soon as getGoodsBuyRecordData returns, not from the reply callback.
				lv_alljoin_records.onRefreshComplete();
			}
		});
		
	}
	

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_alljoin_records = (PullToRefreshListView) findViewById(R.id.lv_alljoin_records);
	}

	/**
	 * The parameters shadow the fields of the same names, so the request uses the values passed
	 * in.
	 */
	public void getGoodsBuyRecordData(int goodsid,int goodsqishu,int pageindex,int pagesize) {
		// Without network access nothing is requested, and a pageindex already raised by the pull
		// stays raised.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				
				String goodsId = Integer.toString(goodsid);
				goodsId = URLEncoder.encode(goodsId, "UTF-8");
				
				String goodsQishu = Integer.toString(goodsqishu);
				goodsQishu = URLEncoder.encode(goodsQishu, "UTF-8");
				
				String PageIndex = Integer.toString(pageindex);
				PageIndex = URLEncoder.encode(PageIndex, "UTF-8");
				
				String PageSize = Integer.toString(pagesize);
				PageSize = URLEncoder.encode(PageSize, "UTF-8");
				
				// For goods 7, round 3, page 2 and size 10, this gives GOODSBUY_RECORD +
				// "goodsId=7&goodsqishu=3&pageIndex=2&pageSize=10".
				String requestStr = HttpUrlConstant.GOODSBUY_RECORD + "goodsId=" + goodsId + "&goodsqishu=" + goodsQishu +"&pageIndex=" + PageIndex + "&pageSize=" + PageSize;
				RequestTask.getInstance().requestBase(requestStr, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {

									JSONObject jsonObject = new JSONObject(result);
									JSONArray jsonArray = jsonObject.getJSONArray("list");
					
									// An empty "list" adds no rows, but the adapter is still
									// notified and the page number stays advanced.
									for (int i = 0; i < jsonArray.length(); i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										// Every key below must be present in each entry, or the
										// whole loop stops with a JSONException.
										int user_id = jsonArray.getJSONObject(i).getInt("user_id");
										String user_photo = jsonArray.getJSONObject(i).getString("user_photo");
										String phone = jsonArray.getJSONObject(i).getString("phone");
										String user_nickname = jsonArray.getJSONObject(i).getString("user_nickname");
										String city = jsonArray.getJSONObject(i).getString("city");
										String user_ip = jsonArray.getJSONObject(i).getString("user_ip");
										String buy_times = jsonArray.getJSONObject(i).getString("buy_times");
										String open_time = jsonArray.getJSONObject(i).getString("open_time");
										String buy_date = jsonArray.getJSONObject(i).getString("buy_date");
										String winn_time = jsonArray.getJSONObject(i).getString("winn_time");
										
							
										map.put("user_photo", user_photo);
										map.put("user_id", user_id);
										map.put("user_nickname", user_nickname);
										map.put("city", city);
										map.put("phone", phone);
										map.put("user_ip", user_ip);
										map.put("buy_times", buy_times);
										map.put("open_time", open_time);
										map.put("buy_date", buy_date);
										map.put("winn_time", winn_time);
										data.add(map);
									}

									// This refreshes the list only after the entire page has been
									// parsed.
									alljoinRecoredAdapter.notifyDataSetChanged();

								} catch (JSONException e) {
									e.printStackTrace();
									// The qualified name reaches the field, since the parameter
									// pageindex shadows it. Rows appended before the failing entry
									// stay in data, and the adapter is not notified of them.
									AllJoinRecordActivity.this.pageindex--; // 本页未取到，下次下拉重取
								}

							}
						});

			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// expected to run.
				e.printStackTrace();
			}

		}
	}
	
	
	
}

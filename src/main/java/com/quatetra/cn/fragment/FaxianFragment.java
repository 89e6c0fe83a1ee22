/*
 * Discover tab. It inflates a layout whose root is a ListView, requests the list from getUrl and
 * fills two-line rows with each entry's title and content. A subclass can override getUrl to show
 * the same kind of list from another source.
 */
package com.quatetra.cn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quatetra.cn.R;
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
 * 发现：活动列表（标题和内容）
 */
public class FaxianFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view of fragment_list must itself be the ListView, because it is cast directly.
		final ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
		// Without network access, the empty list is returned and nothing retries.
		if (HttpUtil.getInstance().isNetWorkAccess(getActivity())) {
			RequestTask.getInstance().requestBase(getUrl(), null, new IHandlerBack() {
				@Override
				public void iHandlerBack(String result) {
					try {
						List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("title", jsonArray.getJSONObject(i).getString("title"));
							map.put("content", jsonArray.getJSONObject(i).getString("content"));
							data.add(map);
						}
						// The view's own context is used, which does not depend on the fragment
						// still being attached when the reply arrives.
						listView.setAdapter(new SimpleAdapter(listView.getContext(), data, android.R.layout.simple_list_item_2,
								new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return listView;
	}

	/**
	 * 列表的数据地址
	 */
	protected String getUrl() {
		// Subclasses override this to change the data source; the parsing expects the same "list",
		// "title" and "content" fields.
		return HttpUrlConstant.GET_FAXIAN_XIAOXI;
	}
}

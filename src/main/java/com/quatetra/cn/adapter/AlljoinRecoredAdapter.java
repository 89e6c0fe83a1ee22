/*
 * ListView adapter that draws one participation-record row per map in the given list. It uses a
 * view holder so recycled rows skip the view lookups. It keeps a reference to the caller's list
 * rather than a copy, so later changes to that list appear after notifyDataSetChanged.
 */
package com.quatetra.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatetra.cn.R;

import java.util.List;
import java.util.Map;

/**
 * 全部参与记录列表
 */
public class AlljoinRecoredAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private LayoutInflater inflater;

	public AlljoinRecoredAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id; ids are not stable across changes to the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated against parent for its layout params but not attached, because
			// ListView attaches the returned view itself.
			convertView = inflater.inflate(R.layout.item_alljoin_record, parent, false);
			holder = new ViewHolder();
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_buytimes = (TextView) convertView.findViewById(R.id.tv_buytimes);
			holder.tv_buydate = (TextView) convertView.findViewById(R.id.tv_buydate);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_userIp = (TextView) convertView.findViewById(R.id.tv_userIp);
			// The holder travels with the view in its tag, so a recycled convertView reuses the
			// looked-up TextViews.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// These values are cast to String, so a non-String value under these keys throws
		// ClassCastException. buy_times is joined as text instead, so a missing value shows
		// "null人次".
		holder.tv_nickname.setText((String) map.get("user_nickname"));
		holder.tv_buytimes.setText(map.get("buy_times") + "人次");
		holder.tv_buydate.setText((String) map.get("buy_date"));
		holder.tv_city.setText((String) map.get("city"));
		holder.tv_userIp.setText((String) map.get("user_ip"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_nickname;
		TextView tv_buytimes;
		TextView tv_buydate;
		TextView tv_city;
		TextView tv_userIp;
	}
}

/*
 * "Mine" tab. Three buttons each open an activity through open. onResume refreshes the login text
 * from the "test" preferences, so coming back from the login page updates it.
 */
package com.quatetra.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatetra.cn.AddressDetailsActivity;
import com.quatetra.cn.LoginActivity;
import com.quatetra.cn.R;
import com.quatetra.cn.TbRecordActivity;

/**
 * “我的”页面：登录信息、收货地址、夺宝记录
 */
public class MineFragment extends Fragment {

	private TextView tv_user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		tv_user = (TextView) view.findViewById(R.id.tv_user);
		open(view, R.id.btn_login, LoginActivity.class);
		open(view, R.id.btn_address, AddressDetailsActivity.class);
		open(view, R.id.btn_record, TbRecordActivity.class);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//刷新登录信息
		SharedPreferences sp = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
		// Login is judged by whether the "user_id" key is present, not by its value. user_code and
		// phone default to empty text.
		if (sp.contains("user_id")) {
			tv_user.setText("账号：" + sp.getString("user_code", "") + "\n手机：" + sp.getString("phone", ""));
		} else {
			tv_user.setText("未登录");
		}
	}

	/**
	 * 点击按钮打开对应页面
	 */
	private void open(View view, int id, final Class<?> cls) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity is called at click time, so the fragment must still be attached
				// then.
				startActivity(new Intent(getActivity(), cls));
			}
		});
	}
}

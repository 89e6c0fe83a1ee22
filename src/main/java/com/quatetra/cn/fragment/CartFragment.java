/*
 * Cart tab. Each onResume reloads the stored rows through GoodsDao into the shared goods list and
 * rebuilds the list view. The checkout button sends that whole list to
 * HttpCartClientUtil.buyGoods, together with the user id from preferences and the local IP
 * address.
 */
package com.quatetra.cn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.quatetra.cn.R;
import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.util.GetIpAddress;
import com.quatetra.cn.util.HttpCartClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清单：购物车中的商品，结算时一起购买
 */
public class CartFragment extends Fragment {

	private ListView lv_cart;
	private Button btn_jiesuan;
	/**
	 * This same instance is handed to GoodsDao, whose selectObject refills it in place, so
	 * checkout buys whatever was last loaded.
	 */
	private List<Goods> goods = new ArrayList<Goods>();
	private GoodsDao goodsDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cart, container, false);
		lv_cart = (ListView) view.findViewById(R.id.lv_cart);
		btn_jiesuan = (Button) view.findViewById(R.id.btn_jiesuan);
		// Created here in onCreateView, before onResume first uses it.
		goodsDao = new GoodsDao(getActivity(), goods);

		btn_jiesuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int user_id = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE).getInt("user_id", 0);
				// A logged-out user sends user_id 0. Items added after the last onResume are not
				// in goods until the fragment resumes again.
				new HttpCartClientUtil(getActivity()).buyGoods(goods, 1, user_id, 0, GetIpAddress.getIpAddress(), "");
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		goodsDao.selectObject();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < goods.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// For example, qishu 12, name "X" and join_person 1 give "(第12期) X" and "参与1人次".
			map.put("title", "(第" + goods.get(i).getGoods_qishu() + "期) " + goods.get(i).getGoods_name());
			map.put("info", "参与" + goods.get(i).getJoin_person() + "人次");
			data.add(map);
		}
		lv_cart.setAdapter(new SimpleAdapter(getActivity(), data, android.R.layout.simple_list_item_2,
				new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}

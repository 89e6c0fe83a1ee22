/*
 * Shows the goods of one category. The title comes from the "CateName" extra, and the list is
 * filled by TaobaoFragment.showGoods using the newest-goods URL filtered by "CateId", so rows and
 * the tap dialog behave as on the home page.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetra.cn.fragment.TaobaoFragment;
import com.quatetra.cn.util.HttpUrlConstant;

/**
 * 分类专区：该分类的商品
 */
public class ZhuanquActivity extends Activity {

	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuanqu);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_goods = (ListView) findViewById(R.id.lv_goods);

		Bundle bundle = getIntent().getExtras();
		tv_title.setText(bundle.getString("CateName"));
		// For CateId 7 this requests ZUIXIN_GOODS_ACCESS + "?pageIndex=1&pageSize=20&cateId=7"; a
		// missing CateId sends cateId=0.
		TaobaoFragment.showGoods(this, lv_goods,
				HttpUrlConstant.ZUIXIN_GOODS_ACCESS + "?pageIndex=1&pageSize=20&cateId=" + bundle.getInt("CateId"));

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Shows the calculation details of one draw using only the values passed in the launching intent's
 * extras, with no network request. initView binds the views first, then onCreate copies each extra
 * into its text field, and the back arrow closes the page.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class Calculate_DetailActivity extends Activity {

	private ImageView iv_back;
	private TextView tv_winnum;
	private TextView tv_num_a;
	private TextView tv_num_b;
	private TextView tv_ticket_times;
	private TextView tv_buyall_time;
	private TextView tv_goods_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calculate_detail);// 计算详情
		initView();

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The launching intent must carry extras: getExtras returns null when it has none, and the
		// calls below would then fail.
		Bundle bundle = this.getIntent().getExtras();
		tv_winnum.setText(bundle.getString("win_num"));
		tv_num_a.setText(bundle.getString("num_a"));
		tv_num_b.setText(bundle.getString("num_b"));
		tv_ticket_times.setText(bundle.getString("ticket_times"));
		tv_buyall_time.setText(bundle.getString("buyall_time"));
		// goods_money is an int extra (0 if absent). It is joined with "" because setText with an
		// int would look up a string resource instead of showing the number.
		tv_goods_money.setText(bundle.getInt("goods_money") + "");
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_winnum = (TextView) findViewById(R.id.tv_winnum);
		tv_num_a = (TextView) findViewById(R.id.tv_num_a);
		tv_num_b = (TextView) findViewById(R.id.tv_num_b);
		tv_ticket_times = (TextView) findViewById(R.id.tv_ticket_times);
		tv_buyall_time = (TextView) findViewById(R.id.tv_buyall_time);
		tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
	}
}

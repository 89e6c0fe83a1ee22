/*
 * Shows the success panel of the shared pay_result layout and offers two exits. One returns to
 * MainActivity and the other opens the participation records; both finish this page so Back does
 * not return to it.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 购买成功页面
 */
public class PaySuccessActivity extends Activity {

	private Button btn_continue_taobao;// 继续夺宝
	private Button btn_look_record;// 查看记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_result);
		// Only the success panel is made visible here, so the page shows the success state.
		findViewById(R.id.successPage).setVisibility(View.VISIBLE);
		btn_continue_taobao = (Button) findViewById(R.id.btn_continue_taobao);
		btn_look_record = (Button) findViewById(R.id.btn_look_record);

		btn_continue_taobao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static flag is set before MainActivity is started, so the value is already
				// in place when that activity launches.
				MainActivity.jump = 1;
				startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));
				finish();
			}
		});
		btn_look_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PaySuccessActivity.this, TbRecordActivity.class));
				finish();
			}
		});
	}
}

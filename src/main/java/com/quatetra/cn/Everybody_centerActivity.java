/*
 * Shows another user's profile (photo, nickname and id) from intent extras, and lists that user's
 * participation records through TbRecordActivity.showRecords. showRecords fills the list and also
 * handles taps on its rows.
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

import com.quatetra.cn.util.GetImage;

public class Everybody_centerActivity extends Activity {

	private ImageView iv_back;
	private ImageView everybody_userphoto;
	private TextView everybody_usernickname;
	private TextView everybody_userid;
	private ListView lv_records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_everybody_center);// 他人的个人中心
		initView();

		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bundle bundle = this.getIntent().getExtras();
		String photo = bundle.getString("everybody_userphoto");
		// A missing extra gives 0, which is used both in the label and in the records query.
		int userid = bundle.getInt("everybody_userid");
		everybody_usernickname.setText(bundle.getString("everybody_usernickname"));
		everybody_userid.setText("用户ID：" + userid);
		// Both a null photo and the literal string "null" fall back to the bundled default head
		// image.
		if (photo != null && !photo.equals("null")) {
			new GetImage().getData(everybody_userphoto, "http://" + photo.replace('\\', '/'));
		} else {
			everybody_userphoto.setImageResource(R.drawable.morenhead);
		}
		// 该用户的夺宝记录
		TbRecordActivity.showRecords(this, lv_records, userid);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		everybody_userphoto = (ImageView) findViewById(R.id.everybody_userphoto);
		everybody_usernickname = (TextView) findViewById(R.id.everybody_usernickname);
		everybody_userid = (TextView) findViewById(R.id.everybody_userid);
		lv_records = (ListView) findViewById(R.id.lv_records);
	}
}

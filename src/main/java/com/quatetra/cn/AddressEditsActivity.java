/*
 * Loads the logged-in user's saved delivery address and top-up contact fields from the server into
 * seven text boxes, and sends them back when Save is pressed. KEYS and IDS are parallel arrays:
 * the server key at index i belongs to the box whose view id sits at the same index, so the fill
 * loop and the save loop both walk one shared index. The user id is read from shared preferences
 * before either request. A save that the server accepts opens the address details page in place of
 * this one.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收货地址和充值信息
 */
public class AddressEditsActivity extends Activity {

	//服务器字段名，与输入框一一对应
	private static final String[] KEYS = {"shouhuo_name", "phone", "address1", "address2", "qq", "tel", "ali"};
	/**
	 * IDS must keep the same length and order as KEYS, because edits is sized by KEYS.length while
	 * initView loops over IDS.length.
	 */
	private static final int[] IDS = {R.id.et_name, R.id.et_phone, R.id.et_address1, R.id.et_address2,
			R.id.chongzhi_qq, R.id.chongzhi_phone, R.id.chongzhi_zhifubao};

	private ImageView iv_back;
	private Button btn_save;
	private EditText[] edits = new EditText[KEYS.length];

	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_edits);
		initView();

		// When no "user_id" is stored, this is 0, and that 0 is sent in both the load and the save
		// URLs.
		uid = getSharedPreferences("test", Context.MODE_PRIVATE).getInt("user_id", 0);
		getUserData();

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		for (int i = 0; i < IDS.length; i++) {
			edits[i] = (EditText) findViewById(IDS[i]);
		}
	}

	/**
	 * 读取已保存的信息填入输入框，未填写的（"null"）留空
	 */
	private void getUserData() {
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			RequestTask.getInstance().requestBase(HttpUrlConstant.GET_BALANCE + "uid=" + uid, null, new IHandlerBack() {
				@Override
				public void iHandlerBack(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						for (int i = 0; i < KEYS.length; i++) {
							String value = jsonObject.getString(KEYS[i]);
							// The server's literal string "null" shows as an empty box. A missing
							// key makes getString throw, which ends the loop and leaves the later
							// boxes unfilled.
							edits[i].setText(value.equals("null") ? "" : value);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 保存，成功后回到地址详情页面
	 */
	private void save() {
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				String url = HttpUrlConstant.ADDRESS + "uid=" + uid;
				for (int i = 0; i < KEYS.length; i++) {
					// Each value is trimmed and URL-encoded as UTF-8, so "A B&C" becomes "A+B%26C"
					// and cannot split the query string.
					url += "&" + KEYS[i] + "=" + URLEncoder.encode(edits[i].getText().toString().trim(), "UTF-8");
				}
				RequestTask.getInstance().requestBase(url, null, new IHandlerBack() {
					@Override
					public void iHandlerBack(String result) {
						try {
							// Only code 200 leaves the page; any other code keeps the user here
							// and shows no message.
							if (new JSONObject(result).getInt("code") == 200) {
								// The details page is started before this one finishes, so Back
								// from the details page does not return to the edit form.
								startActivity(new Intent(AddressEditsActivity.this, AddressDetailsActivity.class));
								finish();
							}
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

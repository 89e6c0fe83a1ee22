/*
 * Shows the signed-in user's shipping details and top-up contact accounts. On create it reads the
 * stored user id from the "test" preferences and sends one request to HttpUrlConstant.GET_BALANCE.
 * The callback then fills seven text views from the JSON reply, writing a placeholder message for
 * each field whose value is the text "null". The back button closes the screen. The edit button
 * opens AddressEditsActivity and finishes this one, so this screen does not stay on the back
 * stack.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailsActivity extends Activity {

	private ImageView iv_back;
	private TextView et_name;
	private TextView et_phone;
	private TextView et_address1;
	private TextView et_address2;
	private Button btn_edit;
	private TextView chongzhi_qq;
	private TextView chongzhi_phone;
	private TextView chongzhi_zhifubao;
	
	/**
	 * Id read from preferences in onCreate; it is 0 when no id is stored, and 0 is still sent.
	 */
	private int uid;
	
	/**
	 * Raw reply values, set only inside the request callback; the text "null" marks a field the
	 * user has not filled in.
	 */
	private String user_nickname; 
	private String phone;
	private String address1;
	private String address2;
	private String chongzhiQQ;
	private String chongzhiPhone;
	private String chongzhiAli;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_details);
		initView();
		
		SharedPreferences sharedPreferences= getSharedPreferences("test", Context.MODE_PRIVATE); 
		// getInt falls back to 0 when the "user_id" key is absent.
		uid = sharedPreferences.getInt("user_id", 0);
		// The views start with their layout text and change only when the reply's callback runs.
		GetUserData( uid);
		
	
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
       btn_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddressDetailsActivity.this, AddressEditsActivity.class);
				startActivity(intent);
				// Finishing here means that leaving the edit screen does not return to this
				// instance.
				finish();
			}
		});
		
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_name= (TextView) findViewById(R.id.et_name);
		et_phone=(TextView) findViewById(R.id.et_phone);
		et_address1=(TextView) findViewById(R.id.et_address1);
		et_address2=(TextView) findViewById(R.id.et_address2);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		chongzhi_qq = (TextView) findViewById(R.id.chongzhi_qq);
		chongzhi_phone = (TextView) findViewById(R.id.chongzhi_phone);
		chongzhi_zhifubao = (TextView) findViewById(R.id.chongzhi_zhifubao);
	}

	public void GetUserData(int uid) {
		// Without network access nothing is requested and no message is shown.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				String user_id = Integer.toString(uid);
				// A decimal int has only digits and possibly '-', which URLEncoder leaves
				// unchanged, so 42 stays "42".
				user_id = URLEncoder.encode(user_id, "UTF-8");
				// The query is appended straight onto the constant, so uid 42 gives GET_BALANCE +
				// "uid=42".
				String requestStr = HttpUrlConstant.GET_BALANCE + "uid=" + user_id;
				RequestTask.getInstance().requestBase(requestStr, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									
									// getString throws JSONException when a key is missing; the
									// remaining assignments and every setText are then skipped,
									// and the toast is shown. A JSON null value comes back from
									// getString as the text "null", which the checks below test
									// for.
									JSONObject jsonObject = new JSONObject(result);
									user_nickname = jsonObject.getString("shouhuo_name");
									phone = jsonObject.getString("phone");
									address1 = jsonObject.getString("address1");
									address2 = jsonObject.getString("address2");
									chongzhiQQ = jsonObject.getString("qq");
									chongzhiPhone = jsonObject.getString("tel");
									chongzhiAli = jsonObject.getString("ali");
									System.out.println("user_nickname="+user_nickname);
									System.out.println("phone="+phone);
									System.out.println("address2="+address2);
									System.out.println("chongzhiQQ="+chongzhiQQ);
									System.out.println("chongzhiPhone="+chongzhiPhone);
									System.out.println("chongzhiAli="+chongzhiAli);
									
									//判断信息是否完善，若未完善则显示尚未输入的提示。
									if (user_nickname.equals("null")) {
										
										et_name.setText("尚未输入昵称");
									}else {
										
										et_name.setText(user_nickname);
									}
									
									if (phone.equals("null")) {
										et_phone.setText("尚未输入联系电话");
									}else {
										et_phone.setText(phone);
									}
									
									if (address1.equals("null")) {
										et_address1.setText("尚未输入省市县（区）");
									}else {
										et_address1.setText(address1);
									}
									
									if (address2.equals("null")) {
										et_address2.setText("尚未输入详细地址");
									}else {
										et_address2.setText(address2);
									}
									
									if (chongzhiQQ.equals("null")) {
										chongzhi_qq.setText("尚未输入QQ号");
									}else {
										chongzhi_qq.setText(chongzhiQQ);
									}
									
									if (chongzhiPhone.equals("null")) {
										chongzhi_phone.setText("尚未输入手机号");
									}else {
										chongzhi_phone.setText(chongzhiPhone);
									}
									
									if (chongzhiAli.equals("null")) {
										chongzhi_zhifubao.setText("尚未输入支付宝账号");
									}else {
										chongzhi_zhifubao.setText(chongzhiAli);
									}
									
									
									
								} catch (JSONException e) {
									// This toast is the only sign to the user that the reply could
									// not be read.
									e.printStackTrace();
									Toast.makeText(AddressDetailsActivity.this, "获取地址信息失败", Toast.LENGTH_SHORT).show();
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

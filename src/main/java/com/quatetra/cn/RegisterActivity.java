/*
 * Registration screen with phone, verification code and password fields, where one request method
 * both sends the code and submits the form. The protected fields title, sendUrl and submitUrl
 * choose the wording and the endpoints. Subclasses such as ChangePassActivity overwrite them
 * before calling super.onCreate, which applies the title. The server's "info" text is shown as a
 * toast after every request, and only a successful submit closes the page.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.MD5Utils;
import com.quatetra.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面，忘记密码页面（ChangePassActivity）换标题和地址后共用
 */
public class RegisterActivity extends Activity {

	/**
	 * These initializers run when the object is constructed, before onCreate, so a subclass that
	 * assigns the fields in onCreate ahead of super.onCreate replaces them in time.
	 */
	protected String title = "注册";
	protected String sendUrl = HttpUrlConstant.SEND_NUM;
	protected String submitUrl = HttpUrlConstant.REGISTER_ACCESS;

	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_pwd;
	private Button btn_send;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initView();
		tv_title.setText(title);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(false);
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(true);
			}
		});
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	/**
	 * 获取验证码或提交，提示服务器返回的信息，提交成功后关闭页面
	 */
	private void request(final boolean submit) {
		// Phone and code are trimmed but the password is not, so spaces inside the password are
		// kept and hashed.
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String pwd = et_pwd.getText().toString();
		// Only submit checks for empty fields; sending a code with an empty phone still goes out
		// as "phone=".
		if (submit && (phone.equals("") || code.equals("") || pwd.equals(""))) {
			Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				// The parameters are appended directly to the URL constant, so each constant must
				// already end in its query separator.
				String url = sendUrl + "phone=" + URLEncoder.encode(phone, "UTF-8");
				if (submit) {
					// The password is sent as the MD5Utils.MD5 result rather than as typed, while
					// phone and code are URL-encoded.
					url = submitUrl + "phone=" + URLEncoder.encode(phone, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8") + "&pwd=" + MD5Utils.MD5(pwd);
				}
				RequestTask.getInstance().requestBase(url, null, new IHandlerBack() {
					@Override
					public void iHandlerBack(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The toast is shown for both modes and for any code. A reply without
							// "info" throws here, before the finish check runs.
							Toast.makeText(RegisterActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
							if (submit && jsonObject.getInt("code") == 200) {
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

/*
 * Signs a user in. On a tap of the login button it checks that both fields are filled, then hashes
 * the password with MD5Utils.MD5. It URL-encodes both values into a query appended to
 * HttpUrlConstant.LOGIN_ACCESS and hands the request to RequestTask with a callback. That callback
 * parses the JSON reply: code 200 stores the session and profile fields in the private preferences
 * file "test" and finishes, while code 500 shows a credentials error. MainActivity reads the same
 * file at startup and resends the stored digest, so the key names written here must stay in step
 * with the ones it reads; two other controls open the registration and password-change screens.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class LoginActivity extends Activity {


    private EditText et_usercode;
    private EditText et_pwd;
    private Button btn_login;
    private Button btn_register;

    private TextView tv_forget_pass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);


        // initView must run before the setOnClickListener calls below, because it is what fills
        // the view fields; called later, each of those calls would throw NullPointerException on a
        // null field.
        initView();



        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usercode = et_usercode.getText().toString();
                String pwd = et_pwd.getText().toString();
                // Only the user code is trimmed, so a code of only spaces is rejected, but a
                // password of only spaces is accepted and hashed; either field empty goes to the
                // else branch and its toast.
                if (!usercode.trim().equals("") && !pwd.equals("")) {
                    // When isNetWorkAccess returns false, nothing else happens on this tap: no
                    // request is sent and no message is shown.
                    if (HttpUtil.getInstance().isNetWorkAccess(LoginActivity.this)) {
                        try {
                            // The typed password is replaced by its digest before encoding.
                            // URLEncoder with UTF-8 escapes characters such as '&' and '=' so a
                            // value cannot split the query; for example, a code of a&b goes out as
                            // a%26b.
                            String params = "usercode=" + URLEncoder.encode(usercode,"UTF-8") + "&pwd=" + URLEncoder.encode(MD5Utils.MD5(pwd),"UTF-8");
                            // No '?' or '&' is inserted between LOGIN_ACCESS and params, so any
                            // separator has to be part of the constant itself. The reply arrives
                            // later through iHandlerBack, not as a return value here.
                            RequestTask.getInstance().requestBase(HttpUrlConstant.LOGIN_ACCESS + params, null, new IHandlerBack() {
                                private String sessionid;
                                private String code;
                                private String user_code;
                                private Bundle bundle;
                                private SharedPreferences sp;
                                private SharedPreferences.Editor edit;
                                private  int user_id;
                                @Override
                                public void iHandlerBack(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        code = jsonObject.getString("code");
                                        // Only codes 200 and 500 are acted on; any other code
                                        // falls through both checks with no message, and the form
                                        // stays open. Every read below uses getString or getInt,
                                        // which throw JSONException on a missing key, so one
                                        // absent field sends the reply to the catch block and
                                        // nothing is saved.
                                        if(Integer.parseInt(code)==200) {
                                            sessionid = jsonObject.getString("sessionid");
                                            String phone = jsonObject.getJSONObject("userinfo").getString("phone");
                                            user_code = jsonObject.getJSONObject("userinfo").getString("user_code");
                                            String user_pho = jsonObject.getJSONObject("userinfo").getString("user_pho");
                                            String user_nickname = jsonObject.getJSONObject("userinfo").getString("user_nickname");
                                            String address1 = jsonObject.getJSONObject("userinfo").getString("address1");
                                            String address2 = jsonObject.getJSONObject("userinfo").getString("address2");
                                            String address3 = jsonObject.getJSONObject("userinfo").getString("address3");
                                            String default_address = jsonObject.getJSONObject("userinfo").getString("default_address");
                                            int balance = jsonObject.getJSONObject("userinfo").getInt("balance");
                                            String user_pwd = jsonObject.getJSONObject("userinfo").getString("user_pwd");

                                            user_id = jsonObject.getJSONObject("userinfo").getInt("user_id");
                                            // role_id and role_name are read from the object
                                            // nested under userinfo.r, not from userinfo itself.
                                            int role_id = jsonObject.getJSONObject("userinfo").getJSONObject("r").getInt("role_id");
                                            String role_name = jsonObject.getJSONObject("userinfo").getJSONObject("r").getString("role_name");

                                            bundle = new Bundle();
                                            bundle.putString("sessionid", sessionid);
                                            bundle.putString("code", code);
                                            bundle.putString("phone", phone);
                                            bundle.putString("user_code", user_code);
                                            bundle.putString("user_pho", user_pho);
                                            bundle.putString("user_nickname", user_nickname);
                                            bundle.putString("address1", address1);
                                            bundle.putString("address2", address2);
                                            bundle.putString("address3", address3);
                                            bundle.putString("default_address", default_address);
                                            bundle.putInt("balance", balance);
                                            bundle.putString("user_pwd", user_pwd);
                                            bundle.putInt("user_id", user_id);
                                            bundle.putString("role_name", role_name);
                                            bundle.putInt("role_id", role_id);

                                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                                            // These keys in "test" are the ones MainActivity
                                            // relies on: whether "pwd" is present decides if it
                                            // revalidates at startup, and it reads "user_code" and
                                            // "pwd" back for that request.
                                            sp = getSharedPreferences("test", Context.MODE_PRIVATE);
                                            System.out.println(user_id + "-----------");
                                            edit = sp.edit();
                                            edit.putString("sessionid", sessionid);
                                            edit.putString("user_code", user_code);

                                            edit.putInt("user_id", user_id);
                                            edit.putString("phone",phone);
                                            edit.putString("user_pho", user_pho);
                                            // Hashing the same typed password again gives the same
                                            // value that was just sent, so MainActivity can resend
                                            // it as stored.
                                            edit.putString("pwd", MD5Utils.MD5(pwd)); // 只存摘要，不存明文密码
                                            // commit writes synchronously, so the values are in
                                            // place by the time finish hands control back to the
                                            // activity beneath this one.
                                            edit.commit();

                                            finish();
                                        }
                                        if(Integer.parseInt(code)==500){
                                            Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_LONG).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Malformed JSON or a missing field ends here with a
                                        // generic retry message, and the user stays on the login
                                        // form.
                                        Toast.makeText(LoginActivity.this, "登录失败，请稍后重试", Toast.LENGTH_LONG).show();
                                    }


                                }


                            });
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform is required to support UTF-8, so this branch
                            // exists only to satisfy the checked exception.
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "用户名和密码不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });


        /**
         * 跳转到注册页面
         */
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegisterActivity is started without finishing this one, so leaving registration
                // comes back to the login form.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        tv_forget_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The forgotten-password link opens ChangePassActivity, and this form likewise
                // stays in the back stack underneath it.
                Intent intent = new Intent(LoginActivity.this, ChangePassActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Binds the five controls from activity_login. Each cast assumes the layout uses that view
     * type for the id; a mismatch throws ClassCastException as the screen opens.
     */
    private void initView() {

        et_usercode = (EditText) findViewById(R.id.et_usercode);//登录界面输入员工使用的用户名编号表达框
        et_pwd = (EditText) findViewById(R.id.et_pwd);//登录界面输入员工工作密码的表达框
        btn_login = (Button) findViewById(R.id.btn_login);             //登录界面登录按钮
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);
    }


}

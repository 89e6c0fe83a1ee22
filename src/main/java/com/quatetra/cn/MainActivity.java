/*
 * Hosts the app's five bottom tabs in a FragmentTabHost, each with an icon-and-text indicator, and
 * keeps a badge on the cart view equal to the number of rows GoodsDao.selectObject returns. At
 * startup, if the "test" preferences written by LoginActivity contain "pwd", it resends the stored
 * user code and digest to the login endpoint. On code 200 it refreshes the saved session; on code
 * 500 it wipes the preferences and opens LoginActivity. Several members are static so other
 * classes can reach them: setCount refreshes the badge, and jump picks a tab on the next onResume.
 * Leaving the app with back takes a second press within two seconds.
 */
package com.quatetra.cn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.quatetra.cn.dao.GoodsDao;
import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.fragment.CartFragment;
import com.quatetra.cn.fragment.FaxianFragment;
import com.quatetra.cn.fragment.MineFragment;
import com.quatetra.cn.fragment.TaobaoFragment;
import com.quatetra.cn.fragment.XiaoxiFragment;
import com.quatetra.cn.util.HttpUrlConstant;
import com.quatetra.cn.util.HttpUtil;
import com.quatetra.cn.util.IHandlerBack;
import com.quatetra.cn.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    /**
     * 判断是否退出程序的标志位，true为准备退出程序，false为不退出程序
     */
    boolean isExit;
    /**
     * 声明TabHost
     */
    public static FragmentTabHost mTabHost;
    /**
     * onResume reads jump and onStop resets it to 0, so a value set by another screen while this
     * one is stopped takes effect on return. A value of 1 shows the first tab, 5 shows the fifth,
     * and anything else keeps the current tab.
     */
    public static int jump = 0;
    /**
     * TabHost的文字数组
     */
    private int[] tabHostTextArray = {
            R.string.tabhost_taobao,
            R.string.tabhost_faxian,
            R.string.tabhost_xiaoxi,
            R.string.tabhost_zhuanchang,
            R.string.tabhost_mine,
    };
    /**
     * TabHost的图片数组
     */
    private int[] tabHostIconArray = {
            R.drawable.tab_home_taobao,
            R.drawable.tab_home_faxian,
            R.drawable.tab_home_xiaoxi,
            R.drawable.tab_home_zhuanchang,
            R.drawable.tab_home_mine,

    };
    /**
     * 声明TabHost的Fragment类
     */
    private Class[] fragments = {
            TaobaoFragment.class,
            FaxianFragment.class,
            XiaoxiFragment.class,
            CartFragment.class,
            MineFragment.class,
    };
    /**
     * 需要用到LayoutInflater对象
     */
    private LayoutInflater inflater;
    /**
     * cart, badgeView and goodsDao are static and are only assigned in onCreate. setCount and
     * onResume therefore depend on onCreate having run first; before that these fields are null.
     */
    public static TextView cart;
    public static BadgeView badgeView;
    private static GoodsDao goodsDao;
    /**
     * goods is replaced by each selectObject result rather than filled in place, so its size after
     * a refresh is the badge count.
     */
    private static List<Goods> goods = new ArrayList<>();

    /**
     * Recounts the cart: it reloads the rows through goodsDao, re-attaches the badge to the cart
     * view and shows their number, so three rows give a badge of 3. Because it is static, other
     * classes can call it, but only after onCreate has set goodsDao, badgeView and cart; otherwise
     * it throws NullPointerException.
     */
    public static void setCount() {
        goods.clear();
        goods = goodsDao.selectObject();
        badgeView.setTargetView(cart);
        badgeView.setBadgeCount(goods.size());
        System.out.println("------设置数字提示-----");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        inflater = LayoutInflater.from(this);

        cart = (TextView) findViewById(R.id.cart);
        goodsDao = new GoodsDao(this, goods);
        badgeView = new BadgeView(this);
        //调用FragmentTabHost.setup()
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab. R.id.realtabcontent is the container the tab fragments
        // are placed in.
        mTabHost.setup(MainActivity.this, getSupportFragmentManager(), R.id.realtabcontent);
        // The loop bound comes from fragments, so tabHostTextArray and tabHostIconArray need at
        // least as many entries. All three hold five, and entry i of each describes the same tab.
        int count = fragments.length;

        for (int i = 0; i < count; i++) {
            // Each tab's tag is its display text and its indicator is the view from
            // getTabItemView; every fragment is added with null arguments.
            TabHost.TabSpec spec = mTabHost.newTabSpec(getResources().getString(tabHostTextArray[i])).setIndicator(getTabItemView(i));
            mTabHost.addTab(spec, fragments[i], null);
        }

        // 已登录过的用户，启动时重新验证身份
        SharedPreferences sp = getSharedPreferences("test", Context.MODE_PRIVATE);
        // The presence of "pwd" marks a login once stored by LoginActivity. Without it no request
        // is sent, and the tabs show with no check.
        if (sp.contains("pwd")) {
            validateLogin(sp.getString("user_code", ""), sp.getString("pwd", ""));
        }


    }

    /**
     * Revalidates the saved credentials with the same query LoginActivity builds, but sends pwd as
     * stored; hashing it again here would send a different value from the one the server accepted.
     * With no network it returns without a request, and the reply is handled later in the
     * callback.
     */
    private void validateLogin(String user_code,String pwd) {
        if (HttpUtil.getInstance().isNetWorkAccess(MainActivity.this)) {

            try {
                String params = "usercode=" + URLEncoder.encode(user_code, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8"); // 存的已是摘要
                RequestTask.getInstance().requestBase(HttpUrlConstant.LOGIN_ACCESS + params, null, new IHandlerBack() {
                    private String sessionid;
                    private String code;
                    private String user_code;
                    private Bundle bundle;
                    private SharedPreferences sp;
                    private SharedPreferences.Editor edit;

                    @Override
                    public void iHandlerBack(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            code = jsonObject.getString("code");
                            // On 200 the fresh sessionid and profile fields overwrite the saved
                            // ones, and pwd is written back unchanged so the next start can
                            // revalidate again. A missing field makes getString or getInt throw
                            // and skips the whole save. Codes other than 200 and 500 change
                            // nothing.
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

                                int user_id = jsonObject.getJSONObject("userinfo").getInt("user_id");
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

                                sp = getSharedPreferences("test", Context.MODE_PRIVATE);
                                System.out.println(user_id + "-----------");
                                edit = sp.edit();
                                edit.putString("sessionid", sessionid);
                                edit.putString("user_code", user_code);

                                edit.putInt("user_id", user_id);
                                edit.putString("phone",phone);
                                edit.putString("user_pho", user_pho);
                                edit.putString("pwd", pwd);
                                edit.commit();
                            }

                            // On 500 every key in "test" is removed, "pwd" included, so later
                            // starts skip revalidation until LoginActivity stores a new login.
                            // LoginActivity opens on top of this activity, so its finish returns
                            // here.
                            if(Integer.parseInt(code)==500){
                                Toast.makeText(MainActivity.this, "身份信息已过期，请重新登录!", Toast.LENGTH_LONG).show();
                                sp = getSharedPreferences("test", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.clear();
                                editor.commit();
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged: the saved values stay as they were
                            // and no message is shown.
                            e.printStackTrace();
                        }


                    }


                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds one tab indicator by inflating item_tab_nav with no parent and filling its image and
     * text from entry i of the two arrays. i must be 0 to 4, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public View getTabItemView(int i) {
        View view = inflater.inflate(R.layout.item_tab_nav, null);
        ImageView tab_nav_img = (ImageView) view.findViewById(R.id.tab_nav_img);
        TextView tab_nav_text = (TextView) view.findViewById(R.id.tab_nav_text);

        tab_nav_img.setImageResource(tabHostIconArray[i]);
        tab_nav_text.setText(getResources().getString(tabHostTextArray[i]));
        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (jump == 1) {
            mTabHost.setCurrentTab(0);
        } else if (jump == 5) {
            mTabHost.setCurrentTab(4);
        }
        // The badge is recounted on every resume, so cart changes made on other screens show when
        // the user returns.
        badgeView.setTargetView(cart);
        goods.clear();
        goods = goodsDao.selectObject();
        badgeView.setBadgeCount(goods.size());
    }


//设置一个Handler来发延迟信息

    Handler mHandler = new Handler() {

        // Runs about two seconds after the first back press, from the delayed message sent in
        // exit, and closes the window in which a second press leaves the app.
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            isExit = false;

        }

    };

    //按两次退出程序
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handed to exit, and super.onKeyDown is not called for it, so the default back
        // handling that would finish this activity does not run. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            exit();

            return false;

        } else {

            return super.onKeyDown(keyCode, event);

        }

    }

    /**
     * Two-step exit. The first call sets isExit and schedules its reset 2000 ms later. A call
     * while it is still true, such as a second press 1.5 s after the first, brings up the home
     * screen and then ends the process with System.exit(0); a second press after 2.5 s just starts
     * the cycle again.
     */
    public void exit() {

        if (!isExit) {

            isExit = true;

            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            mHandler.sendEmptyMessageDelayed(0, 2000);

        } else {

            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.addCategory(Intent.CATEGORY_HOME);

            startActivity(intent);

            System.exit(0);

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting here means a tab request applies to the resumes that follow it and is dropped
        // once this activity leaves the screen.
        jump = 0;
    }
}

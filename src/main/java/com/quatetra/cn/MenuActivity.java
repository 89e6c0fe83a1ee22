/*
 * Shows a menu of eleven category rows and a back icon. Tapping a row opens ZhuanquActivity with
 * two extras, the int "CateId" and the display name "CateName"; the back icon just finishes this
 * screen. Each listener builds its own Bundle, so each row's id and name always travel together.
 * initView must run before any listener is attached, because it assigns every view field.
 */
package com.quatetra.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MenuActivity extends Activity {

    private ImageView iv_back;

    private LinearLayout lay_tuijian;//爆款推荐
    private LinearLayout lay_shumazhuanqu;//数码专区
    private LinearLayout lay_jiayongdianqi;//家用电器
    private LinearLayout lay_zhongbiao;//钟表珠宝
    private LinearLayout lay_digity;//手机平板
    private LinearLayout lay_computer;//电脑办公
    private LinearLayout lay_shenghuodianqi;//生活电器
    private LinearLayout lay_qiche;//汽车之家
    private LinearLayout lay_huafei;//话费充值
    private LinearLayout lay_xunizhuanqu;//虚拟专区
    private LinearLayout lay_yongchuan;//魅力永川

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);

        // initView comes first; without it, each setOnClickListener below would throw
        // NullPointerException on a field not yet filled.
        initView();


        // Back only finishes this activity, returning to whichever screen started it, and sets no
        // result.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The id and name are fixed per row. CateId runs from 2 for 爆款推荐 up to 12 for 魅力永川, each
        // value used once, and CateName repeats the row's label. The keys "CateId" and "CateName"
        // are spelled the same in every listener and have to stay that way.
        lay_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",2);
                bundle.putString("CateName","爆款推荐");
                intent.putExtras(bundle);
                // startActivity without finish keeps the menu in the back stack, so leaving a
                // category comes back here.
                startActivity(intent);
            }
        });

        // Listeners are not in field order: 手机平板 (3) and 电脑办公 (4) come before 数码专区 (5). Match a
        // row by its view field, not by its position in this method.
        lay_digity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",3);
                bundle.putString("CateName","手机平板");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lay_computer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",4);
                bundle.putString("CateName","电脑办公");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        lay_shumazhuanqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",5);
                bundle.putString("CateName","数码专区");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lay_shenghuodianqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",6);
                bundle.putString("CateName","生活电器");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        lay_jiayongdianqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",7);
                bundle.putString("CateName","家用电器");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lay_zhongbiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",8);
                bundle.putString("CateName","钟表珠宝");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        lay_qiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",9);
                bundle.putString("CateName","汽车之家");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Tapping 话费充值 sends CateId 10 with CateName 话费充值; the bundle pattern is the same as in
        // the other rows, differing only in these two values.
        lay_huafei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",10);
                bundle.putString("CateName","话费充值");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



        lay_xunizhuanqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",11);
                bundle.putString("CateName","虚拟专区");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // Last row: CateId 12 is the highest id this menu sends.
        lay_yongchuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this,ZhuanquActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("CateId",12);
                bundle.putString("CateName","魅力永川");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });





    }

    /**
     * Looks up the back icon and the eleven category rows by id. Each cast assumes the layout uses
     * ImageView or LinearLayout for that id; any other type throws ClassCastException when the
     * menu opens.
     */
    private void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        lay_tuijian = (LinearLayout) findViewById(R.id.lay_tuijian);
        lay_shumazhuanqu = (LinearLayout) findViewById(R.id.lay_shumazhuanqu);
        lay_jiayongdianqi = (LinearLayout) findViewById(R.id.lay_jiayongdianqi);
        lay_zhongbiao = (LinearLayout) findViewById(R.id.lay_zhongbiao);
        lay_digity = (LinearLayout) findViewById(R.id.lay_digity);
        lay_computer = (LinearLayout) findViewById(R.id.lay_computer);
        lay_shenghuodianqi = (LinearLayout) findViewById(R.id.lay_shenghuodianqi);
        lay_qiche = (LinearLayout) findViewById(R.id.lay_qiche);
        lay_huafei = (LinearLayout) findViewById(R.id.lay_huafei);
        lay_xunizhuanqu = (LinearLayout) findViewById(R.id.lay_xunizhuanqu);
        lay_yongchuan = (LinearLayout) findViewById(R.id.lay_yongchuan);

    }
}

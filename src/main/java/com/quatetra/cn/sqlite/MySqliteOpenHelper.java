/*
 * Opens the local SQLite database through SQLiteOpenHelper and, when the database file is first
 * created, builds a single goods table with an auto-increment id and the columns listed in
 * onCreate.
 */
package com.quatetra.cn.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelper extends SQLiteOpenHelper {
    static private String name="chongqingcart.db";
    /**
     * Android compares this number with the stored schema version and calls onUpgrade when it is
     * raised.
     */
    static private int version=1;


    public MySqliteOpenHelper(Context context){
        super(context,name,null,version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("-----创建表------");
        db.execSQL("CREATE TABLE goods(id integer primary key autoincrement,goods_qishu integer," +
                "goods_name varchar(255),goods_money integer,goods_img varchar(255),goods_id integer," +
                "leave integer,join_person integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

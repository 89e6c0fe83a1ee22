/*
 * Wraps the local SQLite "goods" table that backs the cart. Each method opens the database from
 * MySqliteOpenHelper and closes it before returning. The list given to the constructor is reused
 * by selectObject, which clears and refills it. A caller that keeps that list, as CartFragment
 * does, therefore sees new contents without reassigning it.
 */
package com.quatetra.cn.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quatetra.cn.domain.Goods;
import com.quatetra.cn.sqlite.MySqliteOpenHelper;

import java.util.List;

/**
 * 购物车（goods表）的增删查
 */
public class GoodsDao {
	private MySqliteOpenHelper helper;
	/**
	 * This list is shared with the caller and changed in place by selectObject.
	 */
	private List<Goods> goods;

	public GoodsDao(Context context, List<Goods> goods) {
		this.helper = new MySqliteOpenHelper(context);
		this.goods = goods;
	}

	/**
	 * 加入购物车
	 */
	public void insertObject(Goods g) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("goods_qishu", g.getGoods_qishu());
		values.put("goods_name", g.getGoods_name());
		values.put("goods_money", g.getGoods_money());
		values.put("goods_img", g.getGoods_img());
		values.put("goods_id", g.getGoods_id());
		values.put("leave", g.getLeave());
		values.put("join_person", g.getJoin_person());
		db.insert("goods", null, values);
		db.close();
	}

	/**
	 * 查询购物车中的全部商品，结果放入构造时传入的集合并返回
	 */
	public List<Goods> selectObject() {
		// Clearing first keeps repeated calls from stacking duplicate rows in the list.
		goods.clear();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows come back in ascending id order.
		Cursor cursor = db.query("goods", null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			goods.add(new Goods(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getInt(cursor.getColumnIndex("goods_qishu")),
					cursor.getString(cursor.getColumnIndex("goods_name")),
					cursor.getInt(cursor.getColumnIndex("goods_money")),
					cursor.getString(cursor.getColumnIndex("goods_img")),
					cursor.getInt(cursor.getColumnIndex("goods_id")),
					cursor.getInt(cursor.getColumnIndex("leave")),
					cursor.getInt(cursor.getColumnIndex("join_person"))));
		}
		cursor.close();
		db.close();
		return goods;
	}

	/**
	 * 按商品id删除
	 */
	public void deleteObject(int goods_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row with this goods_id is removed, so repeated additions of one item go together.
		db.delete("goods", "goods_id=?", new String[] { String.valueOf(goods_id) });
		db.close();
	}
}

/*
 * Holds one cart row, with fields matching the columns GoodsDao writes and reads. The fields are
 * Integer so id can be null for a row not yet stored: TaobaoFragment passes null, and insertObject
 * never writes id. Values are set only in the constructor and read through getters, which id
 * lacks.
 */
package com.quatetra.cn.domain;

/**
 * 购物车商品，对应goods表
 */
public class Goods {
	private Integer id;
	private Integer goods_qishu;
	private String goods_name;
	private Integer goods_money;
	private String goods_img;
	private Integer goods_id;
	private Integer leave;
	private Integer join_person;

	public Goods(Integer id, Integer goods_qishu, String goods_name, Integer goods_money, String goods_img,
			Integer goods_id, Integer leave, Integer join_person) {
		this.id = id;
		this.goods_qishu = goods_qishu;
		this.goods_name = goods_name;
		this.goods_money = goods_money;
		this.goods_img = goods_img;
		this.goods_id = goods_id;
		this.leave = leave;
		this.join_person = join_person;
	}

	public Integer getGoods_qishu() {
		return goods_qishu;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public Integer getGoods_money() {
		return goods_money;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public Integer getGoods_id() {
		return goods_id;
	}

	public Integer getLeave() {
		return leave;
	}

	public Integer getJoin_person() {
		return join_person;
	}
}

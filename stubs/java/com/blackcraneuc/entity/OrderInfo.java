/*
 * Stand-in for the channel SDK's order, which the game hands to Payment. The real channel SDK
 * can't be had here.
 */
package com.blackcraneuc.entity;

public class OrderInfo {
	private String cpOrderID;
	private String goodsName;
	private int count;
	private float amount;
	private String goodsID;
	private String extrasParams;

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	@Override
	public String toString() {
		return "cpOrderID=" + cpOrderID + " goodsName=" + goodsName + " count=" + count
				+ " amount=" + amount + " goodsID=" + goodsID + " extras=" + extrasParams;
	}
}

/*
 * Wraps a success flag, a list of address beans and a selected id so they pass as one Serializable
 * value. The flag starts false and the list starts null until set.
 */
package com.brinovia.news.domain;

import java.io.Serializable;
import java.util.List;

public class ShoppingAddressInfo implements Serializable{
	// 是否成功
	private boolean isSuccess = false;
	// 收货地址列表
	private List<ShoppingAddressBean> shoppingAddressBeans;
	
	/**
	 * Plain string with no check against the ids in the address list.
	 */
	private String selectId;

	public List<ShoppingAddressBean> getShoppingAddressBeans() {
		return shoppingAddressBeans;
	}

	public void setShoppingAddressBeans(
			List<ShoppingAddressBean> shoppingAddressBeans) {
		this.shoppingAddressBeans = shoppingAddressBeans;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getSelectId() {
		return selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}
	
	
	
}

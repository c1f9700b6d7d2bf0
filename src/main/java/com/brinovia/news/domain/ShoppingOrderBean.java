/*
 * Carries one order's summary as plain strings plus the cart entries it contains. Accessors store
 * and return values unchanged, and the class is Serializable so instances can be written with Java
 * serialization.
 */
package com.brinovia.news.domain;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderBean implements Serializable{
	private String OrderIDOnly;
	private String Price;
	private String PayStatus;
	private String OrderStatus;
	private String CargoStatus;//取值："": 发货中；1：已到货；
	/**
	 * Serializing an order also writes this list, so the list and each ShoppingCartBean in it must
	 * be serializable at runtime or writing fails.
	 */
	private List<ShoppingCartBean> listBeans;
	public String getOrderIDOnly() {
		return OrderIDOnly;
	}
	public void setOrderIDOnly(String orderIDOnly) {
		OrderIDOnly = orderIDOnly;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getPayStatus() {
		return PayStatus;
	}
	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getCargoStatus() {
		return CargoStatus;
	}
	public void setCargoStatus(String cargoStatus) {
		CargoStatus = cargoStatus;
	}
	public List<ShoppingCartBean> getListBeans() {
		return listBeans;
	}
	public void setListBeans(List<ShoppingCartBean> listBeans) {
		this.listBeans = listBeans;
	}

	
	
	
}

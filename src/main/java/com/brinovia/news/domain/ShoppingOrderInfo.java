/*
 * Groups a page of orders: a page count as text, the order beans, and a separate list of
 * cart-entry lists.
 */
package com.brinovia.news.domain;

import java.util.List;

public class ShoppingOrderInfo {
	private String AllPage;
	private List<ShoppingOrderBean> shoppingOrderBeans;
	/**
	 * Nothing here ties each inner list to an entry in shoppingOrderBeans by index, so any such
	 * pairing is up to the callers.
	 */
	private List<List<ShoppingCartBean>> shoppingCartBeans;
	public String getAllPage() {
		return AllPage;
	}
	public void setAllPage(String allPage) {
		AllPage = allPage;
	}
	public List<ShoppingOrderBean> getShoppingOrderBeans() {
		return shoppingOrderBeans;
	}
	public void setShoppingOrderBeans(List<ShoppingOrderBean> shoppingOrderBeans) {
		this.shoppingOrderBeans = shoppingOrderBeans;
	}
	public List<List<ShoppingCartBean>> getShoppingCartBeans() {
		return shoppingCartBeans;
	}
	public void setShoppingCartBeans(List<List<ShoppingCartBean>> shoppingCartBeans) {
		this.shoppingCartBeans = shoppingCartBeans;
	}
	
	
	
	
}

/*
 * Holds the full detail of a single order as strings: price, delivery choice, a recipient address
 * split into separate parts, order time, pay, order and shipping states, a service rating field,
 * and the cart entries bought. Each accessor reads or writes one field with no checks, so any
 * value, including null, is stored as given. Unlike ShoppingOrderBean, this class does not
 * implement Serializable.
 */
package com.brinovia.news.domain;

import java.util.List;

public class ShoppingOrderDetailBean {
	/**
	 * Price is text, not a number, so any sum or comparison needs parsing first.
	 */
	private String Price;
	/**
	 * The delivery mode is a numeric code kept in a String, so compare it as text, for example
	 * "1".equals(getDelivergoods()), rather than as an int.
	 */
	private String Delivergoods;//配送方式：1表示本人投递，2表示第三方投递。
	private String Address_ID;//地址ID
	private String Address_Name;//收件人姓名
	private String Address_Province;//省 Address_City       市 Address_County     县、区
	private String Address_City;
	private String Address_County;
	private String Address_Address;//详细地址
	private String Address_Phone;//电话
	private String Address_Email;//邮箱
	/**
	 * This ID is stored separately from Address_ID, and nothing here keeps the two consistent.
	 */
	private String UserAddressID;//在 ZD_User_Address表中 ID（唯一）
	private String AddTime;//下单时间
	private String PayStatus;//支付状态
	
	private String OrderStatus;//订单状态:待取消 待支付	 已发货 已完成 已关闭 待确认
	/**
	 * The list is held by reference, so a caller who changes the returned list changes this
	 * order's contents.
	 */
	private List<ShoppingCartBean> shoppingCartBeans;

	private String CargoStatus;//发货状态POST_ID订单中未设置  待发货 已到货
	/**
	 * No format is enforced for ServiceStar; it holds whatever string the caller supplied.
	 */
	private String ServiceStar;
	
	
	
	
	public List<ShoppingCartBean> getShoppingCartBeans() {
		return shoppingCartBeans;
	}
	public void setShoppingCartBeans(List<ShoppingCartBean> shoppingCartBeans) {
		this.shoppingCartBeans = shoppingCartBeans;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getDelivergoods() {
		return Delivergoods;
	}
	public void setDelivergoods(String delivergoods) {
		Delivergoods = delivergoods;
	}
	public String getAddress_ID() {
		return Address_ID;
	}
	public void setAddress_ID(String address_ID) {
		Address_ID = address_ID;
	}
	public String getAddress_Name() {
		return Address_Name;
	}
	public void setAddress_Name(String address_Name) {
		Address_Name = address_Name;
	}
	public String getAddress_Province() {
		return Address_Province;
	}
	public void setAddress_Province(String address_Province) {
		Address_Province = address_Province;
	}
	public String getAddress_City() {
		return Address_City;
	}
	public void setAddress_City(String address_City) {
		Address_City = address_City;
	}
	public String getAddress_County() {
		return Address_County;
	}
	public void setAddress_County(String address_County) {
		Address_County = address_County;
	}
	public String getAddress_Address() {
		return Address_Address;
	}
	public void setAddress_Address(String address_Address) {
		Address_Address = address_Address;
	}
	public String getAddress_Phone() {
		return Address_Phone;
	}
	public void setAddress_Phone(String address_Phone) {
		Address_Phone = address_Phone;
	}
	public String getAddress_Email() {
		return Address_Email;
	}
	public void setAddress_Email(String address_Email) {
		Address_Email = address_Email;
	}
	public String getUserAddressID() {
		return UserAddressID;
	}
	public void setUserAddressID(String userAddressID) {
		UserAddressID = userAddressID;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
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
	public String getServiceStar() {
		return ServiceStar;
	}
	public void setServiceStar(String serviceStar) {
		ServiceStar = serviceStar;
	}
	

	
	
	
}

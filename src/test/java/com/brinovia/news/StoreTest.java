/*
 * Drives the shop screens against a Backend that setUp seeds with a user 501 record and marks as
 * logged in, both in prefs and in the Constants statics that the activities read. setUp also
 * clears the cart and address change flags and PayTask.paid, and tearDown restores PayTask.answer,
 * so one test's state does not reach the next. Tests usually open a screen with an Intent from
 * intent(), wait for its asynchronous load with waitFor, and act through performClick. They then
 * check both the views and the backend's records through find, records and str. next() consumes
 * started intents, outside() finds buttons that list rows also contain, and confirm() presses a
 * dialog's positive button.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.count;
import static com.brinovia.news.TestSupport.follow;
import static com.brinovia.news.TestSupport.open;
import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.rowView;
import static com.brinovia.news.TestSupport.text;
import static com.brinovia.news.TestSupport.waitFor;
import static com.brinovia.news.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;

import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.ShopDetailStoreActivity;
import com.brinovia.news.ui.ShopGoodsReviewActivity;
import com.brinovia.news.ui.ShopServiceReviewActivity;
import com.brinovia.news.ui.ShoppingAddAddressActivity;
import com.brinovia.news.ui.ShoppingAddressListActivity;
import com.brinovia.news.ui.ShoppingCartListActivity;
import com.brinovia.news.ui.ShoppingCommentActivity;
import com.brinovia.news.ui.ShoppingMakeOrderActivity;
import com.brinovia.news.ui.ShoppingOrderDetailActivity;
import com.brinovia.news.ui.ShoppingOrderListActivity;
import com.brinovia.news.ui.StoreListActivity;
import com.brinovia.news.utils.Constants;
import com.google.gson.JsonObject;
import com.payment.sdk.PayTask;

/** The store (reached through the hidden 商城 row), cart, orders, addresses, payment and reviews. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * anUnreachableServerIsReported reassigns this field after stopping the first backend, so
	 * tearDown always stops the running one.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		TestSupport.noDoubleClick();
		// 登录后的状态，和 LoginActivity 留下的一样：用户 501（种子里有他的地址、购物车和订单）
		backend.records("users").add(Backend.obj("User_ID", "501", "UserName", "buyer", "Nickname", "小买家",
				"UserImagePath", "", "U_Content", "", "Phone", "13800000001", "Password", "", "Type", "1"));
		prefs().edit().putBoolean("is_login", true).putString("uid", "501").commit();
		// These are set directly, not only in prefs; tests needing another user or a logged-out
		// state overwrite them after setUp.
		Constants.IS_LOGIN = true;
		Constants.uid = "501";
		Constants.SHOP_CART_CHANGE = false;
		Constants.ADDRESS_CHANGE = false;
		// PayTask.paid records each payment request, so clearing it lets
		// paymentShowsWhatTheBillingServiceAnswered count only its own requests.
		PayTask.paid.clear();
	}

	@After
	public void tearDown() {
		// paymentShowsWhatTheBillingServiceAnswered switches the answer to RESULT_SUCCESS, so the
		// cancel default is restored here for later tests.
		PayTask.answer = PayTask.RESULT_CANCEL;
		backend.stop();
	}

	/** 下一个被启动的界面（含从 application context 启动的），断言它的类 */
	private static Intent next(Class<?> type) {
		// Each call removes one intent from the queue, so consecutive calls check successive
		// starts in order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * extras are alternating key and value strings; for example, intent(X, "OrderID",
	 * "201607300003") adds one extra, and an odd count throws at extras[i + 1].
	 */
	private static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** 不在列表行内的 id 视图（评价页的行里也有 bt_evaluation） */
	private static View outside(View view, int id) {
		// This is a depth-first search that never descends into an AbsListView, so an id shared
		// with list rows is found outside the list; it returns null when no match exists.
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = outside(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void confirm() {
		// This needs a dialog the test has just opened; without one, the call below throws a
		// NullPointerException.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private JsonObject order(String id) {
		// OrderIDOnly holds the same value that the screens pass as the OrderID extra.
		return backend.find("storeOrders", "OrderIDOnly", id);
	}

	/**
	 * This counts user 501's cart records straight from the backend; the seed holds one, so a flow
	 * that adds nothing leaves the count at 1.
	 */
	private int cartRows() {
		int n = 0;
		for (JsonObject row : backend.records("storeCart")) {
			n += "501".equals(Backend.str(row, "UserID")) ? 1 : 0;
		}
		return n;
	}

	/** 商品详情（保温杯）加载完，打开规格弹窗，选第 spec 个规格 */
	private PopupWindow chooseSpec(Activity detail, int spec) {
		detail.findViewById(R.id.choose_goods).performClick();
		// The popup is taken from the application shadow's latest popup window, which is the one
		// the click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		AdapterView<?> grid = popup.getContentView().findViewById(R.id.grid_size);
		// A fresh row view from the adapter is enough for the click, with position and id both set
		// to spec; index 0 is the silver spec and index 1 the black one.
		grid.performItemClick(grid.getAdapter().getView(spec, null, grid), spec, spec);
		return popup;
	}

	private ShopDetailStoreActivity product(String id) {
		ShopDetailStoreActivity detail = open(ShopDetailStoreActivity.class, intent(ShopDetailStoreActivity.class, "id", id));
		// Waiting for a non-empty name means the product has loaded before callers click anything
		// on it.
		waitFor(() -> !text(detail, R.id.name).isEmpty());
		return detail;
	}

	@Test
	public void browseTheStoreAndAProduct() {
		StoreListActivity store = open(StoreListActivity.class, intent(StoreListActivity.class));
		AbsListView grid = store.findViewById(R.id.attention_data_list);
		// The first page holds 8 products; since more than 6 arrived, a next page exists, bringing
		// the total to 10.
		waitFor(() -> count(grid) == 8);
		View first = rowView(grid, 0);
		assertEquals("保温杯", text(first, R.id.foot_print_title));
		assertEquals("￥ 99", text(first, R.id.price));
		// 第一页超过 6 个：上拉加载下一页
		store.onFooterRefresh(null);
		waitFor(() -> count(grid) == 10);

		rowView(grid, 0).findViewById(R.id.layout_more).performClick();
		ShopDetailStoreActivity detail = follow(ShopDetailStoreActivity.class);
		waitFor(() -> "保温杯".equals(text(detail, R.id.name)));
		// The detail price (59) differs from the list's 99, which here appears as the original
		// price.
		assertEquals("￥ 59", text(detail, R.id.price));
		assertEquals("原价： ￥ 99", text(detail, R.id.oldprice));
		assertEquals("（5人评论）", text(detail, R.id.all_counts));
		assertEquals("60%", text(detail, R.id.good_praise_percent));
		ViewGroup like = detail.findViewById(R.id.mRadioGroup_content);
		// Four "guess you like" items are expected for product 1.
		assertEquals(4, like.getChildCount());

		PopupWindow popup = chooseSpec(detail, 1);
		assertEquals("规格：黑色", text(detail, R.id.choose_goods));
		assertEquals("￥69", text(popup.getContentView(), R.id.pop_price));
		// At quantity 1, reduce only shows the toast; a following add raises the count to 2.
		popup.getContentView().findViewById(R.id.pop_reduce).performClick();
		assertEquals("购买数量不能低于1件", ShadowToast.getTextOfLatestToast());
		popup.getContentView().findViewById(R.id.pop_add).performClick();
		assertEquals("2", text(popup.getContentView(), R.id.pop_num));

		// "猜你喜欢" 打开另一个商品
		like.getChildAt(0).performClick();
		// The first suggested item opens product "2".
		assertEquals("2", next(ShopDetailStoreActivity.class).getStringExtra("id"));
	}

	@Test
	public void readProductReviewsByTab() {
		product("1").findViewById(R.id.layout_comment).performClick();
		ShoppingCommentActivity comments = follow(ShoppingCommentActivity.class);
		AbsListView list = comments.findViewById(R.id.mlist);
		// The tab counts arrive with the asynchronous load, so the first tab's text is awaited;
		// the label and count are joined by "\n", and 3 + 1 + 1 = 5.
		waitFor(() -> text(comments, R.id.radio_a).equals("全部评价\n5"));
		assertEquals("好评\n3", text(comments, R.id.radio_b));
		assertEquals("中评\n1", text(comments, R.id.radio_c));
		assertEquals("差评\n1", text(comments, R.id.radio_d));
		assertEquals("有图\n2", text(comments, R.id.radio_e));
		// 新的在前；匿名的只显示昵称首尾
		View newest = rowView(list, 0);
		assertEquals("李四", text(newest, R.id.conment_nickname));
		assertEquals("黑色", text(rowView(list, 1), R.id.shop_infor_name));
		assertEquals("陈***一", text(rowView(list, 2), R.id.conment_nickname));

		comments.findViewById(R.id.radio_e).performClick();
		// Switching tabs reloads the list from the backend; only the 2 reviews with pictures
		// remain, and the first has one image.
		waitFor(() -> count(list) == 2);
		AbsListView pictures = rowView(list, 0).findViewById(R.id.grid_icon);
		assertEquals(1, pictures.getAdapter().getCount());
		comments.findViewById(R.id.radio_c).performClick();
		// The medium tab holds a single review.
		waitFor(() -> count(list) == 1);
		assertEquals("一般，保温时间没有宣传的长", text(rowView(list, 0), R.id.comment_content));
	}

	@Test
	public void cartAndBuyingNeedALoginAndASpec() {
		// This overrides setUp's logged-in state for this test only.
		Constants.IS_LOGIN = false;
		ShopDetailStoreActivity detail = product("1");
		detail.findViewById(R.id.shopping_cart).performClick();
		// Without a chosen spec, the add-to-cart button stops at the spec check and opens no login
		// screen.
		assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.shopping_cart_list).performClick();
		// The cart list, by contrast, goes straight to login when logged out.
		next(LoginActivity.class);
		chooseSpec(detail, 0).getContentView().findViewById(R.id.buy_now).performClick();
		next(LoginActivity.class);
		// Nothing reached the backend, so only the seeded cart row remains.
		assertEquals(1, cartRows());
	}

	@Test
	public void anUnreachableServerIsReported() throws Exception {
		PopupWindow popup = chooseSpec(product("1"), 0);
		// The port is read before stop so the proxy below can point at the now-closed address.
		int port = backend.port();
		backend.stop();
		// HTTP requests are routed through the closed port, so every request fails to connect and
		// the screens take their error paths.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		popup.getContentView().findViewById(R.id.pop_shopping_cart).performClick();
		waitForToast("数据获取失败，请稍后重试");
		StoreListActivity store = open(StoreListActivity.class, intent(StoreListActivity.class));
		// On a failed load, the store list shows prompt_layout.
		waitFor(() -> store.findViewById(R.id.prompt_layout).getVisibility() == View.VISIBLE);
		// A backend is restarted so tearDown has one to stop.
		backend = Backend.start();
	}

	@Test
	public void addToTheCartThenSelectDeleteAndTotal() {
		ShopDetailStoreActivity detail = product("1");
		PopupWindow popup = chooseSpec(detail, 0);
		// This buys spec 0 (silver, ￥59) at quantity 2.
		popup.getContentView().findViewById(R.id.pop_add).performClick();
		popup.getContentView().findViewById(R.id.pop_shopping_cart).performClick();
		waitForToast("恭喜您，商品已成功添加至购物车");
		// The seeded row plus the new one makes 2.
		assertEquals(2, cartRows());

		detail.findViewById(R.id.shopping_cart_list).performClick();
		ShoppingCartListActivity cart = follow(ShoppingCartListActivity.class);
		AbsListView list = cart.findViewById(R.id.Tianxialistview);
		waitFor(() -> count(list) == 2);
		// 两行都选中：129×2 + 59×2
		assertEquals("总计：￥ 376.0", text(cart, R.id.total));
		View added = rowView(list, 1);
		assertEquals("保温杯 银色", text(added, R.id.bt_name));
		assertEquals("2", text(added, R.id.bt_count));

		added.findViewById(R.id.bt_select).performClick();
		// Deselecting the added row removes 59×2 = 118, so 376 − 118 = 258.
		waitFor(() -> text(cart, R.id.total).equals("总计：￥ 258.0"));
		// Deselection is stored on the server: "1" marks an unselected row, while the row seeded
		// in withoutAnAddressTheOrderAsksForOne uses "0" and is selected.
		assertEquals("1", Backend.str(backend.find("storeCart", "ShopInforID", "101"), "ISSelect"));
		// Rows have their own bt_select, so outside() finds the select-all one outside the list,
		// which selects both rows again.
		outside(cart.getWindow().getDecorView(), R.id.bt_select).performClick();
		waitFor(() -> text(cart, R.id.total).equals("总计：￥ 376.0"));

		// 左滑出的删除
		rowView(list, 0).findViewById(R.id.holder).performClick();
		waitFor(() -> count(list) == 1);
		assertEquals("总计：￥ 118.0", text(cart, R.id.total));
		assertEquals(1, cartRows());
	}

	@Test
	public void buyNowGoesThroughTheCart() {
		ShopDetailStoreActivity detail = product("1");
		chooseSpec(detail, 0).getContentView().findViewById(R.id.buy_now).performClick();
		waitForToast("恭喜您，商品已成功添加至购物车");
		ShoppingCartListActivity cart = follow(ShoppingCartListActivity.class);
		waitFor(() -> count((AbsListView) cart.findViewById(R.id.Tianxialistview)) == 2);
		// This is the seeded 258 plus one silver cup at ￥59.
		assertEquals("总计：￥ 317.0", text(cart, R.id.total));
	}

	@Test
	public void placeAnOrderFromTheCart() {
		ShoppingCartListActivity cart = open(ShoppingCartListActivity.class, intent(ShoppingCartListActivity.class));
		// Only the seeded cart row exists for user 501.
		waitFor(() -> count((AbsListView) cart.findViewById(R.id.Tianxialistview)) == 1);
		cart.findViewById(R.id.settlement).performClick();
		ShoppingMakeOrderActivity make = follow(ShoppingMakeOrderActivity.class);
		waitFor(() -> "张三".equals(text(make, R.id.name)));
		assertEquals("朝阳区北京北京建国路 88 号 3 单元 501", text(make, R.id.address));
		assertEquals("共2件", text(make, R.id.goods_number));
		// The total 258 is the seeded row's 129×2, matching the 2 items shown.
		assertEquals("实付款：￥ 258.0", text(make, R.id.goods_end_price));
		make.findViewById(R.id.layout_goods_info).performClick();
		// The goods summary opens the goods list screen.
		next(com.brinovia.news.ui.ShoppingGoodsListActivity.class);

		make.findViewById(R.id.submit_orders).performClick();
		// Submitting creates the order, finishes this screen and starts the order detail screen
		// with the new OrderID.
		waitFor(make::isFinishing);
		Intent detailIntent = next(ShoppingOrderDetailActivity.class);
		JsonObject order = order(detailIntent.getStringExtra("OrderID"));
		assertEquals("258", Backend.str(order, "Price"));
		// The order uses address 1, the default one in the seed, and user 501's cart is emptied.
		assertEquals("1", Backend.str(order, "UserAddressID"));
		assertEquals(0, cartRows());

		ShoppingOrderDetailActivity detail = open(ShoppingOrderDetailActivity.class, detailIntent);
		waitFor(() -> "待支付".equals(text(detail, R.id.payment_state)));
		assertEquals("去支付", text(detail, R.id.bt_order));
		assertEquals("支付方式：在线支付", text(detail, R.id.payment_method));
		assertEquals(1, count((AbsListView) detail.findViewById(R.id.mlist)));
	}

	@Test
	public void withoutAnAddressTheOrderAsksForOne() {
		// User 502 has no address; the cart row is added straight to the backend, with ISSelect
		// "0" so it counts as selected.
		Constants.uid = "502";
		backend.records("storeCart").add(Backend.obj("ID", "9", "UserID", "502", "ShopID", "1", "ShopInforID", "101",
				"Count", "1", "ISSelect", "0", "AddTime", "2016-08-01 10:00:00"));
		ShoppingCartListActivity cart = open(ShoppingCartListActivity.class, intent(ShoppingCartListActivity.class));
		waitFor(() -> count((AbsListView) cart.findViewById(R.id.Tianxialistview)) == 1);
		cart.findViewById(R.id.settlement).performClick();
		// The controller is kept so the lifecycle can be driven again after the address is added.
		ActivityController<ShoppingMakeOrderActivity> controller =
				Robolectric.buildActivity(ShoppingMakeOrderActivity.class, next(ShoppingMakeOrderActivity.class)).setup();
		ShoppingMakeOrderActivity make = controller.get();
		// With no address, the address block is hidden, and submitting is refused with a toast.
		waitFor(() -> make.findViewById(R.id.layout_address).getVisibility() == View.GONE);
		make.findViewById(R.id.submit_orders).performClick();
		assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());

		make.findViewById(R.id.add_address).performClick();
		ShoppingAddAddressActivity add = follow(ShoppingAddAddressActivity.class);
		// 新地址没有可删的
		assertFalse(add.findViewById(R.id.address_delete).isShown());
		// The receiver name is checked before the phone, so the phone error appears only once the
		// name is filled.
		add.findViewById(R.id.bt_submit).performClick();
		assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_name)).setText("王五");
		((EditText) add.findViewById(R.id.edit_province)).setText("东城区");
		((EditText) add.findViewById(R.id.edit_address)).setText("东四十条 2 号");
		add.findViewById(R.id.bt_submit).performClick();
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_phone)).setText("13900000002");
		add.findViewById(R.id.bt_submit).performClick();
		waitFor(add::isFinishing);
		// A successful save finishes the screen with result code 1001.
		assertEquals(1001, shadowOf(add).getResultCode());
		JsonObject saved = backend.find("storeAddresses", "UserID", "502");
		assertEquals("王五", Backend.str(saved, "Name"));
		// The new address gets IsSel "0", the value that marks the chosen address (see the address
		// list test).
		assertEquals("0", Backend.str(saved, "IsSel"));

		// 回到下单页：地址重新读取
		controller.pause().stop().restart().start().resume();
		waitFor(() -> "王五".equals(text(make, R.id.name)));
		assertEquals(View.GONE, make.findViewById(R.id.add_address).getVisibility());
	}

	@Test
	public void chooseEditAndDeleteShippingAddresses() {
		ShoppingAddressListActivity list = open(ShoppingAddressListActivity.class, intent(ShoppingAddressListActivity.class));
		AbsListView rows = list.findViewById(R.id.mlist);
		waitFor(() -> count(rows) == 2);
		// Row 0 is the current default address, so only it shows the marker.
		assertEquals(View.VISIBLE, rowView(rows, 0).findViewById(R.id.is_selete_address).getVisibility());
		assertEquals(View.GONE, rowView(rows, 1).findViewById(R.id.is_selete_address).getVisibility());
		// 点一行：设为默认地址
		rows.performItemClick(rowView(rows, 1), 1, 1);
		waitFor(list::isFinishing);
		assertEquals(1001, shadowOf(list).getResultCode());
		assertEquals("0", Backend.str(backend.find("storeAddresses", "ID", "2"), "IsSel"));
		assertEquals("1", Backend.str(backend.find("storeAddresses", "ID", "1"), "IsSel"));

		// 编辑模式：点一行打开编辑
		ShoppingAddressListActivity edit = open(ShoppingAddressListActivity.class, intent(ShoppingAddressListActivity.class));
		AbsListView editRows = edit.findViewById(R.id.mlist);
		waitFor(() -> count(editRows) == 2);
		// tx_edit switches row clicks from choosing an address to editing it.
		edit.findViewById(R.id.tx_edit).performClick();
		editRows.performItemClick(rowView(editRows, 0), 0, 0);
		ShoppingAddAddressActivity first = follow(ShoppingAddAddressActivity.class);
		assertEquals("张三", ((EditText) first.findViewById(R.id.edit_name)).getText().toString());
		((EditText) first.findViewById(R.id.edit_address)).setText("建国路 99 号");
		first.findViewById(R.id.bt_submit).performClick();
		waitFor(first::isFinishing);
		// Saving an existing address updates its record rather than adding one.
		assertEquals("建国路 99 号", Backend.str(backend.find("storeAddresses", "ID", "1"), "Address"));

		editRows.performItemClick(rowView(editRows, 1), 1, 1);
		ShoppingAddAddressActivity second = follow(ShoppingAddAddressActivity.class);
		second.findViewById(R.id.address_delete).performClick();
		confirm();
		waitFor(second::isFinishing);
		// Deleting sets IsDel to "1"; the record stays in the backend.
		assertEquals("1", Backend.str(backend.find("storeAddresses", "ID", "2"), "IsDel"));
	}

	@Test
	public void myOrdersShowTheirStateAndCanBeDeleted() {
		StoreListActivity store = open(StoreListActivity.class, intent(StoreListActivity.class));
		// In the store list, the view with id menu_delete opens the order list.
		store.findViewById(R.id.menu_delete).performClick();
		ShoppingOrderListActivity orders = follow(ShoppingOrderListActivity.class);
		AbsListView list = orders.findViewById(R.id.my_order_list);
		// The three seeded orders of user 501 are listed newest first.
		waitFor(() -> count(list) == 3);
		View unpaid = rowView(list, 0);
		assertEquals("订单号：201607300003", text(unpaid, R.id.order_number));
		assertEquals("待支付", text(unpaid, R.id.payment_state));
		assertEquals("去支付", text(unpaid, R.id.bt_order));
		assertEquals("待收货", text(rowView(list, 1), R.id.payment_state));
		View received = rowView(list, 2);
		assertEquals("已收货", text(received, R.id.payment_state));
		assertEquals("共2件", text(received, R.id.total_number));
		assertEquals("实付款： ￥ 98", text(received, R.id.goods_price));

		received.findViewById(R.id.menu_delete).performClick();
		confirm();
		// After the confirm dialog, the order is marked Del "1" and drops out of the list.
		waitFor(() -> count(list) == 2);
		assertEquals("1", Backend.str(order("201607200001"), "Del"));

		// After the delete, row 1 is the pending-receipt order.
		rowView(list, 1).findViewById(R.id.bt_order).performClick();
		assertEquals("201607280002", next(ShoppingOrderDetailActivity.class).getStringExtra("OrderID"));
	}

	@Test
	public void paymentShowsWhatTheBillingServiceAnswered() {
		ShoppingOrderDetailActivity detail = open(ShoppingOrderDetailActivity.class,
				intent(ShoppingOrderDetailActivity.class, "OrderID", "201607300003"));
		waitFor(() -> "待支付".equals(text(detail, R.id.payment_state)));
		assertEquals("订单号：201607300003", text(detail, R.id.order_number));
		assertEquals("张三（公司）", text(detail, R.id.name));

		// 支付服务默认回答"未支付"：订单仍待支付
		detail.findViewById(R.id.bt_order).performClick();
		waitForToast("支付未完成");
		// Exactly one request was sent, and its JSON carries the order id; the order's PayStatus
		// stays "1".
		assertEquals(1, PayTask.paid.size());
		assertTrue(PayTask.paid.get(0).contains("\"OrderID\":\"201607300003\""));
		assertEquals("1", Backend.str(order("201607300003"), "PayStatus"));
		assertEquals("待支付", text(detail, R.id.payment_state));

		PayTask.answer = PayTask.RESULT_SUCCESS;
		// With a success answer, the state becomes 待发货, the backend stores PayStatus "3", and both
		// buttons are disabled or hidden.
		detail.findViewById(R.id.bt_order).performClick();
		waitFor(() -> "待发货".equals(text(detail, R.id.payment_state)));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", Backend.str(order("201607300003"), "PayStatus"));
		assertFalse(detail.findViewById(R.id.bt_order).isEnabled());
		assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
	}

	@Test
	public void cancelAnUnpaidOrderAndTrackAShippedOne() {
		ShoppingOrderDetailActivity detail = open(ShoppingOrderDetailActivity.class,
				intent(ShoppingOrderDetailActivity.class, "OrderID", "201607300003"));
		waitFor(() -> "待支付".equals(text(detail, R.id.payment_state)));
		detail.findViewById(R.id.cancel_order).performClick();
		confirm();
		// Cancelling sets OrderStatus to "0" and hides the pay button.
		waitFor(() -> "已取消".equals(text(detail, R.id.payment_state)));
		assertEquals("0", Backend.str(order("201607300003"), "OrderStatus"));
		assertEquals(View.GONE, detail.findViewById(R.id.bt_order).getVisibility());

		ShoppingOrderDetailActivity shipped = open(ShoppingOrderDetailActivity.class,
				intent(ShoppingOrderDetailActivity.class, "OrderID", "201607280002"));
		waitFor(() -> "待收货".equals(text(shipped, R.id.payment_state)));
		// For a shipped order, bt_order opens a logistics dialog instead of payment.
		shipped.findViewById(R.id.bt_order).performClick();
		assertEquals("物流信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		ShoppingOrderDetailActivity missing = open(ShoppingOrderDetailActivity.class,
				intent(ShoppingOrderDetailActivity.class, "OrderID", "1"));
		// An unknown OrderID yields an error toast, and the detail layout stays hidden.
		waitForToast("数据获取失败，请检查网络后重试");
		assertEquals(View.GONE, missing.findViewById(R.id.layout_detail).getVisibility());
	}

	@Test
	public void reviewTheServiceAndTheGoods() {
		ShoppingOrderDetailActivity detail = open(ShoppingOrderDetailActivity.class,
				intent(ShoppingOrderDetailActivity.class, "OrderID", "201607200001"));
		waitFor(() -> "去评价".equals(text(detail, R.id.bt_order)));
		detail.findViewById(R.id.bt_order).performClick();
		ShopServiceReviewActivity service = follow(ShopServiceReviewActivity.class);
		// Goods rows also contain bt_evaluation, so outside() finds the service button outside the
		// list.
		TextView serviceButton = (TextView) outside(service.getWindow().getDecorView(), R.id.bt_evaluation);
		serviceButton.performClick();
		// All three ratings are required before the service review is sent.
		assertEquals("亲，请对所有评价进行评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) service.findViewById(R.id.rating1)).setRating(5);
		((RatingBar) service.findViewById(R.id.rating2)).setRating(4);
		((RatingBar) service.findViewById(R.id.rating3)).setRating(3);
		serviceButton.performClick();
		waitForToast("评价成功");
		// The three stars are stored joined by "-", in rating1, rating2, rating3 order.
		assertEquals("5-4-3", Backend.str(order("201607200001"), "ServiceStar"));
		assertEquals("已评价", serviceButton.getText().toString());

		AbsListView goods = service.findViewById(R.id.mlist);
		rowView(goods, 0).findViewById(R.id.bt_evaluation).performClick();
		ShopGoodsReviewActivity review = follow(ShopGoodsReviewActivity.class);
		assertEquals("保温杯 银色", text(review, R.id.bt_name));
		review.findViewById(R.id.submit_evaluation).performClick();
		// Validation runs star rating first, then content.
		assertEquals("请给商品评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) review.findViewById(R.id.rating_lev)).setRating(4);
		review.findViewById(R.id.submit_evaluation).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.edit_content)).setText("杯子很好用");
		// The counter counts characters: "杯子很好用" is 5 of 200.
		assertEquals("5/200", text(review, R.id.text_words_limit));
		// hide_name makes the review anonymous, stored as Hide "1".
		review.findViewById(R.id.hide_name).performClick();
		// 拍一张照片
		AbsListView photos = review.findViewById(R.id.noScrollgridview);
		((AdapterView<?>) photos).performItemClick(rowView(photos, 0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
		shadowOf(review).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The returned 8×8 bitmap in "data" adds one cell, giving 2 cells where there was 1.
		assertEquals(2, count(photos));

		review.findViewById(R.id.submit_evaluation).performClick();
		waitFor(review::isFinishing);
		// The static bean list of the order detail screen receives the new star value.
		assertEquals("4", ShoppingOrderDetailActivity.shoppingCartBeans.get(0).getStar());
		JsonObject comment = backend.find("storeComments", "C_Content", "杯子很好用");
		assertEquals("4", Backend.str(comment, "LevelStar"));
		assertEquals("1", Backend.str(comment, "Hide"));
		assertEquals(1, comment.getAsJsonArray("ImgTitList").size());
		// 新评价出现在商品的评论里（匿名）
		ShoppingCommentActivity comments = open(ShoppingCommentActivity.class,
				intent(ShoppingCommentActivity.class, "cargoid", "1"));
		// The new review raises the total from 5 to 6 and lists first, with nickname 小买家 masked to
		// 小***家.
		waitFor(() -> text(comments, R.id.radio_a).equals("全部评价\n6"));
		assertEquals("小***家", text(rowView((AbsListView) comments.findViewById(R.id.mlist), 0), R.id.conment_nickname));
		// 还有一件商品没评价：订单还不算完成
		assertEquals("2", Backend.str(order("201607200001"), "CargoStatus"));
	}
}

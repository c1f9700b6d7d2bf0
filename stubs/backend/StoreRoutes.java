/* Part of the stand-in for the app's server (see Backend): the store. Goods and their specs ("storeGoods"),
 * reviews ("storeComments"), cart rows ("storeCart"), shipping addresses ("storeAddresses") and orders
 * ("storeOrders", each with its Cargo lines). Paying is done by the payment stand-in (com.payment.sdk.PayTask);
 * the server only hands out the pay string and records the payment the app reports. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Backend.str;

final class StoreRoutes {
	private static final int GOODS_PAGE = 8;
	private static final int COMMENTS_PAGE = 10;
	private static final int ORDERS_PAGE = 5;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(Backend b) {
		b.route("/Shop/Shops.aspx", StoreRoutes::goods);
		b.route("/Shop/Shop.aspx", StoreRoutes::product);
		b.route("/Shop/ShopCommList.aspx", StoreRoutes::comments);
		b.route("/Shop/AddShopping_cart.aspx", StoreRoutes::addToCart);
		b.route("/Shop/MyShopping_cart.aspx", StoreRoutes::cart);
		b.route("/Shop/UpdateShopping_cart.aspx", StoreRoutes::updateCart);
		b.route("/Shop/MyUserAddress.aspx", StoreRoutes::addresses);
		b.route("/Shop/UpSelAddress.aspx", StoreRoutes::selectAddress);
		b.route("/Shop/AddUserAddress.aspx", StoreRoutes::saveAddress);
		b.route("/Shop/DelMyAddress.aspx", StoreRoutes::deleteAddress);
		b.route("/Shop/AddOrder.aspx", StoreRoutes::addOrder);
		b.route("/Shop/MyOrderList.aspx", StoreRoutes::orders);
		b.route("/Shop/DelMyOrder.aspx", StoreRoutes::deleteOrder);
		b.route("/Shop/OrderInfo.aspx", StoreRoutes::orderInfo);
		b.route("/Shop/GetPayInfo.aspx", StoreRoutes::payInfo);
		b.route("/Shop/UpOrderPay.aspx", StoreRoutes::paid);
		b.route("/Shop/AddOrderServiceLog.aspx", StoreRoutes::rateService);
		b.route("/Shop/AddShopComment.aspx", StoreRoutes::addComment);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** 商品列表：typeid 的商品，每页 GOODS_PAGE 个（不含图集和规格） */
	static String goods(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : b.records("storeGoods")) {
			if (str(g, "TypeID").equals(p.get("typeid"))) {
				list.add(g);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject g : Backend.page(list, p.get("page"), GOODS_PAGE)) {
			JsonObject item = g.deepCopy();
			item.remove("ImgList");
			item.remove("Shop");
			result.add(item);
		}
		return Backend.result(result).toString();
	}

	/** 商品详情：图集、规格、评论摘要（最新两条，好评 = 4 星以上）、同类的"猜你喜欢" */
	static String product(Map<String, String> p, Backend b) {
		JsonObject g = b.find("storeGoods", "ID", p.get("id"));
		if (g == null) {
			return obj("Status", "false").toString();
		}
		JsonObject item = g.deepCopy();
		List<JsonObject> comments = productComments(b, str(g, "ID"));
		int good = 0;
		JsonArray comm = new JsonArray();
		for (JsonObject c : comments) {
			good += Integer.parseInt(str(c, "LevelStar")) >= 4 ? 1 : 0;
			if (comm.size() < 2) {
				JsonObject o = obj("C_Content", str(c, "C_Content"), "CommentsTime", str(c, "CommentsTime"),
						"LevelStar", str(c, "LevelStar"));
				o.add("User", obj("Nickname", nickname(c)));
				comm.add(o);
			}
		}
		JsonObject commonts = obj("allcount", String.valueOf(comments.size()), "haocount", String.valueOf(good));
		commonts.add("Comm", comm);
		item.add("Commonts", commonts);
		JsonArray like = new JsonArray();
		for (JsonObject o : b.records("storeGoods")) {
			if (like.size() < 4 && str(o, "TypeID").equals(str(g, "TypeID")) && !o.equals(g)) {
				like.add(obj("ID", str(o, "ID"), "Title", str(o, "Title"), "Price", str(o, "Price"), "ImgURL", str(o, "ImgURL")));
			}
		}
		item.add("MaybeLike", like);
		return Backend.result(item).toString();
	}

	/** 一个商品的评论，新的在前 */
	static List<JsonObject> productComments(Backend b, String cargoId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : b.records("storeComments")) {
			if (str(c, "CargoID").equals(cargoId)) {
				list.add(c);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/** 匿名评论只显示昵称的首尾字 */
	static String nickname(JsonObject c) {
		String name = str(c, "Nickname");
		return "1".equals(str(c, "Hide")) ? name.charAt(0) + "***" + name.charAt(name.length() - 1) : name;
	}

	/** 评论分类：key 0 全部，1 好评（4-5 星），2 中评（3 星），3 差评（1-2 星），4 有图 */
	static boolean inTab(JsonObject c, int key) {
		int star = Integer.parseInt(str(c, "LevelStar"));
		switch (key) {
		case 1:
			return star >= 4;
		case 2:
			return star == 3;
		case 3:
			return star <= 2;
		case 4:
			return c.getAsJsonArray("ImgTitList").size() > 0;
		default:
			return true;
		}
	}

	/** 商品评论（cargoid, page, key） */
	static String comments(Map<String, String> p, Backend b) {
		if (b.find("storeGoods", "ID", p.get("cargoid")) == null) {
			return obj("Status", "false").toString();
		}
		int key = p.get("key") == null ? 0 : Integer.parseInt(p.get("key"));
		int[] counts = new int[5];
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : productComments(b, p.get("cargoid"))) {
			for (int k = 0; k < 5; k++) {
				counts[k] += inTab(c, k) ? 1 : 0;
			}
			if (inTab(c, key)) {
				list.add(c);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject c : Backend.page(list, p.get("page"), COMMENTS_PAGE)) {
			JsonObject item = obj("CommentsID", str(c, "CommentsID"), "C_Content", str(c, "C_Content"),
					"UserID", str(c, "UserID"), "CommentsTime", str(c, "CommentsTime"), "CargoID", str(c, "CargoID"),
					"ShopInforName", specName(b, str(c, "CargoInforID")), "CargoInforID", str(c, "CargoInforID"),
					"LevelStar", str(c, "LevelStar"), "HaveImg", c.getAsJsonArray("ImgTitList").size() > 0 ? "1" : "0",
					"OrderTime", str(c, "OrderTime"), "OrderIDOnly", str(c, "OrderIDOnly"), "Hide", str(c, "Hide"),
					"OrderLogID", str(c, "OrderLogID"));
			item.add("User", obj("Nickname", str(c, "Nickname"), "UserImagePath", str(c, "UserImagePath")));
			item.add("ImgTitList", c.getAsJsonArray("ImgTitList"));
			result.add(item);
		}
		JsonObject reply = obj("Status", "true",
				"CommentsPage", Backend.pages(list.size(), COMMENTS_PAGE),
				"CommentsCount", String.valueOf(list.size()), "Q", String.valueOf(counts[0]),
				"H", String.valueOf(counts[1]), "Z", String.valueOf(counts[2]), "C", String.valueOf(counts[3]),
				"S", String.valueOf(counts[4]));
		reply.add("Result", result);
		return reply.toString();
	}

	/** 规格 id 所属的商品 */
	static JsonObject goodsOfSpec(Backend b, String specId) {
		for (JsonObject g : b.records("storeGoods")) {
			if (spec(g, specId) != null) {
				return g;
			}
		}
		return null;
	}

	static JsonObject spec(JsonObject goods, String specId) {
		for (JsonElement e : goods.getAsJsonArray("Shop")) {
			if (str(e.getAsJsonObject(), "ID").equals(specId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String specName(Backend b, String specId) {
		JsonObject g = goodsOfSpec(b, specId);
		return g == null ? "" : str(spec(g, specId), "Name");
	}

	/** 购物车、订单里的 "Shop"：所选规格，名称为 商品名 + 规格名 */
	static JsonObject shop(Backend b, String specId) {
		JsonObject g = goodsOfSpec(b, specId);
		JsonObject s = spec(g, specId);
		return obj("ID", specId, "TypeID", str(s, "TypeID"), "Name", str(g, "Title") + " " + str(s, "Name"),
				"Price", str(s, "Price"), "ImgURL", str(s, "ImgURL"), "Repertory", str(s, "Repertory"));
	}

	/** 加入购物车：同一规格已在车里则加数量，否则新的一行（选中） */
	static String addToCart(Map<String, String> p, Backend b) {
		JsonObject g = b.find("storeGoods", "ID", p.get("shopid"));
		String uid = p.get("uid");
		int count;
		try {
			count = Integer.parseInt(p.get("count"));
		} catch (NumberFormatException e) {
			count = 0;
		}
		if (g == null || spec(g, p.get("shopinforid")) == null || count < 1 || uid == null || uid.isEmpty()) {
			return obj("Result", "1").toString();
		}
		for (JsonObject row : b.records("storeCart")) {
			if (str(row, "UserID").equals(uid) && str(row, "ShopInforID").equals(p.get("shopinforid"))) {
				row.addProperty("Count", String.valueOf(Integer.parseInt(str(row, "Count")) + count));
				return obj("Result", "0").toString();
			}
		}
		b.records("storeCart").add(obj("ID", b.newId("storeCart", "ID"), "UserID", uid, "ShopID", str(g, "ID"),
				"ShopInforID", p.get("shopinforid"), "Count", String.valueOf(count), "ISSelect", "0", "AddTime", now()));
		return obj("Result", "0").toString();
	}

	static String cart(Map<String, String> p, Backend b) {
		JsonArray result = new JsonArray();
		for (JsonObject row : b.records("storeCart")) {
			if (str(row, "UserID").equals(p.get("uid"))) {
				JsonObject item = row.deepCopy();
				item.add("Shop", shop(b, str(row, "ShopInforID")));
				result.add(item);
			}
		}
		return Backend.result(result).toString();
	}

	/** 三种修改：ID + Count（"0" 为删除），ID + isSelect（"0" 选中，"1" 不选），UserID + ISAll（全选 / 全不选） */
	static String updateCart(Map<String, String> p, Backend b) {
		if (p.get("ISAll") != null) {
			for (JsonObject row : b.records("storeCart")) {
				if (str(row, "UserID").equals(p.get("UserID"))) {
					row.addProperty("ISSelect", p.get("ISAll"));
				}
			}
			return obj("Status", "true").toString();
		}
		JsonObject row = b.find("storeCart", "ID", p.get("ID"));
		if (row == null) {
			return obj("Status", "false").toString();
		}
		if ("0".equals(p.get("Count"))) {
			b.records("storeCart").remove(row);
		} else if (p.get("Count") != null) {
			row.addProperty("Count", p.get("Count"));
		}
		if (p.get("isSelect") != null) {
			row.addProperty("ISSelect", p.get("isSelect"));
		}
		return obj("Status", "true").toString();
	}

	/** 用户未删除的地址 */
	static List<JsonObject> liveAddresses(Backend b, String uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : b.records("storeAddresses")) {
			if (str(a, "UserID").equals(uid) && "0".equals(str(a, "IsDel"))) {
				list.add(a);
			}
		}
		return list;
	}

	/** 地址列表；没有地址时 Status 为 "false"（下单页因此请用户先添加） */
	static String addresses(Map<String, String> p, Backend b) {
		List<JsonObject> list = liveAddresses(b, p.get("UserID"));
		if (list.isEmpty()) {
			return obj("Status", "false").toString();
		}
		JsonObject reply = obj("Status", "true");
		JsonArray result = new JsonArray();
		list.forEach(result::add);
		reply.add("Result", result);
		return reply.toString();
	}

	/** 设为默认地址（IsSel "0"），其余的不再是默认 */
	static boolean makeDefault(Backend b, String uid, String id) {
		boolean found = false;
		for (JsonObject a : liveAddresses(b, uid)) {
			found |= str(a, "ID").equals(id);
		}
		if (found) {
			for (JsonObject a : liveAddresses(b, uid)) {
				a.addProperty("IsSel", str(a, "ID").equals(id) ? "0" : "1");
			}
		}
		return found;
	}

	static String selectAddress(Map<String, String> p, Backend b) {
		return obj("Status", String.valueOf(makeDefault(b, p.get("UserID"), p.get("ID")))).toString();
	}

	/** 新增（ID "-1"）或修改地址；IsSel "0" 时它成为默认地址，用户的第一个地址总是默认 */
	static String saveAddress(Map<String, String> p, Backend b) {
		String uid = p.get("UserID");
		JsonObject a;
		if ("-1".equals(p.get("ID"))) {
			a = obj("ID", b.newId("storeAddresses", "ID"), "UserID", uid, "AddTime", now(), "IsSel", "1", "IsDel", "0");
			b.records("storeAddresses").add(a);
		} else {
			a = b.find("storeAddresses", "ID", p.get("ID"));
			if (a == null || !str(a, "UserID").equals(uid) || !"0".equals(str(a, "IsDel"))) {
				return obj("Result", "1").toString();
			}
		}
		for (String key : new String[] { "Name", "Province", "City", "County", "Address", "Phone", "Email" }) {
			a.addProperty(key, p.get(key) == null ? "" : p.get(key));
		}
		if ("0".equals(p.get("IsSel")) || liveAddresses(b, uid).size() == 1) {
			makeDefault(b, uid, str(a, "ID"));
		}
		return obj("Result", "0").toString();
	}

	/** 删除地址（订单仍引用它，所以只标记 IsDel）；删的是默认地址时第一个剩下的成为默认 */
	static String deleteAddress(Map<String, String> p, Backend b) {
		JsonObject a = b.find("storeAddresses", "ID", p.get("ID"));
		if (a == null || !"0".equals(str(a, "IsDel"))) {
			return obj("Result", "1").toString();
		}
		a.addProperty("IsDel", "1");
		List<JsonObject> rest = liveAddresses(b, str(a, "UserID"));
		if ("0".equals(str(a, "IsSel")) && !rest.isEmpty()) {
			makeDefault(b, str(a, "UserID"), str(rest.get(0), "ID"));
		}
		return obj("Result", "0").toString();
	}

	/** 下单：shopid 为购物车行 ID（逗号隔开），这些行移出购物车；新订单待支付 */
	static String addOrder(Map<String, String> p, Backend b) {
		String uid = p.get("UserID");
		JsonObject address = b.find("storeAddresses", "ID", p.get("useraddressid"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : String.valueOf(p.get("shopid")).split(",")) {
			JsonObject row = b.find("storeCart", "ID", id);
			if (row == null || !str(row, "UserID").equals(uid)) {
				return obj("Status", "false").toString();
			}
			rows.add(row);
		}
		if (address == null || !str(address, "UserID").equals(uid)) {
			return obj("Status", "false").toString();
		}
		String id = b.newId("storeOrders", "ID");
		String time = now();
		BigDecimal price = BigDecimal.ZERO;
		JsonArray cargo = new JsonArray();
		for (JsonObject row : rows) {
			price = price.add(new BigDecimal(str(shop(b, str(row, "ShopInforID")), "Price"))
					.multiply(new BigDecimal(str(row, "Count"))));
			cargo.add(obj("ID", String.valueOf(cargo.size() + 1), "ShopsID", str(row, "ShopID"),
					"ShopInfoID", str(row, "ShopInforID"), "Count", str(row, "Count"), "Star", "0"));
			b.records("storeCart").remove(row);
		}
		String only = time.substring(0, 10).replace("-", "") + String.format("%04d", Integer.parseInt(id));
		JsonObject order = obj("ID", id, "OrderIDOnly", only, "UserID", uid, "Price", price.toPlainString(),
				"Delivergoods", p.get("Delivergoods"), "UserAddressID", str(address, "ID"), "AddTime", time,
				"ServiceStar", "0-0-0", "PayStatus", "1", "OrderStatus", "1", "CargoStatus", "0", "Del", "0");
		order.add("Cargo", cargo);
		b.records("storeOrders").add(order);
		return obj("Status", "true", "Result", only).toString();
	}

	/** 订单的商品行，带 Shop；withReview 时带 ID 和 Star（详情页用） */
	static JsonArray cargo(Backend b, JsonObject order, boolean withReview) {
		JsonArray result = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("Cargo")) {
			JsonObject line = e.getAsJsonObject().deepCopy();
			if (!withReview) {
				line.remove("ID");
				line.remove("Star");
			}
			line.add("Shop", shop(b, str(line, "ShopInfoID")));
			result.add(line);
		}
		return result;
	}

	/** 我的订单：未删除的，新的在前，每页 ORDERS_PAGE 个 */
	static String orders(Map<String, String> p, Backend b) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : b.records("storeOrders")) {
			if (str(o, "UserID").equals(p.get("UserID")) && "0".equals(str(o, "Del"))) {
				list.add(o);
			}
		}
		Collections.reverse(list);
		JsonArray result = new JsonArray();
		for (JsonObject o : Backend.page(list, p.get("page"), ORDERS_PAGE)) {
			JsonObject item = obj("OrderIDOnly", str(o, "OrderIDOnly"), "Price", str(o, "Price"),
					"PayStatus", str(o, "PayStatus"), "OrderStatus", str(o, "OrderStatus"), "CargoStatus", str(o, "CargoStatus"));
			item.add("Cargo", cargo(b, o, false));
			result.add(item);
		}
		JsonObject reply = obj("AllPage", Backend.pages(list.size(), ORDERS_PAGE));
		reply.add("Result", result);
		return reply.toString();
	}

	/** del "1" 取消待支付的订单（回复 "1"）；del "2" 删除订单（回复 "2"），发货中（已付款、未收货）的不能删 */
	static String deleteOrder(Map<String, String> p, Backend b) {
		JsonObject o = b.find("storeOrders", "OrderIDOnly", p.get("only"));
		if (o == null || !"0".equals(str(o, "Del"))) {
			return obj("Result", "0").toString();
		}
		boolean cancelled = "0".equals(str(o, "OrderStatus"));
		boolean unpaid = "1".equals(str(o, "PayStatus"));
		if ("1".equals(p.get("del")) && unpaid && !cancelled) {
			o.addProperty("OrderStatus", "0");
			return obj("Result", "1").toString();
		}
		if ("2".equals(p.get("del")) && (cancelled || unpaid || Integer.parseInt(str(o, "CargoStatus")) >= 2)) {
			o.addProperty("Del", "1");
			return obj("Result", "2").toString();
		}
		return obj("Result", "0").toString();
	}

	static String orderInfo(Map<String, String> p, Backend b) {
		JsonObject o = b.find("storeOrders", "OrderIDOnly", p.get("only"));
		if (o == null || !"0".equals(str(o, "Del"))) {
			return obj("Status", "false").toString();
		}
		JsonObject item = obj("Price", str(o, "Price"), "Delivergoods", str(o, "Delivergoods"),
				"UserAddressID", str(o, "UserAddressID"), "AddTime", str(o, "AddTime"), "ServiceStar", str(o, "ServiceStar"),
				"PayStatus", str(o, "PayStatus"), "OrderStatus", str(o, "OrderStatus"), "CargoStatus", str(o, "CargoStatus"));
		JsonObject a = b.find("storeAddresses", "ID", str(o, "UserAddressID"));
		JsonObject address = new JsonObject();
		for (String key : new String[] { "Name", "Province", "City", "County", "Address", "Phone", "Email" }) {
			address.addProperty(key, a == null ? "" : str(a, key));
		}
		item.add("Address", address);
		item.add("Cargo", cargo(b, o, true));
		return Backend.result(item).toString();
	}

	/** 用户自己的、待支付且未取消的订单 */
	static JsonObject payable(Map<String, String> p, Backend b) {
		JsonObject o = b.find("storeOrders", "OrderIDOnly", p.get("only"));
		return o != null && str(o, "UserID").equals(p.get("UserID")) && "1".equals(str(o, "PayStatus"))
				&& !"0".equals(str(o, "OrderStatus")) && "0".equals(str(o, "Del")) ? o : null;
	}

	/** 支付串（交给支付 SDK）：用单引号的 JSON，getPayInfoResultParse 换成双引号 */
	static String payInfo(Map<String, String> p, Backend b) {
		JsonObject o = payable(p, b);
		if (o == null) {
			return obj("Result", "").toString();
		}
		return obj("Result", obj("OrderID", str(o, "OrderIDOnly"), "Price", str(o, "Price"),
				"Subject", "订单" + str(o, "OrderIDOnly")).toString().replace('"', '\'')).toString();
	}

	/** 支付完成：已付款（PayStatus 3），等待发货 */
	static String paid(Map<String, String> p, Backend b) {
		JsonObject o = payable(p, b);
		if (o == null) {
			return obj("Result", "1").toString();
		}
		o.addProperty("PayStatus", "3");
		o.addProperty("CargoStatus", "0");
		return obj("Result", "0").toString();
	}

	/** 服务和每件商品都评价后，已收货的订单完成 */
	static void completeIfReviewed(JsonObject o) {
		for (JsonElement e : o.getAsJsonArray("Cargo")) {
			if ("0".equals(str(e.getAsJsonObject(), "Star"))) {
				return;
			}
		}
		if (!"0-0-0".equals(str(o, "ServiceStar"))) {
			o.addProperty("CargoStatus", "3");
		}
	}

	/** 服务评价 star = "a-b-c"（各 1..5），只对已收货、未评价过服务的订单 */
	static String rateService(Map<String, String> p, Backend b) {
		JsonObject o = b.find("storeOrders", "OrderIDOnly", p.get("only"));
		String star = String.valueOf(p.get("star"));
		if (o == null || !star.matches("[1-5]-[1-5]-[1-5]") || !"2".equals(str(o, "CargoStatus"))
				|| !"0-0-0".equals(str(o, "ServiceStar"))) {
			return obj("Status", "false").toString();
		}
		o.addProperty("ServiceStar", star);
		completeIfReviewed(o);
		return obj("Status", "true").toString();
	}

	/** 商品评价：订单行 ID 的 Star 记下分数，评论进入该商品的评论列表；照片（Base64，逗号隔开）存为图片地址 */
	static String addComment(Map<String, String> p, Backend b) {
		JsonObject o = b.find("storeOrders", "OrderIDOnly", p.get("OrderID"));
		JsonObject line = null;
		if (o != null && str(o, "UserID").equals(p.get("UserID")) && "2".equals(str(o, "CargoStatus"))) {
			for (JsonElement e : o.getAsJsonArray("Cargo")) {
				if (str(e.getAsJsonObject(), "ID").equals(p.get("ID"))) {
					line = e.getAsJsonObject();
				}
			}
		}
		String star = String.valueOf(p.get("Star"));
		String content = p.get("Content") == null ? "" : p.get("Content").trim();
		if (line == null || !"0".equals(str(line, "Star")) || !star.matches("[1-5]") || content.isEmpty()) {
			return obj("Status", "false").toString();
		}
		line.addProperty("Star", star);
		String id = b.newId("storeComments", "CommentsID");
		JsonObject user = b.find("users", "User_ID", p.get("UserID"));
		String nickname = user == null ? "" : str(user, "Nickname");
		JsonArray images = new JsonArray();
		String img = p.get("Img") == null ? "" : p.get("Img");
		for (String data : img.split(",")) {
			if (!data.isEmpty()) {
				String url = "http://www.shop.example/upload/comment/" + id + "_" + (images.size() + 1);
				images.add(obj("ImgURL", url + ".jpg", "ImgURLSmall", url + "_s.jpg"));
			}
		}
		JsonObject c = obj("CommentsID", id, "CargoID", str(line, "ShopsID"), "CargoInforID", str(line, "ShopInfoID"),
				"UserID", p.get("UserID"), "Nickname", nickname.isEmpty() ? "用户" + p.get("UserID") : nickname,
				"UserImagePath", user == null ? "" : str(user, "UserImagePath"), "C_Content", content,
				"CommentsTime", now(), "LevelStar", star, "OrderIDOnly", str(o, "OrderIDOnly"), "OrderLogID", str(line, "ID"),
				"OrderTime", str(o, "AddTime"), "Hide", "1".equals(p.get("Hide")) ? "1" : "0");
		c.add("ImgTitList", images);
		b.records("storeComments").add(c);
		completeIfReviewed(o);
		return obj("Status", "true").toString();
	}
}

package backend;

import static backend.BackendServer.answer;
import static backend.BackendServer.file;
import static backend.BackendServer.ok;
import static backend.BackendServer.signedIn;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend's shop endpoints: the signed-in user's shopping cart, delivery addresses
 * (AddressManager, AddressManagerActivity, ReceiverActivity), and for the checkout the goods of the order by store,
 * freight, the selectable coupons and the submit, which places one store order per store; then the comment on the
 * goods of a completed store order. The goods pictures are served too, one colour each.
 */
final class ShopEndpoints {

	static final int NOT_FOUND = 460001;
	static final int WRONG_INPUT = 460002;

	private static final Gson GSON = new Gson();

	/** Goods of an order and how many. */
	private static final class Line {
		final Store.Goods goods;
		final int quantity;

		Line(Store.Goods goods, int quantity) {
			this.goods = goods;
			this.quantity = quantity;
		}
	}

	static void register() {
		for (Store.Goods goods : store().goods) {
			file(URI.create(goods.productImg).getPath(), () -> picture(goods.productId));
		}
		signedIn("GET", "/api/s1/cart/cart/detail", (call, account) -> cart(account, null));
		signedIn("GET", "/api/s1/cart/cart/storeDetail", (call, account) -> cart(account, call.param("productStoreId")));
		// number is 1 or -1 from the cart's plus and minus; goods not yet in the cart go in.
		signedIn("POST", "/api/s1/cart/cart/add", (call, account) -> {
			String productId = call.param("productId");
			Store.CartItem item = cartItem(account, productId);
			if (item == null && store().goods(productId) == null) {
				return answer(NOT_FOUND, "商品不存在");
			}
			int quantity = (item == null ? 0 : item.quantity) + Integer.parseInt(call.param("number"));
			if (quantity < 1) {
				return answer(WRONG_INPUT, "数量不能少于1");
			}
			if (item == null) {
				item = new Store.CartItem();
				item.productId = productId;
				account.cart.add(item);
			}
			item.quantity = quantity;
			JsonObject answer = ok();
			answer.addProperty("productId", productId);
			return answer;
		});
		signedIn("POST", "/api/s1/cart/cart/remove", (call, account) -> {
			List<String> productIds = Arrays.asList(call.param("productIds").split(","));
			account.cart.removeIf(item -> productIds.contains(item.productId));
			return ok();
		});

		// The default address comes first: the address list marks a new default by moving it from the first row.
		signedIn("GET", "/api/s1/account/contact", (call, account) -> {
			List<Store.Contact> contacts = new ArrayList<>(account.contacts);
			contacts.sort((first, second) -> second.isDefault.compareTo(first.isDefault));
			JsonObject answer = ok();
			answer.add("contactList", GSON.toJsonTree(contacts));
			return answer;
		});
		// An account's address becomes its default when it has none.
		signedIn("POST", "/api/s1/account/contact/create", (call, account) -> {
			Store.Contact contact = new Store.Contact();
			if (!fill(contact, call)) {
				return answer(WRONG_INPUT, "收货信息填写不完全");
			}
			contact.contactMechId = UUID.randomUUID().toString();
			contact.isDefault = defaultContact(account) == null ? "yes" : "no";
			account.contacts.add(contact);
			JsonObject answer = ok();
			answer.addProperty("contactMechId", contact.contactMechId);
			return answer;
		});
		signedIn("POST", "/api/s1/account/contact/update", (call, account) -> {
			Store.Contact contact = contact(account, call.param("contactMechId"));
			if (contact == null) {
				return answer(NOT_FOUND, "地址不存在");
			}
			return fill(contact, call) ? ok() : answer(WRONG_INPUT, "收货信息填写不完全");
		});
		signedIn("POST", "/api/s1/account/contact/default", (call, account) -> {
			Store.Contact chosen = contact(account, call.param("contactMechId"));
			if (chosen == null) {
				return answer(NOT_FOUND, "地址不存在");
			}
			for (Store.Contact contact : account.contacts) {
				contact.isDefault = contact == chosen ? "yes" : "no";
			}
			return ok();
		});
		signedIn("POST", "/api/s1/account/contact/delete", (call, account) ->
				account.contacts.remove(contact(account, call.param("contactMechId"))) ? ok() : answer(NOT_FOUND, "地址不存在"));
		// The ID card goes on the address when the name is the receiver's.
		signedIn("POST", "/api/s1/account/contact/validationIdCard", (call, account) -> {
			Store.Contact contact = contact(account, call.param("contactMechId"));
			if (contact == null) {
				return answer(NOT_FOUND, "地址不存在");
			}
			if (!contact.attnName.equals(call.param("attnName"))) {
				return answer(WRONG_INPUT, "身份证姓名与收货人不符");
			}
			contact.idCard = call.param("idCard");
			return ok();
		});

		signedIn("POST", "/api/s1/order/order/product", (call, account) -> {
			Map<Store.ProductStore, List<Line>> byStore = byStore(lines(account, call));
			if (byStore == null || byStore.size() != 1 || !byStore.containsKey(store().productStore(call.param("productStoreId")))) {
				return answer(NOT_FOUND, "商品不存在");
			}
			Map.Entry<Store.ProductStore, List<Line>> only = byStore.entrySet().iterator().next();
			return storeOrder(ok(), only.getKey(), only.getValue());
		});
		signedIn("POST", "/api/s1/order/order/manyStoreProduct", (call, account) -> {
			Map<Store.ProductStore, List<Line>> byStore = byStore(lines(account, call));
			if (byStore == null) {
				return answer(NOT_FOUND, "商品不存在");
			}
			JsonArray storeOrderList = new JsonArray();
			BigDecimal total = BigDecimal.ZERO;
			for (Map.Entry<Store.ProductStore, List<Line>> entry : byStore.entrySet()) {
				storeOrderList.add(storeOrder(new JsonObject(), entry.getKey(), entry.getValue()));
				total = total.add(goodsTotal(entry.getValue()));
			}
			JsonObject order = new JsonObject();
			order.add("storeOrderList", storeOrderList);
			order.addProperty("zTotalPrice", total);
			JsonObject answer = ok();
			answer.add("order", order);
			return answer;
		});
		// Each store charges its freight once per order; the address must be the account's.
		signedIn("POST", "/api/s1/order/freight", (call, account) -> {
			Store.ProductStore productStore = store().productStore(call.param("productStoreId"));
			if (productStore == null || (!call.param("contactMechId").isEmpty() && contact(account, call.param("contactMechId")) == null)) {
				return answer(NOT_FOUND, "店铺或地址不存在");
			}
			JsonObject answer = ok();
			answer.addProperty("totalFreight", productStore.freight);
			return answer;
		});
		signedIn("POST", "/api/s1/order/manyStoreFreight", (call, account) -> {
			Map<Store.ProductStore, List<Line>> byStore = byStore(lines(account, call));
			if (byStore == null || contact(account, call.param("contactMechId")) == null) {
				return answer(NOT_FOUND, "商品或地址不存在");
			}
			JsonObject storeFreightMap = new JsonObject();
			BigDecimal totalFreight = BigDecimal.ZERO;
			for (Store.ProductStore productStore : byStore.keySet()) {
				storeFreightMap.addProperty(productStore.productStoreId, productStore.freight);
				totalFreight = totalFreight.add(productStore.freight);
			}
			JsonObject freightList = new JsonObject();
			freightList.addProperty("totalFreight", totalFreight);
			freightList.add("storeFreightMap", storeFreightMap);
			JsonObject answer = ok();
			answer.add("freightList", freightList);
			return answer;
		});
		// The coupons an order can use are the account's usable ones, as in its coupon list.
		for (String path : new String[] {"/api/s1/coupon/userCoupon/orderSelectCoupon", "/api/s1/coupon/userCoupon/manyOrderSelectCoupon"}) {
			signedIn("POST", path, (call, account) -> {
				boolean available = call.param("type").equals("available");
				List<Store.Coupon> matching = new ArrayList<>();
				for (Store.Coupon coupon : account.coupons) {
					if (MemberEndpoints.usable(coupon) == available) {
						matching.add(coupon);
					}
				}
				int pageIndex = Integer.parseInt(call.param("pageIndex"));
				int pageSize = Integer.parseInt(call.param("pageSize"));
				int from = Math.min(pageIndex * pageSize, matching.size());
				JsonObject page = ok();
				page.addProperty("pageIndex", pageIndex);
				page.addProperty("pageSize", pageSize);
				page.addProperty("pageCount", (matching.size() + pageSize - 1) / pageSize);
				page.addProperty("totalCount", matching.size());
				page.add("data", GSON.toJsonTree(matching.subList(from, Math.min(from + pageSize, matching.size()))));
				return page;
			});
		}
		signedIn("POST", "/api/s1/order/order/submits", ShopEndpoints::submit);
		signedIn("POST", "/api/s1/order/order/manySubmits", ShopEndpoints::submit);

		// A completed, not yet commented store order, as the comment screen shows it.
		signedIn("GET", "/api/s1/comments/product", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null || !order.orderStatus.equals("OrderCompleted") || order.commentStatus != 0) {
				return answer(NOT_FOUND, "没有可评价的订单");
			}
			JsonObject answer = ok();
			answer.addProperty("orderId", order.orderId);
			answer.addProperty("productStoreId", order.productStoreId);
			answer.add("productList", GSON.toJsonTree(order.productList));
			return answer;
		});
		// Comments on goods of the order; their photos must have been uploaded. The order is then commented.
		signedIn("POST", "/api/s1/comments/comment/create", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null || !order.orderStatus.equals("OrderCompleted") || order.commentStatus != 0) {
				return answer(NOT_FOUND, "没有可评价的订单");
			}
			List<Store.GoodsComment> comments = GSON.fromJson(call.param("commentList"), new TypeToken<List<Store.GoodsComment>>() {
			}.getType());
			for (Store.GoodsComment comment : comments) {
				if (order.productList.stream().noneMatch(goods -> goods.productId.equals(comment.productId))
						|| !store().uploads.keySet().containsAll(comment.productCommentImage)) {
					return answer(WRONG_INPUT, "评论的商品或图片不存在");
				}
				comment.orderId = order.orderId;
			}
			store().goodsComments.addAll(comments);
			order.commentStatus = 1;
			return ok();
		});
	}

	/**
	 * Places one store order per store of the goods, delivered to the address contactMechId, or for a hotel's shop
	 * (isEatSoon Y) to the room roomNum, freight-free. A coupon comes off the orders in turn until used up. Goods
	 * bought from the cart leave it. Answers the ids of the orders, comma-separated.
	 */
	private static JsonObject submit(BackendServer.Call call, Store.Account account) {
		Map<Store.ProductStore, List<Line>> byStore = byStore(lines(account, call));
		if (byStore == null) {
			return answer(NOT_FOUND, "商品不存在");
		}
		boolean toRoom = call.param("isEatSoon").equals("Y");
		Store.Contact contact = contact(account, call.param("contactMechId"));
		if (!toRoom && contact == null) {
			return answer(NOT_FOUND, "请选择要配送的地址");
		}
		Store.Coupon coupon = null;
		for (Store.Coupon owned : account.coupons) {
			if (owned.id.equals(call.param("userCouponId")) && MemberEndpoints.usable(owned)) {
				coupon = owned;
			}
		}
		if (coupon == null && !call.param("userCouponId").isEmpty()) {
			return answer(WRONG_INPUT, "优惠券不可用");
		}
		BigDecimal couponLeft = coupon == null ? BigDecimal.ZERO : coupon.amount;
		List<String> orderIds = new ArrayList<>();
		for (Map.Entry<Store.ProductStore, List<Line>> entry : byStore.entrySet()) {
			Store.ProductStore productStore = entry.getKey();
			Store.StoreOrder order = new Store.StoreOrder();
			order.username = account.username;
			order.productStoreId = productStore.productStoreId;
			order.storeName = productStore.storeName;
			order.productStoreName = productStore.storeName;
			if (toRoom) {
				order.attnName = call.param("contactName");
				order.telePhone = call.param("contactPhone");
				order.address = productStore.hotelName + call.param("roomNum");
				order.totalFreight = BigDecimal.ZERO;
			} else {
				order.attnName = contact.attnName;
				order.telePhone = contact.telePhone;
				order.address = contact.provinceGeoNameLocal + contact.cityGeoNameLocal + contact.countyGeoNameLocal + contact.address1;
				order.totalFreight = productStore.freight;
			}
			order.invoice = call.param("invoice");
			order.remarks = call.param("remark");
			for (Line line : entry.getValue()) {
				Store.OrderGoods goods = new Store.OrderGoods();
				goods.productId = line.goods.productId;
				goods.productName = line.goods.productName;
				goods.productImg = line.goods.productImg;
				goods.productPrice = line.goods.price;
				goods.quantity = line.quantity;
				order.productList.add(goods);
			}
			order.orderTotalPrice = goodsTotal(entry.getValue());
			BigDecimal price = order.orderTotalPrice.add(order.totalFreight);
			BigDecimal discount = couponLeft.min(price);
			couponLeft = couponLeft.subtract(discount);
			if (coupon != null) {
				order.couponAmount = discount.toPlainString();
			}
			order.grandTotal = price.subtract(discount);
			orderIds.add(store().addStoreOrder(order).orderId);
		}
		if (coupon != null) {
			coupon.used = 2;
			coupon.usedTime = OffsetDateTime.now().format(MemberEndpoints.COUPON_TIME);
		}
		if (call.param("isCart").equals("Y")) {
			List<String> bought = Arrays.asList(call.param("productIdList").split(","));
			account.cart.removeIf(item -> bought.contains(item.productId));
		}
		JsonObject answer = ok();
		answer.addProperty("orderId", String.join(",", orderIds));
		return answer;
	}

	/** A PNG of one colour taken from the goods id. */
	private static byte[] picture(String productId) {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(productId.hashCode()));
		graphics.fillRect(0, 0, 120, 120);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	/** The cart by store (only the store productStoreId when given), under the keys ShoppingCarStoreBean reads. */
	private static JsonObject cart(Store.Account account, String productStoreId) {
		Map<String, JsonObject> storeCarts = new LinkedHashMap<>();
		for (Store.CartItem item : account.cart) {
			Store.Goods goods = store().goods(item.productId);
			if (productStoreId != null && !productStoreId.equals(goods.productStoreId)) {
				continue;
			}
			JsonObject storeCart = storeCarts.get(goods.productStoreId);
			if (storeCart == null) {
				storeCart = new JsonObject();
				storeCart.addProperty("productStoreId", goods.productStoreId);
				storeCart.addProperty("storeName", store().productStore(goods.productStoreId).storeName);
				storeCart.add("cartItems", new JsonArray());
				storeCarts.put(goods.productStoreId, storeCart);
			}
			JsonObject cartItem = new JsonObject();
			cartItem.addProperty("productId", goods.productId);
			cartItem.addProperty("productName", goods.productName);
			cartItem.addProperty("imageUrl", goods.productImg);
			cartItem.addProperty("unitPrice", goods.price);
			cartItem.addProperty("quantity", item.quantity);
			cartItem.addProperty("productStatus", goods.productStatus);
			storeCart.getAsJsonArray("cartItems").add(cartItem);
		}
		JsonObject shoppingCart = new JsonObject();
		shoppingCart.add("storeCarts", GSON.toJsonTree(storeCarts.values()));
		JsonObject answer = ok();
		answer.add("shoppingCart", shoppingCart);
		return answer;
	}

	/**
	 * The goods of the order: from the cart (productIdList) unless isCart is N, then productId and quantity; null
	 * when some goods is unknown, not in the cart or not for sale.
	 */
	private static List<Line> lines(Store.Account account, BackendServer.Call call) {
		List<Line> lines = new ArrayList<>();
		if (call.param("isCart").equals("N")) {
			lines.add(new Line(store().goods(call.param("productId")), Integer.parseInt(call.param("quantity"))));
		} else {
			for (String productId : call.param("productIdList").split(",")) {
				Store.CartItem item = cartItem(account, productId);
				lines.add(new Line(store().goods(productId), item == null ? 0 : item.quantity));
			}
		}
		for (Line line : lines) {
			if (line.goods == null || line.quantity < 1 || !line.goods.productStatus.equals("normal")) {
				return null;
			}
		}
		return lines;
	}

	/** The lines grouped by the store of their goods, in the order of the lines; null for null. */
	private static Map<Store.ProductStore, List<Line>> byStore(List<Line> lines) {
		if (lines == null) {
			return null;
		}
		Map<Store.ProductStore, List<Line>> byStore = new LinkedHashMap<>();
		for (Line line : lines) {
			byStore.computeIfAbsent(store().productStore(line.goods.productStoreId), key -> new ArrayList<>()).add(line);
		}
		return byStore;
	}

	private static BigDecimal goodsTotal(List<Line> lines) {
		BigDecimal total = BigDecimal.ZERO;
		for (Line line : lines) {
			total = total.add(line.goods.price.multiply(BigDecimal.valueOf(line.quantity)));
		}
		return total;
	}

	/**
	 * One store's part of an order, added to storeOrder under the keys StoreListBean reads: totalPrice the goods,
	 * yTotalPrice the store's offer (none here), zTotalPrice what the goods cost after it.
	 */
	private static JsonObject storeOrder(JsonObject storeOrder, Store.ProductStore productStore, List<Line> lines) {
		storeOrder.addProperty("productStoreId", productStore.productStoreId);
		storeOrder.addProperty("storeName", productStore.storeName);
		if (productStore.storeType != null) {
			storeOrder.addProperty("storeType", productStore.storeType);
			storeOrder.addProperty("hotelName", productStore.hotelName);
		}
		storeOrder.addProperty("freight", productStore.freight);
		BigDecimal total = goodsTotal(lines);
		storeOrder.addProperty("totalPrice", total);
		storeOrder.addProperty("yTotalPrice", BigDecimal.ZERO);
		storeOrder.addProperty("zTotalPrice", total);
		JsonArray productList = new JsonArray();
		for (Line line : lines) {
			JsonObject product = new JsonObject();
			product.addProperty("productName", line.goods.productName);
			product.addProperty("productImg", line.goods.productImg);
			product.addProperty("price", line.goods.price);
			product.addProperty("quantity", line.quantity);
			productList.add(product);
		}
		storeOrder.add("productList", productList);
		return storeOrder;
	}

	/** Writes the address fields of the call into the contact; false, writing nothing, when one is empty. */
	private static boolean fill(Store.Contact contact, BackendServer.Call call) {
		for (String field : new String[] {"attnName", "telePhone", "provinceGeoNameLocal", "cityGeoNameLocal", "countyGeoNameLocal", "address1"}) {
			if (call.param(field).isEmpty()) {
				return false;
			}
		}
		contact.attnName = call.param("attnName");
		contact.telePhone = call.param("telePhone");
		contact.provinceGeoNameLocal = call.param("provinceGeoNameLocal");
		contact.cityGeoNameLocal = call.param("cityGeoNameLocal");
		contact.countyGeoNameLocal = call.param("countyGeoNameLocal");
		contact.address1 = call.param("address1");
		return true;
	}

	private static Store.Contact contact(Store.Account account, String contactMechId) {
		for (Store.Contact contact : account.contacts) {
			if (contact.contactMechId.equals(contactMechId)) {
				return contact;
			}
		}
		return null;
	}

	private static Store.Contact defaultContact(Store.Account account) {
		for (Store.Contact contact : account.contacts) {
			if (contact.isDefault.equals("yes")) {
				return contact;
			}
		}
		return null;
	}

	private static Store.CartItem cartItem(Store.Account account, String productId) {
		for (Store.CartItem item : account.cart) {
			if (item.productId.equals(productId)) {
				return item;
			}
		}
		return null;
	}
}

package backend;

import static backend.BackendServer.answer;
import static backend.BackendServer.ok;
import static backend.BackendServer.signedIn;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's order endpoints that OrderManager calls: the signed-in user's hotel and store orders
 * (lists by status a page at a time, counts, detail), cancelling, deleting, confirming receipt, parcel tracking, and
 * paying. Balance and coins pay here; what they leave is answered as the payment request of the online way chosen,
 * which never succeeds here.
 */
final class OrderEndpoints {

	static final int NO_SUCH_ORDER = 450001;
	static final int WRONG_ORDER_STATE = 450002;

	private static final Gson GSON = new Gson();

	static void register() {
		signedIn("GET", "/api/s1/hotels/hotel/order/list", (call, account) -> {
			List<Store.HotelOrder> orders = new ArrayList<>(store().hotelOrders);
			orders.sort(Comparator.comparing((Store.HotelOrder order) -> Long.parseLong(order.placedDate)).reversed());
			List<JsonObject> items = new ArrayList<>();
			for (Store.HotelOrder order : orders) {
				if (order.username.equals(account.username)
						&& (call.param("orderStatus").isEmpty() || call.param("orderStatus").equals(order.orderStatus))) {
					JsonObject item = new JsonObject();
					item.addProperty("orderId", order.orderId);
					item.addProperty("orderStatus", order.orderStatus);
					item.addProperty("payStatus", order.payStatus);
					item.addProperty("orderGenre", order.orderGenre);
					item.addProperty("organizationName", order.hotelName);
					item.addProperty("checkInDate", order.fromDate);
					item.addProperty("totalPrices", order.orderTotalPrice);
					item.addProperty("payType", order.payType);
					items.add(item);
				}
			}
			return page(items, call);
		});
		signedIn("GET", "/api/s1/hotels/hotel/order/list/detail", (call, account) -> {
			Store.HotelOrder order = store().hotelOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			JsonObject detail = withStatus(GSON.toJsonTree(order).getAsJsonObject());
			detail.remove("username");
			return detail;
		});
		signedIn("PUT", "/api/s1/hotels/hotel/order/cancel", (call, account) -> {
			Store.HotelOrder order = store().hotelOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			if (!order.orderStatus.equals("OrderPlaced") && !order.orderStatus.equals("OrderApproved")) {
				return answer(WRONG_ORDER_STATE, "订单不能取消");
			}
			order.orderStatus = "OrderCancelled";
			return ok();
		});
		signedIn("GET", "/api/s1/hotels/hotel/unConfirmOrConfirmed", (call, account) -> {
			int unConfirmCount = 0;
			int confirmCount = 0;
			for (Store.HotelOrder order : store().hotelOrders) {
				if (order.username.equals(account.username)) {
					unConfirmCount += order.orderStatus.equals("OrderPlaced") ? 1 : 0;
					confirmCount += order.orderStatus.equals("OrderApproved") ? 1 : 0;
				}
			}
			JsonObject counts = ok();
			counts.addProperty("unConfirmCount", unConfirmCount);
			counts.addProperty("confirmCount", confirmCount);
			return counts;
		});

		signedIn("GET", "/api/s1/order/order/list", (call, account) -> {
			List<Store.StoreOrder> orders = new ArrayList<>(store().storeOrders);
			orders.sort(Comparator.comparing((Store.StoreOrder order) -> Long.parseLong(order.placedDate)).reversed());
			List<JsonObject> items = new ArrayList<>();
			for (Store.StoreOrder order : orders) {
				if (order.username.equals(account.username)
						&& (call.param("orderType").isEmpty() || call.param("orderType").equals(order.orderStatus))
						&& !(call.param("orderType").equals("OrderCompleted") && order.commentStatus != 0)
						&& (call.param("sendStatus").isEmpty() || call.param("sendStatus").equals(String.valueOf(order.sendStatus)))) {
					JsonObject item = new JsonObject();
					item.addProperty("orderId", order.orderId);
					item.addProperty("orderStatus", order.orderStatus);
					item.addProperty("payStatus", order.payStatus);
					item.addProperty("commentStatus", order.commentStatus);
					item.addProperty("orderGenre", order.orderGenre);
					item.addProperty("orderTotalPrice", order.orderTotalPrice);
					item.addProperty("sendStatus", order.sendStatus);
					item.add("productList", GSON.toJsonTree(order.productList));
					item.addProperty("storeName", order.storeName);
					item.addProperty("productStoreId", order.productStoreId);
					item.addProperty("isVcOrder", order.isVcOrder);
					item.addProperty("contactNumber", order.contactNumber);
					items.add(item);
				}
			}
			return page(items, call);
		});
		signedIn("GET", "/api/s1/order/order/list/details", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			JsonObject detail = withStatus(GSON.toJsonTree(order).getAsJsonObject());
			detail.remove("username");
			detail.remove("expressList");
			detail.addProperty("currentSystemDate", String.valueOf(System.currentTimeMillis()));
			return detail;
		});
		signedIn("PUT", "/api/s1/order/order/cancel", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			if (!order.orderStatus.equals("OrderPlaced")) {
				return answer(WRONG_ORDER_STATE, "订单不能取消");
			}
			order.orderStatus = "OrderCancelled";
			return ok();
		});
		signedIn("PUT", "/api/s1/order/order/complete", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			if (!order.orderStatus.equals("OrderApproved") || order.sendStatus != 1) {
				return answer(WRONG_ORDER_STATE, "订单尚未发货");
			}
			order.orderStatus = "OrderCompleted";
			order.orderCompleteDate = String.valueOf(System.currentTimeMillis());
			return ok();
		});
		signedIn("DELETE", "/api/s1/order/order/remove", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			if (!order.orderStatus.equals("OrderCancelled")) {
				return answer(WRONG_ORDER_STATE, "只能删除已取消的订单");
			}
			store().storeOrders.remove(order);
			return ok();
		});
		signedIn("GET", "/api/s1/order/order/orderTypeCount", (call, account) -> {
			int unPay = 0;
			int unSend = 0;
			int unReceive = 0;
			int unComment = 0;
			int inAfterSale = 0;
			for (Store.StoreOrder order : store().storeOrders) {
				if (order.username.equals(account.username)) {
					boolean approved = order.orderStatus.equals("OrderApproved");
					unPay += order.orderStatus.equals("OrderPlaced") ? 1 : 0;
					unSend += approved && order.sendStatus == 0 ? 1 : 0;
					unReceive += approved && order.sendStatus == 1 ? 1 : 0;
					unComment += order.orderStatus.equals("OrderCompleted") && order.commentStatus == 0 ? 1 : 0;
					inAfterSale += order.orderStatus.equals("OrderAfterSale") ? 1 : 0;
				}
			}
			JsonObject counts = ok();
			counts.addProperty("unPay", unPay);
			counts.addProperty("unSend", unSend);
			counts.addProperty("unReceive", unReceive);
			counts.addProperty("unComment", unComment);
			counts.addProperty("inAfterSale", inAfterSale);
			return counts;
		});
		signedIn("POST", "/api/s1/kuaidi100/queryExpress", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			JsonObject answer = ok();
			answer.add("expressList", GSON.toJsonTree(order.expressList));
			return answer;
		});

		signedIn("GET", "/api/s1/hotels/hotel/order/data", (call, account) -> {
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal fromBalance = BigDecimal.ZERO;
			BigDecimal fromCoins = BigDecimal.ZERO;
			BigDecimal due = BigDecimal.ZERO;
			String orderNo = null;
			for (String orderId : call.param("orderId").split(",")) {
				Store.HotelOrder hotelOrder = store().hotelOrder(account, orderId);
				Store.StoreOrder storeOrder = store().storeOrder(account, orderId);
				if (hotelOrder != null) {
					total = total.add(hotelOrder.orderTotalPrice);
					fromBalance = fromBalance.add(orZero(hotelOrder.accountPrice));
					fromCoins = fromCoins.add(orZero(hotelOrder.pointsPrice));
					due = due.add(hotelOrder.payStatus == 0 ? hotelOrder.actualPrice : BigDecimal.ZERO);
					orderNo = orderNo == null ? hotelOrder.orderNo : orderNo + "," + hotelOrder.orderNo;
				} else if (storeOrder != null) {
					total = total.add(storeOrder.grandTotal);
					fromBalance = fromBalance.add(orZero(storeOrder.accountPrice));
					fromCoins = fromCoins.add(orZero(storeOrder.pointsPirce));
					due = due.add(storeOrder.payStatus == 0 ? storeOrder.actualPrice : BigDecimal.ZERO);
					orderNo = orderNo == null ? storeOrder.orderNo : orderNo + "," + storeOrder.orderNo;
				} else {
					return answer(NO_SUCH_ORDER, "订单不存在");
				}
			}
			JsonObject data = ok();
			data.addProperty("orderId", call.param("orderId"));
			data.addProperty("orderNo", orderNo);
			data.addProperty("totalPrice", total);
			data.addProperty("balancePromisedAmount", fromBalance);
			data.addProperty("integralPromisedAmount", fromCoins);
			data.addProperty("onlinePaidAmount", due);
			data.addProperty("points", coins(account));
			data.addProperty("balance", account.balance());
			return data;
		});
		signedIn("PUT", "/api/s1/hotels/hotel/order", (call, account) -> {
			Store.HotelOrder hotelOrder = store().hotelOrder(account, call.param("orderId"));
			Store.StoreOrder storeOrder = store().storeOrder(account, call.param("orderId"));
			if (hotelOrder == null && storeOrder == null) {
				return answer(NO_SUCH_ORDER, "订单不存在");
			}
			List<Store.StoreOrder> storeOrders = new ArrayList<>();
			if (storeOrder != null) {
				storeOrders.add(storeOrder);
			}
			return pay(account, hotelOrder, storeOrders, call);
		});
		signedIn("POST", "/api/s1/hotels/hotel/order/manyStorePay", (call, account) -> {
			List<Store.StoreOrder> storeOrders = new ArrayList<>();
			for (String orderId : call.param("orderId").split(",")) {
				Store.StoreOrder storeOrder = store().storeOrder(account, orderId);
				if (storeOrder == null) {
					return answer(NO_SUCH_ORDER, "订单不存在");
				}
				storeOrders.add(storeOrder);
			}
			return pay(account, null, storeOrders, call);
		});
	}

	/**
	 * Pays the unpaid orders given, first from the balance (isAccountPrice=Y), then from the coins (isPayPoints=Y); an
	 * order paid in full is marked paid (a store order then waits to be sent). What is left is answered as the payment
	 * request of payType: "alipayApp" for Alipay, "weChatApp" for WeChat, each holding the "payParams" of the request;
	 * with nothing left it is empty.
	 */
	private static JsonObject pay(Store.Account account, Store.HotelOrder hotelOrder, List<Store.StoreOrder> storeOrders,
			BackendServer.Call call) {
		boolean fromBalance = call.param("isAccountPrice").equals("Y");
		boolean fromCoins = call.param("isPayPoints").equals("Y");
		BigDecimal due = BigDecimal.ZERO;
		String orderNo = null;
		if (hotelOrder != null) {
			if (hotelOrder.payStatus != 0 || hotelOrder.orderStatus.equals("OrderCancelled")) {
				return answer(WRONG_ORDER_STATE, "订单无需支付");
			}
			BigDecimal balancePaid = fromBalance ? takeBalance(account, hotelOrder.actualPrice, hotelOrder.orderId) : BigDecimal.ZERO;
			BigDecimal coinsPaid = fromCoins ? takeCoins(account, hotelOrder.actualPrice.subtract(balancePaid)) : BigDecimal.ZERO;
			hotelOrder.accountPrice = orZero(hotelOrder.accountPrice).add(balancePaid);
			hotelOrder.pointsPrice = orZero(hotelOrder.pointsPrice).add(coinsPaid);
			hotelOrder.actualPrice = hotelOrder.actualPrice.subtract(balancePaid).subtract(coinsPaid);
			if (hotelOrder.actualPrice.signum() == 0) {
				hotelOrder.payStatus = 1;
			}
			due = hotelOrder.actualPrice;
			orderNo = hotelOrder.orderNo;
		}
		for (Store.StoreOrder order : storeOrders) {
			if (order.payStatus != 0 || !order.orderStatus.equals("OrderPlaced")) {
				return answer(WRONG_ORDER_STATE, "订单无需支付");
			}
		}
		for (Store.StoreOrder order : storeOrders) {
			BigDecimal balancePaid = fromBalance ? takeBalance(account, order.actualPrice, order.orderId) : BigDecimal.ZERO;
			BigDecimal coinsPaid = fromCoins ? takeCoins(account, order.actualPrice.subtract(balancePaid)) : BigDecimal.ZERO;
			order.accountPrice = orZero(order.accountPrice).add(balancePaid);
			order.pointsPirce = orZero(order.pointsPirce).add(coinsPaid);
			order.actualPrice = order.actualPrice.subtract(balancePaid).subtract(coinsPaid);
			if (order.actualPrice.signum() == 0) {
				order.payStatus = 1;
				order.orderStatus = "OrderApproved";
			}
			due = due.add(order.actualPrice);
			orderNo = orderNo == null ? order.orderNo : orderNo + "," + order.orderNo;
		}
		JsonObject answer = ok();
		String way = call.param("payType").equals("WeChat") ? "weChatApp" : "alipayApp";
		if (due.signum() == 0) {
			answer.addProperty(way, "");
		} else {
			JsonObject request = new JsonObject();
			if (way.equals("weChatApp")) {
				JsonObject payParams = new JsonObject();
				// WeChat's app payment request also needs appId, partnerId and sign, none of which
				// this stub gives. Here prepayId holds the joined order numbers, where WeChat's
				// unified order would issue the id.
				payParams.addProperty("prepayId", orderNo);
				payParams.addProperty("packageValue", "Sign=WXPay");
				payParams.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
				payParams.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
				request.add("payParams", payParams);
			} else {
				// This is a plain query string of order numbers and amount, without the app_id,
				// biz_content or sign fields of a real Alipay app order string.
				request.addProperty("payParams", "out_trade_no=" + orderNo + "&total_amount=" + due.toPlainString());
			}
			answer.add(way, request);
		}
		return answer;
	}

	/** Takes up to amount from the account's balance, as a payment of the order; gives what it took. */
	private static BigDecimal takeBalance(Store.Account account, BigDecimal amount, String orderId) {
		BigDecimal taken = amount.min(account.balance().max(BigDecimal.ZERO));
		if (taken.signum() > 0) {
			Store.BalanceRecord record = new Store.BalanceRecord();
			record.finAccountTransId = UUID.randomUUID().toString();
			record.reason = "FatrDepositDisbursement";
			record.amount = taken.negate();
			record.transactionDate = now();
			record.orderId = orderId;
			account.balanceList.add(record);
		}
		return taken;
	}

	/** Takes up to amount from the account's coins, one coin a unit of money; gives what it took. */
	private static BigDecimal takeCoins(Store.Account account, BigDecimal amount) {
		BigDecimal taken = amount.min(coins(account).max(BigDecimal.ZERO));
		if (taken.signum() > 0) {
			Store.Points points = new Store.Points();
			points.pointsId = UUID.randomUUID().toString();
			points.transType = "FattWithdraw";
			points.reason = "FatrPointsDisbursement";
			points.amount = taken.negate();
			points.entryDate = now();
			account.pointsList.add(points);
		}
		return taken;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static BigDecimal coins(Store.Account account) {
		BigDecimal coins = BigDecimal.ZERO;
		for (Store.Points points : account.pointsList) {
			coins = coins.add(points.amount);
		}
		return coins;
	}

	private static BigDecimal orZero(BigDecimal amount) {
		return amount == null ? BigDecimal.ZERO : amount;
	}

	/** The page pageIndex (from 0) of pageSize items under "orderList", with the page keys. */
	private static JsonObject page(List<JsonObject> items, BackendServer.Call call) {
		int pageIndex = Integer.parseInt(call.param("pageIndex"));
		int pageSize = Integer.parseInt(call.param("pageSize"));
		JsonArray orderList = new JsonArray();
		for (JsonObject item : items.subList(Math.min(pageIndex * pageSize, items.size()),
				Math.min((pageIndex + 1) * pageSize, items.size()))) {
			orderList.add(item);
		}
		JsonObject page = ok();
		page.addProperty("pageIndex", pageIndex);
		page.addProperty("pageSize", pageSize);
		page.addProperty("pageCount", (items.size() + pageSize - 1) / pageSize);
		page.add("orderList", orderList);
		return page;
	}

	private static JsonObject withStatus(JsonObject body) {
		for (Map.Entry<String, JsonElement> entry : ok().entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		return body;
	}
}

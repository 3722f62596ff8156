package backend;

import static backend.BackendServer.answer;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;
import static backend.BackendServer.signedIn;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the backend's after-sale endpoints that the repair screens and OrderManager call: the reasons of each
 * after-sale type, requests on the goods of a completed store order (filed, changed after the seller refused, their
 * detail), the express companies and the shipment that sends the goods back.
 */
final class RepairEndpoints {

	static final int BAD_REQUEST = 400;
	static final int NOT_FOUND = 404;

	static void register() {
		route("GET", "/api/s1/order/afterSales/asItemList/itemForResonList", call -> {
			JsonArray reasonList = new JsonArray();
			for (Store.AfterSaleReason reason : store().afterSaleReasons) {
				if (reason.afterSid.equals(call.param("afterSid"))) {
					JsonObject item = new JsonObject();
					item.addProperty("asrId", reason.asrId);
					item.addProperty("asrComment", reason.asrComment);
					reasonList.add(item);
				}
			}
			JsonObject answer = ok();
			answer.add("reasonList", reasonList);
			return answer;
		});
		route("GET", "/api/s1/kuaidi100/Express", call -> {
			JsonObject answer = ok();
			answer.add("exList", new Gson().toJsonTree(store().expressCompanies));
			return answer;
		});

		signedIn("POST", "/api/s1/order/afterSales/createAs", (call, account) -> {
			Store.StoreOrder order = store().storeOrder(account, call.param("orderId"));
			if (order == null || !order.orderStatus.matches("OrderCompleted|OrderAfterSale") || !hasGoods(order, call.param("productId"))) {
				return answer(NOT_FOUND, "订单商品不存在或未完成");
			}
			for (Store.AfterSale sale : store().afterSales) {
				if (sale.orderId.equals(order.orderId) && sale.productId.equals(call.param("productId"))) {
					return answer(OrderEndpoints.WRONG_ORDER_STATE, "该商品已申请售后");
				}
			}
			JsonObject apply = application(call);
			if (apply == null) {
				return answer(BAD_REQUEST, "请选择原因、填写说明并上传图片凭证");
			}
			Store.AfterSale sale = new Store.AfterSale();
			sale.asoId = "AS" + UUID.randomUUID().toString().substring(0, 8);
			sale.username = account.username;
			sale.orderId = order.orderId;
			sale.productId = call.param("productId");
			sale.act("userApply", userName(account), apply);
			store().afterSales.add(sale);
			order.orderStatus = "OrderAfterSale";
			JsonObject answer = ok();
			answer.addProperty("asoId", sale.asoId);
			return answer;
		});
		// Only a refused request may be changed; it then waits for the seller again.
		signedIn("POST", "/api/s1/order/afterSales/userUpAfterSaleOrder", (call, account) -> {
			Store.AfterSale sale = store().afterSale(account, call.param("asoId"));
			if (sale == null) {
				return answer(NOT_FOUND, "售后申请不存在");
			}
			if (sale.asoStatus != 3) {
				return answer(OrderEndpoints.WRONG_ORDER_STATE, "售后申请不能修改");
			}
			JsonObject apply = application(call);
			if (apply == null) {
				return answer(BAD_REQUEST, "请选择原因、填写说明并上传图片凭证");
			}
			sale.act("userEditor", userName(account), apply);
			sale.asoStatus = 1;
			JsonObject answer = ok();
			answer.addProperty("asoId", sale.asoId);
			return answer;
		});
		// Every value as text: the detail screen reads them into string maps.
		signedIn("GET", "/api/s1/order/afterSales/getAsDetail", (call, account) -> {
			Store.AfterSale sale = store().afterSale(account, call.param("asoId"));
			if (sale == null) {
				return answer(NOT_FOUND, "售后申请不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("asoStatus", String.valueOf(sale.asoStatus));
			data.addProperty("orderId", sale.orderId);
			data.add("resMapList", new Gson().toJsonTree(sale.resMapList));
			JsonObject answer = ok();
			answer.add("data", data);
			return answer;
		});
		// The goods go back once the seller agreed, one shipment a request.
		signedIn("POST", "/api/s1/order/afterSales/upExpress", (call, account) -> {
			Store.AfterSale sale = store().afterSale(account, call.param("asoId"));
			if (sale == null) {
				return answer(NOT_FOUND, "售后申请不存在");
			}
			boolean sent = false;
			for (Store.AfterSaleAction action : sale.resMapList) {
				sent |= action.isActionType.equals("userExpress");
			}
			if (sale.asoStatus != 2 || sent) {
				return answer(OrderEndpoints.WRONG_ORDER_STATE, "当前不能填写快递信息");
			}
			for (Store.ExpressCompany company : store().expressCompanies) {
				if (company.exCode.equals(call.param("comCode")) && !call.param("comNumber").isEmpty()) {
					JsonObject express = new JsonObject();
					express.addProperty("comName", company.exName);
					express.addProperty("comCode", company.exCode);
					express.addProperty("comNumber", call.param("comNumber"));
					sale.act("userExpress", userName(account), express);
					return ok();
				}
			}
			return answer(BAD_REQUEST, "请选择快递公司并填写快递单号");
		});
	}

	/**
	 * The user's request as the detail shows it, or null without a reason of its type, an explanation or a photo. The
	 * detail shows the reason's words under asrId and the photos' addresses under imgList.
	 */
	private static JsonObject application(BackendServer.Call call) {
		String reasonText = null;
		for (Store.AfterSaleReason reason : store().afterSaleReasons) {
			if (reason.afterSid.equals(call.param("afterSid")) && reason.asrId.equals(call.param("asrId"))) {
				reasonText = reason.asrComment;
			}
		}
		if (reasonText == null || call.param("asExplain").isEmpty() || call.param("asOrderImages").isEmpty()) {
			return null;
		}
		JsonArray imgList = new JsonArray();
		for (String key : call.param("asOrderImages").split(",")) {
			imgList.add(MemberEndpoints.IMAGE_HOST + key);
		}
		JsonObject apply = new JsonObject();
		apply.addProperty("afterSid", call.param("afterSid"));
		apply.addProperty("asrId", reasonText);
		if (!call.param("asRefundAmount").isEmpty()) {
			apply.addProperty("asRefundAmount", call.param("asRefundAmount"));
		}
		apply.addProperty("asExplain", call.param("asExplain"));
		apply.add("imgList", imgList);
		return apply;
	}

	private static boolean hasGoods(Store.StoreOrder order, String productId) {
		for (Store.OrderGoods goods : order.productList) {
			if (goods.productId.equals(productId)) {
				return true;
			}
		}
		return false;
	}

	private static String userName(Store.Account account) {
		return account.nickname == null ? account.username : account.nickname;
	}
}

package backend;

import static backend.BackendServer.answer;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;
import static backend.BackendServer.signedIn;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the backend's member-centre endpoints: account summary and profile, avatar upload, balance records,
 * recharge orders, coupons, browse history, favourites, feedback with its photo uploads (upload token and the Qiniu
 * form upload) and invitations.
 */
final class MemberEndpoints {

	static final int BAD_REQUEST = 400;
	static final int NOT_FOUND = 404;
	/** Where uploaded files are served from. */
	static final String IMAGE_HOST = "http://image.shop.example/";

	private static final Gson GSON = new Gson();
	static final DateTimeFormatter COUPON_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
	/** Upload tokens handed out by comments/token. */
	private static final Set<String> uploadTokens = new HashSet<>();

	static void register() {
		signedIn("GET", "/api/s1/account/account", (call, account) -> {
			JsonObject answer = profile(ok(), account);
			answer.addProperty("partyId", account.partyId);
			int usable = 0;
			for (Store.Coupon coupon : account.coupons) {
				usable += usable(coupon) ? 1 : 0;
			}
			answer.addProperty("couponCount", usable);
			return answer;
		});
		signedIn("GET", "/api/s1/account/account/info", (call, account) -> {
			JsonObject answer = profile(ok(), account);
			answer.addProperty("gender", account.gender);
			answer.addProperty("birthDate", account.birthDate);
			return answer;
		});
		signedIn("POST", "/member/mUserInformation/updateUserPathByToken.check", (call, account) -> {
			if (call.param("uploadPicture").isEmpty()) {
				return answer(BAD_REQUEST, "没有上传图片");
			}
			String key = UUID.randomUUID().toString();
			store().uploads.put(key, call.param("uploadPicture"));
			account.headImage = IMAGE_HOST + key;
			JsonObject answer = ok();
			answer.add("data", profile(new JsonObject(), account));
			return answer;
		});

		signedIn("GET", "/api/s1/account/financialAccount/list", (call, account) -> {
			List<Store.BalanceRecord> matching = new ArrayList<>();
			for (Store.BalanceRecord record : account.balanceList) {
				if (call.param("transType").isEmpty() || record.reason.equals(call.param("transType"))) {
					matching.add(record);
				}
			}
			JsonObject page = page(call, "transList", matching);
			page.addProperty("availableBalance", account.balance());
			return page;
		});
		signedIn("GET", "/api/s1/account/financialAccount/detail", (call, account) -> {
			for (Store.BalanceRecord record : account.balanceList) {
				if (record.finAccountTransId.equals(call.param("finAccountTransId"))) {
					return withStatus(record);
				}
			}
			return answer(NOT_FOUND, "没有这条记录");
		});
		signedIn("POST", "/api/s1/recharge/recharge/create", (call, account) -> {
			Store.Recharge recharge = new Store.Recharge();
			recharge.amount = Integer.parseInt(call.param("amount"));
			if (recharge.amount <= 0) {
				return answer(BAD_REQUEST, "充值金额必须大于0");
			}
			recharge.orderId = "R" + UUID.randomUUID().toString().substring(0, 8);
			account.recharges.add(recharge);
			return withStatus(recharge);
		});
		// Only Alipay is asked for; the payment itself happens in the Alipay app, which never pays here.
		signedIn("POST", "/api/s1/recharge/recharge/pay", (call, account) -> {
			for (Store.Recharge recharge : account.recharges) {
				if (recharge.orderId.equals(call.param("orderId"))) {
					if (!call.param("payType").equals("Alipay") || !recharge.status.equals("unpaid")) {
						return answer(BAD_REQUEST, "无法支付此订单");
					}
					JsonObject alipay = new JsonObject();
					// The payParams here are a bare query string without the app_id, biz_content
					// or sign fields that a real Alipay app order string carries.
					alipay.addProperty("payParams", "out_trade_no=" + recharge.orderId + "&total_amount=" + recharge.amount + "&subject=余额充值");
					JsonObject answer = ok();
					answer.add("alipayApp", alipay);
					return answer;
				}
			}
			return answer(NOT_FOUND, "充值订单不存在");
		});

		signedIn("GET", "/api/s1/coupon/userCoupon/myCoupon", (call, account) -> {
			boolean available = call.param("type").equals("available");
			List<Store.Coupon> matching = new ArrayList<>();
			for (Store.Coupon coupon : account.coupons) {
				if (usable(coupon) == available) {
					matching.add(coupon);
				}
			}
			return page(call, "data", matching);
		});

		// The history calls name the user by partyId and carry no api key.
		route("POST", "/comment/historyAdd", call -> {
			Store.Account account = store().accountByPartyId(call.param("userId"));
			if (account == null) {
				return answer(NOT_FOUND, "用户不存在");
			}
			Store.History entry = new Store.History();
			entry.type = Integer.parseInt(call.param("type"));
			entry.partyId = call.param("partyId");
			entry.img = call.param("img");
			entry.name = call.param("name");
			entry.price = call.param("price");
			account.history.removeIf(old -> old.type == entry.type && old.partyId.equals(entry.partyId));
			account.history.add(0, entry);
			return ok();
		});
		route("GET", "/comment/historyList", call -> {
			Store.Account account = store().accountByPartyId(call.param("userId"));
			if (account == null) {
				return answer(NOT_FOUND, "用户不存在");
			}
			List<Store.History> results = new ArrayList<>();
			for (Store.History entry : account.history) {
				if (String.valueOf(entry.type).equals(call.param("type"))) {
					results.add(entry);
				}
			}
			JsonObject answer = ok();
			answer.add("results", GSON.toJsonTree(results));
			return answer;
		});
		route("GET", "/comment/historyDelete", call -> {
			Store.Account account = store().accountByPartyId(call.param("userId"));
			if (account == null) {
				return answer(NOT_FOUND, "用户不存在");
			}
			account.history.removeIf(entry -> String.valueOf(entry.type).equals(call.param("type")));
			return ok();
		});

		signedIn("GET", "/api/s1/goodsFavorites/goods/listFavorites",
				(call, account) -> page(call, "favoritesList", account.goodsFavorites));
		signedIn("GET", "/api/s1/storeFavorites/store/listFavorites",
				(call, account) -> page(call, "favoritesList", account.storeFavorites));
		signedIn("POST", "/api/s1/goodsFavorites/goods/delete", (call, account) -> {
			String id = call.param("goodsFavoritesId");
			boolean removed = account.goodsFavorites.removeIf(favorite -> favorite.productFavoriteId.equals(id));
			removed |= account.storeFavorites.removeIf(favorite -> favorite.goodsFavoritesId.equals(id));
			return removed ? ok() : answer(NOT_FOUND, "收藏不存在");
		});

		signedIn("GET", "/api/s1/feedback/feedback/get", (call, account) -> page(call, "feedbackList", account.feedbacks));
		// The chat screen sends content, the feedback form feedbackContent and its photos' keys.
		signedIn("POST", "/api/s1/feedback/feedback/create", (call, account) -> {
			String content = call.param("content").isEmpty() ? call.param("feedbackContent") : call.param("content");
			if (content.isEmpty()) {
				return answer(BAD_REQUEST, "反馈信息不能为空");
			}
			Store.Feedback feedback = new Store.Feedback();
			feedback.feedbackId = UUID.randomUUID().toString();
			feedback.feedbackType = call.param("feedbackType");
			feedback.content = feedback.feedbackType.equals("image") ? IMAGE_HOST + content : content;
			feedback.imgListLocation = call.param("imgListLocation");
			feedback.backTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			feedback.backUserName = account.nickname;
			account.feedbacks.add(0, feedback);
			return ok();
		});
		// A token in Qiniu's form (access key, signature, URL-safe Base64 of the put policy).
		signedIn("GET", "/api/s1/comments/token", (call, account) -> {
			String policy = "{\"scope\":\"images\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
			// The middle part is a random UUID, where a Qiniu token carries an HMAC-SHA1 signature
			// of the encoded policy made with the secret key.
			String token = "stand-in:" + UUID.randomUUID() + ":"
					+ Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
			uploadTokens.add(token);
			JsonObject answer = ok();
			answer.addProperty("token", token);
			return answer;
		});
		// Qiniu's form upload, which the upload SDK posts to its upload host.
		route("POST", "/", call -> {
			// This accepts any token handed out by comments/token; the deadline in its policy is
			// never read. Qiniu's upload host also checks the signature and rejects a token past
			// its deadline.
			if (!uploadTokens.contains(call.param("token"))) {
				return answer(401, "bad token");
			}
			store().uploads.put(call.param("key"), call.param("file"));
			JsonObject answer = new JsonObject();
			answer.addProperty("key", call.param("key"));
			// This hash is the hex of Java's String hashCode of the file parameter. Qiniu returns
			// its SHA-1-based etag of the file content instead.
			answer.addProperty("hash", Integer.toHexString(call.param("file").hashCode()));
			return answer;
		});

		signedIn("GET", "/api/s1/account/account/invitationGain", (call, account) -> {
			BigDecimal amount = BigDecimal.ZERO;
			for (Store.InvitedOrder order : account.invitedOrders) {
				amount = amount.add(new BigDecimal(order.amount));
			}
			JsonObject answer = ok();
			answer.addProperty("amount", amount.toPlainString());
			return answer;
		});
		signedIn("GET", "/api/s1/account/account/invitationCode", (call, account) -> {
			JsonObject answer = ok();
			answer.addProperty("urlPrefix", "http://m.shop.example/register?invitationCode=");
			answer.addProperty("invitationCode", account.invitationCode);
			return answer;
		});
		signedIn("GET", "/api/s1/account/account/invitations", (call, account) -> {
			JsonObject answer = ok();
			answer.add("list", GSON.toJsonTree(account.invitedOrders));
			answer.add("userList", GSON.toJsonTree(account.invitedUsers));
			return answer;
		});
	}

	/** The keys the account summary and the profile share. */
	private static JsonObject profile(JsonObject answer, Store.Account account) {
		answer.addProperty("userFullName", account.username);
		answer.addProperty("nickname", account.nickname);
		answer.addProperty("headImage", account.headImage);
		answer.addProperty("availableBalance", account.balance());
		answer.addProperty("availablePoints", account.points());
		return answer;
	}

	/** Not used and not past its deadline. */
	static boolean usable(Store.Coupon coupon) {
		return coupon.used != 2 && OffsetDateTime.parse(coupon.useDeadTime, COUPON_TIME).isAfter(OffsetDateTime.now());
	}

	/** Page pageIndex (from 0) of pageSize items under key, with the page keys and the total count. */
	private static JsonObject page(BackendServer.Call call, String key, List<?> items) {
		int pageIndex = Integer.parseInt(call.param("pageIndex"));
		int pageSize = Integer.parseInt(call.param("pageSize"));
		int from = Math.min(pageIndex * pageSize, items.size());
		JsonObject page = ok();
		page.addProperty("pageIndex", pageIndex);
		page.addProperty("pageSize", pageSize);
		page.addProperty("pageCount", (items.size() + pageSize - 1) / pageSize);
		page.addProperty("totalCount", items.size());
		page.add(key, GSON.toJsonTree(items.subList(from, Math.min(from + pageSize, items.size()))));
		return page;
	}

	/** A success answer with the record's fields at the top level. */
	private static JsonObject withStatus(Object record) {
		JsonObject answer = GSON.toJsonTree(record).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : ok().entrySet()) {
			answer.add(entry.getKey(), entry.getValue());
		}
		return answer;
	}
}

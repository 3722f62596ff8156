package backend;

import static backend.BackendServer.answer;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;
import static backend.BackendServer.sms;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's account endpoints that AccountManager calls: SMS codes, sign-in, sign-up, password reset,
 * change of phone number, WeChat and QQ sign-in with their binding to a phone, points records.
 */
final class AccountEndpoints {

	/** The app's ErrorCodeHandler sends the user to the login screen on this code. */
	static final int NOT_SIGNED_IN = 440021;
	static final int SIGN_IN_REFUSED = 440101;
	static final int CODE_REFUSED = 440102;
	/** The app's qqLogin caller opens the binding screen on this statusCode. */
	static final int NOT_BOUND = 244;

	static void register() {
		route("POST", "/api/s1/sms/sms/sendCode", call -> {
			sms().send(call.param("phone"), Integer.parseInt(call.param("validSecond")));
			return ok();
		});
		route("POST", "/api/s1/account/account/signIn", call -> {
			Store.Account account = store().account(call.param("username"));
			if (account == null || !sms().check(call.param("username"), call.param("verifyCode"))) {
				return answer(SIGN_IN_REFUSED, "验证码错误");
			}
			return signedIn(account);
		});
		route("POST", "/api/s1/account/account/signInWithPassword", call -> {
			Store.Account account = store().account(call.param("username"));
			if (account == null || !call.param("password").equals(account.password)) {
				return answer(SIGN_IN_REFUSED, "用户名或密码错误");
			}
			return signedIn(account);
		});
		route("POST", "/api/s1/account/account/signUp", call -> {
			String username = call.param("username");
			if (!sms().check(username, call.param("verifyCode"))) {
				return answer(CODE_REFUSED, "验证码错误");
			}
			if (store().account(username) != null) {
				return answer(CODE_REFUSED, "该手机号已注册");
			}
			Store.Account account = store().addAccount(username, call.param("password"));
			return "true".equals(call.param("afterAutoLogin")) ? signedIn(account) : ok();
		});
		route("POST", "/api/s1/account/account/resetPassword", call -> {
			Store.Account account = store().account(call.param("username"));
			if (account == null || !sms().check(account.username, call.param("verifyCode"))) {
				return answer(CODE_REFUSED, "验证码错误");
			}
			account.password = call.param("newPassword");
			return "true".equals(call.param("afterAutoLogin")) ? signedIn(account) : ok();
		});
		// A code to the signed-in user's own phone; GET /api/s1/sms/sms/{code} then checks it.
		BackendServer.signedIn("POST", "/api/s1/sms/sms/sendCode2", (call, account) -> {
			sms().send(account.username, Integer.parseInt(call.param("validSecond")));
			return ok();
		});
		BackendServer.signedIn("GET", "/api/s1/sms/sms/{}", (call, account) ->
				sms().check(account.username, call.param("{}")) ? ok() : answer(CODE_REFUSED, "验证码错误"));
		BackendServer.signedIn("PUT", "/api/s1/account/account/changeUsername2", (call, account) -> {
			String username = call.param("username");
			if (!sms().check(account.username, call.param("oldVerifyCode"))
					|| !sms().check(username, call.param("newVerifyCode"))) {
				return answer(CODE_REFUSED, "验证码错误");
			}
			if (store().account(username) != null) {
				return answer(CODE_REFUSED, "该手机号已注册");
			}
			account.username = username;
			return ok();
		});
		route("GET", "/api/s1/account/openId/detail", call -> {
			String unionId = call.param("unionId");
			Store.Account account = store().find(bound -> unionId.equals(bound.unionId));
			JsonObject answer = account == null ? ok() : signedIn(account);
			answer.addProperty("isUser", String.valueOf(account != null));
			return answer;
		});
		route("POST", "/api/s1/account/openId/update", call -> {
			Store.Account account = bind(call.param("username"), call.param("verifyCode"), call.param("nickname"),
					call.param("gender"), call.param("headImage"));
			if (account == null) {
				return answer(CODE_REFUSED, "验证码错误");
			}
			account.unionId = call.param("unionId");
			return signedIn(account);
		});
		// QQ sign-in; an open id bound to no account is answered with statusCode 244, unless a phone and its code come
		// along to bind it.
		route("POST", "/sso/thirdLogin/qqLogin", call -> {
			String openId = call.param("openId");
			Store.Account account = store().find(bound -> openId.equals(bound.qqOpenId));
			if (account == null && !call.param("phoneNumber").isEmpty()) {
				account = bind(call.param("phoneNumber"), call.param("smsCode"), call.param("nickName"), call.param("sex"),
						call.param("headImgUrl"));
				if (account == null) {
					return answer(CODE_REFUSED, "验证码错误");
				}
				account.qqOpenId = openId;
			}
			if (account == null) {
				JsonObject answer = answer(NOT_BOUND, "请绑定手机号");
				answer.addProperty("statusCode", String.valueOf(NOT_BOUND));
				return answer;
			}
			return signedIn(account);
		});
		route("GET", "/api/s1/account/pointsAccount/list", call -> {
			Store.Account account = store().signedIn(call.header("api_key"));
			if (account == null) {
				return answer(NOT_SIGNED_IN, "请先登录");
			}
			BigDecimal available = BigDecimal.ZERO;
			List<Store.Points> matching = new ArrayList<>();
			for (Store.Points points : account.pointsList) {
				available = available.add(points.amount);
				if (points.transType.equals(call.param("transType"))) {
					matching.add(points);
				}
			}
			int pageIndex = Integer.parseInt(call.param("pageIndex"));
			int pageSize = Integer.parseInt(call.param("pageSize"));
			int from = Math.min(pageIndex * pageSize, matching.size());
			JsonObject page = ok();
			page.addProperty("availablePoints", available);
			page.addProperty("totalCount", matching.size());
			page.addProperty("pageIndex", pageIndex);
			page.addProperty("pageSize", pageSize);
			page.addProperty("pageCount", (matching.size() + pageSize - 1) / pageSize);
			page.add("pointsList", new Gson().toJsonTree(matching.subList(from, Math.min(from + pageSize, matching.size()))));
			return page;
		});
	}

	/** The account of the phone, made with the third-party profile if the phone has none; null if the code is wrong. */
	private static Store.Account bind(String phone, String code, String nickname, String gender, String headImage) {
		if (!sms().check(phone, code)) {
			return null;
		}
		Store.Account account = store().account(phone);
		if (account == null) {
			account = store().addAccount(phone, null);
			account.nickname = nickname;
			account.gender = gender;
			account.headImage = headImage;
		}
		return account;
	}

	private static JsonObject signedIn(Store.Account account) {
		JsonObject answer = ok();
		answer.addProperty("apikey", store().signIn(account));
		return answer;
	}
}

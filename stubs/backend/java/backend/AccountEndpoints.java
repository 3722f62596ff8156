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
 * Stand-in for the backend's account endpoints (SMS codes, sign-in, points records) that AccountManager calls.
 */
final class AccountEndpoints {

	/** The app's ErrorCodeHandler sends the user to the login screen on this code. */
	static final int NOT_SIGNED_IN = 440021;
	static final int SIGN_IN_REFUSED = 440101;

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
			if (account == null || !account.password.equals(call.param("password"))) {
				return answer(SIGN_IN_REFUSED, "用户名或密码错误");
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

	private static JsonObject signedIn(Store.Account account) {
		JsonObject answer = ok();
		answer.addProperty("apikey", store().signIn(account));
		return answer;
	}
}

package backend;

import static backend.BackendServer.answer;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the backend's hotel endpoints: the coin conversion factor, cities and districts, the hotel search
 * list, hotel detail, rooms and room info, hotel comments, the price and nightly fees of a booking, the account's
 * guests, and placing a hotel order.
 */
final class HotelEndpoints {

	static final int NO_SUCH_HOTEL = 450001;
	static final int PAY_TYPE_NOT_OFFERED = 450002;

	static void register() {
		route("GET", "/api/s1/hotels/hotel/points", call -> {
			JsonObject answer = ok();
			answer.addProperty("conversionFactor", store().conversionFactor.toPlainString());
			return answer;
		});
		route("GET", "/api/s1/provinceCityTown/province", call -> {
			JsonObject answer = ok();
			answer.add("provinceList", store().provinceList);
			return answer;
		});
		route("GET", "/api/s1/provinceCityTown/town", call -> {
			JsonArray townList = new JsonArray();
			for (Store.Town town : store().towns) {
				if (town.cityCode.equals(call.param("cityCode"))) {
					JsonObject item = new JsonObject();
					item.addProperty("name", town.name);
					item.addProperty("code", town.code);
					townList.add(item);
				}
			}
			JsonObject answer = ok();
			answer.add("townList", townList);
			return answer;
		});
		route("GET", "/api/s1/hotels/hotel", HotelEndpoints::hotelList);
		route("GET", "/api/s1/hotels/hotel/detail", call -> {
			Store.Hotel hotel = store().hotel(call.param("hotelPartyId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "酒店不存在");
			}
			JsonObject answer = ok();
			answer.addProperty("organizationName", hotel.hotelName);
			answer.addProperty("address", hotel.address);
			answer.addProperty("telePhone", hotel.telePhone);
			answer.addProperty("details", hotel.details);
			answer.addProperty("latitude", hotel.latitude);
			answer.addProperty("longitude", hotel.longitude);
			answer.add("imageUrlList", new Gson().toJsonTree(hotel.imageUrlList));
			answer.add("roomList", rooms(hotel));
			return answer;
		});
		route("GET", "/api/s1/hotels/hotel/detail/room", call -> {
			Store.Hotel hotel = store().hotel(call.param("hotelPartyId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "酒店不存在");
			}
			JsonObject answer = ok();
			answer.add("productList", rooms(hotel));
			return answer;
		});
		route("GET", "/api/s1/hotels/hotel/detail/room/detail", call -> {
			Store.Hotel hotel = store().hotelOfRoom(call.param("productId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "房型不存在");
			}
			Store.Room room = hotel.room(call.param("productId"));
			JsonObject answer = ok();
			answer.add("productImgList", new Gson().toJsonTree(room.productImgList));
			answer.add("productFeature", room.productFeature);
			return answer;
		});
		route("POST", "/api/s1/comments/comment/getHotel", call -> {
			Store.Hotel hotel = store().hotel(call.param("storePartyId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "酒店不存在");
			}
			float levels = 0;
			for (JsonElement comment : hotel.commentList) {
				levels += comment.getAsJsonObject().get("commentLevel").getAsFloat();
			}
			int count = hotel.commentList.size();
			JsonObject answer = ok();
			answer.addProperty("commentLevelAvg", count == 0 ? 0 : levels / count);
			answer.addProperty("commentCountTotal", count);
			return answer;
		});
		route("GET", "/api/s1/comments/comment/viewHotel", call -> {
			Store.Hotel hotel = store().hotel(call.param("storePartyId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "酒店不存在");
			}
			int pageIndex = Integer.parseInt(call.param("pageIndex"));
			int pageSize = Integer.parseInt(call.param("pageSize"));
			JsonArray commentList = new JsonArray();
			for (int i = pageIndex * pageSize; i < Math.min((pageIndex + 1) * pageSize, hotel.commentList.size()); i++) {
				commentList.add(hotel.commentList.get(i));
			}
			JsonObject answer = ok();
			answer.add("commentList", commentList);
			answer.addProperty("pageIndex", pageIndex);
			answer.addProperty("pageSize", pageSize);
			// The comment list reads pageCount as the number of all comments.
			answer.addProperty("pageCount", hotel.commentList.size());
			return answer;
		});
		route("GET", "/api/s1/hotels/hotel/order", call -> {
			Store.Hotel hotel = store().hotelOfRoom(call.param("productId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "房型不存在");
			}
			Store.Room room = hotel.room(call.param("productId"));
			List<Store.Fee> fees = fees(room, call);
			if (fees == null) {
				return answer(PAY_TYPE_NOT_OFFERED, "该房型不支持此支付方式");
			}
			JsonObject answer = ok();
			answer.addProperty("totalPrice", total(fees));
			answer.addProperty("orderPolicy", room.orderPolicy);
			return answer;
		});
		route("GET", "/api/s1/hotels/hotel/order/info", call -> {
			Store.Hotel hotel = store().hotelOfRoom(call.param("productId"));
			if (hotel == null) {
				return answer(NO_SUCH_HOTEL, "房型不存在");
			}
			List<Store.Fee> fees = fees(hotel.room(call.param("productId")), call);
			if (fees == null) {
				return answer(PAY_TYPE_NOT_OFFERED, "该房型不支持此支付方式");
			}
			JsonObject answer = ok();
			answer.add("costDetail", new Gson().toJsonTree(fees));
			return answer;
		});
		route("GET", "/api/s1/hotels/hotel/person", call -> {
			Store.Account account = store().signedIn(call.header("api_key"));
			if (account == null) {
				return answer(AccountEndpoints.NOT_SIGNED_IN, "请先登录");
			}
			JsonObject answer = ok();
			answer.add("checkInPersonList", new Gson().toJsonTree(account.checkInPersonList));
			return answer;
		});
		route("POST", "/api/s1/hotels/hotel/person", call -> {
			Store.Account account = store().signedIn(call.header("api_key"));
			if (account == null) {
				return answer(AccountEndpoints.NOT_SIGNED_IN, "请先登录");
			}
			Store.CheckInPerson person = new Store.CheckInPerson();
			person.checkInPersonId = UUID.randomUUID().toString();
			person.checkInPersonName = call.param("checkInPersonName");
			account.checkInPersonList.add(person);
			return ok();
		});
		route("POST", "/api/s1/hotels/hotel/order", HotelEndpoints::placeOrder);
	}

	/** The hotels of the city cityCode (and district county, if given) whose name or address holds the keyword tag. */
	private static JsonObject hotelList(BackendServer.Call call) {
		String keyword = call.param("tag");
		List<Store.Hotel> matching = new ArrayList<>();
		for (Store.Hotel hotel : store().hotels) {
			if (hotel.cityCode.equals(call.param("cityCode"))
					&& (call.param("county").isEmpty() || hotel.county.equals(call.param("county")))
					&& (hotel.hotelName.contains(keyword) || hotel.address.contains(keyword))) {
				matching.add(hotel);
			}
		}
		if (call.param("sort").equals("low")) {
			matching.sort(Comparator.comparing(HotelEndpoints::lowestPrice));
		} else if (call.param("sort").equals("higt")) {
			matching.sort(Comparator.comparing(HotelEndpoints::lowestPrice).reversed());
		}
		int pageIndex = Integer.parseInt(call.param("pageIndex"));
		int pageSize = Integer.parseInt(call.param("pageSize"));
		JsonArray hotelList = new JsonArray();
		for (int i = pageIndex * pageSize; i < Math.min((pageIndex + 1) * pageSize, matching.size()); i++) {
			Store.Hotel hotel = matching.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("id", hotel.id);
			item.addProperty("hotelName", hotel.hotelName);
			item.addProperty("address", hotel.address);
			item.addProperty("price", lowestPrice(hotel));
			item.addProperty("imageUrl", hotel.imageUrlList.get(0));
			hotelList.add(item);
		}
		JsonObject answer = ok();
		answer.add("hotelList", hotelList);
		answer.addProperty("pageIndex", pageIndex);
		answer.addProperty("pageSize", pageSize);
		// The hotel list reads pageCount as the number of all matching hotels.
		answer.addProperty("pageCount", matching.size());
		return answer;
	}

	private static JsonObject placeOrder(BackendServer.Call call) {
		Store.Account account = store().signedIn(call.header("api_key"));
		if (account == null) {
			return answer(AccountEndpoints.NOT_SIGNED_IN, "请先登录");
		}
		Store.Hotel hotel = store().hotel(call.param("hotelPartyId"));
		Store.Room room = hotel == null ? null : hotel.room(call.param("productId"));
		if (room == null) {
			return answer(NO_SUCH_HOTEL, "房型不存在");
		}
		List<Store.Fee> fees = fees(room, call);
		if (fees == null) {
			return answer(PAY_TYPE_NOT_OFFERED, "该房型不支持此支付方式");
		}
		Store.HotelOrder order = new Store.HotelOrder();
		order.username = account.username;
		order.payType = call.param("payType");
		order.hotelPartyId = hotel.id;
		order.hotelName = hotel.hotelName;
		order.hotelTelePhone = hotel.telePhone;
		order.longitude = hotel.longitude;
		order.latitude = hotel.latitude;
		order.roomTypeName = room.productName;
		order.fromDate = String.valueOf(millis(LocalDate.parse(call.param("fromDate"))));
		order.thruDate = String.valueOf(millis(LocalDate.parse(call.param("thruDate"))));
		// The app sends the guests as a list in brackets: "[name1, name2]".
		order.checkInPerson = call.param("checkInPerson").replaceAll("^\\[|\\]$", "");
		order.linkmanPhone = call.param("linkmanPhone");
		order.receipt = call.param("receipt").isEmpty() ? null : call.param("receipt");
		order.remarks = call.param("remark");
		order.orderPolicy = room.orderPolicy;
		order.orderTotalPrice = total(fees);
		order.costDetail = fees;
		store().addHotelOrder(order);
		JsonObject answer = ok();
		answer.addProperty("orderId", order.orderId);
		answer.addProperty("totalPrices", order.orderTotalPrice);
		return answer;
	}

	/** The rooms under the keys HotelRoomBean reads. */
	private static JsonArray rooms(Store.Hotel hotel) {
		JsonArray rooms = new JsonArray();
		for (Store.Room room : hotel.roomList) {
			JsonObject item = new JsonObject();
			item.addProperty("productId", room.productId);
			item.addProperty("productName", room.productName);
			item.addProperty("productImgUrl", room.productImgUrl);
			item.add("payTypeList", new Gson().toJsonTree(room.payTypeList));
			rooms.add(item);
		}
		return rooms;
	}

	/**
	 * One fee for each night from fromDate to thruDate (yyyy-MM-dd), for quantity rooms at the room's price for
	 * payType; null when the room is not offered with that pay type.
	 */
	private static List<Store.Fee> fees(Store.Room room, BackendServer.Call call) {
		BigDecimal price = room.price(call.param("payType"));
		if (price == null) {
			return null;
		}
		List<Store.Fee> fees = new ArrayList<>();
		LocalDate thru = LocalDate.parse(call.param("thruDate"));
		for (LocalDate night = LocalDate.parse(call.param("fromDate")); night.isBefore(thru); night = night.plusDays(1)) {
			Store.Fee fee = new Store.Fee();
			fee.liveDate = String.valueOf(millis(night));
			fee.price = price;
			fee.quantity = Integer.parseInt(call.param("quantity"));
			fees.add(fee);
		}
		return fees;
	}

	private static BigDecimal total(List<Store.Fee> fees) {
		BigDecimal total = BigDecimal.ZERO;
		for (Store.Fee fee : fees) {
			total = total.add(fee.price.multiply(BigDecimal.valueOf(fee.quantity)));
		}
		return total;
	}

	private static BigDecimal lowestPrice(Store.Hotel hotel) {
		BigDecimal lowest = null;
		for (Store.Room room : hotel.roomList) {
			for (Store.RoomPrice price : room.payTypeList) {
				if (lowest == null || price.averagePrice.compareTo(lowest) < 0) {
					lowest = price.averagePrice;
				}
			}
		}
		return lowest;
	}

	/** The start of that day, in milliseconds, as the app keeps its dates. */
	private static long millis(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}

package backend;

import static backend.BackendServer.ok;
import static backend.BackendServer.route;
import static backend.BackendServer.store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's home page endpoints that HomeFragment calls through HotelManager, StoreManager and
 * OrderManager: banner slides, the smart hotel list, the goods lists and the welfare donations.
 */
final class HomeEndpoints {

	static void register() {
		route("GET", "/connector/index", call -> {
			JsonObject results = new JsonObject();
			results.add("slide", new Gson().toJsonTree(store().banners));
			JsonObject answer = ok();
			answer.add("results", results);
			return answer;
		});
		route("GET", "/api/s1/index/wise", call -> {
			JsonArray wiseList = new JsonArray();
			for (String id : store().smartHotelIds) {
				Store.Hotel hotel = store().hotel(id);
				BigDecimal startingPrice = null;
				for (Store.Room room : hotel.roomList) {
					for (Store.RoomPrice price : room.payTypeList) {
						if (startingPrice == null || price.averagePrice.compareTo(startingPrice) < 0) {
							startingPrice = price.averagePrice;
						}
					}
				}
				JsonObject smartHotel = new JsonObject();
				smartHotel.addProperty("partyId", hotel.id);
				smartHotel.addProperty("hotelName", hotel.hotelName);
				smartHotel.addProperty("startingPrice", startingPrice);
				smartHotel.addProperty("imageUrl", hotel.imageUrlList.get(0));
				wiseList.add(smartHotel);
			}
			JsonObject answer = ok();
			answer.add("wiseList", wiseList);
			return answer;
		});
		route("POST", "/api/s1/mall/categoryMallProduct", call -> {
			List<Store.Goods> matching = new ArrayList<>();
			for (Store.Goods goods : store().goods) {
				if (call.param("productCategoryTypeEnumId").equals(goods.productCategoryTypeEnumId)) {
					matching.add(goods);
				}
			}
			return goodsPage(matching, call);
		});
		route("GET", "/api/s1/exchange/exchange/productlist", call -> {
			List<Store.Goods> matching = new ArrayList<>();
			for (Store.Goods goods : store().goods) {
				if (call.param("areaId").equals(goods.areaId) && call.param("tagId").equals(goods.tagId)) {
					matching.add(goods);
				}
			}
			return goodsPage(matching, call);
		});
		route("GET", "/api/s1/BeWelfareApi/welfareApi/welDonateInfoList", call -> {
			JsonObject answer = ok();
			answer.add("welfareList", new Gson().toJsonTree(store().welfareDonations));
			return answer;
		});
	}

	/** The page pageIndex (from 0) of pageSize goods, each with the keys GoodsBean reads. */
	private static JsonObject goodsPage(List<Store.Goods> matching, BackendServer.Call call) {
		int pageIndex = Integer.parseInt(call.param("pageIndex"));
		int pageSize = Integer.parseInt(call.param("pageSize"));
		JsonArray productList = new JsonArray();
		for (Store.Goods goods : matching.subList(Math.min(pageIndex * pageSize, matching.size()),
				Math.min((pageIndex + 1) * pageSize, matching.size()))) {
			JsonObject product = new JsonObject();
			product.addProperty("productId", goods.productId);
			product.addProperty("productName", goods.productName);
			product.addProperty("productImg", goods.productImg);
			product.addProperty("price", goods.price);
			product.addProperty("VCPrice", goods.VCPrice);
			productList.add(product);
		}
		JsonObject page = ok();
		page.add("productList", productList);
		page.addProperty("pageIndex", pageIndex);
		page.addProperty("pageSize", pageSize);
		page.addProperty("pageCount", (matching.size() + pageSize - 1) / pageSize);
		return page;
	}
}

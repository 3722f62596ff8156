package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the backend's database: the in-memory data of the backend stand-in, seeded from backend-seed.json.
 * Calls come one at a time from the servers' dispatcher thread; tests may read it too.
 */
public class Store {

	public static class Account {
		public String username;
		public String password;
		/** Points entries; deposits positive, withdrawals negative. */
		public List<Points> pointsList = new ArrayList<>();
		/** Member centre: profile (userFullName is the username) and the account's own records. */
		public String partyId;
		public String nickname;
		public String gender;
		public String birthDate;
		public String headImage;
		/** The WeChat union id and the QQ open id bound to the account, if any. */
		public String unionId;
		public String qqOpenId;
		/** Balance records; the balance is their sum, so a payment from balance adds a negative one. */
		public List<BalanceRecord> balanceList = new ArrayList<>();
		public List<Coupon> coupons = new ArrayList<>();
		/** Favourite goods and stores share one id space: both are deleted through the goods delete call. */
		public List<GoodsFavorite> goodsFavorites = new ArrayList<>();
		public List<StoreFavorite> storeFavorites = new ArrayList<>();
		public List<History> history = new ArrayList<>();
		public List<Feedback> feedbacks = new ArrayList<>();
		public List<Recharge> recharges = new ArrayList<>();
		public String invitationCode;
		public List<InvitedOrder> invitedOrders = new ArrayList<>();
		public List<InvitedUser> invitedUsers = new ArrayList<>();
		/** The guests this account books hotel rooms for. */
		public List<CheckInPerson> checkInPersonList = new ArrayList<>();
		/** The shopping cart, in the order the goods went in. */
		public List<CartItem> cart = new ArrayList<>();
		/** Delivery addresses; at most one is the default. */
		public List<Contact> contacts = new ArrayList<>();

		public BigDecimal balance() {
			BigDecimal balance = BigDecimal.ZERO;
			for (BalanceRecord record : balanceList) {
				balance = balance.add(record.amount);
			}
			return balance;
		}

		public BigDecimal points() {
			BigDecimal points = BigDecimal.ZERO;
			for (Points entry : pointsList) {
				points = points.add(entry.amount);
			}
			return points;
		}
	}

	public static class BalanceRecord {
		public String finAccountTransId;
		public String reason;
		public BigDecimal amount;
		public String transactionDate;
		public String orderId;
		public String comments;
	}

	/** A coupon under the keys CouponUserBean reads; times as yyyy-MM-dd'T'HH:mm:ssZ, used 2 once used. */
	public static class Coupon {
		public String id;
		public String couponId;
		public String name;
		public BigDecimal amount;
		public String guide;
		public String useValidTime;
		public String useDeadTime;
		public int used;
		public String usedTime;
		public int source;
		public int readed;
	}

	public static class GoodsFavorite {
		public String productFavoriteId;
		public String productId;
		public String productImg;
		public String productName;
		public BigDecimal productPrice;
	}

	public static class StoreFavorite {
		public String goodsFavoritesId;
		public String productStoreId;
		public String storeLogo;
		public String storeName;
	}

	/** A browsed hotel (type 0) or goods (type 1). */
	public static class History {
		public int type;
		public String partyId;
		public String img;
		public String name;
		public String price;
	}

	public static class Feedback {
		public String feedbackId;
		public String content;
		public String feedbackType;
		public String imgListLocation;
		public String backTime;
		public String backUserName;
	}

	/** A recharge order; status stays "unpaid" until a payment succeeds. */
	public static class Recharge {
		public String orderId;
		public int amount;
		public String status = "unpaid";
	}

	/** An order of a user this account invited, and the reward it brought. */
	public static class InvitedOrder {
		public String username;
		public String orderCompleteDate;
		public String amount;
		public String grandTotal;
	}

	public static class InvitedUser {
		public String username;
		public String createDate;
	}

	public static class Points {
		public String pointsId;
		public String transType;
		public String reason;
		public BigDecimal amount;
		public String entryDate;
	}

	/**
	 * A hotel order of the account named username (orderGenre 1), under the keys HotelOrderDetailBean reads; dates
	 * are milliseconds as text. Status OrderPlaced (to confirm), OrderApproved, OrderCompleted or OrderCancelled;
	 * payType CashPayment (pay at the hotel) or PrepaidPayment. Amounts: orderTotalPrice the price, pointsPrice and
	 * accountPrice what coins and balance paid of it, actualPrice the rest, paid or to pay online.
	 */
	public static class HotelOrder {
		public String username;
		public String orderId;
		public String orderNo;
		public String orderStatus = "OrderPlaced";
		public int payStatus;
		public int orderGenre = 1;
		public String payType;
		public String placedDate;
		public String hotelPartyId;
		public String hotelName;
		public String hotelTelePhone;
		public String longitude;
		public String latitude;
		public String roomTypeName;
		public String roomNumber;
		public String fromDate;
		public String thruDate;
		public String checkInPerson;
		public String linkmanPhone;
		public String receipt;
		public String remarks;
		public String orderPolicy;
		public BigDecimal orderTotalPrice;
		public BigDecimal pointsPrice;
		public BigDecimal accountPrice;
		public BigDecimal actualPrice;
		/** One entry per night (liveDate in milliseconds as text). */
		public List<Fee> costDetail = new ArrayList<>();
	}

	public static class Fee {
		public String liveDate;
		public BigDecimal price;
		public int quantity;
	}

	/**
	 * A store order of the account named username (orderGenre 2), one per store, under the keys
	 * StoreOrderDetailBean reads; dates are milliseconds as text. Status OrderPlaced (unpaid), OrderApproved (paid;
	 * sendStatus 0 to send, 1 sent), OrderCompleted (commentStatus 0 until commented), OrderCancelled or
	 * OrderAfterSale. Amounts: grandTotal the price, pointsPirce and accountPrice what coins and balance paid of it,
	 * actualPrice the rest, paid or to pay online.
	 */
	public static class StoreOrder {
		public String username;
		public String orderId;
		public String orderNo;
		public String orderStatus = "OrderPlaced";
		public int payStatus;
		public int commentStatus;
		public int orderGenre = 2;
		public int sendStatus;
		public String placedDate;
		public String orderDeliveryDate;
		public String orderCompleteDate;
		public String productStoreId;
		public String storeName;
		public String productStoreName;
		public String isVcOrder = "0";
		public String contactNumber;
		public String attnName;
		public String telePhone;
		public String address;
		public String ownExtractAddress;
		public String appointAddress;
		public String invoice;
		public String remarks;
		public String couponAmount;
		public BigDecimal orderTotalPrice;
		public BigDecimal totalFreight;
		public BigDecimal grandTotal;
		public BigDecimal pointsPirce;
		public BigDecimal accountPrice;
		public BigDecimal actualPrice;
		public List<OrderGoods> productList = new ArrayList<>();
		public String expressNumber;
		public String expressCompany;
		/** The parcels, as queryExpress answers them. */
		public List<Express> expressList = new ArrayList<>();
	}

	public static class OrderGoods {
		public int quantity;
		public String productId;
		public String featureName;
		public String productImg;
		public String productName;
		public BigDecimal productPrice;
	}

	public static class Express {
		public String orderExId;
		public String expressNumber;
		public String expressName;
		public String expressCode;
		public ExpressInfo expressInfo = new ExpressInfo();
	}

	public static class ExpressInfo {
		public List<ExpressStep> data = new ArrayList<>();
	}

	/**
	 * An after-sale request of the account named username on the goods productId of its store order orderId, one for
	 * each goods of an order. asoStatus 1 applied, 2 agreed by the seller, 3 refused, 4 done; resMapList holds what was
	 * done on it, oldest first, each value as text, as the detail screen reads them.
	 */
	public static class AfterSale {
		public String asoId;
		public String username;
		public String orderId;
		public String productId;
		public int asoStatus = 1;
		public List<AfterSaleAction> resMapList = new ArrayList<>();

		/** Records a step done now: userApply, userEditor, merchantReply or userExpress, its details in acObj. */
		public void act(String isActionType, String asoUserName, JsonObject acObj) {
			AfterSaleAction action = new AfterSaleAction();
			action.isActionType = isActionType;
			action.asoUserName = asoUserName;
			action.actionTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			action.acObj = acObj.toString();
			resMapList.add(action);
		}
	}

	/** A step of an after-sale request; acObj is JSON text. */
	public static class AfterSaleAction {
		public String isActionType;
		public String asoUserName;
		public String actionTime;
		public String acObj;
	}

	/** A reason to ask for the after-sale service afterSid: 100000 refund, 100001 return and refund, 100002 exchange. */
	public static class AfterSaleReason {
		public String afterSid;
		public String asrId;
		public String asrComment;
	}

	/** An express company goods can be sent back with. */
	public static class ExpressCompany {
		public String exName;
		public String exCode;
	}

	public static class ExpressStep {
		public String context;
		public String ftime;
	}

	/** A goods item of the shop; productCategoryTypeEnumId puts it in a list of the home page, areaId and tagId in an exchange area. */
	public static class Goods {
		public String productId;
		public String productName;
		public String productImg;
		public BigDecimal price;
		/** Price in coins, for exchange goods. */
		public BigDecimal VCPrice;
		public String productStoreId;
		public String productCategoryTypeEnumId;
		public String areaId;
		public String tagId;
		/** normal, sellOut or offSale. */
		public String productStatus = "normal";
	}

	/** A line of a shopping cart. */
	public static class CartItem {
		public String productId;
		public int quantity;
	}

	/** A delivery address, under the keys ReceiverBean reads; isDefault "yes" or "no". */
	public static class Contact {
		public String contactMechId;
		public String attnName;
		public String telePhone;
		public String provinceGeoNameLocal;
		public String cityGeoNameLocal;
		public String countyGeoNameLocal;
		public String address1;
		public String isDefault = "no";
		public String idCard;
	}

	/** A shop selling goods, with the freight it charges per order; storeType HOTEL_STORE is a hotel's shop, which also delivers to its rooms. */
	public static class ProductStore {
		public String productStoreId;
		public String storeName;
		public String storeType;
		public String hotelName;
		public BigDecimal freight;
	}

	/** A comment on goods of a completed store order, under the keys the comment screen sends. */
	public static class GoodsComment {
		public String orderId;
		public String productId;
		public String username;
		public String commentContent;
		public String commentLevel;
		public List<String> productCommentImage = new ArrayList<>();
	}

	/** A slide of the home page's banner: type 0 opens the hotel whose id is in android, type 1 the web address in it. */
	public static class Banner {
		public String image;
		public String android;
		public int type;
	}

	/** A hotel (id is its hotelPartyId) in the city cityCode and the district county, with its rooms and comments. */
	public static class Hotel {
		public String id;
		public String hotelName;
		public String cityCode;
		public String county;
		public String address;
		public String telePhone;
		/** The hotel's introduction and facilities, as HTML. */
		public String details;
		public String latitude;
		public String longitude;
		public List<String> imageUrlList = new ArrayList<>();
		public List<Room> roomList = new ArrayList<>();
		/** Under the keys HotelCommentBean reads; commentDate in milliseconds as text. */
		public JsonArray commentList = new JsonArray();

		/** The room type productId of this hotel, or null. */
		public Room room(String productId) {
			return first(roomList, room -> room.productId.equals(productId));
		}
	}

	/** A room type of a hotel (productId), with its nightly price for each pay type it offers. */
	public static class Room {
		public String productId;
		public String productName;
		public String productImgUrl;
		public List<String> productImgList = new ArrayList<>();
		/** Under the keys RoomInfoBean.Feature reads. */
		public JsonArray productFeature = new JsonArray();
		public String orderPolicy;
		public List<RoomPrice> payTypeList = new ArrayList<>();

		/** The nightly price for that pay type, or null when the room is not offered so. */
		public BigDecimal price(String payType) {
			RoomPrice price = first(payTypeList, offered -> offered.payType.equals(payType));
			return price == null ? null : price.averagePrice;
		}
	}

	/** The nightly price of a room paid at the hotel (CashPayment) or online in advance (PrepaidPayment). */
	public static class RoomPrice {
		public String payType;
		public BigDecimal averagePrice;
	}

	/** A district of a city, to filter the hotel list by. */
	public static class Town {
		public String cityCode;
		public String name;
		public String code;
	}

	public static class CheckInPerson {
		public String checkInPersonId;
		public String checkInPersonName;
	}

	public List<Account> accounts = new ArrayList<>();
	/** Coins for one unit of money, as the hotel screens show a price in coins. */
	public BigDecimal conversionFactor;
	/** The provinces with their cities, under the keys AddressProvinceBean and AddressCitiesBean read. */
	public JsonArray provinceList = new JsonArray();
	public List<Town> towns = new ArrayList<>();
	public List<Hotel> hotels = new ArrayList<>();
	public List<Goods> goods = new ArrayList<>();
	public List<ProductStore> productStores = new ArrayList<>();
	public List<GoodsComment> goodsComments = new ArrayList<>();
	public List<Banner> banners = new ArrayList<>();
	/** The ids of the hotels the home page lists as smart hotels. */
	public List<String> smartHotelIds = new ArrayList<>();
	/** One line for each donation to the welfare projects, newest first. */
	public List<String> welfareDonations = new ArrayList<>();
	public List<HotelOrder> hotelOrders = new ArrayList<>();
	public List<StoreOrder> storeOrders = new ArrayList<>();
	public List<AfterSaleReason> afterSaleReasons = new ArrayList<>();
	public List<ExpressCompany> expressCompanies = new ArrayList<>();
	public List<AfterSale> afterSales = new ArrayList<>();

	/** Uploaded files (avatars, photos) by key, byte for byte as ISO-8859-1 text. */
	public final transient Map<String, String> uploads = new HashMap<>();

	/** Signed-in api keys. */
	private final transient Map<String, Account> sessions = new HashMap<>();

	static Store load() {
		Reader seed = new InputStreamReader(Store.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8);
		return new Gson().fromJson(seed, Store.class);
	}

	public synchronized Account account(String username) {
		return first(accounts, account -> account.username.equals(username));
	}

	/** Registers a new account with the next partyId. */
	public synchronized Account addAccount(String username, String password) {
		Account account = new Account();
		account.username = username;
		account.password = password;
		account.partyId = String.valueOf(10001 + accounts.size());
		accounts.add(account);
		return account;
	}

	/** The first account the test accepts, or null. */
	public synchronized Account find(Predicate<Account> test) {
		return first(accounts, test);
	}

	/** The account of that partyId, or null. */
	public synchronized Account accountByPartyId(String partyId) {
		return first(accounts, account -> partyId.equals(account.partyId));
	}

	/** Signs the account in and gives its new api key. */
	public synchronized String signIn(Account account) {
		String apiKey = UUID.randomUUID().toString();
		sessions.put(apiKey, account);
		return apiKey;
	}

	/** The account an api key belongs to, or null. */
	public synchronized Account signedIn(String apiKey) {
		return sessions.get(apiKey);
	}

	/** The hotel of that id, or null. */
	public synchronized Hotel hotel(String id) {
		return first(hotels, hotel -> hotel.id.equals(id));
	}

	/** The hotel that has the room type productId, or null. */
	public synchronized Hotel hotelOfRoom(String productId) {
		return first(hotels, hotel -> hotel.room(productId) != null);
	}

	/** The goods of that id, or null. */
	public synchronized Goods goods(String productId) {
		return first(goods, item -> item.productId.equals(productId));
	}

	/** The shop of that id, or null. */
	public synchronized ProductStore productStore(String productStoreId) {
		return first(productStores, productStore -> productStore.productStoreId.equals(productStoreId));
	}

	/** Places a new hotel order (username, hotel, room, dates and orderTotalPrice set): gives it its id and number. */
	public synchronized HotelOrder addHotelOrder(HotelOrder order) {
		order.orderId = "H" + nextOrderNumber;
		order.orderNo = String.valueOf(nextOrderNumber++);
		order.placedDate = String.valueOf(System.currentTimeMillis());
		order.actualPrice = order.orderTotalPrice;
		hotelOrders.add(order);
		return order;
	}

	/** Places a new store order (username, store, goods and grandTotal set): gives it its id and number. */
	public synchronized StoreOrder addStoreOrder(StoreOrder order) {
		order.orderId = "S" + nextOrderNumber;
		order.orderNo = String.valueOf(nextOrderNumber++);
		order.placedDate = String.valueOf(System.currentTimeMillis());
		order.actualPrice = order.grandTotal;
		storeOrders.add(order);
		return order;
	}

	private transient long nextOrderNumber = 20240600001L;

	/** The account's hotel order of that id, or null. */
	public synchronized HotelOrder hotelOrder(Account account, String orderId) {
		return first(hotelOrders, order -> order.orderId.equals(orderId) && order.username.equals(account.username));
	}

	/** The account's after-sale request of that id, or null. */
	public synchronized AfterSale afterSale(Account account, String asoId) {
		return first(afterSales, sale -> sale.asoId.equals(asoId) && sale.username.equals(account.username));
	}

	/**
	 * The seller's reply to an after-sale request, given in its own back office, which the app never calls (tests play
	 * the seller): asoStatus 2 agreed, with the address the goods go back to, or 3 refused; reply is its words.
	 */
	public synchronized void replyAfterSale(AfterSale sale, int asoStatus, String reply, String detailAddress,
			String contactMerchantName, String contactNumber) {
		JsonObject acObj = new JsonObject();
		acObj.addProperty("asoMhResStr", reply);
		acObj.addProperty("detailAddress", detailAddress);
		acObj.addProperty("contactMerchantName", contactMerchantName);
		acObj.addProperty("contactNumber", contactNumber);
		for (StoreOrder order : storeOrders) {
			if (order.orderId.equals(sale.orderId)) {
				sale.act("merchantReply", order.storeName, acObj);
			}
		}
		sale.asoStatus = asoStatus;
	}

	/** The account's store order of that id, or null. */
	public synchronized StoreOrder storeOrder(Account account, String orderId) {
		return first(storeOrders, order -> order.orderId.equals(orderId) && order.username.equals(account.username));
	}

	/** The first item the test accepts, or null. */
	private static <T> T first(List<T> items, Predicate<T> test) {
		for (T item : items) {
			if (test.test(item)) {
				return item;
			}
		}
		return null;
	}
}

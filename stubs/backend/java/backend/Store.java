package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

		public BigDecimal balance() {
			BigDecimal balance = BigDecimal.ZERO;
			for (BalanceRecord record : balanceList) {
				balance = balance.add(record.amount);
			}
			return balance;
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
	 * accountPrice what coins and balance paid of it, actualPrice what is left to pay online.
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
	 * actualPrice what is left to pay online.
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
	}

	/** A slide of the home page's banner: type 0 opens the hotel whose id is in android, type 1 the web address in it. */
	public static class Banner {
		public String image;
		public String android;
		public int type;
	}

	public List<Account> accounts = new ArrayList<>();
	public List<Goods> goods = new ArrayList<>();
	public List<Banner> banners = new ArrayList<>();
	/** One line for each donation to the welfare projects, newest first. */
	public List<String> welfareDonations = new ArrayList<>();
	public List<HotelOrder> hotelOrders = new ArrayList<>();
	public List<StoreOrder> storeOrders = new ArrayList<>();

	/** Signed-in api keys. */
	private final transient Map<String, Account> sessions = new HashMap<>();

	static Store load() {
		Reader seed = new InputStreamReader(Store.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8);
		return new Gson().fromJson(seed, Store.class);
	}

	public synchronized Account account(String username) {
		for (Account account : accounts) {
			if (account.username.equals(username)) {
				return account;
			}
		}
		return null;
	}

	/** The account of that partyId, or null. */
	public synchronized Account accountByPartyId(String partyId) {
		for (Account account : accounts) {
			if (partyId.equals(account.partyId)) {
				return account;
			}
		}
		return null;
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
		for (HotelOrder order : hotelOrders) {
			if (order.orderId.equals(orderId) && order.username.equals(account.username)) {
				return order;
			}
		}
		return null;
	}

	/** The account's store order of that id, or null. */
	public synchronized StoreOrder storeOrder(Account account, String orderId) {
		for (StoreOrder order : storeOrders) {
			if (order.orderId.equals(orderId) && order.username.equals(account.username)) {
				return order;
			}
		}
		return null;
	}
}

/*
 * Prints a fixed, hand-written order-list JSON response to standard output and does nothing else:
 * no parsing, no network access and no input. The top-level object carries errcode 0 and errmsg
 * "ok", and the paging fields pageCount 23, pageIndex 0 and pageSize 10. orderList holds exactly
 * ten orders, seven with orderStatus OrderApproved followed by three with OrderCompleted, and each
 * order has its own productList of one to three lines. In every order the totals agree with its
 * lines, as the worked sum on the print call shows.
 */
package com.beldalio.app.util;

/**
 * Has no fields or other methods. The sample lives only in the string literal passed to print, so
 * changing it means editing that literal by hand and keeping quotes, commas and brackets balanced,
 * since nothing here checks that the text is valid JSON.
 */
public class OrderJsonDemo {

	/**
	 * The arguments are ignored. It uses print rather than println, so the output ends at the
	 * closing brace with no trailing newline.
	 */
	public static void main(String[] args) {
System.out.print("{\n"
		+
		"    \"errcode\": 0,\n"
		+
		"    \"pageCount\": 23,\n"
		+
		"    \"pageIndex\": 0,\n"
		+
		"    \"orderList\": [\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"121096\",\n"
		+
		"            \"orderTotalPrice\": \"1158.00\",\n"
		+
		"            \"orderTotalNum\": 2,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106564_106358\",\n"
		+
		"                    \"featureName\": \"\\u89c4\\u683c\\uff1a\\u6807\\u914d \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/7700C5BFC897464A980F92B5C5933FDD\",\n"
		+
		"                    \"productName\": \"PLEXTOR/\\u6d66\\u79d1\\u7279 PX-256M7VC\\u7b14\\u8bb0\\u672c\\u53f0\\u5f0f\\u673assd\\u56fa\\u6001\\u786c\\u76d8256g\\u975e250g\",\n"
		+
		"                    \"productPrice\": \"679.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106559_103288\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u8910\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/78E9A54D868247238B32CEAA9CF2F7CB\",\n"
		+
		"                    \"productName\": \"Midea/\\u7f8e\\u7684 PF704C-50G\\u7535\\u70ed\\u6c34\\u74f6\\u5bb6\\u7528\\u4fdd\\u6e29304\\u4e0d\\u9508\\u94a25L\\u6c34\\u58f6\\u6ce1\\u5976\\u51b2\\u8336\",\n"
		+
		"                    \"productPrice\": \"479.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"121095\",\n"
		+
		"            \"orderTotalPrice\": \"1016.00\",\n"
		+
		"            \"orderTotalNum\": 4,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 3,\n"
		+
		"                    \"productId\": \"106548_106347\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u8537\\u8587\\u7ea2 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/5654DC09422E4B5CAFC730DEBADA45CB\",\n"
		+
		"                    \"productName\": \"\\u4e5d\\u9633\\u7535\\u538b\\u529b\\u9505Joyoung/\\u4e5d\\u9633 JYY-50C2\\u9ad8\\u538b\\u9505\\u6b63\\u54c1\\u5168\\u81ea\\u52a8\\u53cc\\u80c6\\u667a\\u80fd5L\",\n"
		+
		"                    \"productPrice\": \"299.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106547_100575\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u91d1\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/B42C3431531D42FE88DFD32EA3E54915\",\n"
		+
		"                    \"productName\": \"\\u7ebd\\u66fcC58\\u8f66\\u8f7d\\u84dd\\u7259\\u64ad\\u653e\\u5668 \\u6c7d\\u8f66\\u7528\\u97f3\\u4e50FM\\u53d1\\u5c04\\u514d\\u63d0\\u7535\\u8bdd\\u70b9\\u70df\\u5668\\u5145\\u7535\",\n"
		+
		"                    \"productPrice\": \"119.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"121094\",\n"
		+
		"            \"orderTotalPrice\": \"1256.00\",\n"
		+
		"            \"orderTotalNum\": 4,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 3,\n"
		+
		"                    \"productId\": \"106555_100069\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u84dd\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/303AB1E9819E45BA99538B284727F515\",\n"
		+
		"                    \"productName\": \"\\u601d\\u5ba2 \\u7535\\u8111\\u6905 \\u5bb6\\u7528\\u529e\\u516c\\u6905 \\u79fb\\u52a8\\u65e0\\u6276\\u624b\\u5c0f\\u5347\\u964d\\u8f6c\\u6905\\u7f51\\u5e03\\u804c\\u5458\\u6905\\u5b50\\u5c0f\\u5de7\",\n"
		+
		"                    \"productPrice\": \"379.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106547_100575\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u91d1\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/B42C3431531D42FE88DFD32EA3E54915\",\n"
		+
		"                    \"productName\": \"\\u7ebd\\u66fcC58\\u8f66\\u8f7d\\u84dd\\u7259\\u64ad\\u653e\\u5668 \\u6c7d\\u8f66\\u7528\\u97f3\\u4e50FM\\u53d1\\u5c04\\u514d\\u63d0\\u7535\\u8bdd\\u70b9\\u70df\\u5668\\u5145\\u7535\",\n"
		+
		"                    \"productPrice\": \"119.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120906\",\n"
		+
		"            \"orderTotalPrice\": \"1057.00\",\n"
		+
		"            \"orderTotalNum\": 3,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 2,\n"
		+
		"                    \"productId\": \"106549_106027\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u6a59\\u9ec4\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/759132907C0A482E84BFD74DEAEA356A\",\n"
		+
		"                    \"productName\": \"Luby/\\u6d1b\\u8d1d Y50-90WG\\u963f\\u8fea\\u9505\\u7535\\u538b\\u529b\\u95055l\\u5347\\u667a\\u80fd\\u53cc\\u80c6\\u9884\\u7ea6\\u6b63\\u54c1\\u7535\\u9ad8\\u538b\\u9505\",\n"
		+
		"                    \"productPrice\": \"469.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106547_100575\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u91d1\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/B42C3431531D42FE88DFD32EA3E54915\",\n"
		+
		"                    \"productName\": \"\\u7ebd\\u66fcC58\\u8f66\\u8f7d\\u84dd\\u7259\\u64ad\\u653e\\u5668 \\u6c7d\\u8f66\\u7528\\u97f3\\u4e50FM\\u53d1\\u5c04\\u514d\\u63d0\\u7535\\u8bdd\\u70b9\\u70df\\u5668\\u5145\\u7535\",\n"
		+
		"                    \"productPrice\": \"119.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120905\",\n"
		+
		"            \"orderTotalPrice\": \"1097.00\",\n"
		+
		"            \"orderTotalNum\": 3,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 2,\n"
		+
		"                    \"productId\": \"106548_106347\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u8537\\u8587\\u7ea2 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/5654DC09422E4B5CAFC730DEBADA45CB\",\n"
		+
		"                    \"productName\": \"\\u4e5d\\u9633\\u7535\\u538b\\u529b\\u9505Joyoung/\\u4e5d\\u9633 JYY-50C2\\u9ad8\\u538b\\u9505\\u6b63\\u54c1\\u5168\\u81ea\\u52a8\\u53cc\\u80c6\\u667a\\u80fd5L\",\n"
		+
		"                    \"productPrice\": \"299.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106550_106348\",\n"
		+
		"                    \"featureName\": \"\\u683c\\u6570\\uff1a7\\u4e2a \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/91E0BB7DE0D34FABAC9522D44B4F17B7\",\n"
		+
		"                    \"productName\": \"\\u65e5\\u5f0f\\u56db\\u6597\\u67dc\\u5367\\u5ba4\\u5e8a\\u5934\\u67dc\\u5ba2\\u5385\\u62bd\\u5c49\\u67dc\\u7b80\\u6613\\u6536\\u7eb3\\u67dc\\u4e03\\u6597\\u67dc\\u50a8\\u7269\\u67dc\\u6574\\u7406\\u67dc\",\n"
		+
		"                    \"productPrice\": \"499.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120904\",\n"
		+
		"            \"orderTotalPrice\": \"1036.00\",\n"
		+
		"            \"orderTotalNum\": 3,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106553_106355\",\n"
		+
		"                    \"featureName\": \"\\u683c\\u6570\\uff1a5\\u4e2a \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/0AFA95FFBA3140E1B63AD0FDCF33F99C\",\n"
		+
		"                    \"productName\": \"Yeya\\u4e5f\\u96c5\\u5851\\u6599\\u6536\\u7eb3\\u67dc\\u5367\\u5ba4\\u79fb\\u52a8\\u4e94\\u5c49\\u67dc \\u5927\\u53f7\\u6574\\u7406\\u67dc5\\u5c42\\u5b9d\\u5b9d\\u50a8\\u7269\\u67dc\\u5367\\u5ba4\",\n"
		+
		"                    \"productPrice\": \"458.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106555_100069\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u84dd\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/303AB1E9819E45BA99538B284727F515\",\n"
		+
		"                    \"productName\": \"\\u601d\\u5ba2 \\u7535\\u8111\\u6905 \\u5bb6\\u7528\\u529e\\u516c\\u6905 \\u79fb\\u52a8\\u65e0\\u6276\\u624b\\u5c0f\\u5347\\u964d\\u8f6c\\u6905\\u7f51\\u5e03\\u804c\\u5458\\u6905\\u5b50\\u5c0f\\u5de7\",\n"
		+
		"                    \"productPrice\": \"379.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106558_100575\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u91d1\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/A6C23EB0ABD041FE9C7B7D1173769127\",\n"
		+
		"                    \"productName\": \"Midea/\\u7f8e\\u7684 MK-HJ1510a\\u7535\\u70ed\\u6c34\\u58f6304\\u4e0d\\u9508\\u94a2\\u81ea\\u52a8\\u65ad\\u7535\\u5bb6\\u7528\\u4fdd\\u6e29\\u70e7\\u6c34\\u58f6\",\n"
		+
		"                    \"productPrice\": \"199.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120902\",\n"
		+
		"            \"orderTotalPrice\": \"1.00\",\n"
		+
		"            \"orderTotalNum\": 1,\n"
		+
		"            \"isVcOrder\": 1,\n"
		+
		"            \"orderStatus\": \"OrderApproved\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u5546\\u57ce\\u81ea\\u8425\",\n"
		+
		"            \"productStoreId\": \"MALL\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"103127_100515_102449\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u9ec4\\u8272 \\u5927\\u5c0f\\uff1aXL \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/4CF4B5F962674860B4606A4820F53F61\",\n"
		+
		"                    \"productName\": \"\\u6d4b\\u8bd5\",\n"
		+
		"                    \"productPrice\": \"1.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120860\",\n"
		+
		"            \"orderTotalPrice\": \"1235.00\",\n"
		+
		"            \"orderTotalNum\": 1,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderCompleted\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106545_101697\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u6d45\\u7eff \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/39DFB39247D54B088F61BF8CE98D39CF\",\n"
		+
		"                    \"productName\": \"ailvju \\u5317\\u6b27\\u5c0f\\u6237\\u578b\\u53ef\\u62c6\\u6d17\\u5e03\\u827a\\u6c99\\u53d1\\u7ec4\\u5408 \\u5496\\u5561\\u5385\\u4f11\\u95f2\\u5355/\\u53cc/\\u4e09\\u4eba\\u6c99\\u53d1\",\n"
		+
		"                    \"productPrice\": \"1235.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120859\",\n"
		+
		"            \"orderTotalPrice\": \"1016.00\",\n"
		+
		"            \"orderTotalNum\": 4,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderCompleted\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 3,\n"
		+
		"                    \"productId\": \"106548_106347\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u8537\\u8587\\u7ea2 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/5654DC09422E4B5CAFC730DEBADA45CB\",\n"
		+
		"                    \"productName\": \"\\u4e5d\\u9633\\u7535\\u538b\\u529b\\u9505Joyoung/\\u4e5d\\u9633 JYY-50C2\\u9ad8\\u538b\\u9505\\u6b63\\u54c1\\u5168\\u81ea\\u52a8\\u53cc\\u80c6\\u667a\\u80fd5L\",\n"
		+
		"                    \"productPrice\": \"299.00\"\n"
		+
		"                },\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 1,\n"
		+
		"                    \"productId\": \"106547_100575\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u91d1\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/B42C3431531D42FE88DFD32EA3E54915\",\n"
		+
		"                    \"productName\": \"\\u7ebd\\u66fcC58\\u8f66\\u8f7d\\u84dd\\u7259\\u64ad\\u653e\\u5668 \\u6c7d\\u8f66\\u7528\\u97f3\\u4e50FM\\u53d1\\u5c04\\u514d\\u63d0\\u7535\\u8bdd\\u70b9\\u70df\\u5668\\u5145\\u7535\",\n"
		+
		"                    \"productPrice\": \"119.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        },\n"
		+
		"        {\n"
		+
		"            \"orderId\": \"120858\",\n"
		+
		"            \"orderTotalPrice\": \"1137.00\",\n"
		+
		"            \"orderTotalNum\": 3,\n"
		+
		"            \"isVcOrder\": \"\",\n"
		+
		"            \"orderStatus\": \"OrderCompleted\",\n"
		+
		"            \"sendStatus\": 1,\n"
		+
		"            \"storeName\": \"\\u793a\\u4f8b\\u65d7\\u8230\\u5e97\",\n"
		+
		"            \"productStoreId\": \"101431\",\n"
		+
		"            \"payStatus\": 1,\n"
		+
		"            \"productList\": [\n"
		+
		"                {\n"
		+
		"                    \"quantity\": 3,\n"
		+
		"                    \"productId\": \"106555_100069\",\n"
		+
		"                    \"featureName\": \"\\u989c\\u8272\\uff1a\\u84dd\\u8272 \",\n"
		+
		"                    \"productImg\": \"http://image.shop.example/303AB1E9819E45BA99538B284727F515\",\n"
		+
		"                    \"productName\": \"\\u601d\\u5ba2 \\u7535\\u8111\\u6905 \\u5bb6\\u7528\\u529e\\u516c\\u6905 \\u79fb\\u52a8\\u65e0\\u6276\\u624b\\u5c0f\\u5347\\u964d\\u8f6c\\u6905\\u7f51\\u5e03\\u804c\\u5458\\u6905\\u5b50\\u5c0f\\u5de7\",\n"
		+
		"                    \"productPrice\": \"379.00\"\n"
		+
		"                }\n"
		+
		"            ],\n"
		+
		"            \"commentStatus\": \"0\"\n"
		+
		"        }\n"
		+
		"    ],\n"
		+
		"    \"pageSize\": 10,\n"
		+
		"    \"errmsg\": \"ok\"\n"
		+
		"}");
	}
}

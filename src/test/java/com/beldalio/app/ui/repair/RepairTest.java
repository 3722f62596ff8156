/*
 * Robolectric tests that walk the after-sale screens against an in-process backend store. The flow
 * runs from a completed order's goods row to the type screen, then to the submit screen with its
 * validation and photo uploads, then to the success page, the detail page with the seller's reply,
 * editing after a refusal, and entering a return shipment. setUp signs in a user and prepares
 * order S1004 and its first product, and the helpers open each screen with the same extras the app
 * passes. Tests that change shared store lists copy them first and put them back in finally.
 * Asynchronous results are awaited by polling.
 */
package com.beldalio.app.ui.repair;

import static com.beldalio.app.ui.order.OrderTestUser.await;
import static com.beldalio.app.ui.order.OrderTestUser.rows;
import static com.beldalio.app.ui.order.OrderTestUser.shownList;
import static com.beldalio.app.ui.order.OrderTestUser.tapOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.order.OrderTestUser;
import com.beldalio.app.ui.order.StoreAllOrderActivity;
import com.beldalio.app.ui.order.StoreOrderDetailActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.PreferenceUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import me.iwf.photopicker.PhotoPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * The Robolectric application, used to build intents and to read and write the stored API key.
     */
    private Application app;
    /**
     * Signed-in test user; its account is the key for looking up after-sale records in the store.
     */
    private OrderTestUser user;
    /** This test's copy of the seeded completed order: two bags of rice at 59.90. */
    private Store.StoreOrder order;
    /**
     * The order's first product as the bean the repair screens receive under the "data" extra.
     */
    private StoreOrderGoodsBean goods;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = OrderTestUser.signIn(app);
        order = user.storeOrder("S1004");
        // The Gson round trip copies the store's product into a StoreOrderGoodsBean by matching
        // JSON field names; it requires the product list to be non-empty.
        goods = new Gson().fromJson(new Gson().toJson(order.productList.get(0)), StoreOrderGoodsBean.class);
    }

    @Test
    public void completedOrderGoodsRowOffersTheThreeAfterSaleTypes() throws Exception {
        StoreAllOrderActivity orders = Robolectric.buildActivity(StoreAllOrderActivity.class).setup().get();
        ListView orderList = shownList(orders, R.id.vp_order_content);
        // Exactly one order row must be shown before the tap, so the list has loaded.
        await(() -> rows(orderList) == 1);
        StoreOrderDetailActivity detail = Robolectric.buildActivity(StoreOrderDetailActivity.class,
                tapOrder(orders, orderList, order.orderId)).setup().get();
        ListView goodsList = detail.findViewById(R.id.list_store_order_goods);
        await(() -> goodsList.getAdapter() != null);
        // The row view is built straight from the adapter, and its goto_repair button is clicked;
        // the intent it starts is read from the detail activity's shadow.
        goodsList.getAdapter().getView(0, null, goodsList).findViewById(R.id.goto_repair).performClick();
        RepairApplyActivity apply = Robolectric.buildActivity(RepairApplyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The header shows the goods name and its spec on two lines.
        assertEquals("有机大米 5kg\n5kg", text(apply, R.id.repair_textview));

        // rows and types pair by index: change is 100002, return-and-change is 100001, refund only
        // is 100000.
        int[] rows = {R.id.repair_change, R.id.repair_return_change, R.id.repair_return_money};
        String[] types = {"100002", "100001", "100000"};
        for (int i = 0; i < rows.length; i++) {
            apply.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass reads only the one its
            // own click started.
            Intent submit = shadowOf(apply).getNextStartedActivity();
            assertEquals(RepairSubmitActivity.class.getName(), submit.getComponent().getClassName());
            assertEquals(types[i], submit.getStringExtra("afterSid"));
            assertEquals(order.orderId, submit.getStringExtra("order_id"));
            assertEquals("G3001", ((StoreOrderGoodsBean) submit.getParcelableExtra("data")).getProductId());
        }
    }

    @Test
    public void submitAsksForExplanationAndPhotoThenFilesTheRequest() throws Exception {
        RepairSubmitActivity submit = openSubmit("100001", null);
        Spinner reasons = submit.findViewById(R.id.spinner_return_change);
        // The reason spinner fills asynchronously from the backend's reasons for the type; two are
        // expected.
        await(() -> reasons.getCount() == 2);
        assertEquals("商品质量问题", reasons.getItemAtPosition(0));
        // 119.80 is the two bags at 59.90 each, the order's full amount.
        assertEquals("￥119.80", text(submit, R.id.txt_return_change_money));
        Button button = submit.findViewById(R.id.btn_return_change_submit);

        button.performClick();
        // The explanation is checked before the photos, so the first refusal names the
        // explanation.
        assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
        // A refused check leaves the button enabled, so the user can try again.
        assertTrue(button.isEnabled());
        ((EditText) submit.findViewById(R.id.txt_return_change_reason)).setText("米袋破损");
        button.performClick();
        assertEquals("请上传图片凭证", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());

        // two photos go up, then the explanation is missing; the next attempt sends each photo once
        reasons.setSelection(1);
        ((EditText) submit.findViewById(R.id.txt_return_change_reason)).setText("");
        // Two distinct photo files are chosen through the picker, and their bytes are compared
        // with the uploads below.
        List<File> photos = pickPhotos(submit, R.id.gv_activity_comment_return_change, 2);
        button.performClick();
        // Polls for up to 3000 rounds of 10 ms, running main-looper tasks each round, until the
        // button is enabled again, which ends this attempt.
        for (int i = 0; i < 3000 && !button.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.txt_return_change_reason)).setText("米袋破损");
        button.performClick();
        // The button is disabled as soon as a valid submission starts.
        assertFalse(button.isEnabled());
        Intent success = awaitNextStarted(submit);
        assertEquals(RepairSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("申请提交成功！", ShadowToast.getTextOfLatestToast());

        // The success screen's asoId extra finds the stored record for this user.
        Store.AfterSale sale = BackendServer.store().afterSale(user.account, success.getStringExtra("asoId"));
        // The new record is expected to have status 1.
        assertEquals(1, sale.asoStatus);
        // The first action's acObj holds the submitted application as JSON.
        HashMap<?, ?> apply = new Gson().fromJson(sale.resMapList.get(0).acObj, HashMap.class);
        // Spinner position 1 was selected above, and the record stores the reason's text under
        // asrId.
        assertEquals("七天无理由退货", apply.get("asrId"));
        assertEquals("119.80", apply.get("asRefundAmount"));
        assertEquals("米袋破损", apply.get("asExplain"));
        List<?> images = (List<?>) apply.get("imgList");
        // Exactly two images show that the earlier failed attempt added no duplicates.
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            String image = (String) images.get(i);
            // ISO-8859-1 maps each byte to one char, so the binary file content compares exactly
            // with the stored upload, which is keyed by the name after the last '/'.
            assertEquals(new String(Files.readAllBytes(photos.get(i).toPath()), StandardCharsets.ISO_8859_1),
                    BackendServer.store().uploads.get(image.substring(image.lastIndexOf('/') + 1)));
        }
        // the order now shows under 退货/退款
        assertEquals("OrderAfterSale", order.orderStatus);
    }

    @Test
    public void submitWithNoReasonChosenSendsNothing() throws Exception {
        Store store = BackendServer.store();
        // The reasons are copied so that finally can restore the seeded list for the other tests.
        List<Store.AfterSaleReason> saved = new ArrayList<>(store.afterSaleReasons);
        // Removing every reason of type 100000 leaves the refund-only spinner empty.
        store.afterSaleReasons.removeIf(reason -> reason.afterSid.equals("100000"));
        try {
            RepairSubmitActivity submit = openSubmit("100000", null);
            // The refund-only section becoming visible marks the screen as ready.
            await(() -> submit.findViewById(R.id.repair_return_money).getVisibility() == View.VISIBLE);
            Button button = submit.findViewById(R.id.btn_return_money_submit);
            button.performClick();
            assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
            assertTrue(button.isEnabled());
            // Nothing is started, so no request left the screen.
            assertNull(shadowOf(submit).getNextStartedActivity());
        } finally {
            store.afterSaleReasons.clear();
            store.afterSaleReasons.addAll(saved);
        }
    }

    @Test
    public void failedUploadOrTokenLeavesSubmitUsableAndPhotosCanBePickedAgain() throws Exception {
        RepairSubmitActivity submit = openSubmit("100001", null);
        Spinner reasons = submit.findViewById(R.id.spinner_return_change);
        await(() -> reasons.getCount() == 2);
        ((EditText) submit.findViewById(R.id.txt_return_change_reason)).setText("米袋破损");
        Button button = submit.findViewById(R.id.btn_return_change_submit);
        // the picked photo is gone from the device before the upload
        assertTrue(pickPhotos(submit, R.id.gv_activity_comment_return_change, 1).get(0).delete());
        button.performClick();
        // The re-enabled button marks the end of the failed attempt.
        await(button::isEnabled);
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(submit).getNextStartedActivity());

        // the session ran out: the upload token is refused
        String apiKey = PreferenceUtil.getApiKey(app);
        // A key the backend does not accept makes it refuse the upload token.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, "expired");
        button.performClick();
        await(button::isEnabled);
        // A refused token sends the user to the quick-login screen.
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        // The real key is restored so that the next submission authenticates.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, apiKey);

        // A fresh photo is picked again through the grid's add tile, replacing the deleted one.
        pickPhotos(submit, R.id.gv_activity_comment_return_change, 1);
        button.performClick();
        assertEquals(RepairSuccessActivity.class.getName(), awaitNextStarted(submit).getComponent().getClassName());
    }

    @Test
    public void successPageRecommendsGoodsAndLeadsHomeOrToTheDetail() throws Exception {
        // "AS1" is only passed through; these checks need no stored record with that id.
        RepairSuccessActivity success = Robolectric.buildActivity(RepairSuccessActivity.class,
                new Intent(app, RepairSuccessActivity.class).putExtra("data", goods).putExtra("asoId", "AS1")).setup().get();
        GridView grid = success.findViewById(R.id.grid_view);
        await(() -> grid.getAdapter() != null);
        // The recommendation grid holds exactly one goods item.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("儿童保温水壶", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.tv_goods_name)).getText().toString());

        success.findViewById(R.id.goto_main).performClick();
        Intent main = shadowOf(success).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The home screen is asked to show fragment 1.
        assertEquals(1, main.getIntExtra("fragment_new_intent", 0));
        // getFlags must equal exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        success.findViewById(R.id.goto_detail).performClick();
        Intent detail = shadowOf(success).getNextStartedActivity();
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("AS1", detail.getStringExtra("asoId"));
    }

    @Test
    public void detailShowsTheRequestAndTheSellersAddressThenOpensTheShipment() throws Exception {
        Store.AfterSale sale = file("100001", "AR102");
        // The seller replies with status 2 and a return address, name and phone, which the detail
        // shows as "商家同意".
        BackendServer.store().replyAfterSale(sale, 2, "同意退货", "浙江杭州余杭区仓前街道1号", "李四", "0571-88886666");
        RepairDetailActivity detail = openDetail(sale);
        // The detail list has one child per action: the application first, then the seller's
        // reply.
        LinearLayout rows = detail.findViewById(R.id.detail);
        assertEquals("商家同意", text(detail, R.id.repair_status));
        View apply = rows.getChildAt(0);
        assertEquals("七天无理由退货", text(apply, R.id.text_3));
        assertEquals("119.80", text(apply, R.id.text_4));
        assertEquals("米袋破损", text(apply, R.id.text_5));
        // file() attached one photo, so only the first image view gets a drawable.
        assertNotNull(((ImageView) apply.findViewById(R.id.image_1)).getDrawable());
        assertNull(((ImageView) apply.findViewById(R.id.image_2)).getDrawable());
        // The edit link is hidden once the seller has agreed.
        assertEquals(View.GONE, apply.findViewById(R.id.txt_edit).getVisibility());
        View reply = rows.getChildAt(1);
        assertEquals("商城自营", text(reply, R.id.text_1));
        assertEquals("同意退货", text(reply, R.id.text_3));
        assertEquals("浙江杭州余杭区仓前街道1号", text(reply, R.id.text_4));
        assertEquals("李四", text(reply, R.id.text_5));
        assertEquals("0571-88886666", text(reply, R.id.text_6));

        View addExpress = detail.findViewById(R.id.add_express);
        // The add-shipment entry is visible only after agreement; the refused case below hides it.
        assertEquals(View.VISIBLE, addExpress.getVisibility());
        addExpress.performClick();
        Intent express = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepairExpressActivity.class.getName(), express.getComponent().getClassName());
        assertEquals(sale.asoId, express.getStringExtra("asoId"));
    }

    @Test
    public void refusedRequestIsChangedFromTheDetailAndWaitsForTheSellerAgain() throws Exception {
        Store.AfterSale sale = file("100002", "AR201");
        // Status 3 with no address fields is a refusal.
        BackendServer.store().replyAfterSale(sale, 3, "拒绝换货", null, null, null);
        RepairDetailActivity detail = openDetail(sale);
        LinearLayout rows = detail.findViewById(R.id.detail);
        assertEquals("商家拒绝", text(detail, R.id.repair_status));
        // When the address is absent, the whole row that contains text_4 is hidden, not only the
        // text.
        assertEquals(View.GONE, ((View) rows.getChildAt(1).findViewById(R.id.text_4).getParent()).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.add_express).getVisibility());

        // The application row's edit link starts the submit screen with the record's asoId, and
        // openSubmit reuses that intent.
        rows.getChildAt(0).findViewById(R.id.txt_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(sale.asoId, edit.getStringExtra("asoId"));
        RepairSubmitActivity submit = openSubmit("100002", edit);
        Spinner reasons = submit.findViewById(R.id.spinner_change);
        await(() -> reasons.getCount() == 2);
        reasons.setSelection(1);
        ((EditText) submit.findViewById(R.id.txt_change_reason)).setText("要换小包装");
        pickPhotos(submit, R.id.gv_activity_comment_change, 1);
        submit.findViewById(R.id.btn_change_submit).performClick();
        // The success intent carries the same asoId, so the edit updated the existing record.
        assertEquals(sale.asoId, awaitNextStarted(submit).getStringExtra("asoId"));

        // After the edit the record is back at status 1.
        assertEquals(1, sale.asoStatus);
        // The actions are the application, then the seller's reply, then this edit at index 2.
        Store.AfterSaleAction changed = sale.resMapList.get(2);
        assertEquals("userEditor", changed.isActionType);
        // Spinner position 1 for type 100002 is the reason "规格不合适".
        assertEquals("规格不合适", new Gson().fromJson(changed.acObj, HashMap.class).get("asrId"));
    }

    @Test
    public void returnShipmentNeedsANumberAndIsStored() throws Exception {
        Store.AfterSale sale = file("100001", "AR101");
        BackendServer.store().replyAfterSale(sale, 2, "同意退货", "浙江杭州余杭区仓前街道1号", "李四", "0571-88886666");
        RepairExpressActivity express = Robolectric.buildActivity(RepairExpressActivity.class,
                new Intent(app, RepairExpressActivity.class).putExtra("data", goods).putExtra("asoId", sale.asoId)).setup().get();
        Spinner companies = express.findViewById(R.id.spinner_express_list);
        // Three companies are loaded, and position 1 is the one checked below as 圆通速递.
        await(() -> companies.getCount() == 3);
        companies.setSelection(1);
        express.findViewById(R.id.btn_submit).performClick();
        // A missing tracking number is refused before anything is sent.
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());

        ((EditText) express.findViewById(R.id.txt_express)).setText("YT123456");
        express.findViewById(R.id.btn_submit).performClick();
        // The screen finishes itself after a successful submission.
        await(express::isFinishing);
        assertEquals("快递信息提交成功！", ShadowToast.getTextOfLatestToast());
        // The shipment is appended as the newest action on the record.
        Store.AfterSaleAction shipment = sale.resMapList.get(sale.resMapList.size() - 1);
        assertEquals("userExpress", shipment.isActionType);
        HashMap<?, ?> sent = new Gson().fromJson(shipment.acObj, HashMap.class);
        assertEquals("圆通速递", sent.get("comName"));
        assertEquals("YT123456", sent.get("comNumber"));
    }

    @Test
    public void returnShipmentWithoutCompaniesAsksForOne() throws Exception {
        Store.AfterSale sale = file("100001", "AR101");
        // The companies are copied before clearing; finally adds them back into the emptied list,
        // which restores the seeded order.
        List<Store.ExpressCompany> companies = new ArrayList<>(BackendServer.store().expressCompanies);
        BackendServer.store().expressCompanies.clear();
        try {
            RepairExpressActivity express = Robolectric.buildActivity(RepairExpressActivity.class,
                    new Intent(app, RepairExpressActivity.class).putExtra("data", goods).putExtra("asoId", sale.asoId)).setup().get();
            Spinner list = express.findViewById(R.id.spinner_express_list);
            // The adapter is set even when the list is empty, which shows the load is done.
            await(() -> list.getAdapter() != null);
            ((EditText) express.findViewById(R.id.txt_express)).setText("YT123456");
            express.findViewById(R.id.btn_submit).performClick();
            assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendServer.store().expressCompanies.addAll(companies);
        }
    }

    /** The submit screen for the type, as the type screen opens it, or from the given intent. */
    private RepairSubmitActivity openSubmit(String afterSid, Intent intent) {
        if (intent == null) {
            intent = new Intent(app, RepairSubmitActivity.class).putExtra("afterSid", afterSid)
                    .putExtra("data", goods).putExtra("order_id", order.orderId);
        }
        return Robolectric.buildActivity(RepairSubmitActivity.class, intent).setup().get();
    }

    /** Picks that many new photo files through the photo picker from the grid's add tile, the last one. */
    private List<File> pickPhotos(Activity activity, int gridId, int count) throws Exception {
        GridView grid = activity.findViewById(gridId);
        int addTile = grid.getAdapter().getCount() - 1;
        // The click passes a view taken from the adapter, because the grid lays out no children
        // under Robolectric.
        grid.performItemClick(grid.getAdapter().getView(addTile, null, grid), addTile, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        List<File> photos = new ArrayList<>();
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The temp files go in the app's cache directory, so the screen can read the paths it
            // receives.
            File photo = File.createTempFile("photo", ".jpg", app.getCacheDir());
            // Byte i makes each file's content differ, so the upload comparison can tell the
            // photos apart.
            Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i, 2, 3});
            photos.add(photo);
            selected.add(photo.getPath());
        }
        // The result goes to the activity's onActivityResult as RESULT_OK, with the paths under
        // the picker's SELECTED_PHOTOS key.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));
        return photos;
    }

    /** Files a request of the type on the order's goods with one uploaded photo, as the submit screen sends it. */
    private Store.AfterSale file(String afterSid, String asrId) throws Exception {
        BackendServer.store().uploads.put("photo-" + order.orderId, "jpeg");
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", order.orderId);
        params.put("productId", "G3001");
        params.put("afterSid", afterSid);
        params.put("asrId", asrId);
        // Change requests (100002) carry no refund amount; the other types ask for 119.80.
        params.put("asRefundAmount", afterSid.equals("100002") ? null : "119.80");
        params.put("asExplain", "米袋破损");
        params.put("asOrderImages", "photo-" + order.orderId);
        // A one-element array lets the anonymous listener hand back the id, and await polls it
        // until it is set.
        String[] asoId = new String[1];
        HttpClient.getInstance(app).request(1, "http://manage.mallapp.example/api/s1/order/afterSales/createAs", "",
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        asoId[0] = BeanJsonParser.getJsonString(response, "asoId");
                    }
                }, params);
        await(() -> asoId[0] != null);
        // The record is read back from the store so that tests can reply to it and inspect its
        // actions.
        return BackendServer.store().afterSale(user.account, asoId[0]);
    }

    /** The screen the activity starts next, waiting longer than for a plain call: photos go through the upload SDK first. */
    private static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        // Polls up to 3000 times at 10 ms, about 30 seconds, before it fails.
        for (int i = 0; i < 3000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
            // Idling the main looper runs the callbacks that the background work posted, including
            // the one that starts the next screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("nothing started");
    }

    /**
     * Opens the detail for the record and waits for its two rows, the application and the seller's
     * reply, so callers must reply before opening.
     */
    private RepairDetailActivity openDetail(Store.AfterSale sale) throws Exception {
        RepairDetailActivity detail = Robolectric.buildActivity(RepairDetailActivity.class,
                new Intent(app, RepairDetailActivity.class).putExtra("data", goods).putExtra("asoId", sale.asoId)).setup().get();
        LinearLayout rows = detail.findViewById(R.id.detail);
        await(() -> rows.getChildCount() == 2);
        return detail;
    }

    /**
     * Reads the text of a TextView found by id in the activity; the overload below searches inside
     * a row view instead.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

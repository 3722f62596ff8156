/*
 * Robolectric tests for commenting on a completed mall order: picking a photo, rating, writing
 * text and sending it, plus the manager's refusal of an order already commented and a retry after
 * a failed photo upload. Unlike the order tests, it signs in one fixed account, creating it only
 * on first use. setUp then adds a new one-item StoreOrder and marks it completed. Results are
 * checked in BackendServer's store: the order's commentStatus, the last GoodsComment and the
 * uploads map.
 */
package com.beldalio.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.beldalio.app.R;
import com.beldalio.app.manager.CommentManager;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import me.iwf.photopicker.PhotoPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreOrderCommentActivityTest {

    /** The tests' own account, so that what they change leaves the seeded one alone. */
    private static final String SHOPPER = "13800000088";

    private Application app;
    private Store.StoreOrder order;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // The account stays in the shared store from one test to the next, so it is looked up
        // first and added only when missing.
        Store.Account account = BackendServer.store().account(SHOPPER);
        if (account == null) {
            account = BackendServer.store().addAccount(SHOPPER, "shop1234");
        }
        // Signing in again on every test puts a new api key into this test's Application
        // preferences.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, BackendServer.store().signIn(account));
        Store.OrderGoods goods = new Store.OrderGoods();
        goods.productId = "G1002";
        goods.productName = "酒店同款香薰";
        goods.productImg = "http://image.shop.example/goods/G1002.png";
        goods.productPrice = new BigDecimal("129");
        goods.quantity = 1;
        order = new Store.StoreOrder();
        order.username = account.username;
        order.productStoreId = "MALL";
        order.productList.add(goods);
        // With a quantity of 1, the grand total equals the single item's price of 129.
        order.grandTotal = goods.productPrice;
        BackendServer.store().addStoreOrder(order);
        order.orderStatus = "OrderCompleted";
    }

    @Test
    public void commentWithPhotoUploadsThePhotoAndMarksTheOrderCommented() throws Exception {
        File photo = File.createTempFile("comment", ".jpg");
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.ISO_8859_1));
        StoreOrderCommentActivity activity = Robolectric.buildActivity(StoreOrderCommentActivity.class,
                new Intent(app, StoreOrderCommentActivity.class).putExtra("order_id", order.orderId).putExtra("order_type", "MALL"))
                .setup().get();
        // Nothing is tapped until the commit button is enabled.
        await(() -> activity.findViewById(R.id.btn_activity_comment_commit).isEnabled());

        GridView photos = activity.findViewById(R.id.gv_activity_comment);
        // Position 0 of the grid holds no photo yet. Tapping it starts PhotoPickerActivity for a
        // result.
        photos.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The picker's answer is fed back as RESULT_OK, with the chosen file paths under
        // SELECTED_PHOTOS.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        ((RatingBar) activity.findViewById(R.id.ratingbar_activity_comment)).setRating(4);
        ((EditText) activity.findViewById(R.id.edit_activity_comment)).setText("味道很好");

        activity.findViewById(R.id.btn_activity_comment_commit).performClick();
        await(activity::isFinishing);
        // commentStatus 1 marks the order as commented.
        assertEquals(1, order.commentStatus);
        Store.GoodsComment comment = BackendServer.store().goodsComments.get(BackendServer.store().goodsComments.size() - 1);
        assertEquals(order.orderId, comment.orderId);
        assertEquals("G1002", comment.productId);
        assertEquals("味道很好", comment.commentContent);
        // The rating of 4 reaches the backend as the string 4.0.
        assertEquals("4.0", comment.commentLevel);
        // The comment's first image id is the key of the upload, and the uploaded bytes must equal
        // the file's contents.
        assertEquals("photo bytes", BackendServer.store().uploads.get(comment.productCommentImage.get(0)));
    }

    @Test
    public void anOrderCommentedAlreadyIsReportedAsNothingToComment() throws Exception {
        // The order is marked as commented beforehand, so getProductComments must report failure
        // through its callback.
        order.commentStatus = 1;
        List<Boolean> results = new ArrayList<>();
        CommentManager.getInstance().getProductComments(app, order.orderId, "MALL", (success, message, code, data) -> results.add(success));
        await(() -> !results.isEmpty());
        assertFalse(results.get(0));
    }

    @Test
    public void aFailedPhotoUploadIsToldAndTheCommentIsSentOnceOnRetry() throws Exception {
        // the camera has not finished writing the photo yet
        File photo = File.createTempFile("comment", ".jpg");
        StoreOrderCommentActivity activity = Robolectric.buildActivity(StoreOrderCommentActivity.class,
                new Intent(app, StoreOrderCommentActivity.class).putExtra("order_id", order.orderId).putExtra("order_type", "MALL"))
                .setup().get();
        View commit = activity.findViewById(R.id.btn_activity_comment_commit);
        await(commit::isEnabled);
        ((GridView) activity.findViewById(R.id.gv_activity_comment)).performItemClick(null, 0, 0);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));

        commit.performClick();
        // no second tap while it is being sent
        assertFalse(commit.isEnabled());
        // The wait ends when the upload-failed toast appears.
        await(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commit.isEnabled());
        // After the failure commentStatus is still 0, so no comment was recorded.
        assertEquals(0, order.commentStatus);
        // the photo and the add tile are still there to change
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_activity_comment)).getAdapter().getCount());

        // Writing the bytes now lets the second upload succeed.
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.ISO_8859_1));
        // the retry uploads the photo once
        commit.performClick();
        await(activity::isFinishing);
        Store.GoodsComment comment = BackendServer.store().goodsComments.get(BackendServer.store().goodsComments.size() - 1);
        assertEquals(order.orderId, comment.orderId);
        // Exactly one image on the comment shows that the photo was not sent twice across the two
        // attempts.
        assertEquals(1, comment.productCommentImage.size());
    }

    /**
     * Checks done before each round, with up to 3000 rounds of a 10 ms sleep and a main-looper
     * idle, about 30 seconds, then asserts it one last time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

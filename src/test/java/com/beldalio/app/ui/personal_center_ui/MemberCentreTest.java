/*
 * Tests the member-centre screens that open from MainActivity's Mine tab, against the backend that
 * BackendServer starts. setUp copies the seeded member into a new account with its own username
 * and partyId, adds it to the store, signs it in and opens MainActivity on that tab. Each test
 * clicks a view, takes the intent it started with click, builds that screen with open, and
 * compares the text on screen with the account's Store fields. Tests that hold the store's lock
 * keep signed-in calls from being answered, which lets them act before the first answers arrive.
 * Helper methods reach into pager fragments and list adapters, start a pull-to-refresh by
 * reflection, and wait with await.
 */
package com.beldalio.app.ui.personal_center_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.CouponManager;
import com.beldalio.app.manager.QiniuUploadManager;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.ui.MineFragment;
import com.beldalio.app.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** The member centre's jobs, each started from the Mine tab of MainActivity as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    /**
     * Incremented in each setUp so every test's copy gets its own names: the second test gets
     * username "13500000002" and partyId "M2".
     */
    private static int users;

    /**
     * The copy made for this test; assertions read its fields, and some tests add records to it
     * before opening a screen.
     */
    private Store.Account account;
    private MainActivity main;

    /** A new user holding a copy of the seeded member's records, signed in as AccountManager leaves it. */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Store store = BackendServer.store();
        // setUp takes the same lock the tests use to hold answers, so the backend does not touch
        // the store while the account is copied, added and signed in.
        synchronized (store) {
            Gson gson = new Gson();
            // The Gson round trip gives a deep copy, so changes to this account's lists never
            // reach the seeded member's lists.
            account = gson.fromJson(gson.toJson(store.account("13800000001")), Store.Account.class);
            account.username = "1350000" + String.format("%04d", ++users);
            account.partyId = "M" + users;
            store.accounts.add(account);
            PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "api_key", store.signIn(account));
        }
        // the app starts anew on this test's storage: its image loader too
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // The extra value 5 makes MainActivity open on the Mine tab, which all the tests start
        // from.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment_new_intent", 5)).setup().get();
        // The seeded member has one coupon, so "1 张" showing means the wallet answer has arrived
        // before any test begins.
        await(() -> text(main, R.id.tv_mine_wallet_my_coupon_detail).equals("1 张"));
    }

    @Test
    public void headerAndWalletShowTheAccount() throws Exception {
        // the nickname comes with its own answer, apart from the wallet's that set-up waits for
        await(() -> text(main, R.id.txt_fragment_main_nick_name).equals("小美"));
        // The points value is shown with a trailing space, and the balance is shown after a "￥"
        // sign.
        assertEquals(account.points() + " ", text(main, R.id.tv_mine_wallet_zhiai_coin_detail));
        assertEquals("￥" + account.balance(), text(main, R.id.tv_mine_wallet_my_balance_detail));
    }

    @Test
    public void leavingBeforeTheAccountAnswersIsNoCrash() throws Exception {
        MineFragment mine;
        // Holding the store's lock keeps the account requests unanswered until the screen has been
        // torn down.
        synchronized (BackendServer.store()) {
            ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("fragment_new_intent", 5)).setup();
            mine = (MineFragment) leaving.get().getSupportFragmentManager().getFragments().stream()
                    .filter(tab -> tab instanceof MineFragment).findFirst().get();
            // the account calls reach the stand-in and wait there while the user leaves
            Thread.sleep(500);
            leaving.pause().stop().destroy();
        }
        // MineFragment's private field "account" is read by reflection; it becomes non-null once
        // the held answer reaches the destroyed fragment.
        Field wallet = MineFragment.class.getDeclaredField("account");
        wallet.setAccessible(true);
        await(() -> {
            try {
                return wallet.get(mine) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // One more idle runs anything that answer posted; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedDetailFallsBackToTheFullName() throws Exception {
        // An API key the backend does not know makes the account-detail request fail for the new
        // MainActivity built next.
        PreferenceUtil.putString(main, "api_key", "signed-out");
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment_new_intent", 5))
                .setup().get();
        // With the detail request failed, the nickname view falls back to the full username.
        await(() -> text(again, R.id.txt_fragment_main_nick_name).equals(account.username));
        // The login screen is read from the application's shadow rather than the activity's,
        // because that is where this start is recorded.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // Tapping the portrait opens the photo picker; its result goes back through receiveResult
        // with the paths under "SELECTED_PHOTOS".
        Intent picker = click(main, R.id.img_fragment_main_portrait);
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo().getPath());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // After a photo is picked the app starts a crop on that same file, which the path check
        // confirms.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photos.get(0), crop.getData().getPath());

        Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap under "data", and the portrait must show that exact
        // bitmap object.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        ImageView portrait = main.findViewById(R.id.img_fragment_main_portrait);
        assertEquals(cropped, ((BitmapDrawable) portrait.getDrawable()).getBitmap());
        await(() -> account.headImage != null);
        // The upload key is the part of headImage after its last slash; the upload stored under
        // that key must exist and begin with char 0xFF.
        String key = account.headImage.substring(account.headImage.lastIndexOf('/') + 1);
        assertEquals((char) 0xFF, BackendServer.store().uploads.get(key).charAt(0));
    }

    /** Failed requests of the member centre report the failure to their callers. */
    @Test
    public void failedRequestsReportFailure() throws Exception {
        List<Boolean> results = new ArrayList<>();
        // Each of the four calls below records only whether it succeeded, so the check is that
        // four answers arrived and none was a success.
        ResultCallback record = (success, message, code, data) -> results.add(success);
        // the picture file was never written; the upload token is none the server gave
        AccountManager.getInstance().uploadAvatar(main, PreferenceUtil.getApiKey(main), "uploadPicture", new File("gone.jpg"), record);
        QiniuUploadManager.getInstance(main).uploadFile(photo(), "no-token", record);
        // the history calls name the user by the saved profile, and it is gone
        PreferenceUtil.putString(main, "user_info", "");
        AccountManager.getInstance().getBrowseHistory(main, 0, record);
        // The coupons call goes out with an API key the backend does not know.
        PreferenceUtil.putString(main, "api_key", "signed-out");
        CouponManager.getInstance().getMyCoupons(main, "normal", 0, 10, record);
        await(() -> results.size() == 4);
        assertFalse(results.contains(true));
    }

    @Test
    public void balancePagesAndOpensARecord() throws Exception {
        // With the 3 seeded records, these 15 make 18: the first page shows 15 rows and one pull
        // loads the other 3.
        for (int i = 0; i < 15; i++) {
            Store.BalanceRecord record = new Store.BalanceRecord();
            record.finAccountTransId = "X" + i;
            record.reason = "FatrRechargeDeposit";
            record.amount = BigDecimal.ONE;
            account.balanceList.add(record);
        }
        MyBalanceActivity balance = open(click(main, R.id.tv_mine_wallet_my_balance), MyBalanceActivity.class);
        PullToRefreshListView list = balance.findViewById(R.id.lv_balance_content);
        ListView rows = list.getRefreshableView();
        await(() -> rows(rows) == 15);
        // The balance is shown in its double form, so a BigDecimal of 180 would read "180.0".
        assertEquals(account.balance().doubleValue() + "", text(balance, R.id.tv_my_balance_number));
        pull(list);
        await(() -> rows(rows) == 18);
        // Item position 1 is clicked to open a record, and the detail screen is then checked
        // against a seeded record's id, amount and order number.
        rows.performItemClick(null, 1, 1);
        BalanceDetailActivity detail = open(shadowOf(balance).getNextStartedActivity(), BalanceDetailActivity.class);
        await(() -> text(detail, R.id.tv_balance_detail_id).equals("流水号：FT1003"));
        assertEquals("金额：-￥40.00", text(detail, R.id.tv_balance_detail_amount));
        assertEquals("订单号：S1002", text(detail, R.id.tv_balance_detail_order));
    }

    /** Pulls and a share tapped while the first answers are still out: nothing breaks, and the first pages show. */
    @Test
    public void actingBeforeTheFirstAnswersWaitsForThem() throws Exception {
        MyBalanceActivity balance;
        ZhiaiCoinDetailActivity coins;
        MoreSettingsActivity settings = open(click(main, R.id.tv_mine_account_setting), MoreSettingsActivity.class);
        // the stand-in answers no signed-in call while the test holds its store
        synchronized (BackendServer.store()) {
            // Every step in this block happens while first answers are held: two pulls, and a
            // share tapped before the invitation data has loaded.
            balance = open(click(main, R.id.tv_mine_wallet_my_balance), MyBalanceActivity.class);
            pull(balance.findViewById(R.id.lv_balance_content));
            coins = open(click(main, R.id.tv_mine_wallet_zhiai_coin), ZhiaiCoinDetailActivity.class);
            pull(tab(coins, R.id.viewpager_zhiai_coin_in_and_out, 0));
            InvitationCodeActivity invitation = open(click(settings, R.id.relative_more_settings_spread), InvitationCodeActivity.class);
            invitation.findViewById(R.id.btn_invitation_code_share).performClick();
            // No share dialog appears while the invitation data has not arrived.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        ListView balanceRows = ((PullToRefreshListView) balance.findViewById(R.id.lv_balance_content)).getRefreshableView();
        ListView income = tabList(coins, R.id.viewpager_zhiai_coin_in_and_out, 0);
        // Once the lock is released, each list shows only its first page (3 balance rows, 2 income
        // rows), and the early pulls add no rows.
        await(() -> rows(balanceRows) == 3 && rows(income) == 2);
    }

    @Test
    public void failedNextBalancePageStopsTheSpinner() throws Exception {
        MyBalanceActivity balance = open(click(main, R.id.tv_mine_wallet_my_balance), MyBalanceActivity.class);
        PullToRefreshListView list = balance.findViewById(R.id.lv_balance_content);
        await(() -> rows(list.getRefreshableView()) == 3);
        // From here the balance screen's next-page request goes out with an unknown key and fails.
        PreferenceUtil.putString(balance, "api_key", "signed-out");
        // the spinner shows, as when the user lets go of the pull
        list.setRefreshing(false);
        pull(list);
        // The spinner must stop even though the page failed to load.
        await(() -> !list.isRefreshing());
    }

    @Test
    public void rechargeOrderStaysUnpaid() throws Exception {
        // A recharge of 50 creates one order that stays "unpaid" after the payment step fails, and
        // the balance stays at 180.
        RechargeActivity recharge = open(click(main, R.id.tv_mine_wallet_recharge), RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.edit_recharge_amount)).setText("50");
        recharge.findViewById(R.id.btn_recharge_commit).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, account.recharges.size());
        assertEquals(50, account.recharges.get(0).amount);
        assertEquals("unpaid", account.recharges.get(0).status);
        assertEquals(new BigDecimal("180"), account.balance());
    }

    @Test
    public void emptyRechargeAmountAsksForOne() {
        RechargeActivity recharge = open(click(main, R.id.tv_mine_wallet_recharge), RechargeActivity.class);
        // With no amount entered, the screen shows the hint text as a toast and creates no order.
        recharge.findViewById(R.id.btn_recharge_commit).performClick();
        assertEquals(recharge.getString(R.string.recharge_amount_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(account.recharges.isEmpty());
    }

    @Test
    public void coinsSplitIntoIncomeAndSpending() throws Exception {
        ZhiaiCoinDetailActivity coins = open(click(main, R.id.tv_mine_wallet_zhiai_coin), ZhiaiCoinDetailActivity.class);
        // The coin total shown is the account's points value; income and spending go to separate
        // pager tabs.
        await(() -> text(coins, R.id.tv_zhiai_coin_detail_num_detail).equals(account.points().toString()));
        ListView income = tabList(coins, R.id.viewpager_zhiai_coin_in_and_out, 0);
        ListView spending = tabList(coins, R.id.viewpager_zhiai_coin_in_and_out, 1);
        await(() -> rows(income) == 2 && rows(spending) == 1);
        // Income rows keep the store's order, with the invitation reward before the order reward.
        assertEquals("邀请获赠", text(row(income, 0), R.id.tv_zhiai_coin_detail_item_type));
        assertEquals("订单获赠", text(row(income, 1), R.id.tv_zhiai_coin_detail_item_type));
    }

    @Test
    public void couponsPageAndSplitUsableFromExpired() throws Exception {
        Store.Coupon seeded = account.coupons.get(0);
        // With the 10 copies there are 11 usable coupons; the first page shows 10 and the pull
        // brings the 11th, while 2 unusable coupons show in the second tab.
        for (int i = 0; i < 10; i++) {
            account.coupons.add(new Gson().fromJson(new Gson().toJson(seeded), Store.Coupon.class));
        }
        ZhiaiCouponDetailActivity coupons = open(click(main, R.id.tv_mine_wallet_my_coupon), ZhiaiCouponDetailActivity.class);
        // The "not_use" view is hidden while usable coupons exist.
        assertEquals(View.GONE, coupons.findViewById(R.id.not_use).getVisibility());
        ListView usable = tabList(coupons, R.id.viewpager_zhiai_coupon_in_and_out, 0);
        ListView unusable = tabList(coupons, R.id.viewpager_zhiai_coupon_in_and_out, 1);
        await(() -> rows(usable) == 10 && rows(unusable) == 2);
        pull(tab(coupons, R.id.viewpager_zhiai_coupon_in_and_out, 0));
        await(() -> rows(usable) == 11);
    }

    @Test
    public void historyShowsBothKindsAndClearsOne() throws Exception {
        HistoryActivity history = open(click(main, R.id.btn_fragment_main_historyy), HistoryActivity.class);
        ListView hotels = tabList(history, R.id.vp_browse_content, 0);
        ListView goods = tabList(history, R.id.vp_browse_content, 1);
        await(() -> rows(hotels) == 1 && rows(goods) == 1);
        assertEquals("西湖宾馆", text(row(hotels, 0), R.id.txt_hotel_name));

        // Clearing asks for confirmation and removes only the tab on screen (hotels here), so the
        // goods row and one store entry remain.
        history.findViewById(R.id.tools_right_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows(hotels) == 0);
        assertEquals(1, rows(goods));
        assertEquals(1, account.history.size());
    }

    @Test
    public void historyClearsTheShownTabAfterTheScreenIsRecreated() throws Exception {
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class,
                click(main, R.id.btn_fragment_main_historyy)).setup();
        ((ViewPager) screen.get().findViewById(R.id.vp_browse_content)).setCurrentItem(1);
        HistoryActivity history = screen.recreate().get();
        ListView goods = tabList(history, R.id.vp_browse_content, 1);
        await(() -> rows(goods) == 1);
        history.findViewById(R.id.tools_right_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows(goods) == 0);
        // The hotel entry is still in the store, so only the goods tab was cleared.
        assertEquals(1, account.history.size());
    }

    @Test
    public void favouriteGoodsAndShopsAreRemoved() throws Exception {
        GoodsAttentionActivity goods = open(click(main, R.id.txt_fragment_main_goods_care), GoodsAttentionActivity.class);
        ListView goodsList = ((PullToRefreshListView) goods.findViewById(R.id.fragment_goods_collect)).getRefreshableView();
        await(() -> rows(goodsList) == 2);
        // Each delete needs the dialog's positive button; removing the first goods row leaves only
        // "F2" in the store.
        row(goodsList, 0).findViewById(R.id.btn_goods_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows(goodsList) == 1);
        assertEquals("F2", account.goodsFavorites.get(0).productFavoriteId);

        ShopAttentionActivity shops = open(click(main, R.id.txt_fragment_main_shop_care), ShopAttentionActivity.class);
        ListView shopList = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop_attention)).getRefreshableView();
        await(() -> rows(shopList) == 1);
        assertEquals("商城自营", text(row(shopList, 0), R.id.txt_store_name));
        row(shopList, 0).findViewById(R.id.btn_store_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> rows(shopList) == 0);
        assertTrue(account.storeFavorites.isEmpty());
    }

    @Test
    public void feedbackSendsTextAndPhoto() throws Exception {
        MessageFeedbackActivity chat = open(click(main, R.id.txt_fragment_main_feedback), MessageFeedbackActivity.class);
        ((EditText) chat.findViewById(R.id.message_edittext)).setText("房间很干净");
        // A text message is sent first; the list grows with each message sent.
        chat.findViewById(R.id.message_commit).performClick();
        ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.feedback_listview)).getRefreshableView();
        await(() -> rows(messages) == 1);
        assertEquals("房间很干净", account.feedbacks.get(0).content);

        chat.findViewById(R.id.add_image).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo().getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        await(() -> rows(messages) == 2);
        // Index 0 is the image sent second, so the newest feedback comes first in the store's
        // list; its content is the upload URL, keyed by its last path segment.
        assertEquals("image", account.feedbacks.get(0).feedbackType);
        String image = account.feedbacks.get(0).content;
        assertTrue(BackendServer.store().uploads.containsKey(image.substring(image.lastIndexOf('/') + 1)));
    }

    @Test
    public void feedbackFormSendsItsPhotos() throws Exception {
        // The form is built directly rather than opened from the Mine tab; position 0 of its grid
        // is the add-photo cell.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        AdapterView<?> grid = form.findViewById(R.id.gv_activity_comment);
        grid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(form).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo().getPath());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        ((EditText) form.findViewById(R.id.edit_experience_feedback_describtion)).setText("希望增加夜间模式");
        form.findViewById(R.id.btn_experience_feedback_commit).performClick();
        await(form::isFinishing);
        assertEquals("希望增加夜间模式", account.feedbacks.get(0).content);
        // The feedback keeps its photo's upload key in imgListLocation.
        assertTrue(BackendServer.store().uploads.containsKey(account.feedbacks.get(0).imgListLocation));
    }

    /** An empty photo file fails to upload: the form says so and sends nothing; a new try sends the chosen type. */
    @Test
    public void feedbackSendsTheChosenTypeAndAFailedPhotoIsTriedAgain() throws Exception {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        AdapterView<?> grid = form.findViewById(R.id.gv_activity_comment);
        View commit = form.findViewById(R.id.btn_experience_feedback_commit);
        form.findViewById(R.id.btn_feedback_type_other).performClick();
        ((EditText) form.findViewById(R.id.edit_experience_feedback_describtion)).setText("希望增加夜间模式");
        grid.performItemClick(null, 0, 0);
        // An empty temp file cannot be uploaded, so the submit stops with a toast, turns the
        // button back on and stores nothing.
        choose(form, File.createTempFile("empty", ".png"));
        commit.performClick();
        await(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commit.isEnabled());
        assertTrue(account.feedbacks.isEmpty());

        // the add cell is back after the photo
        grid.performItemClick(null, 1, 1);
        choose(form, photo());
        commit.performClick();
        await(form::isFinishing);
        // The type chosen before the failure ("其他", from the "other" button) is still sent on the
        // second try.
        assertEquals("其他", account.feedbacks.get(0).feedbackType);
        assertTrue(BackendServer.store().uploads.containsKey(account.feedbacks.get(0).imgListLocation));
    }

    @Test
    public void feedbackChatReportsAFailedPhoto() throws Exception {
        MessageFeedbackActivity chat = open(click(main, R.id.txt_fragment_main_feedback), MessageFeedbackActivity.class);
        chat.findViewById(R.id.add_image).performClick();
        // The chat sends a photo as soon as it is picked, so an empty file leads straight to the
        // failure toast and no message.
        choose(chat, File.createTempFile("empty", ".png"));
        await(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.feedbacks.isEmpty());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        form.findViewById(R.id.btn_experience_feedback_commit).performClick();
        // An empty form is refused with a toast before any request, and the button stays enabled.
        assertEquals("反馈信息不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.btn_experience_feedback_commit).isEnabled());
    }

    @Test
    public void invitationSharesAndListsTheInvited() throws Exception {
        MoreSettingsActivity settings = open(click(main, R.id.tv_mine_account_setting), MoreSettingsActivity.class);
        InvitationCodeActivity invitation = open(click(settings, R.id.relative_more_settings_spread), InvitationCodeActivity.class);
        ImageView qr = invitation.findViewById(R.id.iv_invitation_code_content);
        await(() -> qr.getDrawable() != null);
        // the QR code carries the link that is shared
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://m.shop.example/register?invitationCode=" + account.invitationCode, new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        assertEquals("邀请收益：12.90", text(invitation, R.id.tv_invitation_income));
        invitation.findViewById(R.id.btn_invitation_code_share).performClick();
        // The share dialog's first item completes the share with a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

        SpreadActivity spread = open(click(invitation, R.id.relative_invitation_income), SpreadActivity.class);
        ListView orders = tabList(spread, R.id.vp_spread, 0);
        ListView invited = tabList(spread, R.id.vp_spread, 1);
        // The spread screen's first tab lists orders and its second lists invited members, one row
        // each for the seeded data.
        await(() -> rows(orders) == 1 && rows(invited) == 1);
        assertEquals("12.90", text(row(orders, 0), R.id.tv_spread_user_order_total));
    }

    @Test
    public void settingsSwitchPushClearCacheAndOpenAbout() throws Exception {
        // 2.5 MB of images in the loader's cache
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        cache.mkdirs();
        // 2,500,000 bytes in the disk cache show as "2M", because the size is displayed in whole
        // megabytes.
        Files.write(new File(cache, "image").toPath(), new byte[2_500_000]);
        MoreSettingsActivity settings = open(click(main, R.id.tv_mine_account_setting), MoreSettingsActivity.class);
        await(() -> text(settings, R.id.tv_more_settings_clear_cache_size).equals("2M"));
        // Tapping the push setting turns push off: the label changes and "is_push" is saved as
        // "false".
        settings.findViewById(R.id.tv_more_settings_push_setting_next).performClick();
        assertEquals(settings.getString(R.string.more_settings_page_no_push), text(settings, R.id.tv_more_settings_push_setting_next));
        assertEquals("false", PreferenceUtil.getString(settings, "is_push"));
        // Clearing the cache empties the cache directory and sets the label to "0M".
        settings.findViewById(R.id.relative_more_settings_clear_cache).performClick();
        assertEquals("0M", text(settings, R.id.tv_more_settings_clear_cache_size));
        assertEquals(0, cache.list().length);
        AboutUsActivity about = open(click(settings, R.id.relative_more_settings_about_us), AboutUsActivity.class);
        assertEquals(about.getString(R.string.more_settings_about_us), text(about, R.id.tools_title_tv));
    }

    /** Clicks the view and gives the screen the click starts. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // The intent must name the expected screen, which is then built from that intent so it
        // gets its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list of the pager's tab index, a list fragment's PullToRefreshListView. */
    private static ListView tabList(Activity activity, int pagerId, int index) {
        return tab(activity, pagerId, index).getRefreshableView();
    }

    /**
     * getItem(index) gives the tab's fragment, which must already have a view; it is either the
     * PullToRefreshListView itself or, on the spread screen, holds one with id
     * lv_spread_members_info.
     */
    private static PullToRefreshListView tab(Activity activity, int pagerId, int index) {
        ViewPager pager = activity.findViewById(pagerId);
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return tab instanceof PullToRefreshListView ? (PullToRefreshListView) tab : tab.findViewById(R.id.lv_spread_members_info);
    }

    /**
     * Counts data rows only: a list with no adapter counts 0, and an adapter count of 17 with one
     * header and one footer counts 15.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds a new row view from the adapter, offset past the header views, rather than reading a
     * child on screen, so it works even for rows that have not been laid out.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list from its end, as the user does for the next page. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list) throws Exception {
        // The private listener field of PullToRefreshBase is read by reflection and its pull-up
        // callback is called directly; the list must have an OnRefreshListener2 set.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
    }

    /** Gives the screen the photo as the picker it just opened returns it. */
    private static void choose(Activity screen, File photo) {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The last activity the screen started is taken as the picker, so this must be called
        // right after the screen opened it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    /** A small picture file, as the picker returns one. */
    private static File photo() throws Exception {
        // An 8×8 PNG, so the file is not empty, unlike the empty temp files that the failure tests
        // use.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets the main looper run until done holds, while the stand-in answers. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about 5 seconds, and idles the main looper every
        // round; the last assertTrue fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Exercises MainActivity and the screens it opens under Robolectric, with BackendServer started
 * before each test so the home lists fill from its store. Most tests click a view or call the
 * page's script bridge, then read what the activity started through its shadow and feed an answer
 * back with receiveResult. The areas covered are tab choice, home shortcuts, web screens, QR
 * scanning from the camera screen and from a gallery photo, and the goods adapters' row recycling.
 * Work that ends up on the main looper is run by await, which idles the looper a frame at a time
 * while other threads finish. startsOnHomeTab also writes a PNG of the home screen, drawn in plain
 * Java because native pixel drawing is not used.
 */
package com.beldalio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.amap.api.location.AMapLocation;
import com.beldalio.app.adapter.ExchangeGoodAdapter;
import com.beldalio.app.adapter.HotGoodAdapter;
import com.beldalio.app.bean.GoodsBean;
import com.beldalio.app.bean.JavaScriptObject;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.zhiai.CustomScanActivity;
import com.beldalio.app.ui.zhiai.HomeFragment;
import com.beldalio.app.ui.zhiai.ShoppingCartFragment;
import com.beldalio.app.ui.zhiai.StoreFragment;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.LocationHelper;
import com.beldalio.app.views.TextSwitchView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.Intents;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Started before each test; the tests read and edit BackendServer.store(), so an entry one
        // test adds is removed again before it ends.
        BackendServer.start();
        // frames only as the test lets time pass: the hotel tab's endless animation would fill every idle()
        ShadowChoreographer.setPaused(true);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void startsOnHomeTab() throws Exception {
        // Added before the activity is built, so this line is in the welfare ticker's list; it is
        // removed at the end so later tests see the store unchanged.
        BackendServer.store().welfareDonations.add("钱** 捐赠 5 元 · 关爱老人");
        // A launcher intent with no tab extra, so the home tab is expected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(shownTab(activity) instanceof HomeFragment);
        AdapterView<?> recommended = activity.findViewById(R.id.gv_chaopin_recomment);
        AdapterView<?> hotels = activity.findViewById(R.id.slide_main_hotels);
        AdapterView<?> travel = activity.findViewById(R.id.gv_zhiai_travel);
        AdapterView<?> hot = activity.findViewById(R.id.gv_chaopin_hot);
        AdapterView<?> exchange = activity.findViewById(R.id.gv_zhiai_exchange);
        TextSwitchView welfare = activity.findViewById(R.id.scroll_welfare);
        // Waits until every list has children and the ticker shows text: two recommended goods and
        // one child in each other grid, going by the store's data.
        await(() -> recommended.getChildCount() == 2 && hotels.getChildCount() > 0 && travel.getChildCount() == 1
                && hot.getChildCount() == 1 && exchange.getChildCount() == 1
                && ((TextView) welfare.getCurrentView()).getText().length() > 0);
        // Written under target/screenshots by the helper below.
        screenshot(activity.getWindow().getDecorView(), new File("target/screenshots/main.png"));

        assertEquals("酒店同款床品四件套", text(recommended.getChildAt(0), R.id.tv_goods_name));
        // The first hotel in the slide is expected to be the store's first smart hotel, looked up
        // by its id.
        String smartHotel = BackendServer.store().hotel(BackendServer.store().smartHotelIds.get(0)).hotelName;
        assertEquals(smartHotel, text(hotels.getChildAt(0), R.id.txt_list_item_hotel_name));
        assertEquals("三亚五日游", text(travel.getChildAt(0), R.id.tv_goods_nameL));
        assertEquals("有机大米 5kg", text(hot.getChildAt(0), R.id.tv_goods_nameL));
        // The exchange price is shown with the 至爱币 suffix.
        assertEquals("300至爱币", text(exchange.getChildAt(0), R.id.tv_goods_priceL));
        assertTrue(((TextView) welfare.getCurrentView()).getText().toString().startsWith("李** 捐赠 20 元"));
        // five lines a block; the last, shorter block shows too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("钱** 捐赠 5 元 · 关爱老人", ((TextView) welfare.getCurrentView()).getText().toString());
        BackendServer.store().welfareDonations.remove("钱** 捐赠 5 元 · 关爱老人");
    }

    @Test
    public void homeShortcutsOpenTheirScreens() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        AdapterView<?> recommended = activity.findViewById(R.id.gv_chaopin_recomment);
        // The banner's first child holds its pages; the await below waits until it has one to
        // click.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        await(() -> recommended.getChildCount() == 2 && bannerPages.getChildCount() > 0);

        bannerPages.getChildAt(0).performClick();
        assertEquals(com.beldalio.app.ui.hotel.HotelDetailActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // performItemClick goes through the grid's item listener, as a tap on a cell would.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Intent goods = shadow.getNextStartedActivity();
        assertEquals(GoodsDetailWebActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("https://m.shop.example/c-shopDetails/G1001", goods.getStringExtra("web_url"));
        activity.findViewById(R.id.main_search).performClick();
        assertEquals("https://m.mall.example/c-shopkeyword-search.html", shadow.getNextStartedActivity().getStringExtra("web_url"));

        activity.findViewById(R.id.tv_main_book_hotel).performClick();
        Intent bookHotel = shadow.getNextStartedActivity();
        // The intent's flags must equal the single-top flag exactly, with no other flag set; it is
        // then handed to the same activity with newIntent.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, bookHotel.getFlags());
        controller.newIntent(bookHotel);
        // Runs the pending fragment transactions, so the shown tab is read after the switch.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shownTab(activity) instanceof HotelQueryFragment);

        // 更多酒店 opens the hotel list only on a location: AMap's answer with an error code is no location
        LocationHelper location = new LocationHelper(activity);
        // An array so the anonymous callback can write to it; null means no answer yet, which the
        // await below polls on.
        Boolean[] located = {null};
        location.setListener(new NoOpResultCallback() {
            @Override
            public void onResult(boolean result, String typeCode, String errorMsg, Object data) {
                located[0] = result;
            }
        });
        // Built with an empty provider and given the failure error code, then passed to
        // onLocationChanged directly, with no location service involved.
        AMapLocation none = new AMapLocation("");
        none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        location.onLocationChanged(none);
        await(() -> located[0] != null);
        // The error code alone makes the helper report no location.
        assertFalse(located[0]);
    }

    @Test
    public void backToTopScrollsTheHomePageUp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScrollView scrollView = activity.findViewById(R.id.scrollview);
        View backToTop = activity.findViewById(R.id.btn_back_to_top);
        View searchBar = activity.findViewById(R.id.layout_head_search);
        await(() -> searchBar.getHeight() > 0);
        // Five search-bar heights down is expected to show the button; clicking it must scroll to
        // the top and hide it again.
        scrollView.scrollTo(0, 5 * searchBar.getHeight());
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        backToTop.performClick();
        assertEquals(0, scrollView.getScrollY());
        assertEquals(View.GONE, backToTop.getVisibility());
    }

    @Test
    public void theExtraPicksTheTab() {
        // The index is the extra value: 0 and 1 both give home, 2 hotel, 3 store, 4 cart, 5 mine,
        // and 6 the store again.
        Class<?>[] tabs = {HomeFragment.class, HomeFragment.class, HotelQueryFragment.class, StoreFragment.class,
                ShoppingCartFragment.class, MineFragment.class, StoreFragment.class};
        for (int extra = 0; extra < tabs.length; extra++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, extra)).setup().get();
            assertEquals("extra " + extra, tabs[extra], shownTab(activity).getClass());
            // The checked tab button must agree with the shown fragment; tabFor maps any unlisted
            // id to HomeFragment.
            int checked = ((RadioGroup) activity.findViewById(R.id.main_tabs)).getCheckedRadioButtonId();
            assertEquals(tabs[extra], tabFor(checked));
        }
    }

    @Test
    public void shopTabTakesTheBackKeyAndReloadsAfterLogin() {
        // Extra 3 opens the store tab, whose WebView loads the mall index.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 3)).setup().get();
        ShadowWebView page = page(activity);
        assertEquals("https://m.mall.example/c-index.html", page.getLastLoadedUrl());

        ((JavaScriptObject) page.getJavascriptInterface("android")).gotoLogin();
        ((WebView) activity.findViewById(R.id.webview_webcontent)).loadUrl("http://m.mall.example/login.html");
        // Calling gotoLogin and then loading the login page is expected to have started the login
        // screen for a result.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        ((RadioGroup) activity.findViewById(R.id.main_tabs)).check(R.id.tab_cart);
        // The answer comes while the cart tab is checked; the page must still go back to the
        // index, not stay on the login page.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("https://m.mall.example/c-index.html", page.getLastLoadedUrl());
        ((RadioGroup) activity.findViewById(R.id.main_tabs)).check(R.id.tab_store);
        assertScanOpensTheAddress(activity, page);

        // The first back is taken by the shop tab and leaves the activity open; the second
        // finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanFromHomeOpensTheScannedAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_qr_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The same request code is expected for scans the page bridge starts, in
        // assertScanOpensTheAddress.
        assertEquals(49374, scan.requestCode);
        // Building the scan screen from the captured intent checks the title it shows.
        assertEquals("二维码", ((TextView) Robolectric.buildActivity(CustomScanActivity.class, scan.intent).setup().get()
                .findViewById(R.id.tools_title_tv)).getText().toString());

        // A scanned http address opens ZhiaiWebActivity with that address as web_url.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "http://m.mall.example/welfare.html"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiaiWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.mall.example/welfare.html", web.getStringExtra("web_url"));

        // Text that is no address opens nothing and only toasts.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "hello"));
        assertEquals("二维码数据不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedPhotoWithoutACodeSaysSo() throws Exception {
        CustomScanActivity scan = Robolectric.buildActivity(CustomScanActivity.class).setup().get();
        scan.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // A blank 200x200 PNG, which holds no QR code.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registers Gallery under the authority gallery, so the content uri below resolves to the
        // temp file's path.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + photo.getPath())));
        // Polled because the photo is decoded off the main thread and the toast arrives later.
        await(() -> "照片中未发现二维码".equals(ShadowToast.getTextOfLatestToast()));
        // the decoding thread ends; a picked file that is no picture says the same
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(CustomScanActivity.class.getName()))));
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: it decodes to no bitmap
        File notAPicture = File.createTempFile("note", ".png");
        Files.write(notAPicture.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // Taken first, so the last wait needs a new toast and not the one left from the blank
        // photo.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + notAPicture.getPath())));
        await(() -> ShadowToast.shownToastCount() > toasts && "照片中未发现二维码".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The gallery the scan screen asks for a picked photo's file: its path is the uri's path. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row holding the uri's path, whatever column was asked for; the projection must
            // have exactly one column, since addRow throws when the value count differs from the
            // column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void webScreensShowTheirPageWithTheBridge() {
        // These extras turn on the toolbar and its title.
        Intent intent = new Intent().putExtra("web_url", "http://m.mall.example/users/mywelfare.html")
                .putExtra("is_toolbar", true).putExtra("is_title", true).putExtra("toolbar_title", "我的公益");
        ZhiaiWebActivity web = Robolectric.buildActivity(ZhiaiWebActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_tools_bar).getVisibility());
        assertEquals("我的公益", ((TextView) web.findViewById(R.id.tools_title_tv)).getText().toString());
        ShadowWebView page = page(web);
        assertEquals("http://m.mall.example/users/mywelfare.html", page.getLastLoadedUrl());

        // the page's cart button goes to the cart tab
        ((JavaScriptObject) page.getJavascriptInterface("android")).gotoCar();
        // The extra 4 is the cart tab, as in theExtraPicksTheTab.
        assertEquals(4, shadowOf(web).getNextStartedActivity().getIntExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 0));
        ((JavaScriptObject) page.getJavascriptInterface("android")).gotoLogin();
        ((WebView) web.findViewById(R.id.webview_webcontent)).loadUrl("http://m.mall.example/login.html");
        // Login returns OK with no data; the page must load its own address again, not the login
        // page.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("http://m.mall.example/users/mywelfare.html", page.getLastLoadedUrl());
        assertScanOpensTheAddress(web, page);

        GoodsDetailWebActivity goods = Robolectric.buildActivity(GoodsDetailWebActivity.class,
                new Intent().putExtra("web_url", "http://m.shop.example/c-shopDetails/G1001")).setup().get();
        // Without the toolbar extras the bar stays gone.
        assertEquals(View.GONE, goods.findViewById(R.id.layout_tools_bar).getVisibility());
        assertEquals("http://m.shop.example/c-shopDetails/G1001", page(goods).getLastLoadedUrl());
    }

    @Test
    public void pageBackFromTheBridgeThreadRunsOnTheUiThread() throws Exception {
        // Both back methods of the bridge are checked the same way.
        assertBackRunsOnTheUiThread(JavaScriptObject::goBack);
        assertBackRunsOnTheUiThread(JavaScriptObject::appGoBack);
    }

    /** The page's script calls the bridge on a thread of its own; the back step waits for the UI thread. */
    private static void assertBackRunsOnTheUiThread(Consumer<JavaScriptObject> back) throws InterruptedException {
        ZhiaiWebActivity web = Robolectric.buildActivity(ZhiaiWebActivity.class,
                new Intent().putExtra("web_url", "http://m.mall.example/users/mywelfare.html")).setup().get();
        JavaScriptObject bridge = (JavaScriptObject) page(web).getJavascriptInterface("android");
        // The bridge is called from a plain thread, not from the main looper.
        Thread script = new Thread(() -> back.accept(bridge));
        script.start();
        script.join();
        // Once the thread has ended the activity is not yet finishing; the back step only runs
        // when await idles the main looper.
        assertFalse(web.isFinishing());
        await(web::isFinishing);
    }

    @Test
    public void anOddLastRowOfGoodsShowsNoRightCellOfARecycledRow() {
        // Three goods fill two rows of two cells: row 0 holds 一 and 二, row 1 holds 三 on the left
        // and nothing on the right.
        ArrayList<GoodsBean> goods = new Gson().fromJson("[{productId:'G1',productName:'一'},{productId:'G2',productName:'二'},"
                + "{productId:'G3',productName:'三'}]", new TypeToken<ArrayList<GoodsBean>>() {}.getType());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (BaseAdapter adapter : new BaseAdapter[]{new HotGoodAdapter(goods, activity), new ExchangeGoodAdapter(goods, activity)}) {
            // Row 0 is made fresh, then reused for row 1 and back again, as a list recycles its
            // views.
            View row = adapter.getView(0, null, null);
            // The right cell is the parent of its name text, so its visibility covers the whole
            // cell.
            View right = (View) row.findViewById(R.id.tv_goods_nameR).getParent();
            adapter.getView(1, row, null);
            assertEquals("三", text(row, R.id.tv_goods_nameL));
            // The empty right half of the odd last row must be hidden, even though the recycled
            // view showed G2 there.
            assertEquals(View.INVISIBLE, right.getVisibility());
            adapter.getView(0, row, null);
            // Reusing the view for a full row must show the right cell again.
            assertEquals(View.VISIBLE, right.getVisibility());
        }
    }

    /** A scan that the page's bridge starts comes back to the page's activity and opens the scanned address. */
    private static void assertScanOpensTheAddress(Activity activity, ShadowWebView page) {
        // Clears earlier starts, so the next started activity read below is the scan's.
        shadowOf(activity).clearNextStartedActivities();
        ((JavaScriptObject) page.getJavascriptInterface("android")).openScan();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(49374, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "http://m.mall.example/welfare.html"));
        // The activity that holds the page is the one that opens the scanned address.
        assertEquals("http://m.mall.example/welfare.html", shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));
    }

    /**
     * Returns the first fragment that isHidden reports as not hidden, or null when there are none
     * or all are hidden.
     */
    private static Fragment shownTab(MainActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Any id other than the four listed, the home button's included, maps to HomeFragment.
     */
    private static Class<?> tabFor(int radioButtonId) {
        if (radioButtonId == R.id.tab_hotel) {
            return HotelQueryFragment.class;
        } else if (radioButtonId == R.id.tab_store) {
            return StoreFragment.class;
        } else if (radioButtonId == R.id.tab_cart) {
            return ShoppingCartFragment.class;
        } else if (radioButtonId == R.id.tab_mine) {
            return MineFragment.class;
        }
        return HomeFragment.class;
    }

    private static ShadowWebView page(Activity activity) {
        WebView webView = activity.findViewById(R.id.webview_webcontent);
        // The library's WebView wraps a platform WebView, reached with getView; the platform
        // view's Robolectric shadow records loaded URLs and JavaScript interfaces.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run, a frame at a time, until done holds, while the stand-in answers. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a 16 ms frame: about 5 s of wall time and 8 s
        // of looper time. The sleep gives work on other threads time to post back.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Draws the views' backgrounds, texts and image frames into a PNG: Robolectric's own drawing of pixels (native
     * graphics) is not available on every platform the tests run on.
     */
    private static void screenshot(View root, File file) throws Exception {
        // Sized to the laid-out root, so the view must be laid out; a zero width or height makes
        // BufferedImage throw.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The first font in the CJK collection, so the Chinese texts draw; the resource must be on
        // the test classpath.
        graphics.setFont(Font.createFonts(MainActivityTest.class.getResourceAsStream("/fonts/NotoSansCJK-Regular.ttc"))[0]);
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        draw(root, graphics, 0, 0);
        // Creates target/screenshots if needed before writing.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    /** Draws the view into graphics, which its parent's bounds clip. */
    private static void draw(View view, Graphics2D graphics, int parentX, int parentY) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The parent's offset, already less its scroll, plus the view's own left and top gives its
        // place in the image.
        int x = parentX + view.getLeft();
        int y = parentY + view.getTop();
        // Only plain color backgrounds are filled; any other drawable is left out.
        if (view.getBackground() instanceof ColorDrawable) {
            // The true flag keeps the color's alpha.
            graphics.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            graphics.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        // Images show as a grey outline of their bounds, not their content.
        if (view instanceof ImageView) {
            graphics.setColor(Color.LIGHT_GRAY);
            graphics.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            graphics.setColor(new Color(textView.getCurrentTextColor(), true));
            // The view's text size, in pixels, sets the font size.
            graphics.setFont(graphics.getFont().deriveFont(textView.getTextSize()));
            String[] lines = textView.getText().toString().split("\n");
            int lineHeight = graphics.getFontMetrics().getHeight();
            int top = y + view.getPaddingTop();
            // Vertically centered text is placed as one block: in a 100 px high view two 20 px
            // lines start 30 px down.
            if ((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                top = y + (view.getHeight() - lines.length * lineHeight) / 2;
            }
            for (int i = 0; i < lines.length; i++) {
                int left = x + view.getPaddingLeft();
                if ((textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    // Horizontally centered lines are centered one by one, each by its own width.
                    left = x + (view.getWidth() - graphics.getFontMetrics().stringWidth(lines[i])) / 2;
                }
                // Each line's baseline is the bottom of its slot less the font's descent.
                graphics.drawString(lines[i], left, top + (i + 1) * lineHeight - graphics.getFontMetrics().getDescent());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A copy of the graphics, so the clip applies to this group's children only and the
            // siblings keep the parent's clip.
            Graphics2D childGraphics = (Graphics2D) graphics.create();
            childGraphics.clipRect(x, y, view.getWidth(), view.getHeight());
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are shifted by the group's scroll, so a scrolled ScrollView draws the
                // part that is in view.
                draw(group.getChildAt(i), childGraphics, x - group.getScrollX(), y - group.getScrollY());
            }
        }
    }
}

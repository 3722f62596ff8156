package com.beldalio.app.ui.hotel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/** What the hotel tests share: the stand-in, a signed-in user, the stay in the preferences, and waiting. */
public final class HotelTestSupport {
    /**
     * Counts sign-ins across tests so each account gets a new username.
     */
    private static int users;

    private HotelTestSupport() {
    }

    /** Starts the stand-in and the image loader, and keeps a stay of the given nights from today, as the app does. */
    public static void setUp(Context context, int nights) {
        // Runs before every test, so each test has the server and a fresh stay.
        BackendServer.start();
        // The image loader is shared across tests in the same process, so it is set up only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        Calendar day = Calendar.getInstance();
        // Check-in is now and check-out that many days later, both stored as milliseconds in
        // strings.
        PreferenceUtil.putString(context, "check_in", day.getTimeInMillis() + "");
        day.add(Calendar.DATE, nights);
        PreferenceUtil.putString(context, "check_out", day.getTimeInMillis() + "");
        PreferenceUtil.putString(context, "nights", nights + "");
        PreferenceUtil.putString(context, "conversionFactor", "1");
    }

    /** Signs a new account in, as the login screen leaves it. */
    public static Store.Account signIn(Context context) {
        Store store = BackendServer.store();
        synchronized (store) {
            Store.Account account = new Store.Account();
            // The count padded to four digits: the first account is "13600000001".
            account.username = "1360000" + String.format("%04d", ++users);
            store.accounts.add(account);
            // The key the sign-in returns is stored under "api_key", where the screens look for
            // it.
            PreferenceUtil.putString(context, "api_key", store.signIn(account));
            return account;
        }
    }

    /** Lets the main looper run, a frame at a time, until done holds, while the stand-in answers. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 tries, each a 10 ms real sleep so the server can answer and 16 ms of main
        // looper time; about 10 seconds in all before the test fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(done.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        // Looks in the activity's whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The data rows of a list, without its header and footer rows. */
    public static int rows(ListView list) {
        // A list with no adapter yet has no rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

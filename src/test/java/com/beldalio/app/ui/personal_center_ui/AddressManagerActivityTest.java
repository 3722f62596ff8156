/*
 * Tests that AddressManagerActivity lists the addresses a user adds and moves the default address,
 * running under Robolectric against the backend that BackendServer starts. Each address is added
 * through the ReceiverActivity screen that the manager's add button opens, and each check reads
 * both the list rows and the contacts of the Store account. setUp makes sure the test account
 * exists, signs it in through preferences and empties its contacts, so every test starts with no
 * addresses. Results arrive only after the main looper runs, so every check after a click goes
 * through await.
 */
package com.beldalio.app.ui.personal_center_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.ui.ReceiverActivity;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    /** The tests' own account, so that what they change leaves the seeded one alone. */
    private static final String SHOPPER = "13800000088";

    private Application app;
    /**
     * The test account's Store record; tests read and change its contacts list directly to see or
     * alter what the backend holds.
     */
    private Store.Account account;

    @Before
    public void setUp() {
        // The backend is started before the store is read, because the account lookup and signIn
        // below both go through it.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // account returns null when the username is unknown, so the first test creates the account
        // with a password and later tests reuse it.
        account = BackendServer.store().account(SHOPPER);
        if (account == null) {
            account = BackendServer.store().addAccount(SHOPPER, "shop1234");
        }
        // The key that signIn returns is saved under the preference the app reads its API key
        // from, so the screens' requests run as this account.
        PreferenceUtil.putString(app, AppConstants.API_KEY_KEY, BackendServer.store().signIn(account));
        // Emptying the contacts means the first address added sits at index 0, which the isDefault
        // checks depend on.
        account.contacts.clear();
    }

    @Test
    public void addedAddressesListAndTheChosenOneBecomesDefault() throws Exception {
        // setup() takes the activity through create, start and resume before any view is looked
        // up.
        ActivityController<AddressManagerActivity> controller = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        AddressManagerActivity manager = controller.get();
        ListView list = manager.findViewById(R.id.lv_address);

        addAddress(manager, "小美", "北山路1号");
        addAddress(manager, "小明", "江滨路8号");
        // The first address saved becomes the default ("yes") and the second does not ("no").
        assertEquals("yes", account.contacts.get(0).isDefault);
        assertEquals("no", account.contacts.get(1).isDefault);

        // Pausing and resuming the manager makes the list reload, and the await below waits for
        // both addresses to appear in it.
        controller.pause().resume();
        await(() -> list.getChildCount() == 2);
        assertEquals("小明", ((TextView) list.getChildAt(1).findViewById(R.id.tv_receiver_name)).getText().toString());
        // Ticking the second row's box asks for that address to become the default; the await
        // waits until the store flag changes and that name has moved to the top row.
        list.getChildAt(1).findViewById(R.id.cb_list_item_address_isdefault).performClick();
        await(() -> "yes".equals(account.contacts.get(1).isDefault)
                && "小明".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_receiver_name)).getText().toString()));
        // Only one address stays default: the earlier one is set back to "no".
        assertEquals("no", account.contacts.get(0).isDefault);
    }

    @Test
    public void aRefusedDefaultChoiceLeavesTheAddressUnticked() throws Exception {
        ActivityController<AddressManagerActivity> controller = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        AddressManagerActivity manager = controller.get();
        ListView list = manager.findViewById(R.id.lv_address);
        addAddress(manager, "小美", "北山路1号");
        addAddress(manager, "小明", "江滨路8号");
        controller.pause().resume();
        await(() -> list.getChildCount() == 2);

        // 小明 was deleted on another device meanwhile: the server refuses him as the default
        account.contacts.remove(1);
        // The box is kept in a variable because the list may rebuild its rows after the refusal.
        CheckBox chosen = list.getChildAt(1).findViewById(R.id.cb_list_item_address_isdefault);
        chosen.performClick();
        // When the server refuses, the box is unticked again and the first row keeps its tick.
        await(() -> !chosen.isChecked());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_list_item_address_isdefault)).isChecked());
    }

    /** Opens the add screen from the manager the way the user does and saves an address there. */
    private void addAddress(AddressManagerActivity manager, String name, String street) throws Exception {
        // Robolectric records the started activity instead of running it, so the intent is taken
        // from the shadow and the screen is built by hand.
        manager.findViewById(R.id.btn_address_add).performClick();
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), add.getComponent().getClassName());
        // The screen is built from the captured intent, so it receives whatever extras the manager
        // put into it.
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, add).setup().get();
        ((EditText) receiver.findViewById(R.id.edit_receiver_name)).setText(name);
        ((EditText) receiver.findViewById(R.id.edit_receiver_phone)).setText(SHOPPER);
        ((EditText) receiver.findViewById(R.id.edit_receiver_province)).setText("浙江省");
        ((EditText) receiver.findViewById(R.id.edit_receiver_city)).setText("杭州市");
        ((EditText) receiver.findViewById(R.id.edit_receiver_county)).setText("西湖区");
        ((EditText) receiver.findViewById(R.id.edit_receiver_address)).setText(street);
        // The count is taken before saving so the check below proves that exactly one contact was
        // added.
        int before = account.contacts.size();
        receiver.findViewById(R.id.btn_receiver_save).performClick();
        // The save button finishes the screen only after the server has answered, so waiting for
        // isFinishing waits for that answer.
        await(receiver::isFinishing);
        assertEquals(before + 1, account.contacts.size());
    }

    /**
     * Polls up to 3000 times at 10 ms each, about 30 seconds, and idles the main looper every
     * round so posted callbacks run; the last assertTrue fails the test if the condition never
     * holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

package com.beldalio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.beldalio.app.R;
import com.beldalio.app.ui.helper.AvatarHelper;
import com.beldalio.app.ui.zhiai.HomeFragment;
import com.beldalio.app.ui.zhiai.ShoppingCartFragment;
import com.beldalio.app.ui.zhiai.StoreFragment;
import com.beldalio.app.util.AppConstants;
import com.google.zxing.integration.android.IntentIntegrator;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The app's start: the tabs home, hotel booking, shop, cart and mine. The int extra "fragment_new_intent" picks the
 * tab: 1 home, 2 hotel, 3 shop, 4 cart, 5 mine, 6 the mall's own shop (the shop tab); none opens home.
 */
public class MainActivity extends AppCompatActivity {

    /** The tab button of each "fragment_new_intent" value. */
    private static final int[] TAB_OF_EXTRA = {R.id.tab_home, R.id.tab_home, R.id.tab_hotel, R.id.tab_store, R.id.tab_cart,
            R.id.tab_mine, R.id.tab_store};

    /** In the order of the tab buttons. */
    private final Fragment[] tabs = {new HomeFragment(), new HotelQueryFragment(), new StoreFragment(),
            new ShoppingCartFragment(), new MineFragment()};
    /**
     * This stays null until the first tab is shown, so the first showTab has nothing to hide.
     */
    private Fragment shownTab;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs are made anew, not restored beside them
        super.onCreate(null);
        // the tabs display their images through Universal Image Loader
        // their disk cache is the folder that the settings measure and clear
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).diskCache(new UnlimitedDiskCache(
                new File(Environment.getExternalStorageDirectory(), "Beloved/Icons"))).build());
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        // The listener is set before check below, so the first check already shows a tab.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // A missing extra gives 0, which is home; 6 goes to the same shop tab as 3.
        tabGroup.check(TAB_OF_EXTRA[getIntent().getIntExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 0)]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extras.
        setIntent(intent);
        // Checking the button that is already checked fires no change, so the shown tab stays as
        // it is.
        tabGroup.check(TAB_OF_EXTRA[intent.getIntExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 0)]);
    }

    /**
     * A tab is added when first shown and kept (hidden) while another one shows, so its loads still find it.
     */
    private void showTab(int tabButton) {
        // The button's position in the group indexes tabs, so the buttons must be direct children
        // in the same order as the array.
        Fragment tab = tabs[tabGroup.indexOfChild(tabGroup.findViewById(tabButton))];
        if (tab == shownTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shownTab != null) {
            // Hidden rather than removed, so the tab keeps its views and state.
            transaction.hide(shownTab);
        }
        if (tab.isAdded()) {
            transaction.show(tab);
            // shown again: the cart loads anew
            tab.setUserVisibleHint(true);
        } else {
            transaction.add(R.id.main_content, tab);
        }
        // commit runs later, but shownTab is updated now so a second call for the same tab returns
        // early.
        transaction.commit();
        shownTab = tab;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the shop tab's handleBack instead of closing the activity.
        if (shownTab instanceof StoreFragment) {
            ((StoreFragment) shownTab).handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so results of requests a fragment started itself still reach that
        // fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // a scan (IntentIntegrator), started by the home tab or the shop page on this activity
            ZhiaiWebActivity.openScanned(this, requestCode, resultCode, data);
        } else if (requestCode == AvatarHelper.PICK_REQUEST || requestCode == AvatarHelper.CROP_REQUEST) {
            // the avatar's pick and crop, started by the shown tab on this activity
            shownTab.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10010) {
            // back from the login the shop page asked for: the shop page loads again to read the user's key
            ((StoreFragment) tabs[2]).reload();
        }
    }
}

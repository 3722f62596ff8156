package com.beldalio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.beldalio.app.R;
import com.beldalio.app.ui.zhiai.HomeFragment;
import com.beldalio.app.ui.zhiai.ShoppingCartFragment;
import com.beldalio.app.ui.zhiai.StoreFragment;
import com.beldalio.app.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start: the tabs home, hotel booking, shop, cart and mine. The int extra "fragment_new_intent" picks the
 * tab: 1 home, 2 hotel, 3 shop, 4 cart, 5 mine, 6 the mall's own shop (the shop tab); none opens home.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] TABS = {R.id.tab_home, R.id.tab_home, R.id.tab_hotel, R.id.tab_store, R.id.tab_cart,
            R.id.tab_mine, R.id.tab_store};

    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the tabs display their images through Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        tabGroup.check(TABS[getIntent().getIntExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 0)]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        tabGroup.check(TABS[intent.getIntExtra(AppConstants.FRAGMENT_NEW_INTENT_KEY, 0)]);
    }

    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tab_hotel) {
            fragment = new HotelQueryFragment();
        } else if (tabId == R.id.tab_store) {
            fragment = new StoreFragment();
        } else if (tabId == R.id.tab_cart) {
            fragment = new ShoppingCartFragment();
        } else if (tabId == R.id.tab_mine) {
            fragment = new MineFragment();
        } else {
            fragment = new HomeFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    private Fragment currentTab() {
        return getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Override
    public void onBackPressed() {
        if (currentTab() instanceof StoreFragment) {
            ((StoreFragment) currentTab()).handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49374) {
            // a scan started by the shown tab through IntentIntegrator on this activity
            currentTab().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 10010) {
            // back from the login the shop page asked for: the page loads again to read the user's key
            ((StoreFragment) currentTab()).reload();
        }
    }
}

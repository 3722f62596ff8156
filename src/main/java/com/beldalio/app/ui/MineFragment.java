/*
 * Personal-center screen that switches between a login prompt and the user's profile and wallet
 * figures, and routes each tile tap to another screen. Each onResume checks the login state. When
 * logged in, it starts a UserInfoTask whose background step asks AccountManager for the user
 * detail and account data. Each callback stores its result in the userDetail or account field,
 * then publishes a key that refreshes the nickname or the wallet views on the UI thread. Tapping
 * the portrait starts a pick, crop and upload chain that runs through AvatarHelper and
 * onActivityResult.
 */
package com.beldalio.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.bean.AccountBean;
import com.beldalio.app.bean.UserDetailInfoBean;
import com.beldalio.app.ui.helper.AvatarHelper;
import com.beldalio.app.ui.order.OrderLauncher;
import com.beldalio.app.ui.order.StoreAllOrderActivity;
import com.beldalio.app.util.ActivityUtil;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.NativeDialog;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.QrCodeHelper;
import com.beldalio.app.ui.personal_center_ui.GoodsAttentionActivity;
import com.beldalio.app.ui.personal_center_ui.HistoryActivity;
import com.beldalio.app.ui.personal_center_ui.MessageFeedbackActivity;
import com.beldalio.app.ui.personal_center_ui.MoreSettingsActivity;
import com.beldalio.app.ui.personal_center_ui.MyBalanceActivity;
import com.beldalio.app.ui.personal_center_ui.QuickLoginActivity;
import com.beldalio.app.ui.personal_center_ui.RechargeActivity;
import com.beldalio.app.ui.personal_center_ui.RegistActivity;
import com.beldalio.app.ui.personal_center_ui.ShopAttentionActivity;
import com.beldalio.app.ui.personal_center_ui.ZhiaiCoinDetailActivity;
import com.beldalio.app.ui.personal_center_ui.ZhiaiCouponDetailActivity;
import com.beldalio.app.views.CircularImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * "我的"
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * The same name goes to onPageStart in onResume and onPageEnd in onPause, so the analytics
     * calls pair up under one page name.
     */
    private static final String PAGE_NAME = "MineFragment";

    /**
     * AccountManager singleton set in initHelpers; used for the avatar upload and by UserInfoTask
     * for both data requests.
     */
    private AccountManager userManager;
    private RelativeLayout infoLayout;
    private LinearLayout loginPromptLayout;
    private TextView nickNameView;
    private CircularImageView portraitView;
    /**
     * Built in onCreateView with the host context and activity; its PICK_REQUEST and CROP_REQUEST
     * codes are the ones onActivityResult switches on.
     */
    private AvatarHelper avatarHelper;

    /**
     * Written by the fetchAccount callback and read by updateWalletInfo; it stays null until the
     * first account result arrives.
     */
    private AccountBean account;
    /**
     * Written by the fetchUserDetail callback and read by updateNickname and openAccountManager,
     * which passes whatever is stored at click time.
     */
    private UserDetailInfoBean userDetail;

    private TextView zhiaiCoinDetailView;
    private TextView balanceDetailView;
    private TextView couponDetailView;
    private TextView mineDetailView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Helpers are created here, before onViewCreated binds any listener, so a click never
        // reaches a null helper.
        initHelpers();
        return view;
    }

    private void initHelpers() {
        userManager = AccountManager.getInstance();
        avatarHelper = new AvatarHelper(getContext(), getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before onResume runs, which reads loginPromptLayout, infoLayout and the
        // wallet views.
        bindViews(view);
    }

    private void bindViews(View view) {
        // Every tile shares this fragment as its listener and onClick dispatches on view id, so a
        // new tile needs both a line here and a case there.
        view.findViewById(R.id.btn_fragment_main_login).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_main_register).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_wallet_zhiai_coin).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_wallet_my_balance).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_order_hotel_order).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_store_order).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_store_all_order).setOnClickListener(this);
        view.findViewById(R.id.txt_fragment_main_goods_care).setOnClickListener(this);
        view.findViewById(R.id.txt_fragment_main_shop_care).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_main_historyy).setOnClickListener(this);
        view.findViewById(R.id.txt_fragment_main_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_account_manager).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_wallet_recharge).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_wallet_my_coupon).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_room_service).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_my_video).setOnClickListener(this);
        TextView titleView = (TextView)view.findViewById(R.id.tools_title_tv);
        titleView.setText(R.string.mine);
        view.findViewById(R.id.tv_mine_account_setting).setOnClickListener(this);

        // These two layouts are always toggled as a pair: exactly one of them is visible.
        loginPromptLayout = (LinearLayout) view.findViewById(R.id.layout_fragment_main_login);
        infoLayout = (RelativeLayout) view.findViewById(R.id.layout_fragment_main_info);
        nickNameView = (TextView) view.findViewById(R.id.txt_fragment_main_nick_name);
        portraitView = (CircularImageView) view.findViewById(R.id.img_fragment_main_portrait);
        portraitView.setOnClickListener(this);

        // Filled with zeros by showLoginPrompt or with real figures by updateWalletInfo.
        zhiaiCoinDetailView = (TextView) view.findViewById(R.id.tv_mine_wallet_zhiai_coin_detail);
        balanceDetailView = (TextView) view.findViewById(R.id.tv_mine_wallet_my_balance_detail);
        couponDetailView = (TextView) view.findViewById(R.id.tv_mine_wallet_my_coupon_detail);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 友盟统计
        MobclickAgent.onPageStart(PAGE_NAME);

        // 根据已登录未登录切换显示
        if (AccountManager.isLoggedIn(getContext())) {
            loginPromptLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            new UserInfoTask().execute();
        } else {
            showLoginPrompt();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Overwrites any figures left from an earlier logged-in view: the coin view becomes "0 ", the
     * coupon view "0 张", and the balance uses the R.string.price1 pattern with "0".
     */
    private void showLoginPrompt() {
        loginPromptLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);

        zhiaiCoinDetailView.setText(String.format("%1$s ", "0"));
        balanceDetailView.setText(String.format(getString(R.string.price1), "0"));
        couponDetailView.setText(String.format("%1$s 张", "0"));

    }

    @Override
    public void onClick(View v) {
        // Most cases first call redirectToLoginIfNeeded and return when it reports true. Login,
        // register, settings and the portrait tap skip that check.
        switch (v.getId()) {
            case R.id.btn_fragment_main_login:
                ActivityUtil.startActivity(getActivity(), QuickLoginActivity.class);
                break;
            case R.id.btn_fragment_main_register:
                ActivityUtil.startActivity(getActivity(), RegistActivity.class);
                break;
            case R.id.tv_mine_order_hotel_order:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                OrderLauncher orderLauncher = new OrderLauncher();
                // The hotel-order and store-order tiles differ only in the int passed to
                // openOrders: 1 here and 2 in the next case.
                orderLauncher.openOrders(getActivity(), 1);
                break;
            case R.id.tv_mine_store_order:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                orderLauncher = new OrderLauncher();
                orderLauncher.openOrders(getActivity(), 2);
                break;
            case R.id.tv_mine_store_all_order:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), StoreAllOrderActivity.class);
                break;
            case R.id.tv_mine_wallet_zhiai_coin:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                openZhiaiCoinDetail();
                break;
            case R.id.tv_mine_wallet_my_coupon:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                openCouponDetail();
                break;
            case R.id.tv_mine_wallet_my_balance:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), MyBalanceActivity.class);
                break;
            case R.id.tv_mine_wallet_recharge:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), RechargeActivity.class);
                break;
            case R.id.tv_mine_my_video:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                // ZhiaiWebActivity reads the toolbar flag, URL, title flag and toolbar title from
                // these extras; the room-service case below uses the same four keys.
                Intent i = new Intent(getActivity(), ZhiaiWebActivity.class);
                i.putExtra("is_toolbar", true);
                i.putExtra("web_url","https://m.mall.example/users/mywelfare.html");
                i.putExtra("is_title", true);
                i.putExtra("toolbar_title","我的公益");
                startActivity(i);

                break;
            case R.id.tv_mine_room_service:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }

                Intent intent = new Intent(getActivity(), ZhiaiWebActivity.class);
                intent.putExtra("is_toolbar", true);
                intent.putExtra("web_url","https://m.mall.example/users/roomServiceList.html");
                intent.putExtra("is_title", true);
                intent.putExtra("toolbar_title","客房服务");

                startActivity(intent);

            break;
            case R.id.txt_fragment_main_goods_care:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), GoodsAttentionActivity.class);
                break;
            case R.id.txt_fragment_main_shop_care:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), ShopAttentionActivity.class);
                break;
            case R.id.btn_fragment_main_historyy:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), HistoryActivity.class);
                break;
            case R.id.txt_fragment_main_feedback:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                ActivityUtil.startActivity(getActivity(), MessageFeedbackActivity.class);
                break;
            case R.id.tv_mine_account_setting:
                ActivityUtil.startActivity(getActivity(), MoreSettingsActivity.class);
                break;
            case R.id.tv_mine_account_manager:
                if (AccountManager.redirectToLoginIfNeeded(getActivity())) {
                    return;
                }
                openAccountManager();
                break;
            case R.id.img_fragment_main_portrait:
                // No login check here, so the avatar options open even when logged out.
                openAvatarPicker();
                break;
        }
    }

    private void openAvatarPicker() {
        avatarHelper.showAvatarOptions();
    }

    private void openAccountManager() {
        Intent intent = new Intent(getActivity(), AccountActivity.class);
        // Hands over the detail fetched by UserInfoTask, so the account screen may get null if the
        // fetch has not returned yet.
        intent.putExtra("user_detail_info", userDetail);
        startActivity(intent);
    }

    private void openZhiaiCoinDetail() {
        Intent intent = new Intent(getActivity(), ZhiaiCoinDetailActivity.class);
        intent.putExtra("zhiai_coin",0);
        startActivity(intent);
    }

    private void openCouponDetail() {
        Intent intent = new Intent(getActivity(), ZhiaiCouponDetailActivity.class);
        startActivity(intent);
    }

    private void updateWalletInfo() {
        // Each value is turned into text with "" + value and then dropped into its pattern; for
        // example, a coupon count of 3 shows as "3 张".
        zhiaiCoinDetailView.setText(String.format("%1$s ", "" + account.getAvailablePoints()));
        balanceDetailView.setText(String.format(getString(R.string.price1), "" + account.getAvailableBalance()));
        couponDetailView.setText(String.format("%1$s 张", "" + account.getCouponCount()));
    }

    private String getUserFullName() {
        // Reads the cached user_info JSON from preferences and extracts its userFullName field.
        String userInfo = PreferenceUtil.getString(getContext(), "user_info");
        return BeanJsonParser.getJsonString(userInfo, "userFullName");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar flow in two steps: a pick result leads to startCrop, and the crop result leads to
        // display plus upload.
        switch (requestCode) {
            case AvatarHelper.PICK_REQUEST:
                // A cancelled pick, or one with no data, leaves the portrait untouched.
                if(resultCode == Activity.RESULT_OK&&data!=null){
                    // 选择了头像
                    try{
                        // Only the first selected path is used. A missing or empty list throws
                        // inside the try, and the stack trace is printed with no crop started.
                        ArrayList<String> logoArr = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        File tempFile = new File(logoArr.get(0));
                        avatarHelper.startCrop(Uri.fromFile(tempFile));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case AvatarHelper.CROP_REQUEST:
                // 裁剪后的头像
                if (data != null) {
                    setCroppedPortrait(data);
                    // The portrait is shown before the upload starts, so the local image changes
                    // whatever the upload result is.
                    uploadCroppedPortrait(data);
                } else {
                    avatarHelper.onCropCancelled();
                }
                break;
        }
    }

    private void setCroppedPortrait(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap is read from the "data" extra; a null extras bundle skips the
            // display.
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
            portraitView.setImageDrawable(drawable);
        }
    }

    private void uploadCroppedPortrait(Intent data) {
        // Rebuilds the drawable from the same extras rather than reading it back from
        // portraitView; null extras means no upload.
        BitmapDrawable drawable = null;
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            drawable = new BitmapDrawable(getResources(), photo);
        }
        if (drawable == null) {
            return;
        }
        // The bitmap is written to a file named "uploadPicture" and sent with the stored API key;
        // the callback only passes the result on to super.
        String apikey = PreferenceUtil.getApiKey(getContext());
        File srcTmpfile = QrCodeHelper.saveBitmapToFile(drawable.getBitmap(),"uploadPicture");
        NoOpResultCallback callback = new NoOpResultCallback() {
            @Override
            public void onResult(boolean success, String statusCode, String msg, Object obj) {
                super.onResult(success, statusCode, msg, obj);
            }
        };
        userManager.uploadAvatar(getContext(), apikey, "uploadPicture", srcTmpfile, callback);
    }

    /**
     * Builds a confirm dialog whose message includes phone; the positive button starts ACTION_CALL
     * only when CALL_PHONE is already granted.
     */
    private void showCustomerServiceDialog(final String phone){
        NativeDialog oneBottomDialog = new NativeDialog(getActivity(), "是否拨打客服电话 " + phone);
        oneBottomDialog.setNegativeText("取消");
        oneBottomDialog.setPositiveText("确定");
        oneBottomDialog.setNegativeListener(new NativeDialog.NegativeClickListener() {
            @Override
            public void onClick() {

            }
        });
        oneBottomDialog.setPositiveListener(new NativeDialog.PositiveClickListener() {
            @Override
            public void onClick() {
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    startActivity(i);
                }
            }
        });
        oneBottomDialog.show();
    }

    /**
     * The background step only issues two requests. Results come back through callbacks that call
     * publishProgress, so the UI is refreshed in onProgressUpdate; onPostExecute only receives the
     * null from loadData.
     */
    private class UserInfoTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return loadData(params);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            handleProgress(values);
        }

        @Override
        protected void onPostExecute(String s) {
            finishLoad(s);
        }

        /**
         * Both requests are issued back to back. Each result refreshes its own views
         * independently, so they may arrive in either order.
         */
        protected String loadData(String... params) {
            fetchUserDetail();
            fetchAccount();
            return null;
        }

        protected void handleProgress(String... values) {
            super.onProgressUpdate(values);
            // A result that arrives after the user has left the page updates nothing.
            if (!isAdded()) {
                return;
            }

            // Maps the progress key to a type and then dispatches on it; any other key leaves type
            // at -1 and matches no case.
            String key = values[0];
            int type = -1;
            switch (key) {
                case "accountDetail":
                    type = 0;
                    break;
                case "account":
                    type = 1;
                    break;
            }

            switch (type) {
                case 0:
                    updateNickname();
                    break;
                case 1:
                    updateWalletInfo();
                    break;
            }
        }

        protected void finishLoad(String result) {
            super.onPostExecute(result);
        }

        private void updateNickname() {
            // Prefers the fetched nickname and falls back to AccountManager's full name when the
            // detail is null or its nickname is empty, as with a nickname of "".
            if (userDetail == null || TextUtils.isEmpty(userDetail.getNickname())) {
                nickNameView.setText(userManager.getUserFullName(getActivity()));
            } else {
                nickNameView.setText(userDetail.getNickname());
            }
        }

        private void fetchUserDetail() {
            NoOpResultCallback callback = new NoOpResultCallback() {
                @Override
                public void onResult(boolean success, String statusCode, String msg, Object obj) {
                    super.onResult(success, statusCode, msg, obj);
                    // The cast is made whether or not success is true, so a failed call leaves
                    // userDetail null and updateNickname falls back to the full name.
                    userDetail = (UserDetailInfoBean) obj;
                    // publishProgress delivers the key to onProgressUpdate on the UI thread, where
                    // the views can be touched.
                    publishProgress("accountDetail");
                }
            };
            userManager.fetchAccountDetail(getContext(),callback);
        }

        private void fetchAccount() {
            NoOpResultCallback callback = new NoOpResultCallback() {
                @Override
                public void onResult(boolean success, String statusCode, String msg, Object obj) {
                    super.onResult(success, statusCode, msg, obj);
                    // Stores whatever object the callback supplies, then triggers updateWalletInfo
                    // through the "account" key.
                    account = (AccountBean) obj;
                    publishProgress("account");
                }
            };
            userManager.fetchAccount(getContext(), callback);
        }
    }

}

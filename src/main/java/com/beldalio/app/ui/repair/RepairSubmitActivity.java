/*
 * Lets a user file an after-sale request for one ordered item. onCreate reads the item, order id,
 * type code and optional asoId from the intent, binds the view set for that type, and fills a
 * reason spinner from reasons fetched for the type. Picked photos go into a grid whose marker tile
 * opens the photo picker. Submit runs a chain: collect the photo files on a worker thread, fetch
 * an upload token, upload one file at a time, moving on through the handler, then post the form
 * with the joined image keys. The type code decides which spinner, text field, grid and button are
 * used throughout.
 */
package com.beldalio.app.ui.repair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.OrderManager;
import com.beldalio.app.manager.ResultCallback;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.manager.QiniuUploadManager;
import com.beldalio.app.adapter.UploadImgAdapter;
import com.beldalio.app.bean.StoreOrderGoodsBean;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.util.PriceFormatter;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.bumptech.glide.Glide;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class RepairSubmitActivity extends ToolsBarZhiaiZoneActivity {
    /**
     * Set by fetchUploadToken before the first upload and reused for every file in the same
     * attempt.
     */
    private String uploadToken;
    StoreOrderGoodsBean orderGoods;
    /**
     * afterSaleType selects one of three view sets and steers every branch below;
     * afterSalesOrderId is only sent, together with a second endpoint, when the intent carried it.
     */
    String afterSaleType, orderId, afterSalesOrderId;
    OrderManager afterSalesService;
    Spinner changeSpinner, returnChangeSpinner, returnMoneySpinner;
    RelativeLayout changeLayout, returnChangeLayout, returnMoneyLayout;
    /**
     * reasonTexts holds the display strings in the same order as reasonList, so one spinner
     * position indexes both; the asrId of the reasonList entry at that position is what gets sent.
     */
    ArrayList<String> reasonTexts = new ArrayList<String>();
    ArrayList<Map<String, String>> reasonList;
    GridView photoGrid;

    ImageView productImageView;
    TextView productNameView;
    private TextView refundAmountView;
    Button submitButton;
    EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_repair_submit);
        // The extras must be read before bindViews, which branches on afterSaleType, and before
        // loadProductInfo, which reads orderGoods.
        orderGoods = getIntent().getParcelableExtra("data");
        orderId = getIntent().getStringExtra("order_id");
        afterSaleType = getIntent().getStringExtra("afterSid");
        afterSalesOrderId = getIntent().getStringExtra("asoId");
        initToolsBar(this);
        bindViews();
        loadProductInfo();
        setTitle("提交售后申请");
    }

    private void loadProductInfo() {
        Glide.with(this).load(orderGoods.getProductImg()).placeholder(R.drawable.jmui_picture_not_found).error(R.drawable.jmui_picture_not_found).centerCrop().crossFade()
                .into(productImageView);
        productNameView.setText(orderGoods.getProductName() + "\n" + orderGoods.getFeatureName());

        afterSalesService = OrderManager.getInstance(this);
        // The reasons arrive asynchronously; the spinner only gets its adapter when they do, so
        // until then no position is selected.
        afterSalesService.getReasonList(this, afterSaleType, new ResultCallback() {
            @Override
            public void onResult(boolean success, String code, String message, Object data) {
                reasonList = (ArrayList<Map<String, String>>) data;
                for (int i = 0; i < reasonList.size(); i++) {
                    reasonTexts.add(reasonList.get(i).get("asrComment"));
                }
                showReasonSpinner();
            }
        });
    }

    /**
     * Only the view set for the current type gets the adapter and is made visible; the two refund
     * types also show the amount, price times quantity, e.g. 12.50 × 2 = 25.00 before formatting,
     * behind a currency sign.
     */
    private void showReasonSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(RepairSubmitActivity.this, android.R.layout.simple_spinner_item, reasonTexts);
        if (afterSaleType.equals("100002")) {
            changeSpinner.setAdapter(arrayAdapter);
            changeLayout.setVisibility(View.VISIBLE);
        } else if (afterSaleType.equals("100001")) {
            returnChangeSpinner.setAdapter(arrayAdapter);
            returnChangeLayout.setVisibility(View.VISIBLE);
            refundAmountView.setText("\uffe5" + PriceFormatter.format(orderGoods.getProductPrice().multiply(new BigDecimal(orderGoods.getQuantity()))));
        } else if (afterSaleType.equals("100000")) {
            returnMoneySpinner.setAdapter(arrayAdapter);
            returnMoneyLayout.setVisibility(View.VISIBLE);
            refundAmountView.setText("\uffe5" + PriceFormatter.format(orderGoods.getProductPrice().multiply(new BigDecimal(orderGoods.getQuantity()))));
        }
    }

    /**
     * Looks up the views shared by all types, then the grid, explanation field, submit button and,
     * for the two refund types, the amount label belonging to the current type; for 100002
     * refundAmountView stays null, and only the refund branches use it.
     */
    private void bindViews() {
        productImageView = (ImageView) findViewById(R.id.repair_imageview);
        productNameView = (TextView) findViewById(R.id.repair_textview);

        changeLayout = (RelativeLayout) findViewById(R.id.repair_change);
        returnChangeLayout = (RelativeLayout) findViewById(R.id.repair_return_change);
        returnMoneyLayout = (RelativeLayout) findViewById(R.id.repair_return_money);

        changeSpinner = (Spinner) findViewById(R.id.spinner_change);
        returnChangeSpinner = (Spinner) findViewById(R.id.spinner_return_change);
        returnMoneySpinner = (Spinner) findViewById(R.id.spinner_return_money);

        if (afterSaleType.equals("100002")) {
            photoGrid = (GridView) findViewById(R.id.gv_activity_comment_change);
            reasonEdit = (EditText) findViewById(R.id.txt_change_reason);
            submitButton = (Button) findViewById(R.id.btn_change_submit);
        } else if (afterSaleType.equals("100001")) {
            photoGrid = (GridView) findViewById(R.id.gv_activity_comment_return_change);
            reasonEdit = (EditText) findViewById(R.id.txt_return_change_reason);
            refundAmountView = (TextView) findViewById(R.id.txt_return_change_money);
            submitButton = (Button) findViewById(R.id.btn_return_change_submit);
        } else if (afterSaleType.equals("100000")) {
            photoGrid = (GridView) findViewById(R.id.gv_activity_comment_return_money);
            reasonEdit = (EditText) findViewById(R.id.txt_return_money_reason);
            refundAmountView = (TextView) findViewById(R.id.txt_return_money);
            submitButton = (Button) findViewById(R.id.btn_return_money_submit);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the upload and submit chain runs, until the
                // chain stops short or the request fails. That stops a second chain starting
                // while one is in flight.
                submitButton.setEnabled(false);
                checkImagesAndSubmit();
            }
        });

        // Only the marker tile opens the picker, limited to three photos with camera and GIFs
        // allowed; taps on real photos do nothing. The picked paths come back through
        // onActivityResult.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) parent.getItemAtPosition(position);
                if (addPhotoMarker.equals(path)) {
                    PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(RepairSubmitActivity.this, 233);
                }
            }
        });

        // The grid starts with just the marker, so selectedPhotos.size() > 1 later means at least
        // one real photo was picked.
        selectedPhotos.add(addPhotoMarker);
        imageAdapter = new UploadImgAdapter(selectedPhotos, this);
        photoGrid.setAdapter(imageAdapter);
    }

    private static final int MSG_UPLOAD_NEXT = 0;
    private static final int MSG_SUBMIT = -1;
    /**
     * Created while the activity is constructed, so it runs messages on the main looper; upload
     * callbacks post MSG_UPLOAD_NEXT here to move the chain on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_NEXT:
                    uploadNextImage();
                    break;
                case MSG_SUBMIT:
                    submitApply();
                    break;
            }
        }
    };


    /**
     * uploadIndex points at the file just uploaded. With three files, completions at 0 and 1
     * advance to 1 and 2; after 2 completes, 2 < 2 fails and the form is submitted.
     */
    private void uploadNextImage() {
        if (uploadIndex < imageFiles.size() - 1) {
            ++uploadIndex;
            uploadImage();
        } else {
            submitApply();
        }
    }

    private void uploadImage() {
        UpCompletionHandler uploadListener = new UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject res) {
                // The key comes back even on failure: only an upload that went through records its
                // URL and goes on; a failed one stops the chain with a tip and the button usable.
                if (info.isOK()) {
                    uploadedImageUrls.add(key);
                    handler.sendEmptyMessage(MSG_UPLOAD_NEXT);
                } else {
                    ToastUtil.showToast(RepairSubmitActivity.this, "图片上传失败，请重试");
                    submitButton.setEnabled(true);
                }
            }
        };

        // Each upload is stored under the current time in milliseconds as its key, and that key is
        // what later goes into asOrderImages.
        String key = "" + System.currentTimeMillis();
        // The upload is asynchronous; the listener above continues the chain when the current file
        // finishes.
        QiniuUploadManager.getInstance(this).getUploader().put(imageFiles.get(uploadIndex), key, uploadToken, uploadListener, null);

    }

    /**
     * Runs at the end of every chain, with or without photos; it reads the selected reason and
     * explanation and only sends when an explanation and at least one uploaded image key exist.
     */
    private void submitApply() {
        String reasonId = "";
        Map<String, String> parames = new HashMap<>();
        HttpClient httpClient = HttpClient.getInstance(this);
        String requestUrl = "https://manage.mallapp.example/api/s1/order/afterSales/createAs";
        // No request is in flight here: a guard below that stops the chain leaves the button
        // usable, and only the request itself disables it again.
        submitButton.setEnabled(true);

        if (afterSaleType.equals("100002")) {
            // A spinner without reasons (none for this type, or not loaded yet) has no selected
            // position; otherwise the reason at the selected position is used.
            if (changeSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                ToastUtil.showToast(this, "请选择原因");
                return;
            } else {
                reasonId = reasonList.get(changeSpinner.getSelectedItemPosition()).get("asrId");
            }
        } else if (afterSaleType.equals("100001")) {
            if (returnChangeSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                ToastUtil.showToast(this, "请选择原因");
                return;
            } else {
                reasonId = reasonList.get(returnChangeSpinner.getSelectedItemPosition()).get("asrId");
            }
        } else if (afterSaleType.equals("100000")) {
            if (returnMoneySpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                ToastUtil.showToast(this, "请选择原因");
                return;
            } else {
                reasonId = reasonList.get(returnMoneySpinner.getSelectedItemPosition()).get("asrId");
            }
        }

        parames.put("orderId", orderId);
        parames.put("productId", orderGoods.getProductId());
        parames.put("afterSid", afterSaleType);
        parames.put("asrId", reasonId);
        // When an asoId came with the intent it is added to the form and the request goes to the
        // second endpoint instead of the create endpoint.
        if (afterSalesOrderId != null) {
            parames.put("asoId", afterSalesOrderId);
            requestUrl = "https://manage.mallapp.example/api/s1/order/afterSales/userUpAfterSaleOrder";
        }
        // Refund types send the same price × quantity amount the label shows; type 100002 sends no
        // amount.
        if (!afterSaleType.equals("100002")) {
            parames.put("asRefundAmount", PriceFormatter.format(orderGoods.getProductPrice().multiply(new BigDecimal(orderGoods.getQuantity()))));
        }
        // Both guards stop the chain: an empty explanation, and no uploaded image URLs.
        if (TextUtils.isEmpty(reasonEdit.getText())) {
            ToastUtil.showToast(this, "请填写说明");
        } else {
            parames.put("asExplain", reasonEdit.getText().toString());
            if (uploadedImageUrls.size() > 0) {
                StringBuilder strBuilder = new StringBuilder();
                for (String url : uploadedImageUrls) {
                    strBuilder.append(url + ",");
                }
                // Keys are joined with commas and the trailing comma is cut off, e.g. keys a and b
                // give "a,b," then "a,b".
                parames.put("asOrderImages", strBuilder.toString().substring(0, strBuilder.length() - 1));
                AppLog.logError("eeeeeeeeeeeeeeeeee", BeanJsonParser.toJson(parames));
                // Disabled again only now that a request actually goes out; onError re-enables it,
                // while onSuccess leaves it disabled and opens the success screen.
                submitButton.setEnabled(false);
                httpClient.request(Request.Method.POST, requestUrl, "", new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.showToast(RepairSubmitActivity.this, "申请提交成功！");
                        Intent intent = new Intent(RepairSubmitActivity.this, RepairSuccessActivity.class);
                        intent.putExtra("data", orderGoods);
                        // The asoId returned in the response is handed on so the success screen
                        // can pass it to the detail screen.
                        intent.putExtra("asoId", BeanJsonParser.getJsonString(response, "asoId"));
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        submitButton.setEnabled(true);
                    }
                }, parames);
            } else {
                ToastUtil.showToast(this, "请上传图片凭证");
            }
        }
    }


    /**
     * More than one entry means real photos besides the marker, which are uploaded first; with
     * only the marker the form goes straight to submitApply, whose image guard then stops it.
     */
    private void checkImagesAndSubmit() {
        if (selectedPhotos.size() > 1) {
            uploadSelectedFiles();
        } else {
            submitApply();
        }
    }

    private UploadImgAdapter imageAdapter;
    // Placeholder entry shown in the grid as the "add photo" tile
    private String addPhotoMarker = "000000";
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * uploadIndex and the upload lists start empty on each attempt that uploads the photos.
     */
    private int uploadIndex = 0;
    private ArrayList<String> uploadedImageUrls = new ArrayList<>();

    /**
     * Resets the lists and index so a retry starts from the first file and carries no keys over
     * from an earlier attempt.
     */
    private void uploadSelectedFiles() {
        imageFiles.clear();
        uploadedImageUrls.clear();
        uploadIndex = 0;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The marker is skipped, not removed from the shared list, so the grid keeps its
                // add tile and a later attempt still sees the photos besides it.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (!addPhotoMarker.equals(selectedPhotos.get(i))) {
                        imageFiles.add(new File(selectedPhotos.get(i)));
                    }
                }

                // A token is only fetched when there is at least one real file to upload.
                if (imageFiles.size() > 0) {
                    fetchUploadToken();
                } else {
                    submitApply();
                }
            }
        }.start();
    }

    /**
     * Stores the token field of the GET response, then uploads the file at index 0; on error the
     * chain stops and the button is usable again.
     */
    private void fetchUploadToken() {
        HttpClient.getInstance(this).request(Request.Method.GET, "https://manage.mallapp.example/api/s1/comments/token", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                uploadToken = BeanJsonParser.getJsonString(response, "token");
                uploadImage();
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                submitButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply with data is read as the picker's list of paths and replaces the
        // current selection.
        if (resultCode == RESULT_OK && data != null) {
            setSelectedPhotos(data.getStringArrayListExtra("SELECTED_PHOTOS"));
        }
    }

    /**
     * Replaces the previous selection rather than adding to it, puts the marker last so the add
     * tile stays at the end, and rebuilds the adapter; the passed list is changed in place.
     */
    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        if (this.selectedPhotos != null && this.selectedPhotos.size() > 0) {
            this.selectedPhotos.clear();
        }
        if (selectedPhotos.contains(addPhotoMarker)) {
            selectedPhotos.remove(addPhotoMarker);
        }
        selectedPhotos.add(addPhotoMarker);
        this.selectedPhotos.addAll(selectedPhotos);
        imageAdapter = new UploadImgAdapter(this.selectedPhotos, this);
        photoGrid.setAdapter(imageAdapter);
    }
}

/*
 * Lets the user rate and comment on a product from an order, optionally attaching photos. On
 * creation it loads the order's comment data through CommentManager, shows the matching product
 * image and only then enables the commit button. A grid tile opens a photo picker, and the chosen
 * paths come back through onActivityResult into the grid's list. On commit a background thread
 * collects the photo files; if there are any, an upload token is fetched and files go up one at a
 * time through the Qiniu uploader, each success posting a message to the handler that uploads the
 * next file or, after the last, posts the comment.
 */
package com.beldalio.app.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.CommentManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.manager.QiniuUploadManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.adapter.UploadImgAdapter;
import com.beldalio.app.bean.CommentParBean;
import com.beldalio.app.bean.StoreOrderCommentBean;
import com.beldalio.app.util.AppConstants;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for writing one order comment; it relies on the tool bar set up by initToolsBar before
 * the title is set.
 */
public class StoreOrderCommentActivity extends ToolsBarZhiaiZoneActivity {
    private ImageView productImage;
    private RatingBar ratingBar;
    private Button commitButton;
    private EditText commentEdit;

    /**
     * Optional product id from the intent; it picks the product image shown and, for MALL orders,
     * the product the comment is filed under, with the order's first product as the fallback in
     * both places.
     */
    private String productId;
    /**
     * Set only when the order's comment data loads successfully; submitComment reads it, and the
     * commit button stays disabled until then.
     */
    private CommentParBean commentInfo;

    private GridView imageGrid;
    private UploadImgAdapter imageAdapter;
    /**
     * Backing list of the grid adapter; after any picker result it holds the chosen paths followed
     * by exactly one placeholder tile.
     */
    private ArrayList<String> selectedPaths = new ArrayList();

    /**
     * Message codes for the handler: the next upload step, or posting the comment.
     */
    private static final int MSG_UPLOAD_NEXT = 0;
    private static final int MSG_SUBMIT = -1;
    private String TAG = "StoreOrderCommentActivity";
    private Context context;

    private static final int MAX_IMAGE_COUNT = 10;
    private static final int MAX_TEXT_LENGTH = 20;

    /** 订单的类型 */
    private String orderType;

    /** 占位符地址 */
    private String ADD_PHOTO_PLACEHOLDER = "000000";

    /** 上传token */
    private String uploadToken;

    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper;
     * upload callbacks send messages here, so the next upload or the submission starts from that
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_NEXT:
                    uploadNextImage();
                    break;
                case MSG_SUBMIT:
                    submitComment();
                    break;

                default:
                    break;
            }
        };
    };

    /** 上传图片的index */
    private int uploadIndex = 0;

    /** 需要上传的图片 */
    private ArrayList<File> uploadFiles = new ArrayList();
    /**
     * Keys returned by successful uploads, in upload order; submitComment sends them as the
     * comment's images.
     */
    private ArrayList<String> uploadedUrls = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_order_comment);

        productId = getIntent().getStringExtra("productId");

        initToolsBar(this);

        setTitle(R.string.order_comments);

        productImage = (ImageView) findViewById(R.id.iv_goods_image);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_activity_comment);
        imageGrid = (GridView) findViewById(R.id.gv_activity_comment);
        commitButton = (Button) findViewById(R.id.btn_activity_comment_commit);
        // Kept disabled until the order data arrives, since submitComment depends on commentInfo.
        commitButton.setEnabled(false);
        commentEdit = (EditText) findViewById(R.id.edit_activity_comment);
        context = this;

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are the path strings from selectedPaths, so the placeholder tile is
                // recognised by comparing with the sentinel.
                String path = (String) parent.getItemAtPosition(position);
                if (ADD_PHOTO_PLACEHOLDER.equals(path)) {
                    // Allows up to three photos per pick; request code 233 must match the check in
                    // onActivityResult.
                    me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(3).setShowCamera(true)
                            .setShowGif(true).setPreviewEnabled(false).start(StoreOrderCommentActivity.this, 233);
                }
            }
        });

        // The grid starts with only the add-photo tile.
        selectedPaths.add(ADD_PHOTO_PLACEHOLDER);

        imageAdapter = new UploadImgAdapter(selectedPaths, context);
        imageGrid.setAdapter(imageAdapter);

        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One submission at a time: the button is enabled again only when it fails.
                commitButton.setEnabled(false);
                new Thread() {
                    public void run() {
                        super.run();
                        // Each attempt uploads the chosen photos once, from the first.
                        uploadFiles.clear();
                        uploadedUrls.clear();
                        uploadIndex = 0;

                        // The add-photo placeholder is skipped, not removed from the grid's list, so
                        // it is not uploaded as a file and the grid keeps its add tile.
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            if (!ADD_PHOTO_PLACEHOLDER.equals(selectedPaths.get(i))) {
                                uploadFiles.add(new File(selectedPaths.get(i)));
                            }
                        }

                        // With no photos the token request and uploads are skipped, and an empty
                        // key list is sent.
                        if (uploadFiles.size() > 0) {
                            fetchUploadToken();
                        } else {
                            submitComment();
                        }
                    };
                }.start();
            }
        });

        // Without an order type nothing is loaded, so the commit button never becomes enabled.
        orderType = getIntent().getStringExtra("order_type");
        if (TextUtils.isEmpty(orderType)) {
            ToastUtil.showToast(this, "订单类型不明确");
        } else {
            String orderId = getIntent().getStringExtra("order_id");

            CommentManager.getInstance().getProductComments(StoreOrderCommentActivity.this,
                    orderId, orderType, new NoOpResultCallback() {

                        @Override
                        public void onResult(boolean status, String code, String message,
                                Object extra) {
                            super.onResult(status, code, message, extra);

                            // On failure the button stays disabled and no image is shown.
                            if (status) {
                                commitButton.setEnabled(true);
                                commentInfo = (CommentParBean) extra;

                                // Shows the image of the product whose id matches productId; if
                                // none matches, falls through to the first product.
                                if (!TextUtils.isEmpty(productId)) {
                                    for (int i = 0; i < commentInfo.getProductList().size(); i++) {
                                        if (productId.equals(commentInfo.getProductList().get(i)
                                                .getProductId())) {
                                            ImageLoader.getInstance().displayImage(
                                                    commentInfo.getProductList().get(i)
                                                            .getProductImg(),
                                                    productImage,
                                                    AppConstants.DEFAULT_IMAGE_OPTIONS);
                                            // Returning here skips the first-product fallback
                                            // below.
                                            return;
                                        }
                                    }
                                }

                                // Fallback: with no productId, or no match, the first product's
                                // image is used, which assumes the list has at least one entry.
                                ImageLoader.getInstance().displayImage(
                                        commentInfo.getProductList().get(0).getProductImg(),
                                        productImage, AppConstants.DEFAULT_IMAGE_OPTIONS);
                            }
                        }
                    });
        }
    }

    /** 发表评论 */
    private void submitComment() {
        HashMap<String, String> param = new HashMap();
        String url = "";
        HttpClient httpClient = HttpClient.getInstance(context);

        // MALL orders post a JSON list with one per-product comment; every other order type posts
        // flat fields to a separate endpoint.
        if (orderType.equals("MALL")) {
            param.put("productStoreId", commentInfo.getProductStoreId());
            param.put("orderId", commentInfo.getOrderId());
            param.put("comOrderType", orderType);

            ArrayList<StoreOrderCommentBean> arrayList = new ArrayList();
            StoreOrderCommentBean bean = new StoreOrderCommentBean();
            bean.setCommentContent(commentEdit.getText().toString().trim());
            // Rating is sent as the float's text, so three stars becomes "3.0".
            bean.setCommentLevel(ratingBar.getRating() + "");
            bean.setUsername(AccountManager.getInstance().getUserFullName(StoreOrderCommentActivity.this));
            bean.setProductCommentImage(uploadedUrls);
            if (!TextUtils.isEmpty(productId)) {
                bean.setProductId(productId);
            } else {
                bean.setProductId(commentInfo.getProductList().get(0).getProductId());
            }
            arrayList.add(bean);

            Gson gson = new Gson();

            // The TypeToken gives Gson the generic list type, so the list is serialised as a JSON
            // array of comment objects.
            Type type = new TypeToken<List<StoreOrderCommentBean>>() {
            }.getType();
            String json = gson.toJson(arrayList, type);
            param.put("commentList", json);

            url = "https://manage.shop.example/api/s1/comments/comment/create";
        } else {
            param.put("orderId", commentInfo.getOrderId());
            param.put("commentContent", commentEdit.getText().toString().trim());
            param.put("comOrderType", orderType);
            param.put("commentLevel", ratingBar.getRating() + "");
            StringBuilder sb = new StringBuilder();
            // Joins the upload keys with commas, for example keys a and b give "a,b," before the
            // trailing comma is cut to "a,b"; no keys give an empty string.
            for (String imageUrl : uploadedUrls) {
                sb.append(imageUrl + ",");
            }
            // 去掉末尾的逗号
            param.put("productCommentImage",
                    sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "");

            url = "https://manage.shop.example/api/s1/comments/comment/createHotel";
        }

        // The form fields go in param; on success the screen closes, and on error the button is
        // re-enabled for another attempt.
        httpClient.request(Request.Method.POST, url, "", new ResponseListener() {

            @Override
            public void onSuccess(String responseContent) {
                ToastUtil.showToast(StoreOrderCommentActivity.this, "评论提交成功，谢谢您的评价。");
                // The comment is done, so the screen closes.
                finish();
            }

            @Override
            public void onError(String error) {
                commitButton.setEnabled(true);
            }

        }, param);
    }

    /** 获取上传token */
    private void fetchUploadToken() {
        HttpClient.getInstance(this).request(Request.Method.GET, "https://manage.shop.example/api/s1/comments/token", "",
                new ResponseListener() {

                    @Override
                    public void onSuccess(String responseContent) {
                        super.onSuccess(responseContent);

                        // The token is read from the response's "token" field and is reused for
                        // every file in this attempt.
                        uploadToken = BeanJsonParser.getJsonString(responseContent, "token");
                        uploadImage(); // 得到Token的时候就去执行上传
                    }

                    @Override
                    public void onError(String error) {
                        // No upload happens without a token, so the user may press commit again.
                        commitButton.setEnabled(true);
                    }
                });
    }

    /** 上传图片 */
    private void uploadImage() {
        // Uploads the file at uploadIndex under a key made from the current time in milliseconds;
        // the key passed back on completion is what gets stored.
        QiniuUploadManager.getInstance(StoreOrderCommentActivity.this).getUploader()
                .put(uploadFiles.get(uploadIndex), "" + System.currentTimeMillis(),
                uploadToken, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed upload stops the chain: the user is told and can send again.
                        if (info.isOK()) {
                            uploadedUrls.add(key);

                            // Goes through the handler rather than calling uploadNextImage
                            // directly, so the next step starts from the main looper.
                            handler.sendEmptyMessage(MSG_UPLOAD_NEXT);
                        } else {
                            ToastUtil.showToast(context, "图片上传失败，请重试");
                            commitButton.setEnabled(true);
                        }
                    }
                }, null);
    }

    /** 上传下一张Image */
    private void uploadNextImage() {
        // Example with three files: after index 0 and 1 the index moves on; after index 2, 2 < 2
        // is false and the comment is posted.
        if (uploadIndex < uploadFiles.size() - 1) { // 如果这张不是最后一张
            uploadIndex++;
            uploadImage();
        } else { // 如果这张是最后一张，执行发布评论代码
            submitComment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results for request code 233 that the user confirmed are taken; a cancelled
        // pick leaves the grid as it was.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos = data
                        .getStringArrayListExtra("SELECTED_PHOTOS");
                setSelectedPhotos(photos);
            }
        }
    }

    /**
     * 设置照片数据列表
     */
    private void setSelectedPhotos(ArrayList<String> photos) {
        // The new pick replaces earlier choices rather than adding to them.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            selectedPaths.clear();
        }
        // Only the first occurrence is removed, then one placeholder is appended, which keeps the
        // add tile last.
        if (photos.contains(ADD_PHOTO_PLACEHOLDER)) {
            photos.remove(ADD_PHOTO_PLACEHOLDER);
        }
        photos.add(ADD_PHOTO_PLACEHOLDER);
        selectedPaths.addAll(photos);

        // A fresh adapter is set over the same list so the grid redraws with the new paths.
        imageAdapter = new UploadImgAdapter(selectedPaths, context);
        imageGrid.setAdapter(imageAdapter);
    }

}

/*
 * Runs a feedback conversation screen: a pull-to-refresh list of past feedback entries, a text box
 * with a send button, and an image button. Feedback pages are fetched with GET using pageIndex and
 * pageSize, and pageInfo carries the next index between calls. Text is posted as type "string". An
 * image is picked with the photo picker; then an upload token is fetched and the file goes to
 * Qiniu storage under a time-based key. On success that key is posted as type "image" feedback.
 * Each successful post resets the index to 0 and reloads.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.adapter.FeedbackAdapter;
import com.beldalio.app.bean.FeedbackBean;
import com.beldalio.app.bean.HotelPageBean;
import com.beldalio.app.manager.QiniuUploadManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ParamEncoder;
import com.beldalio.app.util.ToastUtil;
import com.beldalio.app.views.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 信息
 */
public class MessageFeedbackActivity extends ToolsBarZhiaiZoneActivity implements View.OnClickListener {
    ImageButton addImageButton;
    ClearEditText messageEdit;
    Button commitButton;
    PullToRefreshListView feedbackList;
    FeedbackAdapter adapter;
    /**
     * Serves as the paging state. Before a load it holds the index to request; after a load it
     * holds the server's page info with the index advanced by one.
     */
    HotelPageBean pageInfo;
    HttpClient httpClient;
    /**
     * Shared with the adapter, so clearing or appending here changes what the list shows after
     * notifyDataSetChanged.
     */
    ArrayList<FeedbackBean> feedbacks = new ArrayList<FeedbackBean>();
    private static final String TAG = MessageFeedbackActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_feedback);
        initToolsBar(this);
        initViews();
        initTitle();
        httpClient = HttpClient.getInstance(this);
        // The first load asks for index 0, which also makes the success handler start from an
        // empty list.
        pageInfo = new HotelPageBean();
        pageInfo.setPageIndex(0);
        pageInfo.setPageSize(20);
        loadFeedbacks();
    }

    private void initTitle() {
        setTitle(R.string.feedback_page);

    }

    public void loadFeedbacks() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pageInfo.getPageIndex() + "");
        params.put("pageSize", pageInfo.getPageSize() + "");
        String url = "https://manage.service.example/api/s1/feedback/feedback/get" + ParamEncoder.encode(params);
        httpClient.request(Request.Method.GET, url, TAG, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The refresh spinner is closed both here on success and again in onComplete.
                feedbackList.onRefreshComplete();
                ArrayList<FeedbackBean> feedbackTmps =
                        BeanJsonParser.parseFeedbackList(response, MessageFeedbackActivity.this);
                // Replaces pageInfo with the server's page data, so pageSize and pageCount for the
                // next pull come from here.
                pageInfo = BeanJsonParser.parseHotelPage(response, MessageFeedbackActivity.this);
                // Page 0 means a fresh load, so held entries are dropped before appending, while
                // later pages are appended.
                if (pageInfo.getPageIndex() == 0) {
                    feedbacks.clear();
                }
                // For example, a response for page 0 leaves index 1, so the next pull asks for
                // page 1.
                pageInfo.setPageIndex(pageInfo.getPageIndex() + 1);
                feedbacks.addAll(feedbackTmps);
                adapter.notifyDataSetChanged();
                // Once more than seven entries are held, the list stacks from the bottom so it
                // stays anchored to its last rows.
                if(adapter.getCount()>7){
                    ListView listView = feedbackList.getRefreshableView();
                    listView.setStackFromBottom(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                feedbackList.onRefreshComplete();

            }
        });
    }

    private void initViews() {
        addImageButton = (ImageButton) findViewById(R.id.add_image);
        addImageButton.setOnClickListener(this);
        messageEdit = (ClearEditText) findViewById(R.id.message_edittext);
        commitButton = (Button) findViewById(R.id.message_commit);
        commitButton.setOnClickListener(this);
        findViewById(R.id.tools_left_btn).setOnClickListener(this);
        feedbackList = (PullToRefreshListView) findViewById(R.id.feedback_listview);
        adapter = new FeedbackAdapter(feedbacks, this);
        feedbackList.setAdapter(adapter);
        feedbackList.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Stops without a request once the held entries reach pageCount ×
                        // (pageSize + 1); for example, pageCount 2 and pageSize 20 give 42.
                        // Otherwise it loads the page index stored in pageInfo.
                        if (pageInfo != null
                                && pageInfo.getPageCount() * (pageInfo.getPageSize() + 1) <=
                                feedbacks.size()) {
                            feedbackList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    feedbackList.onRefreshComplete();
                                }
                            }, 100L);
                        } else {
                            loadFeedbacks();
                        }
                    }

                    // Pull-up does nothing, and only pull-down loads data.
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_image:

                // Picks one photo, with the camera allowed, GIFs shown and no preview. The result
                // comes back to onActivityResult under CHOOSE_REQUEST.
                me.iwf.photopicker.PhotoPicker
                        .builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, CHOOSE_REQUEST);

                break;
            case R.id.message_commit:
                // For text feedback, type "string" reads the content from the edit box, so the
                // second argument is not used.
                createFeedback("string",null);
                break;
            // finish is followed by default's break, which ends this case.
            case R.id.tools_left_btn:
                finish();
            default:
                break;
        }

    }

    private static final int CHOOSE_REQUEST = 233;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            ToastUtil.showToast(this, photos.get(0));
            // A non-blank first path starts the upload chain: the token is fetched first, then the
            // upload runs.
            if (photos != null && photos.get(0).trim().length() > 0) {
                requestUploadToken(photos.get(0));
            }
        }
    }

    /*
    * 创建反馈
    */
    private void createFeedback(String feedbackType,String content) {

        HashMap<String, String> params = new HashMap<String, String>();
        HttpClient httpClient = HttpClient.getInstance(this);
        // For image feedback the content is the storage key from the upload; for any other type it
        // is the trimmed text from the edit box.
        if ("image".equals(feedbackType)) {

            params.put("content", content.trim());
        } else {
            params.put("content", messageEdit.getText().toString().trim());
        }
        params.put("feedbackType", feedbackType);
        httpClient.request(Request.Method.POST,
                "https://manage.service.example/api/s1/feedback/feedback/create", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(MessageFeedbackActivity.this,"感谢您的反馈！");
                // Resetting to page 0 makes the reload clear the list and rebuild it from the
                // first page.
                pageInfo.setPageIndex(0);
                loadFeedbacks();
            }
        }, params);
    }

    private String uploadToken;

    private void uploadImage(final String path) {
        QiniuUploadManager qiniu = QiniuUploadManager.getInstance(this);
        // The current time in milliseconds becomes the storage key, and the same key later becomes
        // the image feedback content.
        String key = System.currentTimeMillis() + "";
        com.qiniu.android.storage.UpCompletionHandler handler = new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                // Feedback is created only when the upload succeeded.
                if (info.isOK()) {
                    // The key here is the one the upload handler reports.
                    createFeedback("image",key);
                    uiHandler.sendEmptyMessage(UPLOAD_OK);
                } else {
                    uiHandler.sendEmptyMessage(UPLOAD_FAILED);
                }
            }
        };

        // Uses the uploadToken set by requestUploadToken just before this call, and the last
        // argument passes no upload options.
        qiniu.getUploader().put(path, key, uploadToken, handler, null);
    }

    private void requestUploadToken(final String path) {
        HttpClient httpClient = HttpClient.getInstance(this);
        httpClient.request(Request.Method.GET, "https://manage.service.example/api/s1/comments/token", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The token has to be stored before uploadImage reads it, which is why the upload
                // only starts from this success callback.
                uploadToken = BeanJsonParser.getJsonString(response, "token");
                uploadImage(path);
            }
        });
    }

    private static final int UPLOAD_OK = 0;
    private static final int UPLOAD_FAILED = -1;

    /**
     * Receives upload results. Success needs no extra message, and failure asks the user to retry.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPLOAD_OK:

                    break;
                case UPLOAD_FAILED:
                    ToastUtil.showToast(MessageFeedbackActivity.this, "图片上传失败，请重试");
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Collects written feedback with a chosen type and up to three photos, then posts it to the
 * feedback endpoint. The commit button disables itself and checks the text. If photos are present,
 * a background thread gathers them as files and fetches an upload token. The photos are then
 * uploaded one at a time to Qiniu: each success posts a message to uploadHandler, which starts the
 * next upload or, after the last one, submits the form with the joined upload keys. A successful
 * submit closes the host activity, while a failed upload re-enables the button.
 */
package com.beldalio.app.ui.personal_center_ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldalio.app.R;
import com.beldalio.app.adapter.UploadImgAdapter;
import com.beldalio.app.manager.QiniuUploadManager;
import com.beldalio.app.manager.ResponseListener;
import com.beldalio.app.util.BeanJsonParser;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements
        View.OnClickListener {

    private static final int MSG_SUBMIT     = -1;
    private static final int MSG_UPLOAD_NEXT = 0;

    /**
     * Sentinel path for the add-photo cell; it always sits last in imagePaths, tapping it opens
     * the picker, and it is skipped when files are gathered for upload.
     */
    private String addImagePlaceholder              = "000000";
    private Context context;
    private String uploadToken;

    private GridView imageGrid;
    private EditText contentEdit;
    private UploadImgAdapter imageAdapter;
    private Button commitButton;
    private String feedbackType;
    private TextView callText;

    /**
     * These labels are sent verbatim as feedbackType; onClick switches between them.
     */
    final private String typeFunction  = "功能建议";
    final private String typeBuyIssue  = "购买遇到问题";
    final private String typePerformance = "性能问题";
    final private String typeOther         = "其他";
    final private String typeQuestion     = "question";

    /**
     * Shared with the grid adapter, placeholder included, so its size is the number of chosen
     * photos plus one.
     */
    private ArrayList<String> imagePaths   = new ArrayList<>();
    /**
     * Rebuilt on each submit attempt from the real paths in imagePaths.
     */
    private ArrayList<File> imageFiles   = new ArrayList<>();

    /**
     * Index into imageFiles of the photo currently being uploaded.
     */
    private int uploadIndex   = 0;

    /**
     * Keys of the uploads that have finished, in upload order; submitFeedback joins them with
     * commas.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();

    /**
     * Moves the next step of the upload chain out of the Qiniu completion callback.
     */
    private Handler uploadHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_UPLOAD_NEXT:
                    uploadNextImage();
                    break;
                case MSG_SUBMIT:
                    submitFeedback();
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Advances while a later file exists. With 3 files, the uploads at index 0 and 1 each step
     * forward, and after index 2 the check 2 < 2 fails, so the form is submitted.
     */
    private void uploadNextImage(){
        if (uploadIndex < imageFiles.size() - 1)
        {
            uploadIndex++;
            uploadImage();
        }else
        {
            submitFeedback();
        }
    }

    private void uploadImage()
    {
        // Needs uploadToken to have been set by requestUploadToken; the key for each file is the
        // current time in milliseconds as a string.
        QiniuUploadManager.getInstance(getActivity()).getUploader().put(imageFiles.get(uploadIndex), System.currentTimeMillis() + "", uploadToken, new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                // A failed upload stops the chain: nothing is submitted and the button is enabled
                // again for a new try.
                if (info.isOK())
                {
                    uploadedUrls.add(key);
                    uploadHandler.sendEmptyMessage(MSG_UPLOAD_NEXT);
                }
                else
                {
                    ToastUtil.showToast(getActivity(), "图片上传失败，请重试");
                    commitButton.setEnabled(true);
                }
            }
        },null);
    }

    private void submitFeedback(){
        HttpClient httpClient = HttpClient.getInstance(context);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feedbackContent", contentEdit.getText().toString().trim());
        params.put("feedbackType", feedbackType);
        if (uploadedUrls.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String url : uploadedUrls)
            {
                builder.append(url+",");
            }
            // Drops the trailing comma, so keys "a" and "b" become "a,b," and then "a,b".
            String urlString = builder.toString().substring(0, builder.length() - 1);
            params.put("imgListLocation", urlString);
        }
        httpClient.request(Request.Method.POST, "https://manage.example/api/s1/feedback/feedback/create", "", new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast(getActivity(), "感谢您宝贵的建议！");
                // Closes the host activity, so the button stays disabled after a successful
                // submit.
                getActivity().finish();
            }
        }, params);
    }
    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_experience_matters,container,false);
        // The default type until a radio button is tapped.
        feedbackType = typeFunction;
        context  = getActivity();
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){

        commitButton = (Button)rootView.findViewById(R.id.btn_experience_feedback_commit);
        commitButton.setOnClickListener(this);

        callText = (TextView)rootView.findViewById(R.id.txt_ac_feedback_call);
        callText.setOnClickListener(this);

        contentEdit = (EditText)rootView.findViewById(R.id.edit_experience_feedback_describtion);
        imageGrid = (GridView)rootView.findViewById(R.id.gv_activity_comment);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String)parent.getItemAtPosition(position);
                // the placeholder cell opens the photo picker
                if (addImagePlaceholder.equals(path)) {
                    // Started from the host activity with request code 233, allowing at most 3
                    // photos, the camera and GIFs, without preview.
                    me.iwf.photopicker.PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(getActivity(), 233);
                }
            }
        });

        // Starts with only the add tile, so a size above one means at least one photo has been
        // chosen.
        imagePaths.add(addImagePlaceholder);
        imageAdapter = new UploadImgAdapter(imagePaths, context);
        imageGrid.setAdapter(imageAdapter);

        RadioGroup typeGroup = (RadioGroup)rootView.findViewById(R.id.radio_group_choose_type);
        // Each child of the group reports to onClick, which maps its id to a feedback type; any
        // other id falls through to the default branch.
        for (int i = 0; i < typeGroup.getChildCount(); i++)
        {
            typeGroup.getChildAt(i).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.txt_ac_feedback_call:
            {
                // ACTION_DIAL opens the dialer with the number filled in, and the user must still
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.btn_experience_feedback_type_function:
                feedbackType = typeFunction;
                break;
            case R.id.btn_experience_feedback_type_buy_matters:
                feedbackType = typeBuyIssue;
                break;
            case R.id.btn_experience_feedback_type_property:
                feedbackType = typePerformance;
                break;
            case R.id.btn_feedback_type_other:
                feedbackType = typeOther;
                break;
            case R.id.btn_experience_feedback_commit:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    private void validateAndSubmit(){
        // Disabled for the whole attempt; it is enabled again on empty text or a failed upload.
        commitButton.setEnabled(false);
        // Refuses only an empty field; submitFeedback later trims the text it sends.
        if(TextUtils.isEmpty(contentEdit.getText().toString())){
            ToastUtil.showToast(getActivity(),"反馈信息不能为空！");
            commitButton.setEnabled(true);
            return;
        }

        // A size above one means a real photo exists besides the placeholder.
        if (imagePaths.size() > 1){
            uploadAllImages();
        }
        else {
            submitFeedback();
        }
    }

    private void uploadAllImages(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Each attempt uploads the chosen photos once, from the first.
                imageFiles.clear();
                uploadedUrls.clear();
                uploadIndex = 0;
                // Skipping the placeholder leaves only real paths; the grid keeps sharing this
                // list, its add tile included.
                for (int i = 0; i < imagePaths.size(); i++)
                {
                    if (!addImagePlaceholder.equals(imagePaths.get(i)))
                        imageFiles.add(new File(imagePaths.get(i)));
                }
                // If only the placeholder was present, the form is submitted straight from this
                // thread with no token request.
                if (imageFiles.size() > 0)
                    requestUploadToken();
                else
                    submitFeedback();
            }
        }.start();
    }

    /**
     * 启动上传，从token获取开始
     */
    private void requestUploadToken()
    {

        // Reads the "token" field from the reply and uploads the file at uploadIndex 0; the chain
        // then continues through uploadHandler.
        HttpClient.getInstance(getActivity())
                .request(Request.Method.GET, "https://manage.example/api/s1/comments/token", "", new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        uploadToken = BeanJsonParser.getJsonString(response, "token");
                        uploadImage();
                    }
                });
    }

    /**
     * Replaces the chosen photos with images and appends the placeholder last. For example,
     * ["p1","p2"] becomes ["p1","p2",placeholder]. The caller's list is itself changed: one
     * placeholder is removed from it and one is added. The grid then gets a new adapter over
     * imagePaths.
     */
    public void setImages(ArrayList<String> images){
        if (imagePaths != null && imagePaths.size() > 0){
            imagePaths.clear();
        }

        if (images.contains(addImagePlaceholder))
        {
            images.remove(addImagePlaceholder);
        }
        images.add(addImagePlaceholder);
        imagePaths.addAll(images);
        imageAdapter = new UploadImgAdapter(imagePaths, context);
        imageGrid.setAdapter(imageAdapter);
    }
}

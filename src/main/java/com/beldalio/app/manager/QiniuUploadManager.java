/*
 * Uploads single files to Qiniu cloud storage and reports the outcome through a ResultCallback. A
 * lazily created singleton holds one SDK uploader, built from AppConstants.QINIU_UPLOAD_CONFIG,
 * which callers can also reach through getUploader. uploadFile sends the file under a key taken
 * from the current time and forwards the SDK's completion to the callback.
 */
package com.beldalio.app.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.beldalio.app.util.AppConstants;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 七牛云上传
 * 
 */
public class QiniuUploadManager {

    private Context context;

    private com.qiniu.android.storage.UploadManager uploader;

    private static QiniuUploadManager instance;

    private static final int STATE_IDLE = 0;
    private static final int STATE_UPLOADING = 1;

    private static final String TAG = "QiNiuUploadManager";

    private QiniuUploadManager(Context context) {
        this.context = context;
        uploader = new com.qiniu.android.storage.UploadManager(AppConstants.QINIU_UPLOAD_CONFIG);
    }

    public static QiniuUploadManager getInstance(Context context) {
        if(instance == null) {
            // The application context is stored, and the uploader is built once, together with the
            // instance.
            instance = new QiniuUploadManager(context.getApplicationContext());
        }
        return instance;
    }

    public com.qiniu.android.storage.UploadManager getUploader() {
        return uploader;
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case STATE_IDLE:

                    break;

                case STATE_UPLOADING:

                    break;
            }
        }
    };

    public void uploadFiles(final ArrayList<File> files, String key, final ResultCallback callback) {

    }

    /*
     * 使用七牛云上传单个文件，以当前时间戳作为文件key
     */
    public void uploadFile(File file, String token, final ResultCallback callback) {
        // The key is the current epoch milliseconds as text, so two uploads started in the same
        // millisecond use the same key. The final null passes no UploadOptions.
        uploader.put(file, System.currentTimeMillis() + "", token, new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {

                // success comes from info.isOK(), errorMsg from info.error and data from the key
                // the SDK reports. errorCode is always null.
                callback.onResult(info.isOK(), info.error, null, key);

            }
        }, null);
    }

}

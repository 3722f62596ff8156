package com.beldalio.app.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beldalio.app.util.ToastUtil;

/**
 * Changing the avatar: opens the photo picker (result 10006, paths under "SELECTED_PHOTOS"), then
 * the system crop of the picked photo (result 10007, the square bitmap under "data"). Both
 * results come back to the activity, which hands them to MineFragment.onActivityResult.
 */
public class AvatarHelper {

    /**
     * These must match the codes the activity checks before passing results to MineFragment.
     */
    public static final int PICK_REQUEST = 10006;
    public static final int CROP_REQUEST = 10007;
    private static final int AVATAR_SIZE = 200;

    private Context context;
    private Activity activity;

    public AvatarHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * One photo, from the gallery or the camera.
     */
    public void showAvatarOptions() {
        // Exactly one photo, with the camera offered, no GIFs and no preview.
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(activity, PICK_REQUEST);
    }

    public void startCrop(Uri uri) {
        // This is an intent action, so whichever installed app answers it does the crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 crop, scaled to AVATAR_SIZE × AVATAR_SIZE pixels (200 × 200).
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AVATAR_SIZE);
        intent.putExtra("outputY", AVATAR_SIZE);
        // The cropped bitmap comes back inside the result intent under "data".
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_REQUEST);
    }

    public void onCropCancelled() {
        ToastUtil.showToast(context, "头像未修改");
    }
}

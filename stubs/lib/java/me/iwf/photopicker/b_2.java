// Stand-in for the PhotoPicker library's me.iwf.photopicker.PhotoPicker (not served by the registry), under the class
// name the app uses. a() gives the builder; its members keep the names the app calls: a(int) photo count,
// b(boolean) show camera, a(boolean) show GIFs, c(boolean) preview, a(Activity, int) opens PhotoPickerActivity.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class b_2 {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        private final Intent intent = new Intent();

        public Builder a(int photoCount) {
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public Builder b(boolean showCamera) {
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public Builder a(boolean showGif) {
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public Builder c(boolean previewEnabled) {
            intent.putExtra(PhotoPickerActivity.EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void a(Activity activity, int requestCode) {
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

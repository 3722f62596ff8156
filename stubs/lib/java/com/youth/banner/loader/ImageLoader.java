// Stand-in for the youth Banner library's com.youth.banner.loader.ImageLoader (not served by the registry):
// the app's loader that puts one banner image into its view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}

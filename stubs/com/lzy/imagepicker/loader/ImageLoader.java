// Stands in for lzy ImagePicker's ImageLoader (com.lzy.widget:imagepicker, served by no registry): the image loading
// hook the app implements (xilin/utils/PickerImageLoader); declares exactly the two methods that class implements.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    /** Loads a grid thumbnail of the given size. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Loads a full image for the preview pager. */
    void displayImagePreview(Context context, String path, ImageView imageView);
}

/*
 * Supplies the image picker library's ImageLoader through Glide: displayImage loads grid
 * thumbnails center-cropped at the width and height the picker passes, without animation, while
 * displayImagePreview uses the same placeholder, error image and high priority but no size
 * override, leaving Glide to size the image to the target view.
 */
package com.syrorix.xilin.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrorix.xilin.R;
import com.lzy.imagepicker.loader.ImageLoader;

public class PickerImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

        Log.d("nfnf","gridpath:" + path);
        // override decodes at the cell size the picker requested, and dontAnimate shows the image
        // without a transition.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .priority(Priority.HIGH)
                .override(width,height)
                .dontAnimate();
        Glide.with(activity)
                .load(path)
                .apply(options)
                .into(imageView);

    }

    @Override
    public void displayImagePreview(Context context, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);

    }


}

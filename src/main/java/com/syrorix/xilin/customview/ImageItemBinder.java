package com.syrorix.xilin.customview;

import android.content.Context;
import android.widget.ImageView;

/**
 * @param <T> the type of the image data bound to the view.
 */
public abstract class ImageItemBinder<T> {

  /**
   * Subclasses put imageData into the given view.
   */
  protected abstract void bindImage(Context context, ImageView imageView, T imageData);

  /**
   * The default view crops the image to fill its bounds.
   */
  protected ImageView createImageView(Context context) {
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    return imageView;
  }
}

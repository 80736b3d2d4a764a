// Stands in for lzy ImagePicker's CropImageView (com.lzy.widget:imagepicker, served by no registry); the app uses
// only its Style, the shape of the crop that ImageGridActivity applies.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

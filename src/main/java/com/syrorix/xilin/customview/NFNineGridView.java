/*
 * Shows a read-only grid of up to nine images loaded from URLs and reports taps to an
 * ImageClickListener with the tapped image's position. setImages clamps the count to the last
 * index of layoutTable and reads the column mode from that table. It then sets this view's own
 * width and height for that mode and builds rows of square cells or a single image. In the
 * single-image mode the height starts at a given maximum and is reset by setSingleImageHeight to
 * the bitmap's aspect ratio once Picasso delivers it.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrorix.xilin.R;
import com.syrorix.xilin.utils.ImageLoader2;
import com.igexin.sdk.GTServiceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * 九宫格布局。
 */

public class NFNineGridView extends LinearLayout {


    int width;
    int spacing;
    int imageHeight;
    List<String> imageUrls=null;
    ImageClickListener listener;
    /**
     * Maps an image count, used as the index, to a column mode. Index 0 is never looked up because
     * empty lists return early, and counts above 9 are clamped first.
     */
    int[] layoutTable = {0,3,3,3,3,3,3,3,3,3};

    /**
     * Row being filled; it is replaced at the start of each row.
     */
    LinearLayout currentRow;

    public NFNineGridView(Context context) {
        super(context);
    }

    public NFNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NFNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setImages(int itemWidth, int spacing,int singleImageMaxHeight, List<String> urls, ImageClickListener listener) {

        // A null or empty list only logs an error; existing children and layout stay as they were.
        if (urls == null || urls.size() <= 0) {
            Log.e("NFNineGridView","image urls is null!!");
            return;
        }
        removeAllViews();
        setGravity(Gravity.CENTER);


            this.imageUrls = urls;
            this.width = itemWidth;
            this.spacing = spacing;
            this.listener = listener;
            this.imageHeight = singleImageMaxHeight;

            int count = this.imageUrls.size();

            // This must already be non-null, so the view needs layout params from inflation or
            // from its parent before setImages is called.
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            layoutParams.width = itemWidth;

            // Example: 12 URLs are clamped to 9, so only the first nine images are shown.
            if(count > layoutTable.length-1) {
                count = layoutTable.length-1;
            }

            switch (layoutTable[count]){
                case 3:
                    // Three-column height: the cell is (width - 4 * spacing) / 3, the rows are
                    // (count + 2) / 3, and spacing appears above, between and below the rows. With
                    // width 330, spacing 10 and 4 images, the cell is 96, there are 2 rows, and
                    // height is 30 + 192 = 222.
                    layoutParams.height = spacing * (1 + (count - 1) / 3 + 1) + (int) ((itemWidth - spacing * 4) / 3.0) * ((count + 2) / 3);
                    this.setLayoutParams(layoutParams);
                    //有可能九宫格。
                    for (int i = 0; i < count; i++) {

                        if (i % 3 == 0) {
                            currentRow = new LinearLayout(getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.width - this.spacing * 2, LayoutParams.WRAP_CONTENT);
                            if (i / 3 > 0)
                                params.setMargins(0, this.spacing, 0, 0);
                            currentRow.setLayoutParams(params);
                            addView(currentRow);
                        }

                        final ImageView imageView = new ImageView(getContext());

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // In that example, three 96-pixel cells plus two 10-pixel margins take 308
                        // of the row's 310 pixels.
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) ((this.width -this.spacing * 4) / 3.0), (int) ((this.width - this.spacing * 4) / 3.0));
                        if (i % 3 != 0)
                            imageParams.setMargins(this.spacing, 0, 0, 0);
                        currentRow.addView(imageView, imageParams);

                        //设置图片的监听和加载
                        final int position = i;
                        imageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                listener.onImageClick((ImageView) v, position);

                            }
                        });
                        ImageLoader2.loadResizedUrl(getContext(), this.imageUrls.get(i), imageView, this.width / 3, this.width / 3);

                    }
                    break;
                case 2:
                    // Two-column height: with width 330, spacing 10 and 3 images, the cell is (330
                    // - 30) / 2 = 150 and the rows are (3 + 1) / 2 = 2, so height is 10 * 3 + 150
                    // * 2 = 330.
                    layoutParams.height = spacing * (1 + (count - 1) / 2 + 1) + (int) ((itemWidth - spacing * 3) / 2.0) * ((count + 1) / 2);
                    this.setLayoutParams(layoutParams);
                    for (int i = 0; i < count; i++) {

                        if (i % 2 == 0) {
                            currentRow = new LinearLayout(getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.width - this.spacing * 2, LayoutParams.WRAP_CONTENT);
                            if (i / 2 > 0)
                                params.setMargins(0, this.spacing, 0, 0);
                            currentRow.setLayoutParams(params);
                            addView(currentRow);
                        }

                        final ImageView imageView = new ImageView(getContext());

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) ((this.width -this.spacing * 3) / 2.0), (int) ((this.width - this.spacing * 3) / 2.0));
                        if (i % 2 != 0)
                            imageParams.setMargins(this.spacing, 0, 0, 0);
                        currentRow.addView(imageView, imageParams);

                        //设置图片的监听和加载
                        final int position = i;
                        imageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                listener.onImageClick((ImageView) v, position);

                            }
                        });
                        // The decode size stays at a third of the grid width in the two-column
                        // mode as well.
                        ImageLoader2.loadResizedUrl(getContext(), this.imageUrls.get(i), imageView, this.width / 3, this.width / 3);

                    }
                    break;
                case 1:
                    // Starts at singleImageMaxHeight so the view has room before the bitmap
                    // arrives.
                    layoutParams.height = singleImageMaxHeight;
                    this.setLayoutParams(layoutParams);

                    final ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // The side margins leave the image width - 2 * spacing wide, the same width
                    // used to scale its height below.
                    imageParams.setMargins(this.spacing, 0, this.spacing, 0);

                    addView(imageView, imageParams);
                    // An empty first URL is swapped for a fixed URL string because Picasso's load
                    // rejects an empty path. The default picture is passed as the placeholder and
                    // error drawable, which Picasso hands to this Target's onPrepareLoad and
                    // onBitmapFailed callbacks.
                    Picasso.with(GTServiceManager.context).load(TextUtils.isEmpty(this.imageUrls.get(0)) ? "http://abc" : this.imageUrls.get(0)).error(R.drawable.default_pic).placeholder(R.drawable
                            .default_pic).into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // Scales the bitmap's height to the shown width. An 800 x 600 bitmap
                            // with width 330 and spacing 10 gives 600 / 800 * 310 = 232, which
                            // replaces the starting height.
                            setSingleImageHeight((int) (bitmap.getHeight() * 1.0 / bitmap.getWidth() * (width - 2 * spacing)));
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only one image is shown in this mode, so taps always report index 0.
                            listener.onImageClick((ImageView) v, 0);

                        }
                    });
                    break;
            }


    }

    public interface ImageClickListener {

        void onImageClick(ImageView view, int index);
    }

    /**
     * Overwrites only the height in this view's existing layout params and reapplies them so that
     * a new layout pass picks up the change.
     */
    public void setSingleImageHeight(int height) {
        ViewGroup.LayoutParams  layoutParams = this.getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Width counterpart of setSingleImageHeight; it likewise needs existing layout params.
     */
    public void setSingleImageWidth(int width) {
        ViewGroup.LayoutParams  layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }
}

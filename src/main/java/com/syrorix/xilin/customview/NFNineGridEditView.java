/*
 * Builds an editable image grid, three tiles per row, with a trailing add tile when there is room
 * and a small delete badge on every picture tile. setupGrid stores the size, limit and listener,
 * then renders from a copy of the given paths. setImages re-renders from new paths using the
 * values setupGrid stored, so setupGrid must run first. Both rebuild every child view from scratch
 * and append a fixed string entry to the copied list to stand for the add tile. Taps go to the
 * ImageEditListener with each tile's position in that list.
 */
package com.syrorix.xilin.customview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrorix.xilin.R;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.PickerImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NFNineGridEditView extends LinearLayout {

    /**
     * Total width of the grid in pixels; it also becomes the width of this view's own layout
     * params, and rows and cells are sized from it.
     */
    int itemWidth;
    int spacing;
    /**
     * Working copy of the paths, plus one trailing entry for the add tile when room remains;
     * positions in it are the indices passed to the listener.
     */
    List<String> imagePaths = null;
    int maxCount = 9;
    /**
     * Row currently being filled; a new one is started at every third tile, and the following
     * tiles are added to it.
     */
    LinearLayout currentRow;

    ImageEditListener listener;
    /**
     * True when the list held fewer than maxCount paths, which means the last tile is the add tile
     * rather than a picture.
     */
    boolean showAddButton = true;

    public NFNineGridEditView(Context context) {
        super(context);
    }

    public NFNineGridEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NFNineGridEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupGrid(int itemWidth, int spacing,List<String> urls, int maxCount, ImageEditListener listener) {
        this.itemWidth = itemWidth;
        this.spacing = spacing;
        this.imagePaths = urls;
        this.maxCount = maxCount;
        this.listener = listener;

        removeAllViews();
        removeAllViewsInLayout();

        // Copies the caller's list so that appending the add entry never changes it; a null list
        // yields a grid holding just the add tile.
        this.imagePaths = new ArrayList<String>();
        if (urls != null) {
            int c = urls.size();
            for (int i = 0; i < c; i++)
                this.imagePaths.add(urls.get(i));
        }

        // Example: with maxCount 9, nine paths give no add tile, while four paths grow the list to
        // five entries and the fifth becomes the add tile.
        if (this.imagePaths.size() < maxCount) {
            showAddButton = true;
            this.imagePaths.add("drawable://2131231620");
        } else
            showAddButton = false;


        setGravity(Gravity.CENTER);
        final int count = imagePaths.size();
        // getLayoutParams returns null until the view has layout params, so this must be called
        // after the view is inflated or added to a parent.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = this.itemWidth;
        // Height is spacing above, between and below the rows plus one cell height per row. With
        // itemWidth 400, spacing 10 and 5 entries, the cell is (400 - 40) / 4 = 90 and the rows
        // are (5 + 2) / 3 = 2, so height is 10 * 3 + 90 * 2 = 210.
        params.height = spacing * (1 + (count - 1) / 3 + 1) + (int) ((this.itemWidth - spacing * 4) / 4.0) * ((count + 2) / 3);
        this.setLayoutParams(params);
        for (int i = 0; i < count; i++) {

            if (i % 3 == 0) {
                currentRow = new LinearLayout(getContext());
                // Rows are narrower than the grid by two spacings, and every row after the first
                // gets a top margin of one spacing.
                LayoutParams layoutParams = new LayoutParams(this.itemWidth-spacing*2, LayoutParams.WRAP_CONTENT);
                if (i / 3 > 0)
                    layoutParams.setMargins(0, spacing, 0, 0);
                currentRow.setLayoutParams(layoutParams);
                addView(currentRow);
            }

            FrameLayout container = new FrameLayout(getContext());
            final ImageView imageView = new ImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // count and index are captured per tile, so the add-tile check compares
                    // against the list built in this call; listener must be non-null by the time a
                    // tile is tapped.
                    if (showAddButton && index == count - 1)
                        listener.onAddClick((ImageView) v);
                    else
                        listener.onImageClick((ImageView) v, index);
                }
            });

            final ImageView delete = new ImageView(getContext());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delete.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each cell is square, with a side of a quarter of the width left after four spacings.
            LinearLayout.LayoutParams innerLayoutParam = new LinearLayout.LayoutParams((int) ((this.itemWidth - spacing * 4) / 4.0), (int) ((this.itemWidth - spacing * 4) / 4.0));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The delete badge is a 20 dp square pinned to the tile's top-right corner; its 5 dp
            // left and bottom padding shrink the icon toward that corner.
            FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
                    AppUtils.dipToPx(getContext(), 20), AppUtils.dipToPx(getContext(), 20));
            layoutParms.gravity = Gravity.TOP | Gravity.RIGHT;

            delete.setPadding(AppUtils.dipToPx(getContext(), 5), 0, 0, AppUtils.dipToPx(getContext(), 5));
            delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onDeleteClick((ImageView) v, index);

                }
            });

            container.addView(delete, layoutParms);
            delete.setImageResource(R.drawable.picdelete);

            // Only the second and third tiles of a row get a left margin, so the first tile sits
            // flush with the row's start.
            if (i % 3 != 0)
                innerLayoutParam.setMargins(spacing, 0, 0, 0);

            // The add tile shows the add drawable and hides its delete badge. Every other tile is
            // loaded from its entry as a local file path, decoded at a third of the grid width.
            if (showAddButton&&i == count - 1) {
                imageView.setImageResource(R.drawable.publish_add_picture);
                delete.setVisibility(View.GONE);

            } else {
                ImageLoader2.loadResizedUri(getContext(), Uri.fromFile(new File(imagePaths.get(i))), imageView, this.itemWidth / 3, this.itemWidth / 3);

            }
            currentRow.addView(container, innerLayoutParam);
        }
    }

    public interface ImageEditListener {

        void onAddClick(ImageView view);

        void onImageClick(ImageView view, int index);

        void onDeleteClick(ImageView view, int index);
    }

    /**
     * Rebuilds the grid from new paths the same way setupGrid does, reusing the itemWidth,
     * spacing, maxCount and listener it stored; before any setupGrid call these are 0, 0, 9 and
     * null.
     */
    public void setImages(List<String> urls) {
        removeAllViews();
        removeAllViewsInLayout();
        this.imagePaths = new ArrayList<String>();
        if (urls != null) {
            int c = urls.size();
            for (int i = 0; i < c; i++)
                this.imagePaths.add(urls.get(i));
        }

        if (this.imagePaths.size() < maxCount) {
            showAddButton = true;
            this.imagePaths.add("drawable://2131231620");
        } else
            showAddButton = false;
        setGravity(Gravity.CENTER);
        final int count = imagePaths.size();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = this.itemWidth;
        params.height = spacing * (1 + (count - 1) / 3 + 1) + (int) ((this.itemWidth - spacing * 4) / 4.0) * ((count + 2) / 3);
        this.setLayoutParams(params);
        for (int i = 0; i < count; i++) {

            if (i % 3 == 0) {
                currentRow = new LinearLayout(getContext());
                LayoutParams layoutParams = new LayoutParams(this.itemWidth - spacing * 2, LayoutParams.WRAP_CONTENT);
                if (i / 3 > 0)
                    layoutParams.setMargins(0, spacing, 0, 0);
                currentRow.setLayoutParams(layoutParams);
                addView(currentRow);
            }

            FrameLayout container = new FrameLayout(getContext());

            final ImageView imageView = new ImageView(getContext());

            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (showAddButton && index == count - 1)
                        listener.onAddClick((ImageView) v);
                    else
                        listener.onImageClick((ImageView) v, index);

                }
            });

            final ImageView delete = new ImageView(getContext());

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delete.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams innerLayoutParam = new LinearLayout.LayoutParams((int) ((this.itemWidth - spacing * 4) / 4.0), (int) ((this.itemWidth - spacing * 4) / 4.0));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    AppUtils.dipToPx(getContext(), 20), AppUtils.dipToPx(getContext(), 20));
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

            delete.setPadding(AppUtils.dipToPx(getContext(), 5), 0, 0, AppUtils.dipToPx(getContext(), 5));
            final int position = i;
            delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onDeleteClick((ImageView) v, position);

                }
            });

            container.addView(delete, layoutParams);
            delete.setImageResource(R.drawable.picdelete);

            if (i % 3 != 0)
                innerLayoutParam.setMargins(spacing, 0, 0, 0);

            if (showAddButton&&i == count - 1) {
                imageView.setImageResource(R.drawable.publish_add_picture);
                delete.setVisibility(View.GONE);

            } else {
                if(this.imagePaths.get(i).startsWith("http://")||this.imagePaths.get(i).startsWith("https://")){
                    ImageLoader2.loadResizedUrl(getContext(), this.imagePaths.get(i), imageView, this.itemWidth / 3, this.itemWidth / 3);
                }else {
                    PickerImageLoader pickerImageLoader = new PickerImageLoader();
                    pickerImageLoader.displayImage((Activity) getContext(), this.imagePaths.get(i), imageView, this.itemWidth / 3, this.itemWidth / 3);
                }

            }

            currentRow.addView(container, innerLayoutParam);
        }
    }
}

package com.syrorix.xilin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群头像：最多九张图拼成一个方块，1张占满，2到4张排两列，5到9张排三列。
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private ImageItemBinder<T> adapter;
    private List<T> imagesData = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    private int gap;
    private int columns = 1;
    private int rows = 1;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(ImageItemBinder<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> data) {
        imagesData.clear();
        if (data != null) {
            imagesData.addAll(data.subList(0, Math.min(MAX_COUNT, data.size())));
        }
        int count = imagesData.size();
        columns = count <= 1 ? 1 : (count <= 4 ? 2 : 3);
        rows = count == 0 ? 0 : (count + columns - 1) / columns;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView;
            if (i < imageViews.size()) {
                imageView = imageViews.get(i);
            } else {
                imageView = adapter != null ? adapter.createImageView(getContext()) : new ImageView(getContext());
                imageViews.add(imageView);
            }
            addView(imageView);
            if (adapter != null) {
                adapter.bindImage(getContext(), imageView, imagesData.get(i));
            }
        }
        requestLayout();
    }

    private int cellSize(int size) {
        return (size - gap * (columns - 1)) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        int cell = Math.max(0, cellSize(size));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        int cell = Math.max(0, cellSize(size));
        // 行数少于列数时上下居中
        int top = getPaddingTop() + (height - (rows * cell + Math.max(0, rows - 1) * gap)) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // 最后一行不满时居中
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int left = getPaddingLeft() + (width - (inRow * cell + (inRow - 1) * gap)) / 2;
            int col = i % columns;
            View child = getChildAt(i);
            int x = left + col * (cell + gap);
            int y = top + row * (cell + gap);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}

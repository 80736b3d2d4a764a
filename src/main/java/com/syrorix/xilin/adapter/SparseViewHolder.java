/*
 * Indexes the views of an item layout by id once, when the holder is built, so binding code can
 * fetch views without searching the tree again. getTextView and getImageView return null when the
 * id is unknown or the view has another type.
 */
package com.syrorix.xilin.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SparseViewHolder extends BaseViewHolder {

    /**
     * Keyed by view id; when two views share an id, including views with no id, the one visited
     * last is kept.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public SparseViewHolder(View itemView) {
        super(itemView);
        cacheViews(itemView);
    }

    /**
     * Walks the tree depth first: each ViewGroup, the root included, is stored before its
     * children, and leaf views are stored as they are reached.
     */
    private void cacheViews(View itemView) {
        if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            views.append(viewGroup.getId(), viewGroup);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    cacheViews(childView);
                } else {
                    views.append(childView.getId(), childView);
                }
            }
        } else {
            views.append(itemView.getId(), itemView);
        }
    }

    public View getView(int viewId) {
        return views.get(viewId);
    }

    public TextView getTextView(int viewId) {
        View view = views.get(viewId);
        TextView textView = null;
        if (view != null && view instanceof TextView) {
            textView = (TextView) view;
        }
        return textView;
    }
    public ImageView getImageView(int viewId) {
        View view = views.get(viewId);
        ImageView imageView = null;
        if (view != null && view instanceof ImageView) {
            imageView = (ImageView) view;
        }
        return imageView;
    }
}

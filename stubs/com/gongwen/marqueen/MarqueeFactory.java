// Stands in for marqueen's MarqueeFactory (com.gongwen:marqueelibrary, served by no registry): turns a list of data
// items into the item views a marquee flips through; subclasses build one view per item.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<V extends View, E> {
    protected Context mContext;
    private final List<E> datas = new ArrayList<>();
    private final List<V> mViews = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract V generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        datas.clear();
        mViews.clear();
        if (data == null) return;
        datas.addAll(data);
        for (E item : data) mViews.add(generateMarqueeItemView(item));
    }

    public List<E> getData() {
        return datas;
    }

    public List<V> getMarqueeViews() {
        return mViews;
    }
}

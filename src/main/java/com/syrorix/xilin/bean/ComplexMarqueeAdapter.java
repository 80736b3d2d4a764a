package com.syrorix.xilin.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorix.xilin.R;
import com.gongwen.marqueen.MarqueeFactory;

public class ComplexMarqueeAdapter extends MarqueeFactory<RelativeLayout, MarqueeItem>{

    private LayoutInflater inflater;

    public ComplexMarqueeAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(MarqueeItem data) {
        // The layout root must be a RelativeLayout or the cast throws. With a null parent the
        // root's XML layout parameters are not applied.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.complex_view, null);
        ((TextView) layout.findViewById(R.id.title)).setText(data.getTitle());
        ((TextView) layout.findViewById(R.id.category)).setText(data.getCategory());
        return layout;
    }
}

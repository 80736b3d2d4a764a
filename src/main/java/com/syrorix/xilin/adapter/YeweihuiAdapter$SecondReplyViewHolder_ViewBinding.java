/*
 * Wires the seven view fields of YeweihuiAdapter.SecondReplyViewHolder to the views found by id
 * under a row's root view, and clears them again on unbind. The constructor runs when
 * ButterKnife.bind is called from the holder's constructor. unbind may follow once, and it leaves
 * the holder with null fields.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
     */
    private YeweihuiAdapter.SecondReplyViewHolder target;

    public YeweihuiAdapter$SecondReplyViewHolder_ViewBinding(YeweihuiAdapter.SecondReplyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or if the view is not
        // of the given class, so the row layout must contain all seven ids.
        target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        YeweihuiAdapter.SecondReplyViewHolder target = this.target;
        // A second unbind fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pubDate = null;
        target.title = null;
        target.date = null;
        target.type = null;
        target.img = null;
        target.content = null;
        target.contentContainer = null;
    }
}

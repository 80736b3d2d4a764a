/*
 * Stores the seven views of TousujianyiNewAdapter's row holder, each found by id in the row view,
 * and sets them back to null in unbind. The holder's constructor reaches this class through
 * ButterKnife.bind, which picks it by the holder's class name.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class TousujianyiNewAdapter$TousujianyiViewHolder_ViewBinding implements Unbinder {
    private TousujianyiNewAdapter.TousujianyiViewHolder holder;

    public TousujianyiNewAdapter$TousujianyiViewHolder_ViewBinding(TousujianyiNewAdapter.TousujianyiViewHolder holder, View source) {
        this.holder = holder;
        // The lookups run in this order and do not depend on each other; the first missing id or
        // wrong view type throws with that field's name and leaves the later fields unset.
        holder.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
        holder.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        holder.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        holder.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        holder.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        holder.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        holder.discussMemberNum = Utils.findRequiredViewAsType(source, R.id.discuss_member_num, "field 'discussMemberNum'", TextView.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        TousujianyiNewAdapter.TousujianyiViewHolder target = holder;
        if (target == null) {
            return;
        }
        // holder goes null before the fields, so a second unbind returns early.
        holder = null;
        target.header = null;
        target.date = null;
        target.userName = null;
        target.content = null;
        target.img = null;
        target.categoryName = null;
        target.discussMemberNum = null;
    }
}

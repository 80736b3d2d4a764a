/*
 * Looks up the five views of a top-level reply row by id and stores them in the holder's fields;
 * unbind sets those fields back to null and forgets the holder.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class LinliQiuzhuDetailAdapter$FirstReplyViewHolder_ViewBinding implements Unbinder {

    private LinliQiuzhuDetailAdapter.FirstReplyViewHolder target;

    public LinliQiuzhuDetailAdapter$FirstReplyViewHolder_ViewBinding(LinliQiuzhuDetailAdapter.FirstReplyViewHolder target, View source) {
        this.target = target;

        // Lookups are required: an absent id or a view of the wrong type throws with the field
        // name, and sep is taken without a cast.
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
        target.criticalContent = Utils.findRequiredViewAsType(source, R.id.critical_content, "field 'criticalContent'", TextView.class);
        target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
    }

    @Override
    public void unbind() {
        LinliQiuzhuDetailAdapter.FirstReplyViewHolder target = this.target;
        // Returns early once the target has been cleared, so unbind is idempotent.
        if (target == null) {
            return;
        }
        this.target = null;

        target.photo = null;
        target.userName = null;
        target.pubDate = null;
        target.criticalContent = null;
        target.sep = null;
    }

}

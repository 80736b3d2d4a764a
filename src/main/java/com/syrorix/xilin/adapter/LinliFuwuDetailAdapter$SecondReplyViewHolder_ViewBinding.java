/*
 * Attaches the reply holder's one text field to the content view of its row and releases it on
 * unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class LinliFuwuDetailAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {

    private LinliFuwuDetailAdapter.SecondReplyViewHolder target;

    public LinliFuwuDetailAdapter$SecondReplyViewHolder_ViewBinding(LinliFuwuDetailAdapter.SecondReplyViewHolder target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        // Taking the target into a local and nulling the field before clearing views makes any
        // later unbind call return at once.
        LinliFuwuDetailAdapter.SecondReplyViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.content = null;
    }

}

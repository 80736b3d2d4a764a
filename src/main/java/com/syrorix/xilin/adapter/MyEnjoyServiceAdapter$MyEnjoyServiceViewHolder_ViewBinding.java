/*
 * Attaches the five views of a used-service row to its holder by id, and on unbind drops the
 * holder and nulls those fields so it no longer references the row.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyEnjoyServiceAdapter$MyEnjoyServiceViewHolder_ViewBinding implements Unbinder {

    private MyEnjoyServiceAdapter.MyEnjoyServiceViewHolder target;

    public MyEnjoyServiceAdapter$MyEnjoyServiceViewHolder_ViewBinding(MyEnjoyServiceAdapter.MyEnjoyServiceViewHolder target, View source) {
        this.target = target;

        // All five are required lookups with a type cast; the constructor throws, naming the
        // field, if any id is absent or the view has another type.
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.serviceCover = Utils.findRequiredViewAsType(source, R.id.service_cover, "field 'serviceCover'", ImageView.class);
        target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
        target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
        target.enjoyNum = Utils.findRequiredViewAsType(source, R.id.enjoy_num, "field 'enjoyNum'", TextView.class);
    }

    @Override
    public void unbind() {
        MyEnjoyServiceAdapter.MyEnjoyServiceViewHolder target = this.target;
        // A cleared target marks a finished unbind, so calling it again does nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.userName = null;
        target.serviceCover = null;
        target.serviceTitle = null;
        target.reward = null;
        target.enjoyNum = null;
    }

}

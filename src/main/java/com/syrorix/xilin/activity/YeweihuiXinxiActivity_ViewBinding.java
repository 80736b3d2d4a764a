/*
 * Connects the title and detailContent fields of a YeweihuiXinxiActivity to views found by id in a
 * source view, throwing if either is missing or of the wrong type. unbind nulls both fields and
 * may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiXinxiActivity_ViewBinding implements Unbinder {
    private YeweihuiXinxiActivity target;

    public YeweihuiXinxiActivity_ViewBinding(YeweihuiXinxiActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    }

    public void unbind() {
        YeweihuiXinxiActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.detailContent = null;
    }
}

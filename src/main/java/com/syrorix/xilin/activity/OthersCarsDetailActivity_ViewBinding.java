/*
 * Sets OthersCarsDetailActivity's ten view fields from the views with matching ids and nulls them
 * all in unbind. Every lookup is required, so the layout must hold all ten ids even though the
 * activity writes to only four of the views and the title.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

/**
 * Holds the activity between the constructor and unbind; a null target means the bindings have
 * been cleared.
 */
public class OthersCarsDetailActivity_ViewBinding implements Unbinder {
    private OthersCarsDetailActivity target;


    @UiThread
    public OthersCarsDetailActivity_ViewBinding(OthersCarsDetailActivity target, View source) {
        this.target = target;
        // Each typed lookup throws if the id is missing or the view is of the wrong class, and the
        // message names the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
        // headerRightArrow is bound as a TextView, not an ImageView, so the layout must declare
        // that view as a TextView or a subclass.
        target.headerRightArrow = Utils.findRequiredViewAsType(source, R.id.header_right_arrow, "field 'headerRightArrow'", TextView.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", RelativeLayout.class);
        target.numContainer = Utils.findRequiredViewAsType(source, R.id.num_container, "field 'numContainer'", RelativeLayout.class);
        target.brandContainer = Utils.findRequiredViewAsType(source, R.id.brand_container, "field 'brandContainer'", RelativeLayout.class);
        target.parkingPlace = Utils.findRequiredViewAsType(source, R.id.parking_place, "field 'parkingPlace'", TextView.class);
        target.parkingPlaceContainer = Utils.findRequiredViewAsType(source, R.id.parking_place_container, "field 'parkingPlaceContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are cleared, so
        // a repeated call throws.
        OthersCarsDetailActivity target = this.
                target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the ten fields is nulled in the same order as it was bound, releasing the
        // activity's references to the views.
        target.title = null;
        target.headerImg = null;
        target.num = null;
        target.brand = null;
        target.headerRightArrow = null;
        target.headerContainer = null;
        target.numContainer = null;
        target.brandContainer = null;
        target.parkingPlace = null;
        target.parkingPlaceContainer = null;
    }
}

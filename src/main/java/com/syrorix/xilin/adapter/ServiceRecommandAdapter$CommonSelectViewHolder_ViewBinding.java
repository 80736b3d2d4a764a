/*
 * Binds the single category image view of a ServiceRecommandAdapter.CommonSelectViewHolder and
 * clears it on unbind, following ButterKnife's pattern.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ServiceRecommandAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private ServiceRecommandAdapter.CommonSelectViewHolder target;

    /**
     * Throws, naming the field, if the source view has no category_img id or that view is not an
     * ImageView.
     */
    public ServiceRecommandAdapter$CommonSelectViewHolder_ViewBinding(ServiceRecommandAdapter.CommonSelectViewHolder target, View source) {
        this.target = target;
        target.categoryImg = Utils.findRequiredViewAsType(source, R.id.category_img, "field 'categoryImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        ServiceRecommandAdapter.CommonSelectViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a second unbind fail the null check above.
        this.target = null;

        target.categoryImg = null;
    }
}

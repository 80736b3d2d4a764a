/*
 * Binds the four row views of a SearchPeopleByPetAdapter.CommonSelectViewHolder from an inflated
 * item and clears them again, following ButterKnife's binding pattern. The constructor fills the
 * holder's fields, and unbind may run only once per binding.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SearchPeopleByPetAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private SearchPeopleByPetAdapter.CommonSelectViewHolder target;

    /**
     * Each lookup finds the view by id inside source and casts it to the given class.
     * findRequiredViewAsType throws, naming the field, when the id is missing or the view has
     * another type, so a layout lacking any of these ids fails when the holder is created.
     */
    public SearchPeopleByPetAdapter$CommonSelectViewHolder_ViewBinding(SearchPeopleByPetAdapter.CommonSelectViewHolder target, View source) {
        this.target = target;
        target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
        target.brandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userHeaderImg = Utils.findRequiredViewAsType(source, R.id.user_header_img, "field 'userHeaderImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchPeopleByPetAdapter.CommonSelectViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the fields means a second unbind hits the null check above and
        // throws.
        this.target = null;

        target.carNum = null;
        target.brandName = null;
        target.userName = null;
        target.userHeaderImg = null;
    }
}

/*
 * Binds the image and the two text views of TousuCategoryAdapter's row holder from a row view, and
 * clears them in unbind. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's name and runs this constructor.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class TousuCategoryAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private TousuCategoryAdapter.CommonSelectViewHolder holder;

    public TousuCategoryAdapter$CommonSelectViewHolder_ViewBinding(TousuCategoryAdapter.CommonSelectViewHolder holder, View source) {
        this.holder = holder;
        // An id missing from the inflated row, or a view of another type, makes the lookup throw
        // with the field name in its message.
        holder.categoryImg = Utils.findRequiredViewAsType(source, R.id.category_img, "field 'categoryImg'", ImageView.class);
        holder.personNum = Utils.findRequiredViewAsType(source, R.id.person_num, "field 'personNum'", TextView.class);
        holder.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        TousuCategoryAdapter.CommonSelectViewHolder target = holder;
        if (target == null) {
            return;
        }
        holder = null;
        target.categoryImg = null;
        target.personNum = null;
        target.categoryName = null;
    }
}

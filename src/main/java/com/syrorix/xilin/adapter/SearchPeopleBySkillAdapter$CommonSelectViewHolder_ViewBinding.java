/*
 * Binds the avatar, name, skills and confirmation-icon views of a
 * SearchPeopleBySkillAdapter.CommonSelectViewHolder, and clears them on unbind using ButterKnife's
 * pattern.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SearchPeopleBySkillAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private SearchPeopleBySkillAdapter.CommonSelectViewHolder target;

    /**
     * findRequiredViewAsType throws, naming the field, when an id is absent from source or the
     * found view is not of the requested class.
     */
    public SearchPeopleBySkillAdapter$CommonSelectViewHolder_ViewBinding(SearchPeopleBySkillAdapter.CommonSelectViewHolder target, View source) {
        this.target = target;
        target.avator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avator'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.skills = Utils.findRequiredViewAsType(source, R.id.skills, "field 'skills'", TextView.class);
        target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchPeopleBySkillAdapter.CommonSelectViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // With target nulled first, a repeated unbind fails the null check above instead of
        // clearing the fields again.
        this.target = null;

        target.avator = null;
        target.name = null;
        target.skills = null;
        target.confirmStates = null;
    }
}

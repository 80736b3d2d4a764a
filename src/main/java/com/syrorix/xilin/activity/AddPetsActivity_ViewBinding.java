/*
 * Connects AddPetsActivity's fields and click handling to an inflated view tree, in the form
 * ButterKnife generates for @BindView and @OnClick. The constructor assigns six view fields on the
 * target and sends clicks on four container views to target.onClick through debouncing listeners.
 * It keeps those containers so that unbind can detach them. unbind clears every field it set and
 * may run only once.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class AddPetsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private AddPetsActivity target;

    /**
     * The container views are kept only so that unbind can remove their click listeners.
     */
    private View headerContainerView;
    private View nickerNameContainerView;
    private View breedContainerView;
    private View speciesContainerView;

    public AddPetsActivity_ViewBinding(final AddPetsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is absent from source or
        // the view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
        target.headerRightArrow = Utils.findRequiredViewAsType(source, R.id.header_right_arrow, "field 'headerRightArrow'", TextView.class);
        target.nickerName = Utils.findRequiredViewAsType(source, R.id.nicker_name, "field 'nickerName'", EditText.class);
        target.breed = Utils.findRequiredViewAsType(source, R.id.breed, "field 'breed'", TextView.class);
        target.species = Utils.findRequiredViewAsType(source, R.id.species, "field 'species'", TextView.class);
        view = Utils.findRequiredView(source, R.id.header_container, "method 'onClick'");
        headerContainerView = view;
        // All four containers share target.onClick, which tells them apart by view id. The
        // debouncing listener ignores rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nicker_name_container, "method 'onClick'");
        nickerNameContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.breed_container, "method 'onClick'");
        breedContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.species_container, "method 'onClick'");
        speciesContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AddPetsActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.headerImg = null;
        target.headerRightArrow = null;
        target.nickerName = null;
        target.breed = null;
        target.species = null;

        // Removing the listeners drops their references to the target before the container
        // references are cleared.
        headerContainerView.setOnClickListener(null);
        headerContainerView = null;
        nickerNameContainerView.setOnClickListener(null);
        nickerNameContainerView = null;
        breedContainerView.setOnClickListener(null);
        breedContainerView = null;
        speciesContainerView.setOnClickListener(null);
        speciesContainerView = null;
    }
}

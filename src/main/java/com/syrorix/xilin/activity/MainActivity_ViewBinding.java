/*
 * Binds MainActivity's views in the ButterKnife style. The constructor finds the content holder,
 * the four tab containers and their icons, the badge view and the content layout, and assigns each
 * to the activity's package-visible field. Only main_img_fabu gets a click listener, which
 * forwards to onMyClick. unbind clears every field and that one listener, and throws if called a
 * second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * The only clickable view, kept so unbind can remove its listener.
     */
    private View mainImgFabuView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with its description string if the layout lacks the id, so a layout
        // mismatch shows up as soon as binding runs.
        target.mainFlContentholder = Utils.findRequiredViewAsType(source, R.id.main_fl_contentholder, "field 'mainFlContentholder'", FrameLayout.class);
        // The tab separator is declared as a plain View, so it is found without a cast.
        target.mainViewTabsaperator = Utils.findRequiredView(source, R.id.main_view_tabsaperator, "field 'mainViewTabsaperator'");
        target.mainRbTab1 = Utils.findRequiredViewAsType(source, R.id.main_rb_tab1, "field 'mainRbTab1'", LinearLayout.class);
        target.mainRbTab2 = Utils.findRequiredViewAsType(source, R.id.main_rb_tab2, "field 'mainRbTab2'", LinearLayout.class);
        target.mainRbTab3 = Utils.findRequiredViewAsType(source, R.id.main_rb_tab3, "field 'mainRbTab3'", LinearLayout.class);
        target.mainRbTab4 = Utils.findRequiredViewAsType(source, R.id.main_rb_tab4, "field 'mainRbTab4'", LinearLayout.class);
        // Found as a plain View and cast afterwards, so the same reference both fills the field
        // and gets the listener.
        view = Utils.findRequiredView(source, R.id.main_img_fabu, "field 'mainImgFabu' and method 'onMyClick'");
        target.mainImgFabu = Utils.castView(view, R.id.main_img_fabu, "field 'mainImgFabu'", ImageView.class);
        mainImgFabuView = view;
        // Debounced, so repeated taps before the main thread re-enables clicks reach onMyClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        target.mainRgTabs = Utils.findRequiredViewAsType(source, R.id.main_rg_tabs, "field 'mainRgTabs'", LinearLayout.class);
        // The badge view comes from the badge library, so the cast names its type explicitly.
        target.woTipsDot = Utils.findRequiredViewAsType(source, R.id.wo_tips_dot, "field 'woTipsDot'", MaterialBadgeTextView.class);
        target.mainRbTab1Img = Utils.findRequiredViewAsType(source, R.id.main_rb_tab1_img, "field 'mainRbTab1Img'", ImageView.class);
        target.mainRbTab2Img = Utils.findRequiredViewAsType(source, R.id.main_rb_tab2_img, "field 'mainRbTab2Img'", ImageView.class);
        target.mainRbTab2Text = Utils.findRequiredViewAsType(source, R.id.main_rb_tab2_text, "field 'mainRbTab2Text'", TextView.class);
        target.mainRbTab3Img = Utils.findRequiredViewAsType(source, R.id.main_rb_tab3_img, "field 'mainRbTab3Img'", ImageView.class);
        target.mainRbTab4Img = Utils.findRequiredViewAsType(source, R.id.main_rb_tab4_img, "field 'mainRbTab4Img'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of reaching the already-null listener field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fields so MainActivity no longer holds the views after unbinding.
        target.mainFlContentholder = null;
        target.mainViewTabsaperator = null;
        target.mainRbTab1 = null;
        target.mainRbTab2 = null;
        target.mainRbTab3 = null;
        target.mainRbTab4 = null;
        target.mainImgFabu = null;
        target.mainRgTabs = null;
        target.woTipsDot = null;
        target.mainRbTab1Img = null;
        target.mainRbTab2Img = null;
        target.mainRbTab2Text = null;
        target.mainRbTab3Img = null;
        target.mainRbTab4Img = null;
        target.content = null;

        // Detaching the listener drops the captured target reference held by the view.
        mainImgFabuView.setOnClickListener(null);
        mainImgFabuView = null;
    }

}

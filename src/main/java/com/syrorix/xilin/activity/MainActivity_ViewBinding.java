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

/**
 * Binds MainActivity's fields by id. Only main_img_fabu gets a click listener, which calls
 * onMyClick; any other click handling must be set up in MainActivity itself.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View mainImgFabuView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mainFlContentholder = Utils.a(source, R.id.main_fl_contentholder, "field 'mainFlContentholder'", FrameLayout.class);
        // No view type is given here, unlike every other lookup in this constructor.
        target.mainViewTabsaperator = Utils.a(source, R.id.main_view_tabsaperator, "field 'mainViewTabsaperator'");
        target.mainRbTab1 = Utils.a(source, R.id.main_rb_tab1, "field 'mainRbTab1'", LinearLayout.class);
        target.mainRbTab2 = Utils.a(source, R.id.main_rb_tab2, "field 'mainRbTab2'", LinearLayout.class);
        target.mainRbTab3 = Utils.a(source, R.id.main_rb_tab3, "field 'mainRbTab3'", LinearLayout.class);
        target.mainRbTab4 = Utils.a(source, R.id.main_rb_tab4, "field 'mainRbTab4'", LinearLayout.class);
        // The view is fetched once and used for both the mainImgFabu field and the listener; it is
        // also kept in mainImgFabuView.
        view = Utils.a(source, R.id.main_img_fabu, "field 'mainImgFabu' and method 'onMyClick'");
        target.mainImgFabu = Utils.b(view, R.id.main_img_fabu, "field 'mainImgFabu'", ImageView.class);
        mainImgFabuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        target.mainRgTabs = Utils.a(source, R.id.main_rg_tabs, "field 'mainRgTabs'", LinearLayout.class);
        target.woTipsDot = Utils.a(source, R.id.wo_tips_dot, "field 'woTipsDot'", MaterialBadgeTextView.class);
        target.mainRbTab1Img = Utils.a(source, R.id.main_rb_tab1_img, "field 'mainRbTab1Img'", ImageView.class);
        target.mainRbTab2Img = Utils.a(source, R.id.main_rb_tab2_img, "field 'mainRbTab2Img'", ImageView.class);
        target.mainRbTab2Text = Utils.a(source, R.id.main_rb_tab2_text, "field 'mainRbTab2Text'", TextView.class);
        target.mainRbTab3Img = Utils.a(source, R.id.main_rb_tab3_img, "field 'mainRbTab3Img'", ImageView.class);
        target.mainRbTab4Img = Utils.a(source, R.id.main_rb_tab4_img, "field 'mainRbTab4Img'", ImageView.class);
        target.content = Utils.a(source, R.id.content, "field 'content'", RelativeLayout.class);
    }
}

package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.kyleduo.switchbutton.SwitchButton;

public class XunqiuBangzhuActivity_ViewBinding implements Unbinder {
    private XunqiuBangzhuActivity target;

    private View helpTimeView;
    private View categoryContainerView;

    public XunqiuBangzhuActivity_ViewBinding(XunqiuBangzhuActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
        target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", EditText.class);
        target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
        target.serviceType = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'serviceType'", SwitchButton.class);
        target.selectedTime = Utils.findRequiredViewAsType(source, R.id.selected_time, "field 'selectedTime'", TextView.class);
        target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.help_time_container, "field 'helpTimeContainer' and method 'onViewClicked'");
        target.helpTimeContainer = Utils.castView(view, R.id.help_time_container, "field 'helpTimeContainer'", RelativeLayout.class);
        helpTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        view = Utils.findRequiredView(source, R.id.category_container, "field 'categoryContainer' and method 'onViewClicked'");
        target.categoryContainer = Utils.castView(view, R.id.category_container, "field 'categoryContainer'", RelativeLayout.class);
        categoryContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        XunqiuBangzhuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.imgGrid = null;
        target.messageTitle = null;
        target.messageContent = null;
        target.serviceType = null;
        target.selectedTime = null;
        target.selectedPicCount = null;
        target.helpTimeContainer = null;
        target.category = null;
        target.categoryContainer = null;

        helpTimeView.setOnClickListener(null);
        helpTimeView = null;

        categoryContainerView.setOnClickListener(null);
        categoryContainerView = null;
    }
}

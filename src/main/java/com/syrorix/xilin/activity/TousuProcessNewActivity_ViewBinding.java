/*
 * Binds the views of a layout to the fields of a TousuProcessNewActivity and sends clicks on six
 * TextViews to its onViewClicked method. The constructor looks up each view by id in source, casts
 * it, and stores it on the target. For each clickable view it also keeps the View in a private
 * field and attaches a click listener. unbind undoes all of this: it clears the target's fields,
 * detaches the six listeners and drops the kept views. It works once per binding; a second call
 * throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class TousuProcessNewActivity_ViewBinding implements Unbinder {
    private TousuProcessNewActivity target;

    /**
     * source must contain every id used below. Utils.findRequiredViewAsType throws if a view is
     * missing or has another type, and the quoted field description is used to name the field in
     * that error.
     */
    public TousuProcessNewActivity_ViewBinding(TousuProcessNewActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
        target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
        target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
        // A single local variable is reused for the six clickable views. Each is first found as a
        // plain View, so the same instance can be cast into the target's field, kept in this
        // binding's own field, and given the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.wuye_help_process, "field 'wuyeHelpProcess' and method 'onViewClicked'");
        target.wuyeHelpProcess = Utils.castView(view, R.id.wuye_help_process, "field 'wuyeHelpProcess'", TextView.class);
        // The view is kept here as well as in target.wuyeHelpProcess because unbind clears the
        // target's fields before it detaches the listeners, so it still needs its own reference to
        // reach this view.
        wuyeHelpProcessView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has run once
        // since the last accepted click on any view using it. A fast double tap therefore calls
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view forwards to the same target method and passes the clicked
                // view, so one handler serves all six.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.kfs_help_process, "field 'kfsHelpProcess' and method 'onViewClicked'");
        target.kfsHelpProcess = Utils.castView(view, R.id.kfs_help_process, "field 'kfsHelpProcess'", TextView.class);
        kfsHelpProcessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.yeweihui_help_process, "field 'yeweihuiHelpProcess' and method 'onViewClicked'");
        target.yeweihuiHelpProcess = Utils.castView(view, R.id.yeweihui_help_process, "field 'yeweihuiHelpProcess'", TextView.class);
        yeweihuiHelpProcessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.linju_help_process, "field 'linjuHelpProcess' and method 'onViewClicked'");
        target.linjuHelpProcess = Utils.castView(view, R.id.linju_help_process, "field 'linjuHelpProcess'", TextView.class);
        linjuHelpProcessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.self_help_process, "field 'selfHelpProcess' and method 'onViewClicked'");
        target.selfHelpProcess = Utils.castView(view, R.id.self_help_process, "field 'selfHelpProcess'", TextView.class);
        selfHelpProcessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_need_process, "field 'noNeedProcess' and method 'onViewClicked'");
        target.noNeedProcess = Utils.castView(view, R.id.no_need_process, "field 'noNeedProcess'", TextView.class);
        noNeedProcessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * These fields belong to the binding rather than the activity. unbind uses them to reach the
     * clickable views after the activity's fields are already null.
     */
    private View wuyeHelpProcessView;
    private View kfsHelpProcessView;
    private View yeweihuiHelpProcessView;
    private View linjuHelpProcessView;
    private View selfHelpProcessView;
    private View noNeedProcessView;

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is cleared before any other work. A
        // repeated unbind therefore finds null and throws instead of clearing twice.
        TousuProcessNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set on the activity, so the activity no longer refers
        // to views of this layout.
        target.title = null;
        target.imgGrid = null;
        target.messageContent = null;
        target.selectedPicCount = null;
        target.wuyeHelpProcess = null;
        target.kfsHelpProcess = null;
        target.yeweihuiHelpProcess = null;
        target.linjuHelpProcess = null;
        target.selfHelpProcess = null;
        target.noNeedProcess = null;

        // Each anonymous listener captured the target, so clearing the listeners ends the views'
        // reference back to the activity.
        wuyeHelpProcessView.setOnClickListener(null);
        wuyeHelpProcessView = null;
        kfsHelpProcessView.setOnClickListener(null);
        kfsHelpProcessView = null;
        yeweihuiHelpProcessView.setOnClickListener(null);
        yeweihuiHelpProcessView = null;
        linjuHelpProcessView.setOnClickListener(null);
        linjuHelpProcessView = null;
        selfHelpProcessView.setOnClickListener(null);
        selfHelpProcessView = null;
        noNeedProcessView.setOnClickListener(null);
        noNeedProcessView = null;
    }
}

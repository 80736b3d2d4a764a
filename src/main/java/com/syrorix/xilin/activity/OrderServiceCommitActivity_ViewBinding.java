/*
 * Connects OrderServiceCommitActivity's three view fields to the views with matching ids and sends
 * commit_now clicks to the activity's onClick. The constructor sets up both; unbind clears them
 * and may run only once.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class OrderServiceCommitActivity_ViewBinding implements Unbinder {
    private OrderServiceCommitActivity target;

    private View viewCommitNow;

    @UiThread
    public OrderServiceCommitActivity_ViewBinding(final OrderServiceCommitActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", CheckBox.class);
        target.commitContent = Utils.findRequiredViewAsType(source, R.id.commit_content, "field 'commitContent'", EditText.class);
        // A missing commit_now view makes this throw, and the message names the method that needed
        // it.
        view = Utils.findRequiredView(source, R.id.commit_now, "method 'onClick'");
        viewCommitNow = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap does
        // not post the evaluation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderServiceCommitActivity target = this.target;
        // A null target marks bindings that were already cleared, so a second unbind fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.zan = null;
        target.commitContent = null;

        // Removing the listener stops the button from keeping a reference to the activity after
        // unbind.
        viewCommitNow.setOnClickListener(null);
        viewCommitNow = null;
    }
}

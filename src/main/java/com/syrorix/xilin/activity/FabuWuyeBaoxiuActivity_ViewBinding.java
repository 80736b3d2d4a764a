/*
 * Binds the activity's views. The constructor finds each required view by id in the source view,
 * casts it, stores it in the matching activity field and sends the type container's clicks to
 * onViewClicked. unbind() reverses this by clearing the fields and the listener, and it may be
 * called only once.
 */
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

public class FabuWuyeBaoxiuActivity_ViewBinding implements Unbinder {
  private FabuWuyeBaoxiuActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View targetView;

  public FabuWuyeBaoxiuActivity_ViewBinding(final FabuWuyeBaoxiuActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    target.baoxiuType = Utils.findRequiredViewAsType(source, R.id.baoxiu_type, "field 'baoxiuType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.baoxiu_type_container, "field 'baoxiuTypeContainer' and method 'onViewClicked'");
    target.baoxiuTypeContainer = Utils.castView(view, R.id.baoxiu_type_container, "field 'baoxiuTypeContainer'", RelativeLayout.class);
    targetView = view;
    // The debouncing listener passes the clicked view to onViewClicked, whose id selects the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.isPublic = Utils.findRequiredViewAsType(source, R.id.isPublic, "field 'isPublic'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    FabuWuyeBaoxiuActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.messageContent = null;
    target.selectedPicCount = null;
    target.baoxiuType = null;
    target.baoxiuTypeContainer = null;
    target.isPublic = null;

    targetView.setOnClickListener(null);
    targetView = null;
  }
}

/*
 * Wires FabuFuwuActivity's layout to its fields. The constructor looks up each required view by
 * id, casts it to the field's declared type and stores it on the target. The category and unit
 * containers also get click listeners that forward to the target's onViewClicked. unbind()
 * reverses this: it nulls every field and detaches the two listeners through the View references
 * kept here. The constructor must run before unbind(), and unbind() may run only once. The title
 * is cast to CustTitle, and so is coverForeColor.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.customview.ObservableScrollView;
import com.kyleduo.switchbutton.SwitchButton;

public class FabuFuwuActivity_ViewBinding implements Unbinder {
  private FabuFuwuActivity target;

  /**
   * Kept only so unbind() can remove the listener. The target's field is nulled before that step,
   * so it cannot be used for this.
   */
  private View categoryContainerView;

  private View unitContainerView;

  public FabuFuwuActivity_ViewBinding(final FabuFuwuActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", EditText.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
    target.coverImgSelect = Utils.findRequiredViewAsType(source, R.id.cover_img_select, "field 'coverImgSelect'", ImageView.class);
    target.isFree = Utils.findRequiredViewAsType(source, R.id.is_free, "field 'isFree'", SwitchButton.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.coverForeColor = Utils.findRequiredViewAsType(source, R.id.cover_fore_color, "field 'coverForeColor'", CustTitle.class);
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.cover_container, "field 'coverContainer'", FrameLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    // The container is looked up once as a plain View and then cast. This lets the same instance
    // both fill the field and carry the listener, and the description string names both uses in
    // any lookup or cast error.
    view = Utils.findRequiredView(source, R.id.category_container, "field 'categoryContainer' and method 'onViewClicked'");
    target.categoryContainer = Utils.castView(view, R.id.category_container, "field 'categoryContainer'", RelativeLayout.class);
    categoryContainerView = view;
    // DebouncingOnClickListener drops a rapid repeat tap. The clicked view is passed through
    // because both containers call the same onViewClicked, and it is the only thing that tells
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.priceTips = Utils.findRequiredViewAsType(source, R.id.price_tips, "field 'priceTips'", TextView.class);
    target.freeTips = Utils.findRequiredViewAsType(source, R.id.free_tips, "field 'freeTips'", TextView.class);
    // Same lookup, cast and forwarding as the category container. Both clicks reach one handler,
    // separated only by the view passed in.
    view = Utils.findRequiredView(source, R.id.unit_container, "field 'unitContainer' and method 'onViewClicked'");
    target.unitContainer = Utils.castView(view, R.id.unit_container, "field 'unitContainer'", RelativeLayout.class);
    unitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FabuFuwuActivity target = this.target;
    // A second unbind() on the same instance throws here, because target was already set to null
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.messageTitle = null;
    target.messageContent = null;
    target.coverImgSelect = null;
    target.isFree = null;
    target.price = null;
    target.unit = null;
    target.selectedPicCount = null;
    target.scrollView = null;
    target.coverForeColor = null;
    target.coverContainer = null;
    target.category = null;
    target.categoryContainer = null;
    target.priceTips = null;
    target.freeTips = null;
    target.unitContainer = null;

    // The listeners are cleared before the references are dropped, so a detached view no longer
    // holds a listener that captures the activity.
    categoryContainerView.setOnClickListener(null);
    categoryContainerView = null;
    unitContainerView.setOnClickListener(null);
    unitContainerView = null;
  }
}

/*
 * Binds PublishNeignberRecommandActivity. Nine fields receive their views: the title, inputs,
 * image grid and picture count. Six further views are bound only for clicks, and each forwards
 * debounced clicks to target.onClick. The activity has no field for those six, so their only
 * references are kept here in private fields, letting unbind detach the listeners. unbind nulls
 * the nine fields, then removes the six listeners, and throws if called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class PublishNeignberRecommandActivity_ViewBinding implements Unbinder {
  private PublishNeignberRecommandActivity target;

  /**
   * Click-only view: the activity has no field for it, so this is the sole place its reference
   * survives for unbind.
   */
  private View nicknameContainerView;

  private View phoneContainerView;

  private View addressContainerView;

  private View descriptionContainerView;

  private View positionContainerView;

  private View phoneBookView;

  public PublishNeignberRecommandActivity_ViewBinding(
      final PublishNeignberRecommandActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    // categorySelect and categoryContainer are plain fields with no listener, unlike the
    // containers bound below.
    target.categorySelect = Utils.findRequiredViewAsType(source, R.id.category_select, "field 'categorySelect'", TextView.class);
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.category_container, "field 'categoryContainer'", LinearLayout.class);
    target.nickInput = Utils.findRequiredViewAsType(source, R.id.nick_input, "field 'nickInput'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // Typed as NFNineGridEditView; the lookup throws if the layout holds another view class at
    // img_grid.
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    View view;
    // The description mentions only the method, since no activity field takes this view.
    view = Utils.findRequiredView(source, R.id.nickname_container, "method 'onClick'");
    nicknameContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_container, "method 'onClick'");
    phoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_container, "method 'onClick'");
    addressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.description_container, "method 'onClick'");
    descriptionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.position_container, "method 'onClick'");
    positionContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // phone_book is bound for clicks only, like the containers; target.onClick receives it as the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.phone_book, "method 'onClick'");
    phoneBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishNeignberRecommandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the check above and throw.
    this.target = null;

    target.title = null;
    target.categorySelect = null;
    target.categoryContainer = null;
    target.nickInput = null;
    target.phone = null;
    target.address = null;
    target.description = null;
    target.imgGrid = null;
    target.selectedPicCount = null;

    // Each saved view is detached and then forgotten, so the listeners, which capture target, let
    // it go.
    nicknameContainerView.setOnClickListener(null);
    nicknameContainerView = null;
    phoneContainerView.setOnClickListener(null);
    phoneContainerView = null;
    addressContainerView.setOnClickListener(null);
    addressContainerView = null;
    descriptionContainerView.setOnClickListener(null);
    descriptionContainerView = null;
    positionContainerView.setOnClickListener(null);
    positionContainerView = null;
    phoneBookView.setOnClickListener(null);
    phoneBookView = null;
  }
}

/*
 * Fills PublishSuggestionsActivity's annotated fields with views looked up by id in the given
 * source view, failing with an exception that names the field if a required view is missing or of
 * the wrong type. The category container also gets a debounced click listener that forwards to
 * onViewClicked. unbind clears every bound field and that listener, and may run only once.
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

public class PublishSuggestionsActivity_ViewBinding implements Unbinder {
  private PublishSuggestionsActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's own field has been
   * cleared.
   */
  private View viewComplaintsToContainer;

  public PublishSuggestionsActivity_ViewBinding(final PublishSuggestionsActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    target.isAnonimous = Utils.findRequiredViewAsType(source, R.id.isAnonimous, "field 'isAnonimous'", SwitchButton.class);
    target.complaintsTo = Utils.findRequiredViewAsType(source, R.id.complaints_to, "field 'complaintsTo'", TextView.class);
    // Looked up as a plain View first because the same view serves both as a field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.complaints_to_container, "field 'complaintsToContainer' and method 'onViewClicked'");
    target.complaintsToContainer = Utils.castView(view, R.id.complaints_to_container, "field 'complaintsToContainer'", RelativeLayout.class);
    viewComplaintsToContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishSuggestionsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title = null;
    target.imgGrid = null;
    target.messageContent = null;
    target.selectedPicCount = null;
    target.isAnonimous = null;
    target.complaintsTo = null;
    target.complaintsToContainer = null;

    viewComplaintsToContainer.setOnClickListener(null);
    viewComplaintsToContainer = null;
  }
}

/*
 * Fills the five @BindView fields of OthersPetsDetailActivity from the source view by id and
 * expected type; unbind clears all of them.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class OthersPetsDetailActivity_ViewBinding implements Unbinder {
  private OthersPetsDetailActivity target;

  /**
   * Each lookup is "required", so a missing id or wrong view type fails here, and the quoted field
   * name appears in the error.
   */
  public OthersPetsDetailActivity_ViewBinding(OthersPetsDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.nickerName = Utils.findRequiredViewAsType(source, R.id.nicker_name, "field 'nickerName'", TextView.class);
    target.breed = Utils.findRequiredViewAsType(source, R.id.breed, "field 'breed'", TextView.class);
    target.species = Utils.findRequiredViewAsType(source, R.id.species, "field 'species'", TextView.class);
  }

  @Override
  public void unbind() {
    OthersPetsDetailActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on.
    target.title = null;
    target.headerImg = null;
    target.nickerName = null;
    target.breed = null;
    target.species = null;
  }
}

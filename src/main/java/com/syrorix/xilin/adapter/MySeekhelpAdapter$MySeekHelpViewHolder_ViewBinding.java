/*
 * Binds the four views of a MySeekhelpAdapter row to its holder by id, failing when the holder is
 * created if any view is missing or of the wrong type. unbind nulls them so the holder stops
 * referencing the row's views.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MySeekhelpAdapter$MySeekHelpViewHolder_ViewBinding implements Unbinder {
  private MySeekhelpAdapter.MySeekHelpViewHolder target;

  public MySeekhelpAdapter$MySeekHelpViewHolder_ViewBinding(MySeekhelpAdapter.MySeekHelpViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.abort = Utils.findRequiredViewAsType(source, R.id.abort, "field 'abort'", TextView.class);
  }

  @Override
  public void unbind() {
    MySeekhelpAdapter.MySeekHelpViewHolder target = this.target;
    // A repeated unbind throws rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.award = null;
    target.serviceTime = null;
    target.abort = null;
  }
}

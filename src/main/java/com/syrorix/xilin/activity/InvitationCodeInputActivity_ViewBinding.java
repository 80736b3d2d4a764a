/*
 * Binds the single title view of InvitationCodeInputActivity from the layout in the constructor
 * and clears it in unbind. Because target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class InvitationCodeInputActivity_ViewBinding implements Unbinder {
  private InvitationCodeInputActivity target;

  public InvitationCodeInputActivity_ViewBinding(InvitationCodeInputActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    InvitationCodeInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }

}

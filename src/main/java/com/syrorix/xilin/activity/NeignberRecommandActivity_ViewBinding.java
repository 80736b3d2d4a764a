/*
 * Looks up the fragment's message list in the inflated view and stores it in messageList; unbind
 * clears that field and throws if it is called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NeignberRecommandActivity_ViewBinding implements Unbinder {
  private NeignberRecommandActivity target;

  public NeignberRecommandActivity_ViewBinding(NeignberRecommandActivity target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    NeignberRecommandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
  }
}

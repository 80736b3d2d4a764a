/*
 * Binds the image, title and date views of a minutes list row onto a NotificationListViewHolder by
 * id, and clears them on unbind. Every lookup in the constructor must succeed. unbind can be
 * called once, after which the binding no longer references the holder.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiHuiyijiluListAdapter$NotificationListViewHolder_ViewBinding implements Unbinder {
  private YeweihuiHuiyijiluListAdapter.NotificationListViewHolder target;

  public YeweihuiHuiyijiluListAdapter$NotificationListViewHolder_ViewBinding(YeweihuiHuiyijiluListAdapter.NotificationListViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if the view is absent or of another
    // type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiHuiyijiluListAdapter.NotificationListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.date = null;
  }
}

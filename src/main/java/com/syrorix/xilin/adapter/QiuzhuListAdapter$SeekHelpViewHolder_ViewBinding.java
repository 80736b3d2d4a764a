/*
 * Connects the seven widget fields of a QiuzhuListAdapter row holder to their views by id,
 * checking each view's class. unbind nulls them again and forgets the holder, so a second unbind
 * throws instead of running twice.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class QiuzhuListAdapter$SeekHelpViewHolder_ViewBinding implements Unbinder {
  private QiuzhuListAdapter.SeekHelpViewHolder target;

  public QiuzhuListAdapter$SeekHelpViewHolder_ViewBinding(QiuzhuListAdapter.SeekHelpViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing under source or the view
    // has another class.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.help_title, "field 'helpTitle'", TextView.class);
    target.seekhelpImg = Utils.findRequiredViewAsType(source, R.id.seekhelp_img, "field 'seekhelpImg'", ImageView.class);
    target.helpTime = Utils.findRequiredViewAsType(source, R.id.help_time, "field 'helpTime'", TextView.class);
    target.helpInfo = Utils.findRequiredViewAsType(source, R.id.help_info, "field 'helpInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    QiuzhuListAdapter.SeekHelpViewHolder target = this.target;
    // target is set to null on the next line, so any repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.userName = null;
    target.award = null;
    target.helpTitle = null;
    target.seekhelpImg = null;
    target.helpTime = null;
    target.helpInfo = null;
  }
}

/*
 * Binds the type selection screen's views into the activity's fields and sends clicks on the three
 * type rows to its onClick. The rows have no fields in the activity. This binding keeps them in
 * its own fields only so unbind can remove their listeners. unbind nulls the six activity fields,
 * detaches the three listeners, and throws if it is called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.kyleduo.switchbutton.SwitchButton;

public class MessageTypeSelectActivity_ViewBinding implements Unbinder {
  private MessageTypeSelectActivity target;

  /**
   * Holds the first type row so unbind can detach its listener, and the two fields below do the
   * same for the other rows.
   */
  private View viewTypeMessage;

  private View viewTypeDating;

  private View viewTypeTucao;

  public MessageTypeSelectActivity_ViewBinding(final MessageTypeSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.checkImg1 = Utils.findRequiredViewAsType(source, R.id.check_img1, "field 'checkImg1'", ImageView.class);
    target.checkImg2 = Utils.findRequiredViewAsType(source, R.id.check_img2, "field 'checkImg2'", ImageView.class);
    target.checkImg3 = Utils.findRequiredViewAsType(source, R.id.check_img3, "field 'checkImg3'", ImageView.class);
    target.phoneOpen = Utils.findRequiredViewAsType(source, R.id.phone_open, "field 'phoneOpen'", SwitchButton.class);
    target.asTousuyijianContainer = Utils.findRequiredViewAsType(source, R.id.as_tousuyijian_container, "field 'asTousuyijianContainer'", RelativeLayout.class);
    // Looked up only to attach a listener, and if the id is missing, the thrown exception carries
    // the description "method 'onClick'".
    view = Utils.findRequiredView(source, R.id.type_message_container, "method 'onClick'");
    viewTypeMessage = view;
    // Passes the clicked row through, because the activity's onClick tells the three rows apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_dating_container, "method 'onClick'");
    viewTypeDating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_tucao_container, "method 'onClick'");
    viewTypeTucao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageTypeSelectActivity target = this.target;
    // target is nulled on the line after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkImg1 = null;
    target.checkImg2 = null;
    target.checkImg3 = null;
    target.phoneOpen = null;
    target.asTousuyijianContainer = null;

    // Removing each listener releases the activity that the anonymous listener captured.
    viewTypeMessage.setOnClickListener(null);
    viewTypeMessage = null;
    viewTypeDating.setOnClickListener(null);
    viewTypeDating = null;
    viewTypeTucao.setOnClickListener(null);
    viewTypeTucao = null;
  }
}

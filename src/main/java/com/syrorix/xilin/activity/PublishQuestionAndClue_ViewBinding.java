/*
 * Binding helper that fills the activity's seven view fields from a root view on construction and
 * sets them back to null on unbind. It holds the activity only between those two calls.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.kyleduo.switchbutton.SwitchButton;

public class PublishQuestionAndClue_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the bindings as cleared.
   */
  private PublishQuestionAndClue target;

  public PublishQuestionAndClue_ViewBinding(PublishQuestionAndClue target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the stated type, and the quoted field name
    // appears in the error if it does not.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    target.isAnonimous = Utils.findRequiredViewAsType(source, R.id.isAnonimous, "field 'isAnonimous'", SwitchButton.class);
    target.typeQuestion = Utils.findRequiredViewAsType(source, R.id.type_question, "field 'typeQuestion'", TextView.class);
    target.typeClue = Utils.findRequiredViewAsType(source, R.id.type_clue, "field 'typeClue'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishQuestionAndClue target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.messageContent = null;
    target.selectedPicCount = null;
    target.isAnonimous = null;
    target.typeQuestion = null;
    target.typeClue = null;
  }
}

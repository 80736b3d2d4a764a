/*
 * Wires the detail activity's views from a source view: ten fields receive their views. Three of
 * them, writeCommit, commitContainer and commitNow, also send debounced clicks to target.onClick.
 * Those three views are kept in private fields so unbind can detach their listeners after the
 * target's fields are nulled. unbind works once per binding; a second call throws.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class PoliceAndPeopleInteractionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null marks the binding as already cleared.
   */
  private PoliceAndPeopleInteractionDetailActivity target;

  /**
   * Held apart from target.writeCommit because unbind nulls the target field first yet still needs
   * the view to remove its listener.
   */
  private View writeCommitView;

  private View commitContainerView;

  private View commitNowView;

  public PoliceAndPeopleInteractionDetailActivity_ViewBinding(
      final PoliceAndPeopleInteractionDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    // Reused for each clickable view: it is looked up once as a plain View, then cast for the
    // typed field and kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    writeCommitView = view;
    // The debouncing listener lets a quick double tap reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same target.onClick, passing the clicked view.
        target.onClick(v);
      }
    });
    target.contentToCommit = Utils.findRequiredViewAsType(source, R.id.content_to_commit, "field 'contentToCommit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_container, "field 'commitContainer' and method 'onClick'");
    target.commitContainer = Utils.castView(view, R.id.commit_container, "field 'commitContainer'", LinearLayout.class);
    commitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
    target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
    commitNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a cast, so any view type placed at opbtn_sep fits this field.
    target.opbtnSep = Utils.findRequiredView(source, R.id.opbtn_sep, "field 'opbtnSep'");
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PoliceAndPeopleInteractionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.writeCommit = null;
    target.contentToCommit = null;
    target.commitContainer = null;
    target.commitNow = null;
    target.opbtnSep = null;
    target.deleteTips = null;
    target.contentContainer = null;

    // Detaching the listeners drops their captured references to target, so these views no longer
    // reach the cleared activity.
    writeCommitView.setOnClickListener(null);
    writeCommitView = null;
    commitContainerView.setOnClickListener(null);
    commitContainerView = null;
    commitNowView.setOnClickListener(null);
    commitNowView = null;
  }
}

/*
 * Binds the detail screen's views from a source view into a NeignberRecommandDetailActivity and
 * undoes that binding later. The constructor looks up each view by id, casts it to the type of the
 * matching field and stores it on the target. Five of the views also send their clicks to the
 * target's single onClick method. unbind() clears the target's fields and those five click
 * listeners, and it may run only once per binding object.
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

public class NeignberRecommandDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), so a second unbind() call finds null here and
   * throws.
   */
  private NeignberRecommandDetailActivity target;

  /**
   * These five views are kept only so that unbind() can remove the click listeners it set on them.
   */
  private View writeCommitView;
  private View reliebleNumView;
  private View commitContainerView;
  private View commitNowView;
  private View zanContainerView;

  public NeignberRecommandDetailActivity_ViewBinding(NeignberRecommandDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup is a required one, so a layout without this id fails here with an exception that
    // quotes the description string, not with a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    target.opbuttonContainerSep = Utils.findRequiredView(source, R.id.opbutton_container_sep, "field 'opbuttonContainerSep'");
    // The description names both the field and the method so that an error for a missing view
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    writeCommitView = view;
    // A debouncing listener collapses rapid repeated clicks. All five clickable views call the
    // same target.onClick(v), so the activity must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relieble_num, "field 'reliebleNum' and method 'onClick'");
    target.reliebleNum = Utils.castView(view, R.id.relieble_num, "field 'reliebleNum'", TextView.class);
    reliebleNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.zan_img, "field 'zanImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
    target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
    commitNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zan_container, "field 'zanContainer' and method 'onClick'");
    target.zanContainer = Utils.castView(view, R.id.zan_container, "field 'zanContainer'", LinearLayout.class);
    zanContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  /**
   * The old target is copied to a local first, so the fields can still be cleared after
   * this.target has been set to null.
   */
  @Override
  public void unbind() {
    NeignberRecommandDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.opbuttonContainerSep = null;
    target.writeCommit = null;
    target.reliebleNum = null;
    target.contentToCommit = null;
    target.commitContainer = null;
    target.zanImg = null;
    target.commitNow = null;
    target.deleteTips = null;
    target.zanContainer = null;
    target.contentContainer = null;

    // Removing each listener drops the anonymous class, which holds a reference to the target,
    // from the view.
    writeCommitView.setOnClickListener(null);
    writeCommitView = null;

    reliebleNumView.setOnClickListener(null);
    reliebleNumView = null;

    commitContainerView.setOnClickListener(null);
    commitContainerView = null;

    commitNowView.setOnClickListener(null);
    commitNowView = null;

    zanContainerView.setOnClickListener(null);
    zanContainerView = null;
  }

}

/*
 * Links WuyeBaoxiuDetailActivity's seven view fields to the source view and attaches click
 * handling to three of them. The write, commit-container and commit-now views all forward to the
 * same target.onClick, so that method has to tell them apart by view id. unbind nulls every field,
 * removes the three listeners and refuses a second call.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WuyeBaoxiuDetailActivity_ViewBinding implements Unbinder {
  private WuyeBaoxiuDetailActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners independently of
   * the target's fields.
   */
  private View writeCommitView;

  private View commitContainerView;

  private View commitNowView;

  public WuyeBaoxiuDetailActivity_ViewBinding(final WuyeBaoxiuDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    // findRequiredView throws when the id is absent from the layout, and the message names both
    // the field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    writeCommitView = view;
    // Each debouncing listener ignores rapid repeat clicks before handing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentToCommit = Utils.findRequiredViewAsType(source, R.id.content_to_commit, "field 'contentToCommit'", EditText.class);
    // commitContainer is a layout rather than a text view, yet clicks on it also reach the shared
    // onClick.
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
  }

  @Override
  public void unbind() {
    WuyeBaoxiuDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.writeCommit = null;
    target.contentToCommit = null;
    target.commitContainer = null;
    target.commitNow = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    writeCommitView.setOnClickListener(null);
    writeCommitView = null;
    commitContainerView.setOnClickListener(null);
    commitContainerView = null;
    commitNowView.setOnClickListener(null);
    commitNowView = null;
  }
}

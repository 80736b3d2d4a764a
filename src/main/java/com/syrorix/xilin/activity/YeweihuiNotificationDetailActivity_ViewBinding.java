/*
 * Binds YeweihuiNotificationDetailActivity's layout to its fields. The title, detail list, button
 * container and comment input are looked up by type, while writeCommit, commitContainer and
 * commitNow are also wired so that a click calls the activity's onClick with the clicked view.
 * Each wired view is also held here so unbind can detach its listener. unbind clears every bound
 * field on the activity, then the listeners, and throws if run a second time.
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

public class YeweihuiNotificationDetailActivity_ViewBinding implements Unbinder {
  private YeweihuiNotificationDetailActivity target;

  private View viewWriteCommit;

  private View viewCommitContainer;

  private View viewCommitNow;

  public YeweihuiNotificationDetailActivity_ViewBinding(
      final YeweihuiNotificationDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with its quoted description when the id is absent or the view is
    // of another class, so the order here only decides which problem is reported first.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    viewWriteCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call this one target method, so the activity must tell them
        // apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.contentToCommit = Utils.findRequiredViewAsType(source, R.id.content_to_commit, "field 'contentToCommit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_container, "field 'commitContainer' and method 'onClick'");
    target.commitContainer = Utils.castView(view, R.id.commit_container, "field 'commitContainer'", LinearLayout.class);
    viewCommitContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
    target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
    viewCommitNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiNotificationDetailActivity target = this.target;
    // A null target means unbind already ran; the local copy lets the activity's fields be cleared
    // after this.target is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.writeCommit = null;
    target.contentToCommit = null;
    target.commitContainer = null;
    target.commitNow = null;

    viewWriteCommit.setOnClickListener(null);
    viewWriteCommit = null;
    viewCommitContainer.setOnClickListener(null);
    viewCommitContainer = null;
    viewCommitNow.setOnClickListener(null);
    viewCommitNow = null;
  }
}

/*
 * Binds the message detail screen's views into the activity's fields, and routes clicks on four of
 * them to the activity's single onClick method. The constructor looks up each view by id in the
 * given root and casts it to the field's type. It then gives the four clickable views debouncing
 * listeners. unbind undoes this: it nulls the activity's thirteen view fields and removes the four
 * listeners. The four clickable views are also kept in this object's own fields, so unbind can
 * still reach them after the activity's references are cleared.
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

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener, and the same holds for the three View
   * fields below.
   */
  private View viewWriteCommit;

  private View viewCommitContainer;

  private View viewCommitNow;

  private View viewZanContainer;

  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so that view is looked up once,
    // then cast, stored and given its listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", LinearLayout.class);
    target.opbuttonContainerSep = Utils.findRequiredView(source, R.id.opbutton_container_sep, "field 'opbuttonContainerSep'");
    // findRequiredView throws if the id is absent from source, and the description string goes
    // into that exception's message.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    viewWriteCommit = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks. All four listeners call the
    // same target.onClick with the clicked view, so the activity has to tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reliebleNum = Utils.findRequiredViewAsType(source, R.id.relieble_num, "field 'reliebleNum'", TextView.class);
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
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.zan_img, "field 'zanImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zan_container, "field 'zanContainer' and method 'onClick'");
    target.zanContainer = Utils.castView(view, R.id.zan_container, "field 'zanContainer'", LinearLayout.class);
    viewZanContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second unbind call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.opbuttonContainerSep = null;
    target.writeCommit = null;
    target.reliebleNum = null;
    target.contentToCommit = null;
    target.commitContainer = null;
    target.commitNow = null;
    target.zanImg = null;
    target.zanContainer = null;
    target.deleteTips = null;
    target.contentContainer = null;

    // Each anonymous listener captured the activity as target, so removing it lets the view drop
    // that reference.
    viewWriteCommit.setOnClickListener(null);
    viewWriteCommit = null;
    viewCommitContainer.setOnClickListener(null);
    viewCommitContainer = null;
    viewCommitNow.setOnClickListener(null);
    viewCommitNow = null;
    viewZanContainer.setOnClickListener(null);
    viewZanContainer = null;
  }
}

/*
 * Binds a NewsAndKnowledgeDetailActivity's title, recycler list, comment input and its containers
 * and icons to the activity's fields. Clicks on five of these views (write_commit, relieble_num,
 * commit_container, commit_now and zan_container) go to the activity's single onClick method. The
 * constructor resolves every view by id in the source view and throws if one is absent or not of
 * the requested type. unbind reverses this: it clears each field on the target, removes the five
 * listeners and forgets the views it kept for that purpose.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class NewsAndKnowledgeDetailActivity_ViewBinding implements Unbinder {
  private NewsAndKnowledgeDetailActivity target;

  /**
   * This field and the next four hold the clickable views only so that unbind can remove their
   * listeners; the target's own fields are nulled separately.
   */
  private View viewWriteCommit;

  private View viewReliebleNum;

  private View viewCommitContainer;

  private View viewCommitNow;

  private View viewZanContainer;

  @UiThread
  public NewsAndKnowledgeDetailActivity_ViewBinding(final NewsAndKnowledgeDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    // opbuttonContainerSep is bound as a plain View with no type check, unlike its neighbours, so
    // a view of any kind with that id is accepted.
    target.opbuttonContainerSep = Utils.findRequiredView(source, R.id.opbutton_container_sep, "field 'opbuttonContainerSep'");
    // The description names both the field and the method, so the error for a missing view says
    // what the id was needed for.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    // castView checks the view already found against TextView and throws, so the field is never
    // left holding a view of the wrong type.
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    viewWriteCommit = view;
    // All five click targets share onClick, so the activity must tell them apart by the view it
    // receives. The debouncing listener keeps a second click in the same main-thread pass from
    // running the handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relieble_num, "field 'reliebleNum' and method 'onClick'");
    target.reliebleNum = Utils.castView(view, R.id.relieble_num, "field 'reliebleNum'", TextView.class);
    viewReliebleNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // zanImg and deleteTips are bound for display only and get no listener.
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.zan_img, "field 'zanImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
    target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
    viewCommitNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zan_container, "field 'zanContainer' and method 'onClick'");
    target.zanContainer = Utils.castView(view, R.id.zan_container, "field 'zanContainer'", LinearLayout.class);
    viewZanContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAndKnowledgeDetailActivity target = this.target;
    // A repeated unbind throws here, because the target reference is cleared right after this
    // check.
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

    // Listeners are removed after the target's fields are cleared, so the views are reached
    // through the references kept in this class, not through the now-null fields.
    viewWriteCommit.setOnClickListener(null);
    viewWriteCommit = null;
    viewReliebleNum.setOnClickListener(null);
    viewReliebleNum = null;
    viewCommitContainer.setOnClickListener(null);
    viewCommitContainer = null;
    viewCommitNow.setOnClickListener(null);
    viewCommitNow = null;
    viewZanContainer.setOnClickListener(null);
    viewZanContainer = null;
  }
}

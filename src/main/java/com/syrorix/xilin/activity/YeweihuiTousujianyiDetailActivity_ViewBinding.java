/*
 * Binds the detail activity's views and routes clicks on three of them to its onClick. Each
 * clickable view is fetched as a plain View, cast to its field type and kept in a private field.
 * It is then given a DebouncingOnClickListener that forwards to target.onClick(v). unbind nulls
 * the activity's fields first, then removes those listeners through the kept references.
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

public class YeweihuiTousujianyiDetailActivity_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailActivity target;

  /**
   * One of the three saved click views. Kept so unbind can still detach the listener after the
   * activity's own field has been nulled.
   */
  private View writeCommitView;

  private View commitContainerView;

  private View commitNowView;

  public YeweihuiTousujianyiDetailActivity_ViewBinding(final YeweihuiTousujianyiDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    // The lookup and the cast are split because the raw view is also needed for the listener and
    // the saved reference. The description names the method as well, so a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    writeCommitView = view;
    // The debouncing wrapper drops a repeat click that arrives before the previous one has been
    // handled. onClick receives the view itself and has to tell the three sources apart from it.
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
    view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
    target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
    commitNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no type check, so any view class with this id is accepted.
    target.opbtnSep = Utils.findRequiredView(source, R.id.opbtn_sep, "field 'opbtnSep'");
    target.meToo = Utils.findRequiredViewAsType(source, R.id.me_too, "field 'meToo'", TextView.class);
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailActivity target = this.target;
    // A second unbind call throws instead of nulling the fields of an activity already released.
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
    target.meToo = null;
    target.deleteTips = null;
    target.contentContainer = null;

    // Listeners are detached through the saved views because the matching activity fields were
    // already nulled above.
    writeCommitView.setOnClickListener(null);
    writeCommitView = null;
    commitContainerView.setOnClickListener(null);
    commitContainerView = null;
    commitNowView.setOnClickListener(null);
    commitNowView = null;
  }
}

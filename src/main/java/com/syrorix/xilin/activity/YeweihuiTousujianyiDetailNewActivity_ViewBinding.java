/*
 * Binds the new detail activity's views and sends clicks on three of them to its onClick. Each
 * clickable view is fetched as a plain View, cast to its field type and remembered in a private
 * field. It then gets a DebouncingOnClickListener that forwards to target.onClick(v). unbind
 * clears the activity's fields, then detaches the three listeners through the remembered views.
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

public class YeweihuiTousujianyiDetailNewActivity_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailNewActivity target;

  /**
   * One of the three remembered click views. Needed because unbind detaches listeners after the
   * activity field pointing at the same view is gone.
   */
  private View writeCommitView;

  private View commitContainerView;

  private View commitNowView;

  public YeweihuiTousujianyiDetailNewActivity_ViewBinding(
      final YeweihuiTousujianyiDetailNewActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", RelativeLayout.class);
    // The lookup is kept separate from the cast because the raw view also receives the listener
    // and is stored. The description lists both the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    writeCommitView = view;
    // Repeat clicks arriving before the previous one has been handled are dropped. All three views
    // call the same onClick, which distinguishes them by the view passed in.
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
    // Looked up without a type check, so any view class carrying this id is accepted.
    target.opbtnSep = Utils.findRequiredView(source, R.id.opbtn_sep, "field 'opbtnSep'");
    target.meToo = Utils.findRequiredViewAsType(source, R.id.me_too, "field 'meToo'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailNewActivity target = this.target;
    // A second unbind call throws instead of silently clearing fields again.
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

    // Detaching the listeners through the stored views lets the activity's fields be nulled first
    // without losing the handles.
    writeCommitView.setOnClickListener(null);
    writeCommitView = null;
    commitContainerView.setOnClickListener(null);
    commitContainerView = null;
    commitNowView.setOnClickListener(null);
    commitNowView = null;
  }
}

/*
 * Binds the fields of QiuzhuDetailActivity to views found by id in the source view, failing with
 * the field name if any view is missing or of the wrong type. Five of those views also get
 * debounced click listeners that all call the same onClick with the clicked view. unbind nulls
 * every field, detaches the five listeners and throws if the bindings were already cleared.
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

public class QiuzhuDetailActivity_ViewBinding implements Unbinder {
  private QiuzhuDetailActivity target;

  /**
   * References to the five clickable views, kept so that unbind can remove their listeners after
   * the activity's fields have been nulled.
   */
  private View viewWriteCommit;

  private View viewConnectHim;

  private View viewResponseNow;

  private View viewCommitContainer;

  private View viewCommitNow;

  public QiuzhuDetailActivity_ViewBinding(final QiuzhuDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", LinearLayout.class);
    // Each clickable view is found once as a plain View, cast into its field, remembered and given
    // a listener; the four clickable views that follow repeat this pattern.
    view = Utils.findRequiredView(source, R.id.write_commit, "field 'writeCommit' and method 'onClick'");
    target.writeCommit = Utils.castView(view, R.id.write_commit, "field 'writeCommit'", TextView.class);
    viewWriteCommit = view;
    // DebouncingOnClickListener guards against rapid repeated taps reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_him, "field 'connectHim' and method 'onClick'");
    target.connectHim = Utils.castView(view, R.id.connect_him, "field 'connectHim'", TextView.class);
    viewConnectHim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bottomSep is bound as a plain View with no type check, unlike the typed lookups around it.
    target.bottomSep = Utils.findRequiredView(source, R.id.bottom_sep, "field 'bottomSep'");
    view = Utils.findRequiredView(source, R.id.response_now, "field 'responseNow' and method 'onClick'");
    target.responseNow = Utils.castView(view, R.id.response_now, "field 'responseNow'", TextView.class);
    viewResponseNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentToCommit = Utils.findRequiredViewAsType(source, R.id.content_to_commit, "field 'contentToCommit'", EditText.class);
    // commitContainer is a LinearLayout, yet it is clickable and routed to the same onClick as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.commit_container, "field 'commitContainer' and method 'onClick'");
    target.commitContainer = Utils.castView(view, R.id.commit_container, "field 'commitContainer'", LinearLayout.class);
    viewCommitContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
    target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
    viewCommitNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are bound without listeners.
    target.writeCommitContainer = Utils.findRequiredViewAsType(source, R.id.write_commit_container, "field 'writeCommitContainer'", LinearLayout.class);
    target.secondBtnImg = Utils.findRequiredViewAsType(source, R.id.second_btn_img, "field 'secondBtnImg'", ImageView.class);
    target.connectHimContainer = Utils.findRequiredViewAsType(source, R.id.connect_him_container, "field 'connectHimContainer'", LinearLayout.class);
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QiuzhuDetailActivity target = this.target;
    // target is cleared before the fields, so any repeat call trips this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.writeCommit = null;
    target.connectHim = null;
    target.bottomSep = null;
    target.responseNow = null;
    target.contentToCommit = null;
    target.commitContainer = null;
    target.commitNow = null;
    target.writeCommitContainer = null;
    target.secondBtnImg = null;
    target.connectHimContainer = null;
    target.deleteTips = null;
    target.contentContainer = null;

    // Listeners are removed through the remembered views rather than the target's fields, which
    // are already null at this point.
    viewWriteCommit.setOnClickListener(null);
    viewWriteCommit = null;
    viewConnectHim.setOnClickListener(null);
    viewConnectHim = null;
    viewResponseNow.setOnClickListener(null);
    viewResponseNow = null;
    viewCommitContainer.setOnClickListener(null);
    viewCommitContainer = null;
    viewCommitNow.setOnClickListener(null);
    viewCommitNow = null;
  }
}

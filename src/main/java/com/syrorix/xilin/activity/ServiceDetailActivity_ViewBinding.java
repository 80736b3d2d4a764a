/*
 * Looks up twelve views of ServiceDetailActivity by id in the constructor and assigns them to the
 * activity's fields. Three of them are wired to the activity's single onClick. unbind reverses
 * this: it nulls every field, then detaches the three listeners through the view references this
 * class keeps for that purpose. The constructor must run before unbind, and unbind can run only
 * once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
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

public class ServiceDetailActivity_ViewBinding implements Unbinder {
  private ServiceDetailActivity target;

  /**
   * Kept apart from the target's fields so that unbind can still remove the click listener after
   * it has nulled those fields.
   */
  private View connectHimContainerView;

  private View readCommitsContainerView;

  private View bookingNowView;

  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", LinearLayout.class);
    target.readCommits = Utils.findRequiredViewAsType(source, R.id.read_commits, "field 'readCommits'", TextView.class);
    target.secondBtnImg = Utils.findRequiredViewAsType(source, R.id.second_btn_img, "field 'secondBtnImg'", ImageView.class);
    target.connectHim = Utils.findRequiredViewAsType(source, R.id.connect_him, "field 'connectHim'", TextView.class);
    View view;
    // Clickable views are found first as a plain View and then cast, so the same reference serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.booking_now, "field 'bookingNow' and method 'onClick'");
    target.bookingNow = Utils.castView(view, R.id.booking_now, "field 'bookingNow'", TextView.class);
    bookingNowView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // next main-thread pass. All three listeners call the same onClick, which must tell them apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    // bottomSep is kept as a plain View, so no cast is made.
    target.bottomSep = Utils.findRequiredView(source, R.id.bottom_sep, "field 'bottomSep'");
    view = Utils.findRequiredView(source, R.id.read_commits_container, "field 'readCommitsContainer' and method 'onClick'");
    target.readCommitsContainer = Utils.castView(view, R.id.read_commits_container, "field 'readCommitsContainer'", LinearLayout.class);
    readCommitsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_him_container, "field 'connectHimContainer' and method 'onClick'");
    target.connectHimContainer = Utils.castView(view, R.id.connect_him_container, "field 'connectHimContainer'", LinearLayout.class);
    connectHimContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ServiceDetailActivity target = this.target;
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of nulling everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detailContent = null;
    target.opbuttonContainer = null;
    target.readCommits = null;
    target.secondBtnImg = null;
    target.connectHim = null;
    target.bookingNow = null;
    target.deleteTips = null;
    target.bottomSep = null;
    target.readCommitsContainer = null;
    target.connectHimContainer = null;
    target.contentContainer = null;

    // Listeners are removed last, and each removal needs the saved view reference because the
    // target's fields are already null.
    bookingNowView.setOnClickListener(null);
    bookingNowView = null;
    readCommitsContainerView.setOnClickListener(null);
    readCommitsContainerView = null;
    connectHimContainerView.setOnClickListener(null);
    connectHimContainerView = null;
  }
}

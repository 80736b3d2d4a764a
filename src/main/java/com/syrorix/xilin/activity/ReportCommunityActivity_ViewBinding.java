/*
 * Wires the community report screen. The constructor assigns the title bar, both text fields and
 * two image views into the activity. For commit and select_from_map, it finds the view, casts it
 * into its field and keeps a reference. It then sets a click listener that forwards to the
 * activity's onClick. unbind nulls the activity's fields, then uses the kept references to remove
 * both listeners. Because target is cleared first, a second unbind throws.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class ReportCommunityActivity_ViewBinding implements Unbinder {
  private ReportCommunityActivity target;

  /**
   * Held apart from the activity's fields so unbind can still reach these views after those fields
   * are nulled.
   */
  private View commitView;

  private View selectFromMapView;

  public ReportCommunityActivity_ViewBinding(final ReportCommunityActivity target, View source) {
    this.target = target;

    View view;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", EditText.class);
    target.communityAddress = Utils.findRequiredViewAsType(source, R.id.community_address, "field 'communityAddress'", EditText.class);
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
    target.closeEye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'closeEye'", ImageView.class);
    // The description names both the field and the method, so a missing view reports what needed
    // it.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, which filters repeated taps in the same burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_from_map, "field 'selectFromMap' and method 'onClick'");
    target.selectFromMap = Utils.castView(view, R.id.select_from_map, "field 'selectFromMap'", LinearLayout.class);
    selectFromMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportCommunityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.communityName = null;
    target.communityAddress = null;
    target.clearPhone = null;
    target.closeEye = null;
    target.commit = null;
    target.selectFromMap = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    commitView.setOnClickListener(null);
    commitView = null;
    selectFromMapView.setOnClickListener(null);
    selectFromMapView = null;
  }
}

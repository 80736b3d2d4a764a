/*
 * Wires a CourtConfirmActivity to its layout. The constructor looks up eighteen views by id into
 * the activity's fields. It attaches a click listener to seven of them, each forwarding to the
 * activity's single onClick: the identity, building and house-number rows, the commit button, and
 * the yezhu, zuke and houseOwner labels. The clickable views are also kept in private fields so
 * unbind can remove their listeners after clearing every activity field. The constructor must run
 * before unbind. The activity reference is nulled first, so a second unbind throws
 * IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class CourtConfirmActivity_ViewBinding implements Unbinder {
  private CourtConfirmActivity target;

  /**
   * One field per clickable view, held only so unbind can detach the listener. The activity's own
   * fields are nulled separately.
   */
  private View identitySelectView;
  private View buildingsSelectView;
  private View commitView;
  private View yezhuView;
  private View zukeView;
  private View houseOwnerView;
  private View houseNoSelectView;

  public CourtConfirmActivity_ViewBinding(final CourtConfirmActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.courtName = Utils.findRequiredViewAsType(source, R.id.court_name, "field 'courtName'", TextView.class);
    View view;
    // For a view that is both a field and a click target, findRequiredView fetches it once and
    // castView checks its type for the field. The same instance then receives the listener. A
    // missing id or wrong class throws here, naming the field.
    view = Utils.findRequiredView(source, R.id.identity_select, "field 'identitySelect' and method 'onClick'");
    target.identitySelect = Utils.castView(view, R.id.identity_select, "field 'identitySelect'", LinearLayout.class);
    identitySelectView = view;
    // The debouncing listener ignores repeat clicks until its reset runs, so one tap on a row
    // starts one selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Display-only views such as buildings get no listener and are bound in a single call.
    target.buildings = Utils.findRequiredViewAsType(source, R.id.buildings, "field 'buildings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buildings_select, "field 'buildingsSelect' and method 'onClick'");
    target.buildingsSelect = Utils.castView(view, R.id.buildings_select, "field 'buildingsSelect'", RelativeLayout.class);
    buildingsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.learnMore = Utils.findRequiredViewAsType(source, R.id.learn_more, "field 'learnMore'", TextView.class);
    target.housenoText = Utils.findRequiredViewAsType(source, R.id.houseno_text, "field 'housenoText'", TextView.class);
    // imgGrid must be an NFNineGridEditView in the layout, or the lookup throws.
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    view = Utils.findRequiredView(source, R.id.yezhu, "field 'yezhu' and method 'onClick'");
    target.yezhu = Utils.castView(view, R.id.yezhu, "field 'yezhu'", TextView.class);
    yezhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.zuke, "field 'zuke' and method 'onClick'");
    target.zuke = Utils.castView(view, R.id.zuke, "field 'zuke'", TextView.class);
    zukeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.house_owner, "field 'houseOwner' and method 'onClick'");
    target.houseOwner = Utils.castView(view, R.id.house_owner, "field 'houseOwner'", TextView.class);
    houseOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.failed = Utils.findRequiredViewAsType(source, R.id.failed, "field 'failed'", TextView.class);
    target.photoTips = Utils.findRequiredViewAsType(source, R.id.photo_tips, "field 'photoTips'", TextView.class);
    target.toSelectArrow = Utils.findRequiredViewAsType(source, R.id.to_select_arrow, "field 'toSelectArrow'", ImageView.class);
    target.toSelectHousenoArrow = Utils.findRequiredViewAsType(source, R.id.to_select_houseno_arrow, "field 'toSelectHousenoArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.house_no_select, "field 'houseNoSelect' and method 'onClick'");
    target.houseNoSelect = Utils.castView(view, R.id.house_no_select, "field 'houseNoSelect'", RelativeLayout.class);
    houseNoSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.informationContainer = Utils.findRequiredViewAsType(source, R.id.information_container, "field 'informationContainer'", ScrollView.class);
  }

  @Override
  public void unbind() {
    CourtConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen activity fields are cleared, so the activity holds no view references after
    // unbind.
    target.title = null;
    target.courtName = null;
    target.identitySelect = null;
    target.buildings = null;
    target.buildingsSelect = null;
    target.commit = null;
    target.learnMore = null;
    target.housenoText = null;
    target.imgGrid = null;
    target.yezhu = null;
    target.zuke = null;
    target.houseOwner = null;
    target.failed = null;
    target.photoTips = null;
    target.toSelectArrow = null;
    target.toSelectHousenoArrow = null;
    target.houseNoSelect = null;
    target.informationContainer = null;

    // Listener removal uses the saved views, because the activity fields that pointed at the same
    // views were nulled just above.
    identitySelectView.setOnClickListener(null);
    identitySelectView = null;
    buildingsSelectView.setOnClickListener(null);
    buildingsSelectView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    yezhuView.setOnClickListener(null);
    yezhuView = null;
    zukeView.setOnClickListener(null);
    zukeView = null;
    houseOwnerView.setOnClickListener(null);
    houseOwnerView = null;
    houseNoSelectView.setOnClickListener(null);
    houseNoSelectView = null;
  }
}

/*
 * Binds NeighberSearchActivity's views from the source view into its fields. Clicks on the car,
 * pet and skills rows are routed to onViewClicked through debouncing listeners. The three row
 * views are kept so that unbind can detach their listeners. unbind clears every field and works
 * only once: a second call finds target null and throws IllegalStateException.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NeighberSearchActivity_ViewBinding implements Unbinder {
  private NeighberSearchActivity target;

  private View petView;
  private View carView;
  private View skillsView;

  public NeighberSearchActivity_ViewBinding(final NeighberSearchActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type; the quoted string
    // names the field in that message.
    target.back = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'back'", TextView.class);
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_neighber_by_car, "field 'searchNeighberByCar' and method 'onViewClicked'");
    target.searchNeighberByCar = Utils.castView(view, R.id.search_neighber_by_car, "field 'searchNeighberByCar'", LinearLayout.class);
    carView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_neighber_by_pet, "field 'searchNeighberByPet' and method 'onViewClicked'");
    target.searchNeighberByPet = Utils.castView(view, R.id.search_neighber_by_pet, "field 'searchNeighberByPet'", LinearLayout.class);
    petView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_neighber_by_skills, "field 'searchNeighberBySkills' and method 'onViewClicked'");
    target.searchNeighberBySkills = Utils.castView(view, R.id.search_neighber_by_skills, "field 'searchNeighberBySkills'", LinearLayout.class);
    skillsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", XRecyclerView.class);
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
  }

  @Override
  public void unbind() {
    NeighberSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at once with the exception above.
    this.target = null;

    target.back = null;
    target.titleCenterText = null;
    target.searchNeighberByCar = null;
    target.searchNeighberByPet = null;
    target.searchNeighberBySkills = null;
    target.searchResultList = null;
    target.clearPhone = null;

    // Listeners are removed through the stored views rather than target's fields, because those
    // fields were nulled just above.
    carView.setOnClickListener(null);
    carView = null;
    petView.setOnClickListener(null);
    petView = null;
    skillsView.setOnClickListener(null);
    skillsView = null;
  }
}

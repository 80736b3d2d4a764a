package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiMemberListActivity_ViewBinding implements Unbinder {
  private YeweihuiMemberListActivity target;

  private View opBtnView;

  /**
   * Binds the views by id. A click on op_btn goes through a debouncing listener to target.onClick.
   */
  public YeweihuiMemberListActivity_ViewBinding(final YeweihuiMemberListActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.a(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.a(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
    view = Utils.a(source, R.id.op_btn, "field 'opBtn' and method 'onClick'");
    target.opBtn = Utils.b(view, R.id.op_btn, "field 'opBtn'", TextView.class);
    // The button view is kept in a field after the listener is attached.
    opBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    // This binding has no type argument, so it stays a plain View.
    target.opSep = Utils.a(source, R.id.op_sep, "field 'opSep'");
  }
}

/*
 * Connects a YeWeiHuiActivity to the views of an inflated layout and later releases them. The
 * constructor looks up each view by its resource id inside source and stores it in the matching
 * activity field, so those fields are usable only after this object is built. unbind() then sets
 * the same fields back to null and may be called once per binding.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Implements Unbinder so the owner can release every bound view through a single unbind() call.
 */
public class YeWeiHuiActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind(), and that null is how a second unbind() is
   * detected.
   */
  private YeWeiHuiActivity target;

  /**
   * source must contain every id used below; a required lookup that finds no view, or a view of
   * another class, throws instead of leaving a field null, so layout ids and field types have to
   * change together.
   */
  public YeWeiHuiActivity_ViewBinding(YeWeiHuiActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.yeweihuiMessageList = Utils.findRequiredViewAsType(source, R.id.yeweihui_message_list, "field 'yeweihuiMessageList'", XRecyclerView.class);
    target.bottomMenuContainer = Utils.findRequiredViewAsType(source, R.id.bottom_menu_container, "field 'bottomMenuContainer'", LinearLayout.class);
    // Bound with the untyped lookup, so bottomMenuSep is only checked for presence and is kept as
    // a plain View.
    target.bottomMenuSep = Utils.findRequiredView(source, R.id.bottom_menu_sep, "field 'bottomMenuSep'");
    target.opBtn1 = Utils.findRequiredViewAsType(source, R.id.op_btn1, "field 'opBtn1'", TextView.class);
    target.opBtn2 = Utils.findRequiredViewAsType(source, R.id.op_btn2, "field 'opBtn2'", TextView.class);
    target.opBtn3 = Utils.findRequiredViewAsType(source, R.id.op_btn3, "field 'opBtn3'", TextView.class);
    target.opBtn4 = Utils.findRequiredViewAsType(source, R.id.op_btn4, "field 'opBtn4'", TextView.class);
    target.yeweihuiFabu = Utils.findRequiredViewAsType(source, R.id.yeweihui_fabu, "field 'yeweihuiFabu'", LinearLayout.class);
    target.yeweihuiFabuMenuContainer = Utils.findRequiredViewAsType(source, R.id.yeweihui_fabu_menu_container, "field 'yeweihuiFabuMenuContainer'", LinearLayout.class);
    target.outerContainer1 = Utils.findRequiredViewAsType(source, R.id.outer_container1, "field 'outerContainer1'", RelativeLayout.class);
    target.yeweihuiFabuTongzhigonggao = Utils.findRequiredViewAsType(source, R.id.yeweihui_fabu_tongzhigonggao, "field 'yeweihuiFabuTongzhigonggao'", LinearLayout.class);
    target.yeweihuiFabuCaiwugongkai = Utils.findRequiredViewAsType(source, R.id.yeweihui_fabu_caiwugongkai, "field 'yeweihuiFabuCaiwugongkai'", LinearLayout.class);
    target.yeweihuiFabuHuiyijilu = Utils.findRequiredViewAsType(source, R.id.yeweihui_fabu_huiyijilu, "field 'yeweihuiFabuHuiyijilu'", LinearLayout.class);
    target.outerBottomMenuContainer = Utils.findRequiredViewAsType(source, R.id.outer_bottom_menu_container, "field 'outerBottomMenuContainer'", LinearLayout.class);
    target.tongzhigongshi = Utils.findRequiredViewAsType(source, R.id.tongzhigongshi, "field 'tongzhigongshi'", TextView.class);
    target.caiwugongkai = Utils.findRequiredViewAsType(source, R.id.caiwugongkai, "field 'caiwugongkai'", TextView.class);
    target.huiyijilu = Utils.findRequiredViewAsType(source, R.id.huiyijilu, "field 'huiyijilu'", TextView.class);
    target.bottomMenu1 = Utils.findRequiredViewAsType(source, R.id.bottom_menu_1, "field 'bottomMenu1'", LinearLayout.class);
    target.bottomMenu2 = Utils.findRequiredViewAsType(source, R.id.bottom_menu_2, "field 'bottomMenu2'", LinearLayout.class);
    target.bottomMenu3 = Utils.findRequiredViewAsType(source, R.id.bottom_menu_3, "field 'bottomMenu3'", LinearLayout.class);
    target.bottomMenu4 = Utils.findRequiredViewAsType(source, R.id.bottom_menu_4, "field 'bottomMenu4'", LinearLayout.class);
    target.bottomPopupMenuContainer = Utils.findRequiredViewAsType(source, R.id.bottom_popup_menu_container, "field 'bottomPopupMenuContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeWeiHuiActivity target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled; a local copy keeps the activity
    // reachable for the lines below.
    this.target = null;

    // Each field set in the constructor is nulled here so the activity no longer holds the views;
    // a field added above needs a matching line in this list.
    target.title = null;
    target.yeweihuiMessageList = null;
    target.bottomMenuContainer = null;
    target.bottomMenuSep = null;
    target.opBtn1 = null;
    target.opBtn2 = null;
    target.opBtn3 = null;
    target.opBtn4 = null;
    target.yeweihuiFabu = null;
    target.yeweihuiFabuMenuContainer = null;
    target.outerContainer1 = null;
    target.yeweihuiFabuTongzhigonggao = null;
    target.yeweihuiFabuCaiwugongkai = null;
    target.yeweihuiFabuHuiyijilu = null;
    target.outerBottomMenuContainer = null;
    target.tongzhigongshi = null;
    target.caiwugongkai = null;
    target.huiyijilu = null;
    target.bottomMenu1 = null;
    target.bottomMenu2 = null;
    target.bottomMenu3 = null;
    target.bottomMenu4 = null;
    target.bottomPopupMenuContainer = null;
  }
}

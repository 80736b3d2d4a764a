/*
 * Binds the title bar, map view and open-map button of BaiduMapViewActivity by id, each as a
 * required view of the expected type. unbind nulls them and detaches the target, so a second
 * unbind throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class BaiduMapViewActivity_ViewBinding implements Unbinder {
  private BaiduMapViewActivity target;

  public BaiduMapViewActivity_ViewBinding(BaiduMapViewActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    // The MapView is found like any other view, so the binding works only after the layout that
    // holds it has been inflated.
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.openMap = Utils.findRequiredViewAsType(source, R.id.open_map, "field 'openMap'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaiduMapViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.bmapView = null;
    target.openMap = null;
  }
}

/*
 * Binds the four views of the web view screen into XilinWebviewActivity's fields by id, and each
 * lookup throws if its view is missing or of the wrong type. unbind clears those fields again.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class XilinWebviewActivity_ViewBinding implements Unbinder {
  private XilinWebviewActivity target;

  public XilinWebviewActivity_ViewBinding(XilinWebviewActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The progress bar is bound as a plain View, since the activity only changes its layout
    // params.
    target.webviewProgress = Utils.findRequiredView(source, R.id.webview_progress, "field 'webviewProgress'");
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'progressContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    XilinWebviewActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webView = null;
    target.webviewProgress = null;
    target.progressContainer = null;
  }
}

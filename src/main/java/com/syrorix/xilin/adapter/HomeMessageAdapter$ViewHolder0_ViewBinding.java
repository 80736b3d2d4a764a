/*
 * Connects the eleven view fields of a HomeMessageAdapter.ViewHolder0 to children of a home-feed
 * item view, and clears them on unbind. The constructor looks up each id under the source view and
 * casts typed fields to their class; unbind nulls the same set. A second unbind throws, because
 * the target reference is cleared first.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.AutoLinkTextView;

public class HomeMessageAdapter$ViewHolder0_ViewBinding implements Unbinder {
	private HomeMessageAdapter.ViewHolder0 target;

	@UiThread
	public HomeMessageAdapter$ViewHolder0_ViewBinding(HomeMessageAdapter.ViewHolder0 target, View source) {
		this.target = target;

		target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
		target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
		// nameSep is declared as a plain View, so it is fetched with findRequiredView and needs no
		// type check, only the id's presence.
		target.nameSep = Utils.findRequiredView(source, R.id.name_sep, "field 'nameSep'");
		target.messageType = Utils.findRequiredViewAsType(source, R.id.message_type, "field 'messageType'", TextView.class);
		target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", RelativeLayout.class);
		// title and content must be AutoLinkTextView in the layout, or the typed lookup fails with
		// an error naming the field.
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AutoLinkTextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AutoLinkTextView.class);
		target.msgImg = Utils.findRequiredViewAsType(source, R.id.msg_img, "field 'msgImg'", ImageView.class);
		target.numberTips = Utils.findRequiredViewAsType(source, R.id.number_tips, "field 'numberTips'", TextView.class);
		target.gotoDetail = Utils.findRequiredViewAsType(source, R.id.goto_detail, "field 'gotoDetail'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeMessageAdapter.ViewHolder0 target = this.target;
		// The target is taken and nulled up front, so calling unbind twice throws instead of
		// clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing every field drops the holder's references to the item view's children.
		target.headImg = null;
		target.userName = null;
		target.pubDate = null;
		target.nameSep = null;
		target.messageType = null;
		target.userInfoContainer = null;
		target.title = null;
		target.content = null;
		target.msgImg = null;
		target.numberTips = null;
		target.gotoDetail = null;
	}
}

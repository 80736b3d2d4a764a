/*
 * Binds the views of a message-publishing layout into fields of the given activity and sends
 * clicks on the check_img4 view to the activity's onClick, while unbind undoes this. Construct it
 * once, after the layout is in place. unbind may run only once, because a second call finds the
 * activity reference cleared and throws.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class FabuXiaoxiActivity_ViewBinding implements Unbinder
{
	/**
	 * Set by the constructor and cleared by unbind; null here means the bindings were already
	 * released.
	 */
	private FabuXiaoxiActivity activity;

	/**
	 * Kept apart from activity.checkImg4 so that unbind can still detach the listener after that
	 * field is nulled.
	 */
	private View checkImg4View;

	public FabuXiaoxiActivity_ViewBinding(final FabuXiaoxiActivity activity, View view)
	{
		this.activity = activity;

		activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", CustTitle.class);
		activity.imgGrid = Utils.findRequiredViewAsType(view, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
		// Each required lookup throws if the id is missing from view; the quoted text only labels
		// that error.
		checkImg4View = Utils.findRequiredView(view, R.id.check_img4, "field 'checkImg4' and method 'onClick'");

		activity.checkImg4 = Utils.castView(checkImg4View, R.id.check_img4, "field 'checkImg4'", TextView.class);
		// The debouncing wrapper drops rapid repeat taps before it forwards one of them to
		// onClick.
		checkImg4View.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
		activity.messageContent = Utils.findRequiredViewAsType(view, R.id.message_content, "field 'messageContent'", EditText.class);
		activity.selectedPicCount = Utils.findRequiredViewAsType(view, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
	}

	@Override
	public void unbind() {
		FabuXiaoxiActivity activity = this.activity;
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.title = null;
		activity.imgGrid = null;
		activity.checkImg4 = null;
		activity.messageContent = null;
		activity.selectedPicCount = null;

		checkImg4View.setOnClickListener(null);
		checkImg4View = null;
	}
}

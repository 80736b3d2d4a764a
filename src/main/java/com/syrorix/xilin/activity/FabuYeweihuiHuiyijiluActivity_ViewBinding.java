/*
 * Wires a meeting-record publishing form to its activity. The constructor looks up each required
 * view by id from the root view and stores it in the matching activity field. For six
 * RelativeLayout containers (date, position, join person, conclusion, meeting type and attachment)
 * it also attaches a debouncing listener that forwards taps to the activity's single onClick.
 * unbind clears the activity fields, then detaches and drops the six container listeners. The two
 * calls form a pair: construct once after the layout is set, and unbind at most once afterwards.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class FabuYeweihuiHuiyijiluActivity_ViewBinding implements Unbinder
{
	/**
	 * Reference to the bound activity; unbind nulls it first, so a repeated unbind throws instead
	 * of clearing twice.
	 */
	private FabuYeweihuiHuiyijiluActivity activity;

	/**
	 * The six container views are held here, apart from the activity's typed fields, so that
	 * unbind can still reach them to remove their listeners after those fields are nulled.
	 */
	private View dateContainerView;
	private View positionContainerView;
	private View joinPersonContainerView;
	private View conclusionContainerView;
	private View meetingTypeContainerView;
	private View attachmentContainerView;

	public FabuYeweihuiHuiyijiluActivity_ViewBinding(final FabuYeweihuiHuiyijiluActivity activity, View view)
	{
		this.activity = activity;

		// Any missing id makes the lookup throw an IllegalStateException that names the quoted
		// field, so the layout must contain every id below or binding fails at the first absent
		// one.
		activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", CustTitle.class);
		activity.imgGrid = Utils.findRequiredViewAsType(view, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
		activity.messageContent = Utils.findRequiredViewAsType(view, R.id.message_content, "field 'messageContent'", EditText.class);
		activity.selectedPicCount = Utils.findRequiredViewAsType(view, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
		activity.meetingTitle = Utils.findRequiredViewAsType(view, R.id.meeting_title, "field 'meetingTitle'", EditText.class);
		activity.date = Utils.findRequiredViewAsType(view, R.id.date, "field 'date'", TextView.class);
		// Containers are fetched as plain views first because each one serves as both a field and
		// a click target. Each is then cast to RelativeLayout for the field, and a container of
		// another type fails the cast with an error that names the field.
		dateContainerView = Utils.findRequiredView(view, R.id.date_container, "field 'dateContainer' and method 'onClick'");
		activity.dateContainer = Utils.castView(dateContainerView, R.id.date_container, "field 'dateContainer'", RelativeLayout.class);
		// All six listeners call the same onClick, so the activity must tell the containers apart
		// by the view passed to it.
		dateContainerView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
		activity.positionText = Utils.findRequiredViewAsType(view, R.id.position, "field 'positionText'", TextView.class);
		positionContainerView = Utils.findRequiredView(view, R.id.position_container, "field 'positionContainer' and method 'onClick'");

		activity.positionContainer = Utils.castView(positionContainerView, R.id.position_container, "field 'positionContainer'", RelativeLayout.class);
		positionContainerView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
		activity.joinPerson = Utils.findRequiredViewAsType(view, R.id.join_person, "field 'joinPerson'", TextView.class);
		joinPersonContainerView = Utils.findRequiredView(view, R.id.join_person_container, "field 'joinPersonContainer' and method 'onClick'");

		activity.joinPersonContainer = Utils.castView(joinPersonContainerView, R.id.join_person_container, "field 'joinPersonContainer'", RelativeLayout.class);
		joinPersonContainerView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
		activity.conclusion = Utils.findRequiredViewAsType(view, R.id.conclusion, "field 'conclusion'", TextView.class);
		conclusionContainerView = Utils.findRequiredView(view, R.id.conclusion_container, "field 'conclusionContainer' and method 'onClick'");

		activity.conclusionContainer = Utils.castView(conclusionContainerView, R.id.conclusion_container, "field 'conclusionContainer'", RelativeLayout.class);
		conclusionContainerView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
		// The tip labels are bound without listeners; only the containers react to taps.
		activity.positionTips = Utils.findRequiredViewAsType(view, R.id.position_tips, "field 'positionTips'", TextView.class);
		activity.meetingTypeTips = Utils.findRequiredViewAsType(view, R.id.meeting_type_tips, "field 'meetingTypeTips'", TextView.class);
		activity.meetingType = Utils.findRequiredViewAsType(view, R.id.meeting_type, "field 'meetingType'", TextView.class);
		meetingTypeContainerView = Utils.findRequiredView(view, R.id.meeting_type_container, "field 'meetingTypeContainer' and method 'onClick'");

		activity.meetingTypeContainer = Utils.castView(meetingTypeContainerView, R.id.meeting_type_container, "field 'meetingTypeContainer'", RelativeLayout.class);
		meetingTypeContainerView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
		activity.joinPersonTips = Utils.findRequiredViewAsType(view, R.id.join_person_tips, "field 'joinPersonTips'", TextView.class);
		activity.conclusionTips = Utils.findRequiredViewAsType(view, R.id.conclusion_tips, "field 'conclusionTips'", TextView.class);
		activity.attachment = Utils.findRequiredViewAsType(view, R.id.attachment, "field 'attachment'", TextView.class);
		attachmentContainerView = Utils.findRequiredView(view, R.id.attachment_container, "field 'attachmentContainer' and method 'onClick'");
		activity.attachmentContainer = Utils.castView(attachmentContainerView, R.id.attachment_container, "field 'attachmentContainer'", RelativeLayout.class);
		attachmentContainerView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				activity.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		FabuYeweihuiHuiyijiluActivity activity = this.activity;
		// The null check comes before any clearing, so a second call fails at once and leaves
		// nothing half-cleared.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		// Nulling the fields lets the activity drop its view references, and activity code that
		// reads them after unbind sees null.
		activity.title = null;
		activity.imgGrid = null;
		activity.messageContent = null;
		activity.selectedPicCount = null;
		activity.meetingTitle = null;
		activity.date = null;
		activity.dateContainer = null;
		activity.positionText = null;
		activity.positionContainer = null;
		activity.joinPerson = null;
		activity.joinPersonContainer = null;
		activity.conclusion = null;
		activity.conclusionContainer = null;
		activity.positionTips = null;
		activity.meetingTypeTips = null;
		activity.meetingType = null;
		activity.meetingTypeContainer = null;
		activity.joinPersonTips = null;
		activity.conclusionTips = null;
		activity.attachment = null;
		activity.attachmentContainer = null;

		// Listeners are removed before the stored views are dropped, because afterwards nothing
		// would be left to reach them; this also stops a late tap from calling into the activity.
		dateContainerView.setOnClickListener(null);
		dateContainerView = null;
		positionContainerView.setOnClickListener(null);
		positionContainerView = null;
		joinPersonContainerView.setOnClickListener(null);
		joinPersonContainerView = null;
		conclusionContainerView.setOnClickListener(null);
		conclusionContainerView = null;
		meetingTypeContainerView.setOnClickListener(null);
		meetingTypeContainerView = null;
		attachmentContainerView.setOnClickListener(null);
		attachmentContainerView = null;
	}
}

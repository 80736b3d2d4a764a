/*
 * Looks up the group information screen's views inside a source view, stores them into the
 * activity's fields, and wires ten of them so that a click reaches the activity's onViewClicked.
 * unbind reverses all of it. The constructor must run before unbind. Each lookup throws if its id
 * is absent from the source, so a layout missing any listed id fails at bind time rather than
 * later. The ten views that get listeners are also kept in this object's own fields, so unbind can
 * detach their listeners after the activity's fields have been cleared.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.kyleduo.switchbutton.SwitchButton;

public class GroupInformationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Null afterwards marks the binding as released
     * and makes a second unbind throw.
     */
    private GroupInformationActivity target;

    /**
     * Each of these ten fields keeps the view that received a click listener, apart from the
     * activity's field. unbind nulls the activity's fields first and still needs these references
     * to remove the listeners.
     */
    private View groupMemberContainerView;
    private View groupNameContainerView;
    private View groupNoticeContainerView;
    private View allowMemberContainerView;
    private View adminRightTransferContainerView;
    private View messageQuietContainerView;
    private View conversationRecordContainerView;
    private View conversationFileContainerView;
    private View clearRecordContainerView;
    private View delAndExitView;

    public GroupInformationActivity_ViewBinding(GroupInformationActivity target, View source) {
        this.target = target;

        // Holds the raw view for each clickable entry between the lookup and the cast. The same
        // instance is then stored in the activity field, kept in this binding's field and given
        // the listener.
        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the
        // id is missing. A view of another type is reported the same way when the cast fails.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", TextView.class);
        // The lookup and the cast are split so the uncast View can take the listener. The
        // description names both the field and the method, for the error message if the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.group_member_container, "field 'groupMemberContainer' and method 'onViewClicked'");
        target.groupMemberContainer = Utils.castView(view, R.id.group_member_container, "field 'groupMemberContainer'", RelativeLayout.class);
        groupMemberContainerView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one. That flag is shared by every such listener in
        // the library, so a tap on one entry right after another is dropped too. All ten listeners
        // pass the clicked view to the same onViewClicked, which has to tell them apart by that
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_name_container, "field 'groupNameContainer' and method 'onViewClicked'");
        target.groupNameContainer = Utils.castView(view, R.id.group_name_container, "field 'groupNameContainer'", RelativeLayout.class);
        groupNameContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.groupNotice = Utils.findRequiredViewAsType(source, R.id.group_notice, "field 'groupNotice'", TextView.class);
        target.groupNoticeDiscription = Utils.findRequiredViewAsType(source, R.id.group_notice_discription, "field 'groupNoticeDiscription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_notice_container, "field 'groupNoticeContainer' and method 'onViewClicked'");
        target.groupNoticeContainer = Utils.castView(view, R.id.group_notice_container, "field 'groupNoticeContainer'", RelativeLayout.class);
        groupNoticeContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.allowMember = Utils.findRequiredViewAsType(source, R.id.allow_member, "field 'allowMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.allow_member_container, "field 'allowMemberContainer' and method 'onViewClicked'");
        target.allowMemberContainer = Utils.castView(view, R.id.allow_member_container, "field 'allowMemberContainer'", RelativeLayout.class);
        allowMemberContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.adminRightTransfer = Utils.findRequiredViewAsType(source, R.id.admin_right_transfer, "field 'adminRightTransfer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.admin_right_transfer_container, "field 'adminRightTransferContainer' and method 'onViewClicked'");
        target.adminRightTransferContainer = Utils.castView(view, R.id.admin_right_transfer_container, "field 'adminRightTransferContainer'", RelativeLayout.class);
        adminRightTransferContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // messageQuiet is bound as a SwitchButton but gets no listener here. Only its enclosing
        // container forwards clicks.
        target.messageQuiet = Utils.findRequiredViewAsType(source, R.id.message_quiet, "field 'messageQuiet'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.message_quiet_container, "field 'messageQuietContainer' and method 'onViewClicked'");
        target.messageQuietContainer = Utils.castView(view, R.id.message_quiet_container, "field 'messageQuietContainer'", RelativeLayout.class);
        messageQuietContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The separator is bound as a plain View with no cast, so any view type at this id is
        // accepted.
        target.phoneNumberSep = Utils.findRequiredView(source, R.id.phone_number_sep, "field 'phoneNumberSep'");
        view = Utils.findRequiredView(source, R.id.conversation_record_container, "field 'conversationRecordContainer' and method 'onViewClicked'");
        target.conversationRecordContainer = Utils.castView(view, R.id.conversation_record_container, "field 'conversationRecordContainer'", RelativeLayout.class);
        conversationRecordContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.bindPhoneNumberSep = Utils.findRequiredView(source, R.id.bind_phone_number_sep, "field 'bindPhoneNumberSep'");
        target.invitaion = Utils.findRequiredViewAsType(source, R.id.invitaion, "field 'invitaion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.conversation_file_container, "field 'conversationFileContainer' and method 'onViewClicked'");
        target.conversationFileContainer = Utils.castView(view, R.id.conversation_file_container, "field 'conversationFileContainer'", RelativeLayout.class);
        conversationFileContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_record_container, "field 'clearRecordContainer' and method 'onViewClicked'");
        target.clearRecordContainer = Utils.castView(view, R.id.clear_record_container, "field 'clearRecordContainer'", RelativeLayout.class);
        clearRecordContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Unlike the other clickable entries, this one is cast to TextView rather than
        // RelativeLayout, so changing its layout type means changing this cast.
        view = Utils.findRequiredView(source, R.id.del_and_exit, "field 'delAndExit' and method 'onViewClicked'");
        target.delAndExit = Utils.castView(view, R.id.del_and_exit, "field 'delAndExit'", TextView.class);
        delAndExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The last two lookups are bound without listeners.
        target.groupContentContainer = Utils.findRequiredViewAsType(source, R.id.group_content_container, "field 'groupContentContainer'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is nulled before the clearing. A
        // repeated call therefore hits the check and throws instead of clearing twice.
        GroupInformationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field set by the constructor is reset to null, so the activity no longer
        // holds the views after unbinding.
        target.title = null;
        target.groupMember = null;
        target.groupMemberContainer = null;
        target.groupName = null;
        target.groupNameContainer = null;
        target.groupNotice = null;
        target.groupNoticeDiscription = null;
        target.groupNoticeContainer = null;
        target.allowMember = null;
        target.allowMemberContainer = null;
        target.adminRightTransfer = null;
        target.adminRightTransferContainer = null;
        target.messageQuiet = null;
        target.messageQuietContainer = null;
        target.phoneNumberSep = null;
        target.conversationRecordContainer = null;
        target.bindPhoneNumberSep = null;
        target.invitaion = null;
        target.conversationFileContainer = null;
        target.clearRecordContainer = null;
        target.delAndExit = null;
        target.groupContentContainer = null;
        target.refreshLayout = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the activity even if something else still holds them.
        groupMemberContainerView.setOnClickListener(null);
        groupMemberContainerView = null;
        groupNameContainerView.setOnClickListener(null);
        groupNameContainerView = null;
        groupNoticeContainerView.setOnClickListener(null);
        groupNoticeContainerView = null;
        allowMemberContainerView.setOnClickListener(null);
        allowMemberContainerView = null;
        adminRightTransferContainerView.setOnClickListener(null);
        adminRightTransferContainerView = null;
        messageQuietContainerView.setOnClickListener(null);
        messageQuietContainerView = null;
        conversationRecordContainerView.setOnClickListener(null);
        conversationRecordContainerView = null;
        conversationFileContainerView.setOnClickListener(null);
        conversationFileContainerView = null;
        clearRecordContainerView.setOnClickListener(null);
        clearRecordContainerView = null;
        delAndExitView.setOnClickListener(null);
        delAndExitView = null;
    }
}

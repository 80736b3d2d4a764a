/*
 * Wires the report activity's fields to the views in its layout and clears them again later. The
 * constructor looks up each view by id in source, failing if any view is missing or of the wrong
 * type. It also routes clicks on the report button to onViewClicked. unbind reverses all of this:
 * it nulls every field the constructor set, detaches the click listener, and can succeed only once
 * per binding.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class WuyeInformationReportActivity_ViewBinding implements Unbinder {
    /**
     * This holds the activity until unbind, and becoming null afterwards marks the binding as
     * cleared.
     */
    private WuyeInformationReportActivity target;

    /**
     * The button is kept separately from target.reportNow so that unbind can still remove its
     * click listener after the activity's field has been nulled.
     */
    private View reportNowView;

    public WuyeInformationReportActivity_ViewBinding(WuyeInformationReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, and the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.nickInput = Utils.findRequiredViewAsType(source, R.id.nick_input, "field 'nickInput'", EditText.class);
        target.nicknameContainer = Utils.findRequiredViewAsType(source, R.id.nickname_container, "field 'nicknameContainer'", LinearLayout.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
        target.addressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'addressContainer'", LinearLayout.class);
        target.connecter = Utils.findRequiredViewAsType(source, R.id.connecter, "field 'connecter'", EditText.class);
        target.connecterContainer = Utils.findRequiredViewAsType(source, R.id.connecter_container, "field 'connecterContainer'", LinearLayout.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", LinearLayout.class);
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", EditText.class);
        target.remarksContainer = Utils.findRequiredViewAsType(source, R.id.remarks_container, "field 'remarksContainer'", LinearLayout.class);
        View view;
        // The report button is looked up once and serves both as the field and as the click
        // source, which is why its description names both.
        view = Utils.findRequiredView(source, R.id.report_now, "field 'reportNow' and method 'onViewClicked'");
        target.reportNow = Utils.castView(view, R.id.report_now, "field 'reportNow'", TextView.class);
        reportNowView = view;
        // Clicks go through ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks
        // before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WuyeInformationReportActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.nickInput = null;
        target.nicknameContainer = null;
        target.address = null;
        target.addressContainer = null;
        target.connecter = null;
        target.connecterContainer = null;
        target.phone = null;
        target.phoneContainer = null;
        target.remarks = null;
        target.remarksContainer = null;
        target.reportNow = null;

        // Removing the listener stops later clicks from calling into an activity whose fields are
        // now null.
        reportNowView.setOnClickListener(null);
        reportNowView = null;
    }
}

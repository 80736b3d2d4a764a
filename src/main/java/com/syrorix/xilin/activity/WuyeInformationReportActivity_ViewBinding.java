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
    private WuyeInformationReportActivity target;

    private View reportNowView;

    /**
     * Every field named here must have its id in the bound layout, or binding fails when the
     * activity starts.
     */
    public WuyeInformationReportActivity_ViewBinding(WuyeInformationReportActivity target, View source) {
        this.target = target;

        target.title = Utils.a(source, R.id.title, "field 'title'", CustTitle.class);
        target.nickInput = Utils.a(source, R.id.nick_input, "field 'nickInput'", EditText.class);
        target.nicknameContainer = Utils.a(source, R.id.nickname_container, "field 'nicknameContainer'", LinearLayout.class);
        target.address = Utils.a(source, R.id.address, "field 'address'", EditText.class);
        target.addressContainer = Utils.a(source, R.id.address_container, "field 'addressContainer'", LinearLayout.class);
        target.connecter = Utils.a(source, R.id.connecter, "field 'connecter'", EditText.class);
        target.connecterContainer = Utils.a(source, R.id.connecter_container, "field 'connecterContainer'", LinearLayout.class);
        target.phone = Utils.a(source, R.id.phone, "field 'phone'", EditText.class);
        target.phoneContainer = Utils.a(source, R.id.phone_container, "field 'phoneContainer'", LinearLayout.class);
        target.remarks = Utils.a(source, R.id.remarks, "field 'remarks'", EditText.class);
        target.remarksContainer = Utils.a(source, R.id.remarks_container, "field 'remarksContainer'", LinearLayout.class);
        View view;
        // The report button is kept both as a field and in reportNowView, since it is the one view
        // that also gets a click listener.
        view = Utils.a(source, R.id.report_now, "field 'reportNow' and method 'onViewClicked'");
        target.reportNow = Utils.b(view, R.id.report_now, "field 'reportNow'", TextView.class);
        reportNowView = view;
        // Clicks go through ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks
        // before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.onViewClicked();
            }
        });
    }

}

/*
 * Lets the user tap a view and, when device location is off, offers through a dialog to open the
 * system location settings. On return from that screen it checks location again and reports the
 * outcome in a toast. Request code 1 links the settings launch in the click handler to the check
 * in onActivityResult.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.R;
import com.syrorix.xilin.utils.AppUtils;

public class TestActivity extends FragmentActivity {

    @BindView(R.id.city_select)
    TextView citySelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("测试");
        setContentView(R.layout.activity_test);
        // Binding must come after setContentView so that the layout's city_select view exists and
        // can be assigned to citySelect.
        ButterKnife.bind(this);

        citySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When location is already on, the tap does nothing; the dialog appears only in
                // the off case.
                if (!AppUtils.isLocationEnabled(TestActivity.this)) {
                    new MaterialDialog.Builder(TestActivity.this)
                            .content("GPS已关闭，是否开启？")
                            .contentColor(0xff000000)
                            .positiveText("开启").negativeText("不开启")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Request code 1 must match the check in onActivityResult, or
                                    // the return from settings goes unreported.
                                    startActivityForResult(intent, 1);
                                }
                            })
                            .show();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not consulted; the location state is read again instead, so the toast
        // reflects whatever the user did in settings, including backing out without changes.
        if (requestCode == 1) {
            if (AppUtils.isLocationEnabled(this)) {
                Toast.makeText(this, "GPS 打开了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "GPS 未打开", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Runs the vehicle-registration dialog. It takes a plate number and parking space, can pre-fill
 * both from the starting intent, and returns them to the caller through setResult. Only a plate
 * that passes the regex check is returned. Cancelling finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.cybertech.input.PlateEditText;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.UpperCaseInputFilter;

public class RegistCarActivity extends BaseActivity {
    @BindView(R.id.num)
    PlateEditText num;
    @BindView(R.id.parking_space)
    EditText parkingSpace;
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_car);
        ButterKnife.bind(this);

        // Filters run in array order: UpperCaseInputFilter first, then LengthFilter, which caps
        // input at 7 characters. Seven is also the exact length the plate regex accepts.
        num.setFilters(new InputFilter[]{new UpperCaseInputFilter(), new InputFilter.LengthFilter(7)});

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("车辆登记");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("确定");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern is 1 region character or letter, 1 letter, 4 letters or digits, then
                // 1 letter, digit or listed suffix character, 7 characters in all. For example
                // "粤B12345" matches, while "粤B1234" is one character short and fails.
                if (AppUtils.matchesRegex("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$", num.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("num", num.getText().toString());
                    intent.putExtra("parkingSpace", parkingSpace.getText().toString());
                    // The caller reads the plate from "num" and the parking space from
                    // "parkingSpace". The parking space is returned as entered, even if it is
                    // empty.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(RegistCarActivity.this, "请输入正确的车牌号！");
                }
            }
        });

        // Pre-fill happens after the filters are set, so an incoming plate is also uppercased and
        // cut to 7 characters.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("num"))) {
            num.setText(getIntent().getStringExtra("num"));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("parkingSpace"))) {
            parkingSpace.setText(getIntent().getStringExtra("parkingSpace"));
        }

    }
}

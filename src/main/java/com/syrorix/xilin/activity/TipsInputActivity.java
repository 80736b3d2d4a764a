/*
 * Edits one piece of free text and hands it back to the caller. The caller passes the screen
 * title, hint and starting text as the extras title, tipshint and tips. The title also picks the
 * length limit and the checks run on confirm. Confirming returns the text under the tips extra
 * with RESULT_OK, while the left cancel image finishes without setting a result.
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

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;

public class TipsInputActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.tips_input)
    EditText tipsInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_input);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty or absent title or hint extra falls back to the built-in default text.
        title.setCenterText(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "备注" : getIntent().getStringExtra("title"));
        tipsInput.setHint(TextUtils.isEmpty(getIntent().getStringExtra("tipshint")) ? "请输入备注" : getIntent().getStringExtra("tipshint"));
        title.setRightText("确定");
        tipsInput.setText(getIntent().getStringExtra("tips"));
        // Puts the cursor after the prefilled text; a missing tips extra leaves the field empty,
        // so the position is 0.
        tipsInput.setSelection(tipsInput.getText().toString().length());
        // The limit is keyed on the exact title string: 16, 20 or 500 characters for three known
        // titles, and 140 for any other, including a missing title. Because the filters are set
        // after setText, prefilled text longer than the limit is kept; the limit applies only to
        // later edits.
        if (TextUtils.equals("姓名", getIntent().getStringExtra("title"))) {
            tipsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        } else if (TextUtils.equals("群名称", getIntent().getStringExtra("title"))) {
            tipsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (TextUtils.equals("群公告", getIntent().getStringExtra("title"))) {
            tipsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        } else {
            tipsInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        }
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("姓名", getIntent().getStringExtra("title"))) {
                    // Together with the 16-character filter this gives the 2 to 16 range named in
                    // the toast. For example, a one-character entry shows the toast and the screen
                    // stays open.
                    if (tipsInput.getText().toString().length() < 2) {
                        AppUtils.showToast(TipsInputActivity.this, "请输入2-16位用户名！");
                        return;
                    }

                } else if (TextUtils.equals("会议地点", getIntent().getStringExtra("title"))) {
                    if (tipsInput.getText().toString().length() <= 0) {
                        AppUtils.showToast(TipsInputActivity.this, "会议地点不能为空！");
                        return;
                    }
                }
                // Text under any other title is returned unchecked, including empty text.
                Intent intent = new Intent();
                intent.putExtra("tips", tipsInput.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}

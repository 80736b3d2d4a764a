/*
 * Shows the result of real-name verification: the verified name and a masked document number. Both
 * are read from the User singleton rather than from Intent extras, so the caller must store them
 * before starting this screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;

public class RealNameConfirmSuccessfullActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.id_number)
    TextView idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_confirm_successfull);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("实名认证");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.setText(User.getInstance().getRealname());
        final String _idNumber = User.getInstance().getIdnumber();
        // passport and travel permit numbers are shorter than the masked range
        if (_idNumber.length() > 14) {
            // Keeps the first 4 characters and everything from index 14 on, and puts ten stars in
            // between. An 18-character number becomes 4 + 10 + 4 characters, and a 15-character
            // one becomes 4 + 10 + 1, so the shown length matches the input.
            idNumber.setText(_idNumber.substring(0, 4) + "**********" + _idNumber.substring(14));
        } else {
            idNumber.setText(_idNumber);
        }
    }
}

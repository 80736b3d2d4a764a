/*
 * Lets the user pick one of three message types for a post and returns the choice to the calling
 * activity. Tapping a type row selects one check image, records the type in messageType, and shows
 * the switch row only for type 3. The right title button returns messageType with RESULT_OK, and
 * for type 3 it also returns the switch state as "tucaoFlag". The left title button finishes
 * without setting a result.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.kyleduo.switchbutton.SwitchButton;

//发表
public class MessageTypeSelectActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.check_img1)
    ImageView checkImg1;
    @BindView(R.id.check_img2)
    ImageView checkImg2;
    @BindView(R.id.check_img3)
    ImageView checkImg3;
    /**
     * Starts at 1 to match the first check image being selected in onCreate, and onClick only ever
     * assigns 1, 2 or 3.
     */
    int messageType = 1;//1:普通，2：约个， 3：吐槽
    @BindView(R.id.phone_open)
    SwitchButton phoneOpen;
    @BindView(R.id.as_tousuyijian_container)
    RelativeLayout asTousuyijianContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type_select);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发表到");
        title.setRightText("确定");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("messageType", messageType);
                // The switch state is added only for type 3, so a caller that reads "tucaoFlag"
                // for any other type gets its own default.
                if (messageType == 3) {
                    intent.putExtra("tucaoFlag", phoneOpen.isChecked());
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Matches the starting messageType of 1, while the switch row's starting visibility comes
        // from the layout.
        checkImg1.setSelected(true);
        checkImg2.setSelected(false);
        checkImg3.setSelected(false);
    }

    @OnClick({R.id.type_message_container, R.id.type_dating_container, R.id.type_tucao_container})
    public void onClick(View view) {
        // Each case selects exactly one of the three check images, so they act like a radio group.
        // For example, tapping the third row sets messageType to 3 and shows the switch row, and
        // tapping either other row hides it again.
        switch (view.getId()) {
            case R.id.type_message_container:
                checkImg1.setSelected(true);
                checkImg2.setSelected(false);
                checkImg3.setSelected(false);
                messageType = 1;
                asTousuyijianContainer.setVisibility(View.GONE);
                break;
            case R.id.type_dating_container:
                checkImg1.setSelected(false);
                checkImg2.setSelected(true);
                checkImg3.setSelected(false);
                messageType = 2;
                asTousuyijianContainer.setVisibility(View.GONE);
                break;
            case R.id.type_tucao_container:
                checkImg1.setSelected(false);
                checkImg2.setSelected(false);
                checkImg3.setSelected(true);
                messageType = 3;
                asTousuyijianContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
}

/*
 * Shows a four-step progress bar in a HorizontalStepView under a title bar whose left button
 * closes the screen. onCreate must call setContentView before ButterKnife.bind, because binding
 * looks up the title and step view in that layout. The step list is built and handed to the view
 * along with its text size, colors and icons. Each tap on a step shows the step's position in a
 * toast and passes the same position to setStep2.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.bean.StepBean;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.HorizontalStepView;

import java.util.ArrayList;
import java.util.List;

public class YeweihuiChoubeiStepTestActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.step_view6)
    HorizontalStepView stepView6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_choubei_step_test);
        ButterKnife.bind(this);
        // The left image acts as a cancel button; its listener below just finishes the activity
        // with no result.
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业委会筹备");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YeweihuiChoubeiStepTestActivity.this.finish();
            }
        });
        // List order is the order the steps are given to the view. The second StepBean argument is
        // an integer passed through unchanged.
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean("第一步",1);
        StepBean stepBean1 = new StepBean("第二步",1);
        StepBean stepBean2 = new StepBean("第三步",0);
        StepBean stepBean3 = new StepBean("第四步",-1);
        stepBeanList.add(stepBean0);
        stepBeanList.add(stepBean1);
        stepBeanList.add(stepBean2);
        stepBeanList.add(stepBean3);
        // The whole setup is one chained call: steps first, then text size, colors and icons, and
        // the click listener last.
        stepView6.setSteps(stepBeanList).setStepTextSize(13).setCompletedLineColor2(ContextCompat.getColor(this, android.R.color.white))
                .setUncompletedLineColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setCompletedTextColor(ContextCompat.getColor(this, android.R.color.white))
                .setUncompletedTextColor(ContextCompat.getColor(this, R.color.uncompleted_text_color))
                .setCompleteIcon2(ContextCompat.getDrawable(this, R.drawable.complted))
                .setDefaultIcon2(ContextCompat.getDrawable(this, R.drawable.default_icon))
                .setAttentionIcon2(ContextCompat.getDrawable(this, R.drawable.attention)).setOnStepClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(YeweihuiChoubeiStepTestActivity.this,""+position,Toast.LENGTH_SHORT).show();
                // The toast and setStep2 get the same position, so the toast shows exactly the
                // value the view is moved to.
                stepView6.setStep2(position);
            }
        });
    }
}

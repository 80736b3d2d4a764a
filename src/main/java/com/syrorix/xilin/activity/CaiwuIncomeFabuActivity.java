/*
 * Collects an income item's name and gross amount, plus tax and property-fee percentages, and
 * shows the resulting tax, fee and net amounts live as the user types. One TextWatcher type is
 * attached to the three numeric fields; any edit recomputes the shared BigDecimal fields and
 * rewrites the three amount labels with a "￥" prefix. The click handler validates the input, reads
 * those labels back with the prefix stripped, stores both rates in preferences for the next visit,
 * and starts CaiwuIncomeFabuSecondActivity for a result. A RESULT_OK reply from that page closes
 * this one too.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.PreferenceUtil;

import java.math.BigDecimal;

/**
 * 收入信息录入页面
 */
public class CaiwuIncomeFabuActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.income_name)
    EditText incomeName;
    @BindView(R.id.income_name_container)
    LinearLayout incomeNameContainer;
    @BindView(R.id.income_total_count)
    EditText incomeTotalCount;
    @BindView(R.id.income_total_count_container)
    LinearLayout incomeTotalCountContainer;
    @BindView(R.id.tax_rate)
    EditText taxRate;
    @BindView(R.id.tax_count)
    TextView taxCount;
    @BindView(R.id.wuye_rate)
    EditText wuyeRate;
    @BindView(R.id.wuye_count)
    TextView wuyeCount;
    @BindView(R.id.pure_income)
    TextView pureIncome;
    @BindView(R.id.next_sep_btn)
    TextView nextSepBtn;

    /**
     * Working values shared by every watcher instance; each edit overwrites all four, so after any
     * change they reflect the current field texts rather than accumulating.
     */
    BigDecimal incomeTotal = new BigDecimal(0);
    BigDecimal afterTaxIncome = new BigDecimal(0); // 税后总收入
    BigDecimal taxAmount = new BigDecimal(0); // 税费
    BigDecimal wuyeAmount = new BigDecimal(0); // 物业费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiwu_fabu_income);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("添加收入项目");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Three separate instances of the same watcher; whichever field changes, all amounts are
        // recomputed from all three texts.
        incomeTotalCount.addTextChangedListener(new IncomeAmountWatcher());
        taxRate.addTextChangedListener(new IncomeAmountWatcher());
        wuyeRate.addTextChangedListener(new IncomeAmountWatcher());

        // Saved rates are restored after the watchers are attached, so setText triggers a
        // recalculation and the labels are filled before the user types anything.
        if(!TextUtils.isEmpty((String)PreferenceUtil.getPreference(this,"taxRate",""))){
            taxRate.setText((String)PreferenceUtil.getPreference(this,"taxRate",""));
        }
        if(!TextUtils.isEmpty((String)PreferenceUtil.getPreference(this,"wuyeRate",""))){
            wuyeRate.setText((String)PreferenceUtil.getPreference(this,"wuyeRate",""));
        }
    }

    @OnClick(R.id.next_sep_btn)
    public void onClick() {
        // 输入验证
        if(TextUtils.isEmpty(incomeName.getText().toString())){
            Toast.makeText(this,"请输入收入项目！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(incomeTotalCount.getText().toString())){
            Toast.makeText(this,"请输入总金额！",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this,CaiwuIncomeFabuSecondActivity.class);
        intent.putExtra("incomeName",incomeName.getText().toString());
        intent.putExtra("incomeTotalCount",incomeTotalCount.getText().toString());
        intent.putExtra("taxRate",taxRate.getText().toString());
        // substring(1) drops the one-character "￥" prefix written by the watcher, leaving for
        // example "60.00".
        intent.putExtra("taxCount",taxCount.getText().toString().substring(1));
        intent.putExtra("wuyeRate",wuyeRate.getText().toString());
        intent.putExtra("wuyeCount",wuyeCount.getText().toString().substring(1));
        if(TextUtils.isEmpty(wuyeRate.getText().toString())){
            intent.putExtra("yezhuRate","100");
        }else{
            // Complement of the property rate, sent as a double string: "10" becomes "90.0". An
            // empty or unreadable rate counts as 0, giving "100", as in the watcher.
            try {
                intent.putExtra("yezhuRate",(100.0 - Double.parseDouble(wuyeRate.getText().toString()))+"");
            } catch (NumberFormatException e) {
                intent.putExtra("yezhuRate","100");
            }
        }
        intent.putExtra("yezhuCount",pureIncome.getText().toString().substring(1));

        // Rates are saved only once validation passes, and onCreate reads them back as defaults on
        // the next visit.
        PreferenceUtil.putPreference(this,"taxRate",taxRate.getText().toString());
        PreferenceUtil.putPreference(this,"wuyeRate",wuyeRate.getText().toString());

        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when starting the second page; any other result
        // leaves this page open for further editing.
        if(requestCode == 1 && resultCode == RESULT_OK){
            finish();
        }
    }

    private class IncomeAmountWatcher implements TextWatcher {

        /**
         * Text that BigDecimal cannot parse, such as "." or "-", counts as 0 instead of throwing
         * while the user is still typing.
         */
        private BigDecimal toDecimal(String text) {
            try {
                return new BigDecimal(text);
            } catch (NumberFormatException e) {
                return new BigDecimal(0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if(!TextUtils.isEmpty(incomeTotalCount.getText().toString())){
                incomeTotal = toDecimal(incomeTotalCount.getText().toString());
            }else{
                incomeTotal = new BigDecimal(0);
            }
            if(!TextUtils.isEmpty(taxRate.getText().toString())){
                // Dividing by 100 always gives a finite decimal, so the exact divide cannot throw.
                // Example: total 1000 and tax 6 give 0.06 × 1000 = 60.00.
                taxAmount = toDecimal(taxRate.getText().toString()).divide(new BigDecimal(100)).multiply(incomeTotal);
            }else{
                taxAmount = new BigDecimal(0);
            }
            afterTaxIncome = incomeTotal.subtract(taxAmount);
            if(!TextUtils.isEmpty(wuyeRate.getText().toString())){
                // The property fee is charged on the after-tax amount: with 940.00 left and rate
                // 10, the fee is 940.00 × 0.1 = 94.000.
                wuyeAmount = afterTaxIncome.multiply((toDecimal(wuyeRate.getText().toString()).divide(new BigDecimal(100))));
            }else{
                wuyeAmount = new BigDecimal(0);
            }
            // ROUND_DOWN truncates rather than rounds, so 12.345 shows as 12.34.
            taxCount.setText("￥"+taxAmount.setScale(2,BigDecimal.ROUND_DOWN));
            wuyeCount.setText("￥"+wuyeAmount.setScale(2,BigDecimal.ROUND_DOWN));
            // Both terms are truncated to cents before subtracting, so the net shown (here 940.00
            // − 94.00 = 846.00) matches the displayed fee exactly.
            pureIncome.setText("￥"+afterTaxIncome.setScale(2,BigDecimal.ROUND_DOWN).subtract(wuyeAmount.setScale(2,BigDecimal.ROUND_DOWN)).setScale(2,BigDecimal.ROUND_DOWN));
        }
    }
}

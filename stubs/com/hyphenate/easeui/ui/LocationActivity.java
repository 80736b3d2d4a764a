// Stand-in for LocationActivity of the EaseUI module (com.hyphenate.easeui, a modified local module no registry serves),
// whose real version picks a place on the Baidu map (a host service). Without a map service the user types the
// place: name, address and, if known, latitude, longitude and the area code. "确定" returns RESULT_OK with the
// place as a PoiInfo in the "position" extra and the area code in "adCode" (int); the "titlehint" extra is the
// hint of the name field.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class LocationActivity extends Activity {
    private EditText nameInput;
    private EditText addressInput;
    private EditText latInput;
    private EditText lonInput;
    private EditText adCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("选择位置");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        String hint = getIntent().getStringExtra("titlehint");
        nameInput = field(root, TextUtils.isEmpty(hint) ? "地点名称" : hint, InputType.TYPE_CLASS_TEXT);
        addressInput = field(root, "详细地址", InputType.TYPE_CLASS_TEXT);
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latInput = field(root, "纬度（可不填）", decimal);
        lonInput = field(root, "经度（可不填）", decimal);
        adCodeInput = field(root, "行政区划代码（可不填）", InputType.TYPE_CLASS_NUMBER);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private EditText field(LinearLayout root, String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setSingleLine(true);
        edit.setInputType(inputType);
        root.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private static double parse(EditText edit) {
        try {
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void confirm() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入地点名称", Toast.LENGTH_SHORT).show();
            return;
        }
        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.address = addressInput.getText().toString().trim();
        poi.location = new LatLng(parse(latInput), parse(lonInput));
        Intent data = new Intent();
        data.putExtra("position", poi);
        data.putExtra("adCode", (int) parse(adCodeInput));
        setResult(RESULT_OK, data);
        finish();
    }
}

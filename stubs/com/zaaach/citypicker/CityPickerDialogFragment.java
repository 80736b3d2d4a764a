// Stands in for CityPicker's CityPickerDialogFragment (com.zaaach:citypicker, served by no registry): a full-screen
// list of cities (grouped by pinyin initial, filtered by a search box) with the located city on top. It asks the app
// to locate when opened, shows the result passed to locationChanged, and reports a pick or a cancel. Built in code.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a full-screen dialog, built in code, that lists a fixed built-in set of large cities
 * sorted by pinyin, each row prefixed by its initial letter, and narrows the list as the user
 * types, matching a Chinese substring of the name or a prefix of the pinyin; the library itself
 * draws on a full city database instead. A row above the list shows the location state: when the
 * dialog opens with no located city it calls onLocate, tapping it after a failure asks again, and
 * tapping a located city picks it with position -1. Picking sets a flag before dismissing, so
 * onDismiss reports onCancel only when the dialog closed without a pick.
 */
public class CityPickerDialogFragment extends DialogFragment {
    /** Built-in list: the provincial capitals and other large cities, with their administrative division codes. */
    private static final String[][] CITIES = {
            {"北京", "北京", "beijing", "110100"}, {"上海", "上海", "shanghai", "310100"},
            {"天津", "天津", "tianjin", "120100"}, {"重庆", "重庆", "chongqing", "500100"},
            {"广州", "广东", "guangzhou", "440100"}, {"深圳", "广东", "shenzhen", "440300"},
            {"佛山", "广东", "foshan", "440600"}, {"东莞", "广东", "dongguan", "441900"},
            {"杭州", "浙江", "hangzhou", "330100"}, {"宁波", "浙江", "ningbo", "330200"},
            {"南京", "江苏", "nanjing", "320100"}, {"无锡", "江苏", "wuxi", "320200"},
            {"苏州", "江苏", "suzhou", "320500"}, {"武汉", "湖北", "wuhan", "420100"},
            {"成都", "四川", "chengdu", "510100"}, {"西安", "陕西", "xian", "610100"},
            {"长沙", "湖南", "changsha", "430100"}, {"郑州", "河南", "zhengzhou", "410100"},
            {"济南", "山东", "jinan", "370100"}, {"青岛", "山东", "qingdao", "370200"},
            {"沈阳", "辽宁", "shenyang", "210100"}, {"大连", "辽宁", "dalian", "210200"},
            {"哈尔滨", "黑龙江", "haerbin", "230100"}, {"长春", "吉林", "changchun", "220100"},
            {"石家庄", "河北", "shijiazhuang", "130100"}, {"太原", "山西", "taiyuan", "140100"},
            {"合肥", "安徽", "hefei", "340100"}, {"福州", "福建", "fuzhou", "350100"},
            {"厦门", "福建", "xiamen", "350200"}, {"南昌", "江西", "nanchang", "360100"},
            {"南宁", "广西", "nanning", "450100"}, {"昆明", "云南", "kunming", "530100"},
            {"贵阳", "贵州", "guiyang", "520100"}, {"兰州", "甘肃", "lanzhou", "620100"},
            {"西宁", "青海", "xining", "630100"}, {"银川", "宁夏", "yinchuan", "640100"},
            {"乌鲁木齐", "新疆", "wulumuqi", "650100"}, {"呼和浩特", "内蒙古", "huhehaote", "150100"},
            {"拉萨", "西藏", "lasa", "540100"}, {"海口", "海南", "haikou", "460100"}
    };

    private OnPickListener mOnPickListener;
    private final List<City> mAllCities = new ArrayList<>();
    private final List<City> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mLocatedView;
    private LocatedCity mLocatedCity;
    private int mLocateState = LocateState.LOCATING;
    private boolean picked;

    public void setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        for (String[] c : CITIES) mAllCities.add(new City(c[0], c[1], c[2], c[3]));
        Collections.sort(mAllCities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                return a.getPinyin().compareTo(b.getPinyin());
            }
        });
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        final EditText search = new EditText(getActivity());
        search.setHint("输入城市名或拼音查询");
        search.setSingleLine(true);
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(getActivity());
        cancel.setText("取消");
        cancel.setPadding(pad, 0, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(cancel);
        root.addView(bar);

        mLocatedView = new TextView(getActivity());
        mLocatedView.setPadding(pad, pad, pad, pad);
        mLocatedView.setBackgroundColor(0xfff5f5f5);
        mLocatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocateState == LocateState.SUCCESS && mLocatedCity != null) {
                    pick(-1, mLocatedCity);
                } else if (mLocateState == LocateState.FAILURE) {
                    mLocateState = LocateState.LOCATING;
                    updateLocated();
                    if (mOnPickListener != null) mOnPickListener.onLocate();
                }
            }
        });
        root.addView(mLocatedView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position, mShown.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        filter("");
        updateLocated();
        if (mLocatedCity == null && mOnPickListener != null) mOnPickListener.onLocate();
        return root;
    }

    private void filter(String keyword) {
        mShown.clear();
        List<String> rows = new ArrayList<>();
        String lower = keyword.toLowerCase();
        for (City city : mAllCities) {
            if (lower.isEmpty() || city.getName().contains(keyword) || city.getPinyin().startsWith(lower)) {
                mShown.add(city);
                rows.add(city.getSection() + "   " + city.getName());
            }
        }
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }

    private void updateLocated() {
        if (mLocatedView == null) return;
        if (mLocateState == LocateState.SUCCESS && mLocatedCity != null) {
            mLocatedView.setText("当前定位城市：" + mLocatedCity.getName());
        } else if (mLocateState == LocateState.FAILURE) {
            mLocatedView.setText("定位失败，点击重试");
        } else {
            mLocatedView.setText("正在定位…");
        }
    }

    /** Called through CityPicker.locateComplete with the location result. */
    public void locationChanged(LocatedCity location, int state) {
        mLocatedCity = location;
        mLocateState = state;
        updateLocated();
    }

    private void pick(int position, City city) {
        picked = true;
        if (mOnPickListener != null) mOnPickListener.onPick(position, city);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!picked && mOnPickListener != null) mOnPickListener.onCancel();
        picked = true;
    }
}

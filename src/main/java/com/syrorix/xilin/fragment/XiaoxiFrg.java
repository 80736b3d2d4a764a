/*
 * Inflates a screen with a title bar container, a name label and a list, and binds the three
 * views. None of them is filled with data or given listeners here.
 */
package com.syrorix.xilin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class XiaoxiFrg extends Fragment {

    @BindView(R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.court_name)
    TextView courtName;
    @BindView(R.id.xiaoxi_list)
    XRecyclerView xiaoxiList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_xiaoxi, container, false);
        // The three annotated fields stay null until this call assigns them from the inflated
        // view.
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

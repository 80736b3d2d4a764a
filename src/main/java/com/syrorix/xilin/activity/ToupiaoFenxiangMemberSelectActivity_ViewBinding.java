/*
 * ButterKnife view binding: the constructor finds the title bar, list and search box by id in the
 * given root view and stores them in the activity's fields, failing if any is missing or of the
 * wrong type.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ToupiaoFenxiangMemberSelectActivity_ViewBinding implements Unbinder {
    private ToupiaoFenxiangMemberSelectActivity tarCt;

    public ToupiaoFenxiangMemberSelectActivity_ViewBinding(ToupiaoFenxiangMemberSelectActivity ct, View source) {
        tarCt = ct;
        ct.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        ct.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
        ct.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    }

    @Override
    public void unbind() {
        ToupiaoFenxiangMemberSelectActivity ct = tarCt;
        // Unbinding works once only; it then nulls the three view fields.
        if (ct == null) throw new IllegalStateException("Bindings already cleared.");
        tarCt = null;

        ct.title = null;
        ct.neighberList = null;
        ct.searchInput = null;
    }
}

/*
 * Binds five view fields of a CommitMessageListActivity to views found by id under a given root
 * view, and nulls them again on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommitMessageListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled on unbind; null marks the binding as cleared.
     */
    private CommitMessageListActivity target;

    public CommitMessageListActivity_ViewBinding(CommitMessageListActivity target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the quoted field if the id is absent from source
        // or has the wrong type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
        target.contentToCommit = Utils.findRequiredViewAsType(source, R.id.content_to_commit, "field 'contentToCommit'", EditText.class);
        target.commitNow = Utils.findRequiredViewAsType(source, R.id.commit_now, "field 'commitNow'", TextView.class);
        target.commitContainer = Utils.findRequiredViewAsType(source, R.id.commit_container, "field 'commitContainer'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CommitMessageListActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later call hit the check above.
        this.target = null;
        target.title = null;
        target.recommandList = null;
        target.contentToCommit = null;
        target.commitNow = null;
        target.commitContainer = null;
    }
}

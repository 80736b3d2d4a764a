/*
 * Assigns a TestActivity's citySelect field from the city_select view in the given source view,
 * checked as a TextView. unbind clears that field and drops its own target first, so a second call
 * throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;

        target.citySelect = Utils.findRequiredViewAsType(source, R.id.city_select, "field 'citySelect'", TextView.class);
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.citySelect = null;
    }
}

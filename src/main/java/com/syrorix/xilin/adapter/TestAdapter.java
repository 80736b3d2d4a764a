/*
 * Shows ten rows, each inflated from item_test_recycler and wrapped in a TestViewHolder.
 * bindHolder is empty, so every row shows the layout as inflated. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindHolder; the cast in onBindViewHolder holds
 * because createHolder makes every holder.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syrorix.xilin.R;

public class TestAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        TestViewHolder viewHolder = (TestViewHolder) baseViewHolder;
        bindHolder(viewHolder,position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TestViewHolder viewHolder = createHolder(parent,viewType);
        return viewHolder;
    }
    public TestViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_recycler,parent,false);
        return  new TestViewHolder(view);
    }
    public void bindHolder(TestViewHolder holder,int position) {

    }
    @Override
    public int getItemCount() {
        // The row count is fixed and does not depend on any data.
        return 10;
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {
        public TestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

/*
 * Lists the user's published mutual-help service items, each with an on/off switch that changes
 * the item's state on the server. Binding fills the cover, title, deal count and feedback text,
 * and sets the switch from the item's state. When the user toggles the switch, the handler checks
 * permissions and then posts the opposite state to the server. Every outcome ends in
 * notifyDataSetChanged. On success the stored state is flipped first, so the rebind shows the new
 * value; on failure it is left as it was, so the rebind turns the switch back. On success a local
 * broadcast is also sent so that other screens can refresh.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.MutualHelpListResponse2;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceProviderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null means no rows; getItemCount checks for it before any bind happens.
     */
    List<MutualHelpListResponse2.MutualHelpItem> items=null;
    OnItemClickListener listener;

    public MyServiceProviderAdapter(List<MutualHelpListResponse2.MutualHelpItem> items, OnItemClickListener listener){
        this.items=items;
        this.listener=listener;
    }

    public MyServiceProviderViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_service_provider, parent, false);
        MyServiceProviderViewHolder viewHolder = new MyServiceProviderViewHolder(viewGroup);
        return viewHolder;
    }

    public void bindItem(final MyServiceProviderViewHolder holder,final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });

        // Declared final so that the toggle handler and the network callbacks below can read the
        // item bound at this moment.
        final MutualHelpListResponse2.MutualHelpItem item=items.get(position);

        ImageLoader2.loadBackground(holder.itemView.getContext(),item.getCover(),holder.serviceCover);
        holder.serviceTitle.setText(item.getTitle());
        // The deal line is a fixed label followed by the order count; the feedback line joins the
        // evaluation count and the reliability value.
        holder.dealNum.setText("成交："+item.getOrderNum());
        holder.feedbackInfo.setText("评价："+item.getEvaluationNum()+" 赞："+item.getReliability());
        // State "0" shows the switch as on, and any other value shows it as off. The no-event
        // setter runs before the new listener is attached, so rebinding a recycled row does not
        // trigger a toggle request.
        holder.serviceOpen.setCheckedImmediatelyNoEvent("0".equals(item.getState()));
        holder.serviceOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, boolean isChecked) {

                // Without the required right, the handler shows the authorization prompt, puts the
                // switch back with the no-event setter, and returns before any request is built.
                if(RoleUtils.checkRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT){
                    //显示未认证提示框
                    ((BaseActivity)(holder.itemView.getContext())).handleAuthStatus(RoleUtils.checkRight(RoleUtils.permissionMask07));
                    //更新switch button状态
                    holder.serviceOpen.setCheckedImmediatelyNoEvent(!isChecked);

                    return;
                }


                // The body carries the item id and the opposite of the stored state: "0" becomes
                // "1", and any other value, null included, becomes "0".
                JSONObject object=new JSONObject();
                try {
                    object.put("id",item.getId());
                    object.put("state","0".equals(item.getState())?"1":"0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request is asynchronous, so the switch shows the user's choice until one of
                // the callbacks below triggers a rebind.
                new AuthHttpClient().postJsonObject(button.getContext(), "/xilin/mutualHelpMessage/state/update/",object, new TextHttpResponseHandler() {
                    // This overload shows the network error toast and leaves the stored state
                    // unchanged; the rebind turns the switch back to it.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Toast.makeText(button.getContext(), button.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Log.d("nfnf",s);
                        try {
                            IdResponse response=new IdResponse(s);
                            // Only a result code of exactly "200" counts as success. Any other
                            // code shows the server message and rebinds from the unchanged state,
                            // which undoes the switch.
                            if(!TextUtils.equals("200",response.getResultCode())){
                                Toast.makeText(button.getContext(), button.getContext().getResources().getString(R.string.error)+response.getMessage(), Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }else{
                                // Flips the stored state with the same rule used for the request
                                // body. For example, "0" becomes "1", and the rebind then shows
                                // the switch as off.
                                items.get(position).setState("0".equals(item.getState())?"1":"0");
                                notifyDataSetChanged();
                                // A local broadcast with this action is sent only after a
                                // confirmed change, so listeners in the same app can reload their
                                // lists.
                                Intent intent = new Intent("android.intent.action.PUBLISHED_FUWU");
                                LocalBroadcastManager.getInstance(button.getContext()).sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(button.getContext(), button.getContext().getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        holder.serviceOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * All five fields are filled by ButterKnife.bind in the constructor, so bindItem can use them
     * without null checks.
     */
    static class MyServiceProviderViewHolder extends RecyclerView.ViewHolder {
        MyServiceProviderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.service_cover)
        ImageView serviceCover;
        @BindView(R.id.service_title)
        TextView serviceTitle;
        @BindView(R.id.deal_num)
        TextView dealNum;
        @BindView(R.id.feedback_info)
        TextView feedbackInfo;
        @BindView(R.id.service_open)
        SwitchButton serviceOpen;


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because onCreateViewHolder only ever returns
        // MyServiceProviderViewHolder.
        bindItem((MyServiceProviderViewHolder)viewHolder,position);
    }

    @Override
    public int getItemCount(){
        if(items!=null){
            return items.size();
        }
        return 0;
    }
}

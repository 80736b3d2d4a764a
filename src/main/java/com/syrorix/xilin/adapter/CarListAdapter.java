/*
 * Shows a user's vehicles in a RecyclerView, one row per entry of the list given to the
 * constructor, with photo, plate number, brand description and a public switch. Row clicks go to
 * the supplied listener with the row position. Flipping the switch posts the vehicle's whole
 * record, with isPublic inverted, to the modify endpoint. Only a reply whose ret is "200" flips
 * the stored flag and saves the user snapshot. Every outcome ends in notifyDataSetChanged, so the
 * switch is always redrawn from the list.
 */
package com.syrorix.xilin.adapter;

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
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.SimpleResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarListAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference: the isPublic flip made after a successful request changes the caller's
     * list objects too.
     */
    List<User.VihiclesBean> vehicles = null;
    OnItemClickListener itemClickListener;

    public CarListAdapter(List<User.VihiclesBean> vehicles,OnItemClickListener itemClickListener) {
        this.vehicles = vehicles;
        this.itemClickListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPetViewHolder((PetListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPetViewHolder(parent, viewType);
    }

    public PetListViewHolder createPetViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_pet, parent, false);
        return new PetListViewHolder(view);
    }

    public void bindPetViewHolder(final PetListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view,position);
            }
        });
        ImageLoader2.loadCarImage(holder.itemView.getContext(),vehicles.get(position).getPhoto(),holder.headerImg);
        holder.petSpecies.setText(vehicles.get(position).getVehicleNumber());
        holder.petName.setText(vehicles.get(position).getBrand().getDes());

        // A stored isPublic of "0" shows the switch checked, and any other value shows it
        // unchecked. The no-event setter is used so that setting the state while rebinding a
        // recycled row does not fire a change listener and send a request.
        holder.petOpenSwitch.setCheckedImmediatelyNoEvent("0".equals(vehicles.get(position).getIsPublic()));
        holder.petOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				// The value sent is taken from the stored flag, not from isChecked: a stored "0"
				// sends "1", and anything else sends "0". The other fields are copied from the
				// bean unchanged. A JSONException is only printed, so the request still goes out
				// with whatever fields were put before the error.
				JSONObject jo=new JSONObject();
				try {
					User.VihiclesBean vihlicleBean=vehicles.get(position);
					jo.put("id",vihlicleBean.getId());
					jo.put("vehicleNumber",vihlicleBean.getVehicleNumber());
					jo.put("isPublic","0".equals(vihlicleBean.getIsPublic())?"1":"0");
					jo.put("photo",vihlicleBean.getPhoto());
					jo.put("brandId",vihlicleBean.getBrand().getId());
					jo.put("vehicleTypeId",vihlicleBean.getVehicleType().getId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AuthHttpClient client=new AuthHttpClient();
				// The {id} placeholder is filled from the bean, so id 42 posts to
				// /xilin/user/vehicle/42/modify/.
				client.postJsonObject(buttonView.getContext(), "/xilin/user/vehicle/{id}/modify/".replace("{id}", "" + vehicles.get(position).getId()), jo, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                        // The list was not changed, so rebinding moves the switch back to its
                        // stored state.
                        notifyDataSetChanged();
                        Toast.makeText(buttonView.getContext(), buttonView.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                        Log.d("nfnf", "addPet:" + responseString);
                        try {
                            SimpleResponse response = new SimpleResponse(responseString);
                            // ret is compared as text. A null ret or any other code, for example
                            // "500", counts as failure and shows the server message after the
                            // generic error string.
                            if (!TextUtils.equals("200", response.getRet())) {
                                notifyDataSetChanged();
                                Toast.makeText(buttonView.getContext(), buttonView.getContext().getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Applies the same inversion that was sent, for example "0"
                                // becomes "1", so the rebind below shows the switch unchecked.
                                vehicles.get(position).setIsPublic("0".equals(vehicles.get(position).getIsPublic())?"1":"0");
                                // Saves the whole User singleton as JSON into the userinfo text
                                // file after the local change.
                                AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed leaves the flag unchanged and, as with
                            // a failure, rebinds to undo the switch's visual flip.
                            e.printStackTrace();
                            notifyDataSetChanged();
                            Toast.makeText(buttonView.getContext(), buttonView.getContext().getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of throwing.
        if(vehicles!=null)return vehicles.size();
        return 0;
    }


    /**
     * Holds the row's views, filled by ButterKnife from the inflated item_my_pet layout when the
     * holder is built.
     */
    static class PetListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_img)
        ImageView headerImg;
        @BindView(R.id.pet_name)
        TextView petName;
        @BindView(R.id.pet_species)
        TextView petSpecies;
        @BindView(R.id.pet_open_switch)
        SwitchButton petOpenSwitch;

        public PetListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}

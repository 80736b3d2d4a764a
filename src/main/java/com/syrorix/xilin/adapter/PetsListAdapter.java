/*
 * Lists the user's own pets with photo, name, breed and a switch that changes whether each pet is
 * public. bindPet sets the switch from the stored isPublic flag, and a change posts the pet's full
 * record with the flipped flag to the modify endpoint. Only on a "200" response does it flip the
 * stored flag and save User.getInstance() as JSON to the userinfo file. On any other outcome it
 * refreshes the list so the switch snaps back to the stored value, and it shows a toast.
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

public class PetsListAdapter extends RecyclerView.Adapter {

    /**
     * The pet records are shared with the caller, and a successful toggle edits them in place. A
     * null list gives zero rows.
     */
    List<User.PetsBean> pets = null;
    OnItemClickListener itemClickListener;

    public PetsListAdapter(List<User.PetsBean> Pets, OnItemClickListener itemClickListener) {
        this.pets = Pets;
        this.itemClickListener = itemClickListener;
    }
    @Override
    public PetListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PetListViewHolder viewHolder = new PetListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_pet, parent, false));

        return viewHolder;

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPet((PetListViewHolder) holder, position);
    }
    @Override
    public int getItemCount() {
        return pets!=null?pets.size():0;
    }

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

    public void bindPet(PetListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        ImageLoader2.loadCatImage(holder.itemView.getContext(),
                pets.get(position).getPhoto(), holder.headerImg);

        holder.petName.setText(pets.get(position).getName());
        holder.petSpecies.setText(pets.get(position).getBreed().getDes());
        // The switch is on when isPublic is the string "0". Any other value, null included, shows
        // it off.
        holder.petOpenSwitch.setCheckedImmediatelyNoEvent("0".equals(pets.get(position).getIsPublic()));
        // A new listener replaces the one a recycled row carried, so a change reports the position
        // from this bind.
        holder.petOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton view, boolean isChecked) {
                // The request carries the whole pet, not just the flag. The flag is flipped from
                // the stored value rather than taken from isChecked; for example, a stored "0"
                // sends "1".
                JSONObject jsonObject = new JSONObject();
                try {
                    User.PetsBean petTemp = pets.get(position);
                    jsonObject.put("id", petTemp.getId());
                    jsonObject.put("name", petTemp.getName());
                    jsonObject.put("isPublic", "0".equals(petTemp.getIsPublic()) ? "1" : "0");
                    jsonObject.put("photo", petTemp.getPhoto());
                    jsonObject.put("speciesId", petTemp.getSpecies().getId());
                    jsonObject.put("breedId", petTemp.getBreed().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The pet id is substituted into the path template, using the same position
                // captured at bind time.
                new AuthHttpClient().postJsonObject(view.getContext(), "/xilin/user/pet/{id}/modify/".replace("{id}", pets.get(position).getId() + ""), jsonObject, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Rebinding after a failed request resets the switch from the unchanged
                        // stored flag, undoing the user's toggle.
                        PetsListAdapter.this.notifyDataSetChanged();
                        Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("nfnf", "addPet:" + responseString);
                        try {
                            SimpleResponse simpleResponse = new SimpleResponse(responseString);
                            // ret is compared as a string. Anything but "200" counts as a
                            // rejection: the switch is reverted and the server message is shown
                            // after the error prefix.
                            if (!TextUtils.equals("200", simpleResponse.getRet())) {
                                PetsListAdapter.this.notifyDataSetChanged();
                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.error) + simpleResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The stored flag flips the same way as in the request; for
                                // example, "0" becomes "1", so the next bind shows the switch off.
                                // The whole user is then written to the userinfo file before the
                                // list refreshes.
                                pets.get(position).setIsPublic("0".equals(pets.get(position).getIsPublic()) ? "1" : "0");
                                AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                                PetsListAdapter.this.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // When the response cannot be parsed, the list is refreshed to undo the
                            // switch and a data-error toast follows.
                            e.printStackTrace();
                            PetsListAdapter.this.notifyDataSetChanged();
                            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }
}

/*
 * Shows pets as RecyclerView rows: the pet's name, its breed description, the owner's name and the
 * owner's avatar. onCreateViewHolder inflates the row layout, and the holder's constructor binds
 * its views through ButterKnife. onBindViewHolder then fills those views from items and attaches a
 * click handler that passes the row's position to the OnItemClickListener given at construction.
 * The list can be swapped with setItems, and getItemCount treats a null list as empty.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.PetListResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

public class SearchPeopleByPetAdapter extends RecyclerView.Adapter{
    List<PetListResponse.Pet> items = null;
    OnItemClickListener clickListener;

    /**
     * Only the reference is replaced, and no notify call is made here, so rows on screen change
     * only after the RecyclerView is told about the new data.
     */
    public void setItems(List<PetListResponse.Pet> items) {
        this.items = items;
    }

    public SearchPeopleByPetAdapter(List<PetListResponse.Pet> items, OnItemClickListener clickListener){
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonSelectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonSelectViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View menuLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_people_by_car, parent, false);
        CommonSelectViewHolder searchPeopleByCarViewHolder = new CommonSelectViewHolder(menuLayout);
        return searchPeopleByCarViewHolder;
    }
    /**
     * The handler reports the position captured at bind time and is replaced each time a recycled
     * holder is rebound. Each pet needs a non-null breed and user, because both are read directly
     * below.
     */
    public void bindViewHolder(CommonSelectViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);
            }
        });

        PetListResponse.Pet pet = items.get(position);
        holder.brandName.setText(pet.getBreed().getDescription());
        holder.carNum.setText(pet.getName());
        holder.userName.setText(pet.getUser().getName());

        // The avatar URL comes from the pet's owner, not from the pet.
        ImageLoader2.loadPhoto(holder.itemView.getContext(), pet.getUser().getAvatar(), holder.userHeaderImg);

    }

    static class CommonSelectViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.car_num)
        TextView carNum;
        @BindView(R.id.brand_name)
        TextView brandName;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_header_img)
        ImageView userHeaderImg;
        public CommonSelectViewHolder(View menuLayout) {
            super(menuLayout);
            ButterKnife.bind(this, menuLayout);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any data arrives.
        if(items != null)
            return items.size();
        else
            return 0;
    }
}

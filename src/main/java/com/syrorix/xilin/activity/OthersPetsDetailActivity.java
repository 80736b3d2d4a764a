/*
 * Shows one pet's photo, name, breed and species, all taken from a serialized pet in the launching
 * intent. The close button finishes the screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserProfile2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.ImageLoader2;

public class OthersPetsDetailActivity extends BaseActivity {
    /**
     * Set once in onCreate from the "pet" extra.
     */
    UserProfile2.Pet pet;
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.nicker_name)
    TextView nickerName;
    @BindView(R.id.breed)
    TextView breed;
    @BindView(R.id.species)
    TextView species;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_pets_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("宠物");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must put a UserProfile2.Pet under "pet" with breed and species set, because
        // each of them is dereferenced below without a check.
        pet = (UserProfile2.Pet) getIntent().getSerializableExtra("pet");
        // The image is loaded through ImageLoader2 into the header image view.
        ImageLoader2.loadCatImage(this, pet.getPhoto(),headerImg);
        nickerName.setText(pet.getName());
        breed.setText(pet.getBreed().getDescription());
        species.setText(pet.getSpecies().getDescription());
    }
}

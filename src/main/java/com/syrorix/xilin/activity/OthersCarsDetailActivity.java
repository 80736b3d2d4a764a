/*
 * Shows the details of one vehicle passed as the "car" extra: its photo, number, brand description
 * and parking space. Everything is filled in once in onCreate, and nothing is fetched from the
 * network.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.UserProfile2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.ImageLoader2;

public class OthersCarsDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.brand)
    TextView brand;
    @BindView(R.id.header_right_arrow)
    TextView headerRightArrow;
    @BindView(R.id.header_container)
    RelativeLayout headerContainer;
    @BindView(R.id.num_container)
    RelativeLayout numContainer;
    @BindView(R.id.brand_container)
    RelativeLayout brandContainer;
    @BindView(R.id.parking_place)
    TextView parkingPlace;
    @BindView(R.id.parking_place_container)
    RelativeLayout parkingPlaceContainer;

    UserProfile2.Vehicle car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_cars_detail);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("座驾");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "car" extra is required, because the lines below call methods on it directly and
        // would throw on a missing extra.
        car = (UserProfile2.Vehicle) getIntent().getSerializableExtra("car");

        ImageLoader2.loadCarImage(this, car.getPhoto(), headerImg);
        num.setText(car.getVehicleNumber());
        // getBrand must not return null here, since its description is read without a check.
        brand.setText(car.getBrand().getDescription());
        // A null or empty parking space is shown as the placeholder "无" instead of a blank field.
        parkingPlace.setText(TextUtils.isEmpty(car.getParkingSpace())?"无":car.getParkingSpace());

    }
}

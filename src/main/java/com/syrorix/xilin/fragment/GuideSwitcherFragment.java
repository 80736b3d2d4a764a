/*
 * Shows one page of an image guide and, from the last page, leaves the guide for the next screen.
 * The page image comes from setImageResId before the view is built, and it is kept across
 * recreation through the saved state. Only the prologue3 page shows the enter button. A click
 * records the app version code, picks the next activity from the host intent's "stepflag" extra,
 * and then finishes the host activity.
 */
package com.syrorix.xilin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.CompleteInfoActivity;
import com.syrorix.xilin.activity.CourtConfirmActivity;
import com.syrorix.xilin.activity.LoginActivity;
import com.syrorix.xilin.activity.MainActivity;
import com.syrorix.xilin.activity.PositionActivity;
import com.syrorix.xilin.activity.RegistActivity;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.PreferenceUtil;

public class GuideSwitcherFragment extends Fragment{

	
	private ImageView pageImage = null;
	private TextView enterButton = null;
	private LinearLayout enterContainer =null;
	
	/**
	 * Stays 0 unless setImageResId was called or saved state restores it; a 0 value never matches
	 * prologue3, so the button stays hidden.
	 */
	private int imageResId = 0;
	private int extraValue = 0;
	/**
	 * Returns this for chaining; it only takes effect if called before onCreateView, which is the
	 * sole reader of the field.
	 */
	public GuideSwitcherFragment setImageResId(int imageResId) {
		this.imageResId = imageResId;
		return this;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("imageResId", imageResId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = null;
		if (savedInstanceState != null) {
			// After recreation the setter is not called again, so the saved value takes over; the
			// current field is the fallback when the key is absent.
			imageResId = savedInstanceState.getInt("imageResId", imageResId);
		}
		view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_guidswitcher, container,false);
		pageImage = (ImageView) view.findViewById(R.id.switcherimg);
		enterButton = (TextView) view.findViewById(R.id.enterimg);
		enterContainer=(LinearLayout) view.findViewById(R.id.enterimgcontainer);
		// Bottom padding is 16% of screen height, truncated by the cast: on a 1920 px screen, 1920
		// * 0.16 = 307.2 becomes 307 px.
		enterContainer.setPadding(0,0,0,(int) (AppUtils.getScreenHeight(getActivity())*0.16));


		// Only the last guide page shows the enter button
		if(imageResId == R.drawable.prologue3){
			enterButton.setVisibility(View.VISIBLE);
		}else{
			enterButton.setVisibility(View.GONE);
		}

		pageImage.setImageResource(imageResId);
		enterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs on every click, before any branch, whichever step follows.
				PreferenceUtil.putPreference(getActivity(), "versioncode", AppUtils.getVersionCode(getActivity()));
				// A missing extra reads as 0; 0 or any value outside 1 to 6 starts nothing but
				// still finishes the activity below.
				switch (getActivity().getIntent().getIntExtra("stepflag",0)){
					case 1:
						// A missing "regist" extra counts as false and leads to login.
						if (getActivity().getIntent().getBooleanExtra("regist",false)) {
							Intent intent=new Intent(getActivity(), RegistActivity.class);
							startActivity(intent);
						}else{
							Intent intent=new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
						}
						break;
					case 2:
						Intent intent=new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
						break;
					case 3:
						Intent intent2=new Intent(getActivity(), PositionActivity.class);
						startActivity(intent2);
						break;
					case 4:
						Intent intent3=new Intent(getActivity(), CourtConfirmActivity.class);
						// Forwards the extras from this activity's intent; "id" stays the int that
						// WelcomeActivity puts and CourtConfirmActivity reads.
						intent3.putExtra("name",getActivity().getIntent().getStringExtra("name"));
						intent3.putExtra("buildings",getActivity().getIntent().getStringExtra("buildings"));
						intent3.putExtra("id",getActivity().getIntent().getIntExtra("id",0));
						startActivity(intent3);
						break;
					case 5:
						Intent intent4=new Intent(getActivity(), CompleteInfoActivity.class);
						startActivity(intent4);
						break;
					case 6:
						Intent intent5=new Intent(getActivity(), MainActivity.class);
						startActivity(intent5);
						break;
				}
				// Runs after every branch, so back from the next screen does not return to the
				// guide.
				getActivity().finish();
			}
		});
		return view;
	}

	
	
	
}

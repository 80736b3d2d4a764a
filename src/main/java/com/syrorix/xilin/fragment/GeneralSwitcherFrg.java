/*
 * Shows one image loaded from a URL through ImageLoader2, with an optional click listener. The
 * chained setters must run before the view is built. The URL survives saved state; the listener
 * does not, so a recreated fragment has no click handling until setClickListener is called again.
 */
package com.syrorix.xilin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrorix.xilin.R;
import com.syrorix.xilin.utils.ImageLoader2;

public class GeneralSwitcherFrg extends Fragment {

    private String imageUrl;
    private ImageView switcherImage = null;
    View.OnClickListener clickListener;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageUrl", imageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field takes priority over saved state, so a URL set by setImageUrl is kept. The
        // saved value is used only when the field is null, as after the system recreates the
        // fragment.
        if (imageUrl == null && savedInstanceState != null)
            imageUrl = savedInstanceState.getString("imageUrl");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_general_switcher, container, false);
        switcherImage = (ImageView)view.findViewById(R.id.switcherimg);
        ImageLoader2.loadDefaultImage(getActivity(),imageUrl, switcherImage);

        // The listener is attached only during view creation, so setClickListener must be called
        // before then to have any effect.
        if(clickListener!=null)
            switcherImage.setOnClickListener(clickListener);

        return view;
    }

    public GeneralSwitcherFrg setClickListener(View.OnClickListener l){
        this.clickListener = l;
        return this;
    }

    public GeneralSwitcherFrg setImageUrl(String url){
        this.imageUrl = url;
        return this;
    }

}

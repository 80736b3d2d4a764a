// Stands in for CityPicker (com.zaaach:citypicker, served by no registry): opens CityPickerDialogFragment (tag
// "CityPicker") on an activity and passes a location result to it. Written from the app's calls.
package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;

public class CityPicker {
    private static final String TAG = "CityPicker";

    private final WeakReference<FragmentActivity> mContext;
    private final WeakReference<FragmentManager> mFragmentManager;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity) {
        mContext = new WeakReference<>(activity);
        mFragmentManager = new WeakReference<>(activity.getSupportFragmentManager());
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /** The fragment manager the picker is shown in (the caller looks the open picker up by its tag). */
    public WeakReference<FragmentManager> getFragmentManager() {
        return mFragmentManager;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public void show() {
        FragmentManager manager = mFragmentManager.get();
        if (manager == null) return;
        Fragment old = manager.findFragmentByTag(TAG);
        if (old != null) manager.beginTransaction().remove(old).commitNow();
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setOnPickListener(mOnPickListener);
        fragment.show(manager, TAG);
    }

    /** Hands a location result to the open picker; state is one of LocateState's constants. */
    public void locateComplete(LocatedCity location, int state) {
        FragmentManager manager = mFragmentManager.get();
        if (manager == null) return;
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) fragment).locationChanged(location, state);
        }
    }
}

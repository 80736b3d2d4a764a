/*
 * Lets the user choose which of their vehicles to register and submits that choice. The displayed
 * list comes first from the owner information's vehicles, which are marked selected. It then adds
 * the user's other vehicles whose plate number is not already among them. The same merge runs on
 * create and on every refresh, which a local REFRESH_CAR_LIST broadcast triggers. The commit
 * button collects every bean whose selected flag is set into selectedVehicles, and submitVehicles
 * posts them as a JSON array. On a "200" result the owner information's vehicles are replaced with
 * the selection, a CONFIRM_INFORMATION_CHANGE broadcast is sent, and OpenedCarListActivity is
 * opened in place of this screen.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.CarListCheckAdapter;
import com.syrorix.xilin.bean.SimpleResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListCheckActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cars_list)
    XRecyclerView carsList;
    @BindView(R.id.commit)
    TextView commit;

    BroadcastReceiver refreshReceiver;
    IntentFilter intentFilter4;
    LocalBroadcastManager localBroadcastManager4;
    /**
     * Rebuilt on each commit tap. After a successful submit its contents become the owner
     * information's vehicle list.
     */
    List<User.VihiclesBean> selectedVehicles = new ArrayList<>();
    /**
     * The list handed to the adapter. It is cleared and refilled in place on create and refresh,
     * then given to a new adapter.
     */
    List<User.VihiclesBean> vehicleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_check);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("登记车辆信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CarListCheckActivity.this, AddCarsActivity.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        carsList.setLayoutManager(mLayoutManager);


        // Already registered vehicles come first and are preselected, followed by the user's other vehicles
        vehicleList.clear();
        // Null owner information means nothing is registered yet. The user's vehicles are then
        // added as they are, without changing their selected flags.
        if (User.getInstance().getOwnerInformation() != null) {
            for (int i = 0; i < User.getInstance().getOwnerInformation().getVehicles().size(); i++) {
                // Sets the flag on the owner information's own bean objects, so the preselection
                // stays on those shared instances.
                User.getInstance().getOwnerInformation().getVehicles().get(i).setSelected(true);
                vehicleList.add(User.getInstance().getOwnerInformation().getVehicles().get(i));
            }

            // Deduplicates by plate number. Example: registered [A1] and user vehicles [A1, B2]
            // give the list [A1 (selected), B2].
            for (int i = 0; i < User.getInstance().getVehicles().size(); i++) {
                boolean flag = false;
                for (int j = 0; j < User.getInstance().getOwnerInformation().getVehicles().size(); j++) {
                    // TextUtils.equals treats two null plate numbers as equal, so a user vehicle
                    // with no number is skipped when a registered one also has none.
                    if (TextUtils.equals(User.getInstance().getVehicles().get(i).getVehicleNumber(), User.getInstance().getOwnerInformation().getVehicles().get(j).getVehicleNumber())) {
                        flag = true;

                    }
                }
                if (!flag) {
                    vehicleList.add(User.getInstance().getVehicles().get(i));
                }
            }
        } else {
            for (int i = 0; i < User.getInstance().getVehicles().size(); i++) {
                vehicleList.add(User.getInstance().getVehicles().get(i));
            }
        }


        // Taps are ignored here. Commit reads the selection only from each bean's isSelected flag.
        carsList.setAdapter(new CarListCheckAdapter(vehicleList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));

        carsList.setLoadingMoreEnabled(false);
        carsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Repeats the onCreate merge, so the list reflects the singleton's current
                // vehicles and registrations.
                vehicleList.clear();
                if (User.getInstance().getOwnerInformation() != null) {
                    for (int i = 0; i < User.getInstance().getOwnerInformation().getVehicles().size(); i++) {
                        User.getInstance().getOwnerInformation().getVehicles().get(i).setSelected(true);
                        vehicleList.add(User.getInstance().getOwnerInformation().getVehicles().get(i));
                    }
                    for (int i = 0; i < User.getInstance().getVehicles().size(); i++) {
                        boolean flag = false;
                        for (int j = 0; j < User.getInstance().getOwnerInformation().getVehicles().size(); j++) {
                            if (TextUtils.equals(User.getInstance().getVehicles().get(i).getVehicleNumber(), User.getInstance().getOwnerInformation().getVehicles().get(j).getVehicleNumber())) {
                                flag = true;
                            }
                        }
                        if (!flag) {
                            vehicleList.add(User.getInstance().getVehicles().get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < User.getInstance().getVehicles().size(); i++) {
                        vehicleList.add(User.getInstance().getVehicles().get(i));
                    }
                }
                carsList.setAdapter(new CarListCheckAdapter(vehicleList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }));
                // Completed immediately because the rebuild is local.
                carsList.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        localBroadcastManager4 = LocalBroadcastManager.getInstance(this);
        intentFilter4 = new IntentFilter();
        intentFilter4.addAction("android.intent.action.REFRESH_CAR_LIST");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Routes through onRefresh above, which redoes the merge.
                carsList.refresh();
            }
        };
        localBroadcastManager4.registerReceiver(refreshReceiver, intentFilter4);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cleared first so repeated taps do not accumulate duplicate entries.
                selectedVehicles.clear();
                for (int i = 0; i < vehicleList.size(); i++) {
                    if (vehicleList.get(i).isSelected()) {
                        selectedVehicles.add(vehicleList.get(i));
                    }
                }
                submitVehicles();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Guarded because both are set only once onCreate has run this far.
        if (localBroadcastManager4 != null && refreshReceiver != null) {
            localBroadcastManager4.unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * Serializes each selected vehicle as an object with type 1, vehicleNumber and parkingSpace.
     * An empty selection posts "[]". If a put throws, the loop stops and the entries built so far
     * are still posted.
     */
    public void submitVehicles() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < selectedVehicles.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("type", 1);
                object.put("vehicleNumber", selectedVehicles.get(i).getVehicleNumber());
                object.put("parkingSpace", selectedVehicles.get(i).getParkingSpace());
                array.put(object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AuthHttpClient client = new AuthHttpClient();
        client.postJsonString(this, "/xilin/personnelInformation/addVehicle/", array.toString(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(CarListCheckActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onStart() {
                // The loading dialog shown here is dismissed in onFinish, which runs after both
                // success and failure.
                showLoading("正在登记");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf","regist add:"+responseString);

                try {

                    SimpleResponse res = new SimpleResponse(responseString);
                    // The result code is compared as a string; null or any other value shows the
                    // server message instead.
                    if (TextUtils.equals("200", res.getRet())) {
                        if(User.getInstance().getOwnerInformation()==null) {
                            User.OwnerInformation ownerInformation = new User.OwnerInformation();
                            // The new owner information holds the very list object used as
                            // selectedVehicles, not a copy.
                            ownerInformation.setVehicles(selectedVehicles);
                            User.getInstance().setOwnerInformation(ownerInformation);
                        }else{
                            // Replaces the contents in place, keeping the existing list object
                            // inside the owner information.
                            User.getInstance().getOwnerInformation().getVehicles().clear();
                            User.getInstance().getOwnerInformation().getVehicles().addAll(selectedVehicles);
                        }
                        // Notifies other screens through a local broadcast that the owner's
                        // registered information has changed.
                        Intent intent = new Intent("android.intent.action.CONFIRM_INFORMATION_CHANGE");
                        LocalBroadcastManager.getInstance(CarListCheckActivity.this).sendBroadcast(intent);
                        Intent intent2=new Intent(CarListCheckActivity.this,OpenedCarListActivity.class);
                        intent2.putExtra("flag", 1);
                        startActivity(intent2);
                        // Finishing here keeps the back button from returning to this selection
                        // screen after it succeeds.
                        finish();
                    } else {
                        Toast.makeText(CarListCheckActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CarListCheckActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}

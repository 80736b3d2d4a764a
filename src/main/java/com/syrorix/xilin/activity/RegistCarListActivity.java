/*
 * Lists the owner's vehicles so they can be added, edited, removed and then registered with the
 * server in one request. onCreate copies the vehicles held by the User singleton into a local list
 * and appends a placeholder row. The adapter's callbacks open RegistCarActivity, delete rows or
 * call submitVehicles. onActivityResult merges the vehicle that screen returns into the list. A
 * successful submit replaces the singleton's vehicle list with every row but the last, sends a
 * local broadcast and closes the screen.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.RegistCarListAdapter;
import com.syrorix.xilin.bean.SimpleResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistCarListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cars_list)
    XRecyclerView carsList;

    /**
     * Working list behind the adapter. The code below treats its last element as the placeholder:
     * submitVehicles stops one short of it, onActivityResult inserts before it, and the success
     * path copies everything except it.
     */
    List<User.VihiclesBean> vehicles = new ArrayList<>();
    RegistCarListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_cars);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("登记车辆信息");

        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        carsList.setLayoutManager(layoutManager);

        // Copies the bean references one at a time into a separate list. Adding or removing rows
        // here leaves the singleton's list untouched until a submit succeeds.
        int len = User.getInstance().getOwnerInformation().getVehicles().size();
        for(int i = 0; i < len; i++){
            vehicles.add(User.getInstance().getOwnerInformation().getVehicles().get(i));
        }

        // Placeholder row kept at the end of the list; it is never submitted
        User.VihiclesBean vihiclesBean = new User.VihiclesBean();
        vihiclesBean.setType(2);
        vehicles.add(vihiclesBean);

        // Three listeners go to the adapter. The first ignores clicks, the second treats position
        // 1 as "add a vehicle" and 2 as "submit", and the third deletes the row at the given
        // index.
        adapter = new RegistCarListAdapter(vehicles, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 1) {
                    Intent intent = new Intent(RegistCarListActivity.this, RegistCarActivity.class);
                    // Request code 1 is not checked on return; onActivityResult acts on any OK
                    // result.
                    startActivityForResult(intent, 1);
                }else if(position == 2){
                    submitVehicles();
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    // The position is used directly as an index into vehicles, so it must match
                    // the adapter's row order. refreshComplete also stops any pull-to-refresh
                    // indicator still showing.
                    vehicles.remove(position);
                    adapter.notifyDataSetChanged();
                    carsList.refreshComplete();
            }
        });
        carsList.setAdapter(adapter);

        // Only pull-to-refresh stays enabled, and it just redraws the local list without fetching
        // anything.
        carsList.setLoadingMoreEnabled(false);
        carsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                adapter.notifyDataSetChanged();
                carsList.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    /**
     * Builds a JSON array from every row except the last, with "type" fixed at 1 plus the number
     * and parking space, and posts it. For example, [A, B, placeholder] gives i = 0 and 1, so two
     * objects. If only the placeholder is left, "[]" is posted.
     */
    public void submitVehicles(){
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < vehicles.size() - 1; i++) {
                JSONObject vehicle = new JSONObject();
                vehicle.put("type", 1);
                vehicle.put("vehicleNumber", vehicles.get(i).getVehicleNumber());
                vehicle.put("parkingSpace", vehicles.get(i).getParkingSpace());
                array.put(vehicle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AuthHttpClient client = new AuthHttpClient();

        client.postJsonString(this, "/xilin/personnelInformation/addVehicle/", array.toString(), new TextHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
                Toast.makeText(RegistCarListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onStart() {
                // The loading dialog opens when the request starts and closes in onFinish, which
                // runs after either success or failure.
                showLoading("正在登记");
                super.onStart();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                Log.d("nfnf", "addPet:" + responseStr);
                try {
                    SimpleResponse response = new SimpleResponse(responseStr);
                    // The server's status is compared as the string "200". Any other value shows
                    // the server's message and keeps the screen open.
                    if (!TextUtils.equals("200", response.getRet())){
                        Toast.makeText(RegistCarListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The singleton list is cleared first, then refilled with all rows but the
                        // placeholder. With 3 rows, subList(0, 2) copies two. With only the
                        // placeholder left, the list stays empty.
                        User.getInstance().getOwnerInformation().getVehicles().clear();
                        if(vehicles.size()>=2)
                            User.getInstance().getOwnerInformation().getVehicles().addAll(vehicles.subList(0,vehicles.size()-1));
                        //登记成功后，发送广播
                        Intent intent = new Intent("android.intent.action.CONFIRM_INFORMATION_CHANGE");
                        // Goes only to receivers registered with LocalBroadcastManager in this app
                        // for that action, so other screens can reload the owner information.
                        LocalBroadcastManager.getInstance(RegistCarListActivity.this).sendBroadcast(intent);
                        Toast.makeText(RegistCarListActivity.this, "车辆登记成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed shows a data-error toast and leaves the
                    // list and singleton unchanged.
                    e.printStackTrace();
                    Toast.makeText(RegistCarListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is read as a vehicle from the extras "num" and "parkingSpace". A row with
        // the same number is replaced by a copy carrying the new values (the shared bean is left
        // alone), and the last match wins. Otherwise a new row goes just before the placeholder.
        if (resultCode == Activity.RESULT_OK){
            User.VihiclesBean vehicleBean = null;
            for (User.VihiclesBean vehicle : vehicles){
                if (TextUtils.equals(vehicle.getVehicleNumber(), data.getStringExtra("num"))){
                    vehicleBean = vehicle;
                }
            }
            if (vehicleBean != null){
                User.VihiclesBean oldBean = vehicleBean;
                // The copy replaces the old bean in the same slot, so its position is needed
                // before the new object is built.
                int index = vehicles.lastIndexOf(oldBean);
                vehicleBean = new User.VihiclesBean();
                vehicleBean.setId(oldBean.getId());
                vehicleBean.setIsPublic(oldBean.getIsPublic());
                vehicleBean.setPhoto(oldBean.getPhoto());
                vehicleBean.setBrand(oldBean.getBrand());
                vehicleBean.setVehicleType(oldBean.getVehicleType());
                vehicleBean.setType(oldBean.getType());
                vehicleBean.setSelected(oldBean.isSelected());
                vehicleBean.setVehicleNumber(data.getStringExtra("num"));
                vehicleBean.setParkingSpace(data.getStringExtra("parkingSpace"));
                vehicles.set(index, vehicleBean);
            }else {
                vehicleBean = new User.VihiclesBean();
                vehicleBean.setVehicleNumber(data.getStringExtra("num"));
                vehicleBean.setParkingSpace(data.getStringExtra("parkingSpace"));
                // Inserting at size-1 keeps the placeholder last.
                vehicles.add(vehicles.size()-1, vehicleBean);
            }
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

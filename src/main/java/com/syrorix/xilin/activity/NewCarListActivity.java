/*
 * Lists the current user's vehicles from the User singleton and offers delete and edit for each
 * vehicle through a menu dialog. The item handler looks the vehicle up by position in the
 * singleton list at the moment of selection. deleteCar asks the server to delete the vehicle,
 * removes it from the local list after a 200 answer, and calls carsList.refresh(). That call runs
 * onRefresh, which rebuilds the adapter from the singleton list. A local broadcast triggers the
 * same refresh.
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
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.NewCarListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCarListActivity extends BaseActivity {
  @BindView(R.id.title) CustTitle title;
  @BindView(R.id.cars_list) XRecyclerView carsList;
  BroadcastReceiver receiver;
  IntentFilter intentFilter;
  LocalBroadcastManager localBroadcastManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cars_new);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("我的座驾");
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    title.setRightImage(R.drawable.add_icon);
    title.setOnClickRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The add button opens AddCarsActivity without extras, unlike the edit entry, which passes
        // updateflag and id.
        Intent intent = new Intent(NewCarListActivity.this, AddCarsActivity.class);
        startActivity(intent);
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    carsList.setLayoutManager(layoutManager);
    // menuItems is created by its field initializer during construction, so it already exists
    // here. The order of the entries gives the indices in the switch: 0 is delete and 1 is edit.
    menuItems.add("删除");
    menuItems.add("编辑");
    // The first item listener does nothing. Only the second listener opens the menu dialog.
    carsList.setAdapter(new NewCarListAdapter(User.getInstance().getVehicles(), new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {

      }
    }, new OnItemClickListener() {
      @Override
      public void onItemClick(View view, final int position) {
        // position is final so the dialog callback can use it. The vehicle is read from the
        // singleton list only when a menu entry is chosen.
        new MaterialDialog.Builder(NewCarListActivity.this)
            .items(menuItems)
            .itemsCallback(new MaterialDialog.ListCallback() {
              @Override
              public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                  case 0:
                    deleteCar(User.getInstance().getVehicles().get(position).getId());
                    break;
                  case 1:
                    Intent intent = new Intent(NewCarListActivity.this, AddCarsActivity.class);
                    // Edit passes updateflag 1 and the vehicle id, and add passes neither.
                    intent.putExtra("updateflag", 1);
                    intent.putExtra("id", User.getInstance().getVehicles().get(position).getId());
                    startActivity(intent);
                    break;
                }
              }
            })
            .positiveColor(getResources().getColor(R.color.new_font_color))
            .show();
      }
    }));
    // Loading more is off and onLoadMore() is empty, so only onRefresh() has any effect.
    carsList.setLoadingMoreEnabled(false);
    carsList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // onRefresh() rebuilds the adapter from the current vehicles list with the same two listeners as
        // in onCreate.
        carsList.setAdapter(new NewCarListAdapter(User.getInstance().getVehicles(), new OnItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {

          }
        }, new OnItemClickListener() {
          @Override
          public void onItemClick(View view, final int position) {
            new MaterialDialog.Builder(NewCarListActivity.this)
                .items(menuItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                  @Override
                  public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    switch (which) {
                      case 0:
                        deleteCar(User.getInstance().getVehicles().get(position).getId());
                        break;
                      case 1:
                        Intent intent = new Intent(NewCarListActivity.this, AddCarsActivity.class);
                        intent.putExtra("updateflag", 1);
                        intent.putExtra("id", User.getInstance().getVehicles().get(position).getId());
                        startActivity(intent);
                        break;
                    }
                  }
                })
                .positiveColor(getResources().getColor(R.color.new_font_color))
                .show();
          }
        }));
        carsList.refreshComplete();
      }

      @Override
      public void onLoadMore() {

      }
    });
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    intentFilter = new IntentFilter();
    // The filter holds only this action, so onReceive does not check it before calling
    // carsList.refresh().
    intentFilter.addAction("android.intent.action.REFRESH_CAR_LIST");
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // refresh() starts onRefresh, which rebuilds the adapter from the current vehicles list.
        carsList.refresh();
      }
    };
    localBroadcastManager.registerReceiver(receiver, intentFilter);
  }

  @Override
  protected void onDestroy() {
    localBroadcastManager.unregisterReceiver(receiver);
    super.onDestroy();
  }

  /**
   * Both dialog builders use this list, which onCreate fills with two entries.
   */
  List<String> menuItems = new ArrayList<>();
  /**
   * Posts an empty JSON object to a path with the id filled in. For example, id 42 gives
   * "/xilin/user/vehicle/42/delete/".
   */
  public void deleteCar(final int id) {
    JSONObject object = new JSONObject();
    new AuthHttpClient().postJsonObject(this,
        "/xilin/user/vehicle/{id}/delete/".replace("{id}", id + ""),
        object,
        new TextHttpResponseHandler() {
      @Override
      public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        // The failure toast adds the HTTP status code to the network error text.
        Toast.makeText(NewCarListActivity.this, getResources().getString(R.string.network_error) + i, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onStart() {
        // showLoading here and dismissLoading in onFinish() bracket the request.
        showLoading("正在删除");
        super.onStart();
      }

      @Override
      public void onFinish() {
        super.onFinish();
        dismissLoading();
      }

      @Override
      public void onSuccess(int i, Header[] headers, String s) {
        Log.d("nfnf", s);
        try {
          IdResponse idResponse = new IdResponse(s);
          // A non-200 answer shows the server message and returns, so neither the local list nor
          // the display changes.
          if (!TextUtils.equals("200", idResponse.getResultCode())) {
            Toast.makeText(NewCarListActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
            return;
          }
          // This runs after a 200 answer only; the list is rebuilt once the local entry is removed.
          int len = User.getInstance().getVehicles().size();
          // The first vehicle with a matching id is removed. The break right after the removal
          // keeps the loop from using len or j after the list shrinks, and if no id matches, the
          // list is only refreshed.
          for (int j = 0; j < len; j++) {
            if (id == User.getInstance().getVehicles().get(j).getId()) {
              User.getInstance().getVehicles().remove(User.getInstance().getVehicles().get(j));
              break;
            }
          }
          carsList.refresh();
        } catch (JSONException e) {
          e.printStackTrace();
          // A reply that cannot be parsed leaves the local list unchanged.
          Toast.makeText(NewCarListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}

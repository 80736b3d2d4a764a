/*
 * Shows one location on a Baidu map, taken from the "lat" and "lon" intent extras, with a pin at
 * zoom level 18. A button opens an action sheet that starts a route to that point in Baidu, Amap
 * or Tencent maps, using the "positionname" extra as the destination label. Missing coordinate
 * extras default to 0, which centres the map on 0,0. Amap and Tencent receive coordinates passed
 * through CoordinateTransform, while Baidu receives them unchanged. When a target app cannot be
 * reached, the helper opens its store page, but only if some app handles the market link. The
 * MapView lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.syrorix.xilin.R;
import com.syrorix.xilin.coordinate.CoordinateTransform;
import com.syrorix.xilin.coordinate.GeoCoord;
import com.syrorix.xilin.customview.ActionSheetDialog;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class BaiduMapViewActivity extends BaseActivity {
  @BindView(R.id.title)
  CustTitle title;
  @BindView(R.id.bmapView)
  MapView bmapView;
  @BindView(R.id.open_map)
  ImageView openMap;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Initialises the Baidu SDK before setContentView, because the layout contains a MapView and
    // the SDK has to be set up before one is created.
    SDKInitializer.initialize(getApplicationContext());

    setContentView(R.layout.activity_baidu_mapview);
    ButterKnife.bind(this);

    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("位置信息");
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // Hides the built-in zoom buttons; pinch zoom is left as the map's default.
    bmapView.showZoomControls(false);
    BaiduMap mBaiduMap = bmapView.getMap();

    // LatLng takes latitude first, then longitude.
    LatLng point = new LatLng(getIntent().getDoubleExtra("lat", (double) 0),
        getIntent().getDoubleExtra("lon", (double) 0));
    MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(18).build();
    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
    // Animates the camera to the point instead of jumping there.
    mBaiduMap.animateMapStatus(mapStatusUpdate);

    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
    List<OverlayOptions> options = new ArrayList<OverlayOptions>();
    // The same point used for the camera target places the pin, so the pin sits at the centre once
    // the animation ends.
    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
    options.add(option);
    mBaiduMap.addOverlays(options);

    openMap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        new ActionSheetDialog(BaiduMapViewActivity.this).builder().setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addSheetItem("百度地图", ActionSheetDialog.ItemColor.BLACK,
                new ActionSheetDialog.OnActionClickListener() {
              @Override
              public void onClick(int position) {

                // Each sheet item reads the extras again at click time rather than reusing the
                // point built in onCreate.
                navigateToBaidu(BaiduMapViewActivity.this,
                    getIntent().getStringExtra("positionname"),
                    getIntent().getDoubleExtra("lat", (double) 0),
                    getIntent().getDoubleExtra("lon", (double) 0));
              }
            })
            .addSheetItem("高德地图", ActionSheetDialog.ItemColor.BLACK,
                new ActionSheetDialog.OnActionClickListener() {
              @Override
              public void onClick(int position) {
                navigateToAmap(BaiduMapViewActivity.this, getIntent().getStringExtra("positionname"),
                    getIntent().getDoubleExtra("lat", (double) 0),
                    getIntent().getDoubleExtra("lon", (double) 0));

              }
            })
            .addSheetItem("腾讯地图", ActionSheetDialog.ItemColor.BLACK,
                new ActionSheetDialog.OnActionClickListener() {
              @Override
              public void onClick(int position) {
                navigateToTencent(BaiduMapViewActivity.this,
                    getIntent().getStringExtra("positionname"),
                    getIntent().getDoubleExtra("lat", (double) 0),
                    getIntent().getDoubleExtra("lon", (double) 0));

              }
            }).setCanceledOnTouchOutside(true).setCancelColor(ActionSheetDialog.ItemColor.BLACK)
            .show();
      }
    });
  }

  /**
   * MapView needs the host's lifecycle calls forwarded so that it can pause, resume and release
   * its rendering.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    bmapView.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    bmapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    bmapView.onPause();
  }

  private static void navigateToAmap(Activity activity, String addressDetail, double lat,
      double lon) {
    // GeoCoord's constructor takes longitude before latitude, the reverse of this method's
    // parameter order.
    GeoCoord coord = CoordinateTransform.transform(new GeoCoord(lon, lat));

    // The Amap route is launched only when its package is installed. Otherwise the user is sent to
    // the store listing.
    if (AppUtils.isPackageInstalled("com.autonavi.minimap")) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory("android.intent.category.DEFAULT");
      // The destination name is URI-encoded so that spaces and non-ASCII text survive inside the
      // query string.
      intent.setData(Uri.parse("androidamap://route/plan/?dlat="
          + coord.getLatitude() + "&dlon=" + coord.getLongitude() + "&dname=" + Uri.encode(addressDetail)
          + "&dev=0&t=0"));
      activity.startActivity(intent);
    } else {
      Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
      Intent it = new Intent(Intent.ACTION_VIEW, uri);
      // Checking resolveActivity avoids starting an intent that no installed app can handle, for
      // example on a device with no app store.
      if (it.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(it);
      }
    }
  }

  private static void navigateToBaidu(Activity activity, String addressDetail, double lat,
      double lon) {
    if (AppUtils.isPackageInstalled("com.baidu.BaiduMap")) {
      try {
        // Intent.getIntent parses an intent: URI that names the bdapp scheme and the Baidu
        // package, with raw lat and lon in that order. A malformed string raises
        // URISyntaxException, which is only logged, so nothing opens.
        Intent intent = Intent.getIntent("intent://map/direction?" +
            "destination=latlng:" + lat + "," + lon + "|name:" + Uri.encode(addressDetail) +
            "&mode=driving&" +
            "&src=distribution#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        activity.startActivity(intent);
      } catch (URISyntaxException e) {
        Log.e("intent", e.getMessage());
      }
    } else {
      Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
      Intent it = new Intent(Intent.ACTION_VIEW, uri);
      if (it.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(it);
      }
    }
  }

  /**
   * Instead of a package check, this method tests whether any app resolves the qqmap intent, and
   * falls back to the store page when none does.
   */
  private static void navigateToTencent(Activity activity, String addressDetail, double lat,
      double lon) {
    GeoCoord coord = CoordinateTransform.transform(new GeoCoord(lon, lat));
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.addCategory("android.intent.category.DEFAULT");
    // tocoord is latitude then longitude, taken from the transformed coordinate.
    intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(addressDetail) + "&tocoord="
        + coord.getLatitude() + "," + coord.getLongitude()));

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    } else {
      Uri uri = Uri.parse("market://details?id=com.tencent.map");
      Intent it = new Intent(Intent.ACTION_VIEW, uri);
      if (it.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(it);
      }
    }
  }
}

/*
 * Centres a map on a hospital position passed in the Intent extras and marks it with a single
 * icon. onCreate reads the title and the lat/lng strings before initView builds the map, and the
 * lifecycle overrides forward resume, pause and destroy to the MapView.
 */
package com.bm.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.baidu.location.LocationClient;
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
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.yuanhuayiliao.R;

/**
 * 描述：医院位置Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class HospitalMapActivity extends BaseActivity {
    private MapView mv_map;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private Bundle bundle;
    /**
     * These defaults apply when the Intent has no extras, and they centre the map at latitude 0,
     * longitude 0.
     */
    private String lng = "0.0";
    private String lat = "0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_hospital_map);
        AppManager.getInstance().addActivity(this);
        setTitleName("医院位置");
        bundle = getIntent().getExtras();
        if (bundle != null) {
            setTitleName(bundle.getString("name"));
            // When extras exist they must hold lng and lat as decimal strings. A missing key
            // leaves null, and Double.parseDouble throws on it in initView.
            lng = bundle.getString("lng");
            lat = bundle.getString("lat");
        }
        initView();
    }

    private void initView() {
        mv_map = (MapView) findViewById(R.id.mv_map);
        mBaiduMap = mv_map.getMap();
        // LatLng takes latitude first, then longitude; the zoom 15 status is applied after the
        // marker is added.
        LatLng cenpt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        BitmapDescriptor db = BitmapDescriptorFactory.fromResource(R.drawable.icon_poi);
        OverlayOptions oo = new MarkerOptions().icon(db).position(cenpt);
        mBaiduMap.addOverlay(oo);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Baidu MapView has to receive the Activity lifecycle calls, so each override forwards
        // to it after the superclass call.
        mv_map.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }
}

/*
 * Shows a map screen with built-in zoom controls and overlays that stay drawn while zooming. The
 * map manager is kept on the application object: it is created and initialised with the key only
 * when absent, then started on every create before the map activity is initialised with it.
 */
package com.bralania.home;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKMapViewListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.bralania.R;

public class HomeDetailMapViewActivity extends MapActivity {
	MapView mMapView = null;
	private MapApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapviewdetail);
		app = (MapApplication) this.getApplication();
		// Reusing the manager already stored on the application avoids a second init when another
		// screen created it first.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(this);
			app.mapManager.init(app.mStrKey, new MapApplication.MyGeneralListener());
		}
		app.mapManager.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mapManager);

		mMapView = (MapView) findViewById(R.id.bmapViewdetail);
		// 设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);

		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mMapView.setDrawOverlayWhenZooming(true);
		mMapView.regMapViewListener(app.mapManager, new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}

/*
 * Lets the user pick a place from a list of nearby points and returns its name and coordinates to
 * the caller. A location client feeds fixes to MyLocationListener. The first fix centres the map
 * and starts a reverse geocode, whose result fills the list through onGetReverseGeoCodeResult.
 * After that, each finished map move geocodes the new centre, and a keyword search in the stored
 * city replaces both the list and the map markers through onGetPoiResult. The isSearchZoom flag
 * links that search to the map-move listener, and a shared wait dialog is shown before each
 * request and dismissed in the callbacks.
 */
package com.ixlenix.avtivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixlenix.R;
import com.ixlenix.adapter.LocationListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.customview.CToast;
import com.ixlenix.util.PoiOverlay;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;

import java.util.List;

/**
 * 定位页
 */
public class MapLocationActivity extends BaseActivity  implements OnGetGeoCoderResultListener,OnGetPoiSearchResultListener{
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	// 定位相关
	public LocationClient mLocationClient = null;
	/**
	 * The first fix sets this to false, so only that fix recentres the map and fills the list.
	 * Later fixes, which arrive every 1000 ms, only move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Set just before zoomToSpan in onGetPoiResult and cleared by the next
	 * onMapStatusChangeFinish, so the search list survives exactly that one move.
	 */
	boolean isSearchZoom = false;// 地图正移到关键字搜索结果处，这次移动不反查地址
	@SuppressLint("InflateParams")
	public BDLocationListener myListener = new MyLocationListener();
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.mipmap.icon_mark);

	GeoCoder mSearch = null;
	private Marker mMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;//当前定位模式
	BitmapDescriptor mCurrentMarker;
	private PoiSearch mPoiSearch = null;

	private LinearLayout llTitleBack;
	private LinearLayout llTitleSearch;
	private EditText edTitleKey;

	private ListView poiListView;
	/**
	 * Point of the first fix; it becomes the location of the extra entry put at the top of each
	 * reverse-geocode list.
	 */
	private LatLng mFristLocationll;//首次地位点

	private LocationListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);
		initView();
	}
	
	protected void initView(){
		initLocation();
		
		llTitleBack = (LinearLayout)findViewById(R.id.llTitleBack);
		llTitleSearch = (LinearLayout)findViewById(R.id.llTitleSearch);
		edTitleKey = (EditText)findViewById(R.id.edTitleKey);
		llTitleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MapLocationActivity.this.finish();
			}
		});
		llTitleSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a non-empty keyword starts a search. The city is the stored "usercityname"
				// value, or the code's default when none is stored, and pageNum(0) requests the
				// first page of results.
				if(!TextUtils.isEmpty(edTitleKey.getText())){
					String cityName = SharedPreferencesUtil.getString(MapLocationActivity.this, "usercityname", "苏州市");//城市名称
					mPoiSearch.searchInCity((new PoiCitySearchOption())
							.city(cityName)
							.keyword(edTitleKey.getText().toString()).pageNum(0));
					// Dismissed at the top of onGetPoiResult.
					UIUtil.showWaitDialog(MapLocationActivity.this);
				}else{
					CToast.showToast(getApplicationContext(), "请输入地址搜索", Toast.LENGTH_SHORT);
				}
				
			}
		});
		
		poiListView = (ListView)findViewById(R.id.locationList);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped PoiInfo goes back with RESULT_OK: its name as "address" and its
				// coordinates as strings made by concatenation, e.g. 31.3 + "" gives "31.3", so
				// the receiver has to parse them.
				PoiInfo poiInfo = (PoiInfo)poiListView.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("address", poiInfo.name);
				intent.putExtra("latitude", poiInfo.location.latitude + "");
				intent.putExtra("longitude", poiInfo.location.longitude + "");
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
		// Covers the wait for the first fix; onReceiveLocation dismisses it.
		UIUtil.showWaitDialog(this);
		adapter = new LocationListAdapter(this);
		poiListView.setAdapter(adapter);
	}

	private void initLocation() {
		mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;//当前的定位模式是非追随模式
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 打开高精度定位模式，才允许获取地址信息
		option.setCoorType("bd09ll");
		// A fix is requested every 1000 ms and onReceiveLocation runs for each one, which is why
		// isFirstLoc guards the one-time work.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 可选，是否需要位置描述信息，默认为不需要，即参数为false
		option.setIsNeedLocationPoiList(true);// 可选，是否需要周边POI信息，默认为不需要，即参数为false
		option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// 地图状态改变开始
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				mMarker = null;
			}

			// 地图状态改变结束
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Every finished pan or zoom reverse-geocodes the new centre and replaces the
				// list, except the move to the keyword results, whose list stays. The first-fix
				// animation also ends here, so the starting point is geocoded a second time.
				if (isSearchZoom) {
					isSearchZoom = false;
				} else {
					updateMapState();
				}
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				mMarker = null;
			}
		});

		// Both search objects report back to this activity through the listener interfaces it
		// implements, and both are destroyed in onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocationClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		bd.recycle();
		// Releases the geocoder and POI search created in initLocation.
		mSearch.destroy();
		mPoiSearch.destroy();
	}

	// 地图状态改变结束后找到中心点坐标
	private void updateMapState() {
		// Takes the map's centre (target) after the move and reverse-geocodes it, so the list
		// shows points around wherever the user stopped.
		MapStatus ms = mBaiduMap.getMapStatus();
		final LatLng center = ms.target;
		initOverlay(center);
	}

	/**
	 * Starts an asynchronous reverse geocode of the point. The answer arrives in
	 * onGetReverseGeoCodeResult, which closes this dialog on both success and failure.
	 */
	public void initOverlay(LatLng centerPoint) {
		UIUtil.showWaitDialog(this);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
		.location(centerPoint));

	}

	/**
	 * 实现定位SDK定位回调监听接口
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			Log.d("MyLocationListener", "location mMapView !null");
			// Accuracy radius and position come from the fix; the direction is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())// 得到定位精度信息
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// 给地图设置定位数据
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				// The first fix is stored, the map animates to it at zoom 18, the wait dialog from
				// initView closes, and a reverse geocode of the same point fills the list.
				mFristLocationll = new LatLng(location.getLatitude(),
						location.getLongitude());
				
				// 设置锁定定位图标的指定位置并缩放地图,在定位启动的时候
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(mFristLocationll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				
				UIUtil.dismissDlg();
				
				LatLng centerPoint = new LatLng(location.getLatitude(),
						location.getLongitude());

				initOverlay(centerPoint);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			StringBuffer sb = new StringBuffer(256);
			List<Poi> list = poiLocation.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			UIUtil.dismissDlg();
		}
	}

	// 导入poi查询覆盖物（其他模式下）
	private class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(BaiduMap baiduMap, Activity activity) {
			super(baiduMap, activity);
		}

		// 点击覆盖物时的监听
		@Override
		public boolean onPoiClick(int index) {
			// Runs PoiOverlay's own tap handling, then returns true to mark the marker tap as
			// handled.
			super.onPoiClick(index);
			return true;
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On success the map jumps to the found location and that location is reverse-geocoded, so
		// the list refreshes through onGetReverseGeoCodeResult. On null or error, a toast shows
		// and the dialog closes.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			UIUtil.dismissDlg();
			return;
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(result.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			UIUtil.dismissDlg();
			return;
		}
		

		// An extra first entry named "我要隐身" is placed at the first-fix location, so choosing it
		// returns the starting point instead of a nearby place. With a null list nothing changes
		// and the previous list stays.
		List<PoiInfo> list = result.getPoiList();
		PoiInfo poiInfo = new PoiInfo();
		poiInfo.name = "我要隐身";
		poiInfo.location = mFristLocationll;
		if (list != null) {
			list.add(0,poiInfo);
			adapter.setDatas(list);
		}
		UIUtil.dismissDlg();

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The dialog from the search button closes before any branch runs, so every outcome ends
		// it.
		UIUtil.dismissDlg();
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// On success, old markers are cleared, the results are drawn with tap handling, the
			// view zooms to fit them, and the list is replaced by the results without the extra
			// first entry.
			mBaiduMap.clear();
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap, this);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			//在地图上添加标注并显示
			overlay.addToMap();
			// Must be set before zoomToSpan so the move that call causes does not reverse-geocode
			// and overwrite this list.
			isSearchZoom = true;
			overlay.zoomToSpan();
			List<PoiInfo> list = result.getAllPoi();
			if (list != null) {
				adapter.setDatas(list);
			}
			return;
		}
		// An ambiguous keyword changes nothing. Any other error code also falls through with no
		// toast and no list change.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		
	}
}

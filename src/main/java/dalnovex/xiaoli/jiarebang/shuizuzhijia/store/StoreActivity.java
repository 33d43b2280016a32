/*
 * Shows retail store locations on an AMap 2D map, with a detail panel for the selected store and
 * buttons to call or navigate to it. A location fix from LocationUtil or a city chosen in
 * AddressFragment sets cityNo and calls LingShouPresenter.newBranchSearch. The presenter answers
 * through the Observer callback update, which fills the panel with the first record and redraws
 * the store markers. Zooming out to level 8 or below switches to a search with an empty city code,
 * and zooming back in returns to the city search. Tapping a store marker reads the record stored
 * on the marker and shows it in the panel.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.store;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.dalmenix.pondteam.base.BaseActivity;
import com.dalmenix.pondteam.bean.NewNavigationBean;
import com.dalmenix.pondteam.db.DBManager;
import com.dalmenix.pondteam.utils.Const;
import com.dalmenix.pondteam.utils.loadingutil.MAlert;
import com.dalmenix.pondteam.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.custom.My2dMapView;
import dalnovex.xiaoli.jiarebang.presenter.LingShouPresenter;
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.me.AddressFragment;
import dalnovex.xiaoli.jiarebang.utils.GPSUtil;
import dalnovex.xiaoli.jiarebang.utils.LocationUtil;
import dalnovex.xiaoli.jiarebang.utils.Util;

public class StoreActivity extends BaseActivity implements View.OnClickListener, Observer, LocationUtil.OnLocationResult, AddressFragment.GetInforListener{

	public static double lat;
	public static double lng;

	TextView tvContacts;
	TextView tvPhones;
	TextView tvMobilePhones;
	TextView addr;
	TextView tvNavigation;
	TextView tvLocation;
	ScrollView xScrollView;
	TextView anquanyanzheng;

	private String cityName;
	protected String cityCode;
	String area;
	String areacode;
	private String cityNo;
	protected String contactName;
	protected String phone;
	protected String mobile;
	String latLongString;

	My2dMapView bmapsView = null;
	ImageView reback;
	RelativeLayout realyoutcity;
	private RelativeLayout relyoutDaoHang;
	// 正在定位...
	TextView txt_exist;

	ImageView img_back;
	// 门店查询
	TextView txt_title;

	TextView txt_right;
	LinearLayout li_data;
	RelativeLayout lineMap;
	ImageView img_empty;

	private Cursor cursor;
	private DBManager dbManager;
	SQLiteDatabase database;

	private NewNavigationBean.NavigationDetail navi;
	private NewNavigationBean navigationBean;
	LingShouPresenter userPresenter;
	LocationUtil locationUtil;
	AMap baiduMap;
	/**
	 * Passed unchanged to the navigation screen; nothing in this class changes it from 0.
	 */
	int searchType = 0;

	boolean isFirstLoc = true; // 是否首次定位

	int page = 1;

	int size = 100;
	/**
	 * Holds only the store markers drawn by setMapData, so the next result can remove them; the
	 * own-location marker is not in this list and stays on the map.
	 */
	private ArrayList<Marker> markerArrayList = new ArrayList<Marker>();
	/**
	 * Lets only the first location fix start a search; the city picker also sets it so later fixes
	 * do not replace a city the user chose.
	 */
	boolean isSearch = false;

	private String provinceName;

	/**
	 * Set to 1 while the empty-code search is active and to 0 for city searches.
	 */
	private int all = 0;

	@Override
	protected  void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.fragment_store);
		initData();
	}

	protected void initData() {
		// The map view gets its lifecycle onCreate before getMap is called on it.
		bmapsView.onCreate(savedInstanceState);
		userPresenter = new LingShouPresenter(this);
		descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_descriptor2));
		baiduMap = bmapsView.getMap();
		locationUtil=new LocationUtil(this,this);
		initTop();
		initMapViewEvent();
		initMyLocationInMap();
	}
	/**
	 * 设置自己的定位在地图上
	 */
	private void initMyLocationInMap() {
		MarkerOptions markerOptions = new MarkerOptions();
		// Uses the same GPSUtil.bd09_To_Gcj02 call that setMapData applies to every store, so this
		// marker and the store markers share one coordinate system.
		double[] doubles = GPSUtil.bd09_To_Gcj02(Const.lat, Const.lng);
		markerOptions.position(new LatLng(doubles[0], doubles[1]));
		markerOptions.title("我的位置");
		markerOptions.draggable(true);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.mo_location_in_map)));
		//向地图上添加Marker，并显示
		baiduMap.addMarker(markerOptions).setObject(null);
	}

	private void initTop() {
		txt_exist.setText(getString(R.string.position_ing));
		txt_title.setText(getString(R.string.store_query));
		txt_title.setTextColor(getResources().getColor(R.color.main_green));
		txt_right.setText("返回");
		txt_right.setVisibility(View.VISIBLE);
		img_back.setVisibility(View.GONE);
		txt_exist.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jiantou_down, 0);
	}

	private void initMapViewEvent() {
		baiduMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// isAll makes only a crossing of zoom 8 start a query. For example, zoom 10 to 7
				// starts the empty-code search, 7 to 6 starts nothing, and 6 to 12 starts the
				// search for cityNo again.
				if (cameraPosition.zoom <= 8&&!isAll) {
					showProgressDialog("正在查询全国门店", true);
					all = 1;
					isAll = true;
					userPresenter.newBranchSearch("");
				} else if(cameraPosition.zoom > 8&&isAll) {
					showProgressDialog("正在查询" + cityName + "下的门店", true);
					isAll = false;
					all = 0;
					userPresenter.newBranchSearch(cityNo);
				}
			}

		});
		baiduMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Store markers carry their record from setMapData; the own-location marker
				// carries null.
				NewNavigationBean.NavigationDetail navigationDetail = (NewNavigationBean.NavigationDetail) marker.getObject();
				if (navigationDetail != null) {
					setStoreDetail(navigationDetail);
				}
				// Returning false leaves the map's default marker-click handling in place.
				return false;
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		// handlerError returns null when there is nothing to process. The progress dialog is
		// closed first in every case, and any exception from closing it is ignored.
		ResultEntity resultEntity = handlerError(data);
		try {
			closeProgressDialog();
		}catch (Exception e){
		}

		if (resultEntity == null) {
			return;
		}
		if (resultEntity.getCode() != 0) {
			MAlert.alert(resultEntity.getMsg());
			return;
		}
		if (resultEntity.getEventType() == LingShouPresenter.branchSearch_success) {
			NewNavigationBean response = new Gson().fromJson((String) resultEntity.getData(), NewNavigationBean.class);
			// Only city results are kept in navigationBean, so the navigation button always sends
			// the last city list, even after an empty-code search.
			navigationBean = response;

			if (navigationBean == null) {
				MAlert.alert("出错了");
				return;
			}
			//有门店显示门店数据，没门店显示图片
			if (navigationBean.getRecords().size() > 0) {
				li_data.setVisibility(View.VISIBLE);
				img_empty.setVisibility(View.GONE);
				setStoreDetail(navigationBean.getRecords().get(0));
				setMapData(navigationBean.getRecords());
			}else {
				img_empty.setVisibility(View.VISIBLE);
				li_data.setVisibility(View.GONE);
			}
		} else if (resultEntity.getEventType() == LingShouPresenter.branchSearch_fail) {
			MAlert.alert(resultEntity.getData());
		} else if (resultEntity.getEventType() == LingShouPresenter.branchSearchAll_success) {
			ArrayList<NewNavigationBean.NavigationDetail> navigationDetails = (ArrayList<NewNavigationBean.NavigationDetail>) resultEntity.getData();
			setStoreDetail(navigationDetails.get(0));
			setMapData(navigationDetails);
		}else if (resultEntity.getEventType() == LingShouPresenter.branchSearchAll_fail) {
			MAlert.alert(resultEntity.getData());
		}

	}

	/**
	 * Counts characters with codes 1 to 126 as half a unit and all others as one, then rounds. For
	 * example, "ab" gives 1, "abc" gives 1.5 which rounds to 2, and two ASCII letters plus one CJK
	 * character give 2.
	 */
	public static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setMapData(List<NewNavigationBean.NavigationDetail> navigationDetails) {

		// Moves the camera to the first record and keeps the current zoom level.
		double[] doubles = GPSUtil.bd09_To_Gcj02(navigationDetails.get(0).getLat(), navigationDetails.get(0).getLng());
		//让地图跳转到门店
		LatLng latLng = new LatLng(doubles[0], doubles[1]);
		CameraUpdate update = CameraUpdateFactory.changeLatLng(latLng);
		baiduMap.moveCamera(update);

		//清空原有的marker项
		for(Marker marker:markerArrayList){
			marker.remove();
		}
		// The list is replaced rather than cleared, so the old Marker objects are dropped after
		// they are removed from the map.
		baiduMap.invalidate();
		markerArrayList = new ArrayList<Marker>();
		for (int i = 0; i < navigationDetails.size(); i++) {
			NewNavigationBean.NavigationDetail detail = navigationDetails.get(i);
			MarkerOptions ooA = new MarkerOptions();
			double[] doubles1 = GPSUtil.bd09_To_Gcj02(detail.getLat(), detail.getLng());
			ooA.position(new LatLng(doubles1[0], doubles1[1]));
			ooA.anchor(0.5f,1.0f);
			ooA.title(detail.getName());
			int storeType = detail.getStoreType();
			// Clamps the type to index 0 through 3 of the store_types array; any other value uses
			// index 1.
			if(storeType>3||storeType<0){
				storeType = 1;
			}
			String s = getResources().getStringArray(R.array.store_types)[storeType];
			// Half the byte-length difference between the name and the type label, with bytes
			// counted in the platform default charset.
			int length = (detail.getName().getBytes().length - s.getBytes().length)/2;
			if(length>0){
				// length*1.5 is a double, so its decimal text goes into the format string. For
				// length 3 the format becomes "%-4.5s", which formats "" as 4 spaces; for length 2
				// it is "%-3.0s", giving 3 spaces. These spaces go before the label.
				s = String.format("%-"+length*1.5+"s"+s,"");
			}
			ooA.snippet(s);
			ooA.draggable(true);

			BitmapDescriptor bitmapDescriptor3 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.map_descriptor2));
			BitmapDescriptor bitmapDescriptor4 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.map_descriptor3));
			BitmapDescriptor bitmapDescriptor5 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.map_descriptor1));

			//添加图片
			switch (detail.getStoreType()) {
				case 1:
					ooA.icon(bitmapDescriptor3);
					break;
				case 2:
					ooA.icon(bitmapDescriptor4);
					break;
				case 3:
					ooA.icon(bitmapDescriptor5);
					break;
			}
			Marker marker = (Marker) baiduMap.addMarker(ooA);
			// This is the object the marker click listener reads back.
			marker.setObject(detail);
			markerArrayList.add(marker);
		}
	}

	/**
	 * 设置门店详情页面
	 * @param navi
	 */
	private void setStoreDetail(NewNavigationBean.NavigationDetail navi) {
		// Kept so the navigation button can pass the store currently shown in the panel.
		this.navi = navi;
		addr.setText(navi.getAddressDetail());
		tvContacts.setText(navi.getPersonName());
		tvPhones.setText(navi.getTelephone());
		tvMobilePhones.setText(navi.getMobile());
		contactName = navi.getMobile();
		phone = navi.getTelephone();
		mobile = navi.getMobile();
	}

	boolean isAll = false;

	BitmapDescriptor descriptor = null;

	@Override
	public void getLatAndLng(String province, String city, double lat, double lng, String address) {
		// The search starts once; later location callbacks only return.
		if(!isSearch){
			isSearch = true;
			// "市" is removed from the province name before the province id is looked up, and that
			// id is then used to find the city number.
			cityNo = Util.queryCityNo(city, Util.queryProvinceId(province.replace("市","")));
			cityName = city;
			provinceName = province;
			// The label update is posted to the UI thread because views may only be changed there,
			// and this callback is not guaranteed to run on it.
			runOnUiThread(()-> {
				txt_exist.setText(city);
			});
			all = 0;
			userPresenter.newBranchSearch(cityNo);
		}
	}

	@Override
	public void onDestroy() {
		// The map view has its own lifecycle and is forwarded each activity lifecycle event.
		if (bmapsView != null)
			bmapsView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (bmapsView != null)
			bmapsView.onResume();
		super.onResume();

	}

	@Override
	public void onPause() {
		if (bmapsView != null)
			bmapsView.onPause();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvContacts:
				String num = contactName;// 联系人的电话号码
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));

					// Without CALL_PHONE permission the permission is requested with code 666 and
					// the user is alerted. Nothing retries the call here, so the user has to tap
					// again after granting it.
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},666);
						MAlert.alert("请先允许拨打电话权限");
						return;
					}
					startActivity(intent);
				}
				break;

			case R.id.tvPhones:
				String num2 = phone;// 联系人的电话号码
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num2));
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},666);
						MAlert.alert("请先允许拨打电话权限");
						return;
					}
					startActivity(intent);
				}
				break;

			case R.id.tvMobilePhones:
				String num3 = mobile;// 联系人的电话号码
				{
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num3));
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},666);
						MAlert.alert("请先允许拨打电话权限");
						return;
					}
					startActivity(intent);
				}
				break;
			case R.id.tvNavigation:
				Intent intent=new Intent(this, Navigationactivity.class);
				// Nothing happens until at least one city search has succeeded. The records are
				// cast to ArrayList so they can go into the intent as one extra.
				if(navigationBean!=null&&navigationBean.getRecords()!=null){
					intent.putExtra("cityCode",cityCode);
					intent.putExtra("searchType",searchType);
					intent.putExtra("navi", navi);
					intent.putExtra("list",(ArrayList<NewNavigationBean.NavigationDetail>)(navigationBean.getRecords()));
					startActivity(intent);
				}
				break;
			case R.id.txt_exist:
				// The activity receives the chosen city through onGetinforListener. The area level
				// is hidden, and the current province and city are preselected once the location
				// is known.
				AddressFragment addressFragment = new AddressFragment(this);
				addressFragment.setAreaVisible(false);
				if(provinceName!=null){
					addressFragment.setProvince(provinceName);
					addressFragment.setCity(cityName);
				}
				addressFragment.show(getSupportFragmentManager(),"addressfragment");
				break;
			case R.id.txt_right:
				finish();
				break;
		}
	}

	@Override
	public void onGetinforListener(String provinceTemp, String cityTemp, String areaTemp, String districtTemp, String cityNoTemp, String districtNoTemp) {
		// The city picked by the user replaces the located city and starts a new city search at
		// once. Setting isSearch makes later location fixes leave this choice alone.
		this.cityNo=cityNoTemp;
		this.cityName=cityTemp;
		this.provinceName=provinceTemp;
		isSearch = true;
		txt_exist.setText(cityTemp);
		all = 0;
		userPresenter.newBranchSearch(cityNo);
	}
}

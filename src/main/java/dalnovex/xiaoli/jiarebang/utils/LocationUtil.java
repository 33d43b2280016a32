/*
 * Starts a single Baidu location request, with the address, as soon as it is constructed; the
 * first result stops the client, is written to the shared places, and is then passed to the
 * listener.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalmenix.pondteam.utils.Const;
import com.dalmenix.pondteam.utils.SPUtils;

import dalnovex.xiaoli.jiarebang.app.CommonParams;

/**
 * Locates the phone once (Baidu location, with its address) and reports province, city, latitude,
 * longitude and district to the listener, after keeping them where the app reads them: CommonParams,
 * Const.lat/lng and the "location_lat"/"location_lng" preferences.
 */
public class LocationUtil {

    public interface OnLocationResult {
        void getLatAndLng(String provinceName, String cityName, double lat, double lng, String areaName);
    }

    public LocationUtil(Context context, OnLocationResult listener) {
        LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        // A scan span of 0 asks for one fix rather than periodic updates.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping here ends the request after this first callback; a null result leaves
                // the stored values unchanged and never reaches the listener.
                client.stop();
                if (location == null) {
                    return;
                }
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                CommonParams.setProvince(location.getProvince());
                CommonParams.setCity(location.getCity());
                CommonParams.setLat(lat);
                CommonParams.setLng(lng);
                Const.lat = lat;
                Const.lng = lng;
                // Stored as strings, so readers must parse them back to double.
                SPUtils.put(context, null, "location_lat", String.valueOf(lat));
                SPUtils.put(context, null, "location_lng", String.valueOf(lng));
                // The listener is called last, so it already sees the new values in CommonParams,
                // Const and the preferences.
                listener.getLatAndLng(location.getProvince(), location.getCity(), lat, lng, location.getDistrict());
            }
        });
        client.start();
    }
}

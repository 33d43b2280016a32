package dalnovex.xiaoli.jiarebang.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalmenix.pondteam.utils.Const;
import com.dalmenix.pondteam.utils.SPUtils;

import dalnovex.xiaoli.jiarebang.R;
import dalnovex.xiaoli.jiarebang.app.CommonParams;

/**
 * Locates the phone once and reports province, city, latitude, longitude and district to the
 * listener (on the main thread), after keeping them where the app reads them: CommonParams,
 * Const.lat/lng and the "location_lat"/"location_lng" preferences. There is no positioning
 * service here: the fix is the location_fix setting ("province|city|district|lat|lng").
 */
public class LocationUtil {

    public interface OnLocationResult {
        void getLatAndLng(String provinceName, String cityName, double lat, double lng, String areaName);
    }

    public LocationUtil(Context context, OnLocationResult listener) {
        String[] fix = context.getString(R.string.location_fix).split("\\|");
        final String province = fix[0];
        final String city = fix[1];
        final String area = fix[2];
        final double lat = Double.parseDouble(fix[3]);
        final double lng = Double.parseDouble(fix[4]);
        CommonParams.setProvince(province);
        CommonParams.setCity(city);
        CommonParams.setLat(lat);
        CommonParams.setLng(lng);
        Const.lat = lat;
        Const.lng = lng;
        SPUtils.put(context, null, "location_lat", String.valueOf(lat));
        SPUtils.put(context, null, "location_lng", String.valueOf(lng));
        new Handler(Looper.getMainLooper()).post(() -> listener.getLatAndLng(province, city, lat, lng, area));
    }
}

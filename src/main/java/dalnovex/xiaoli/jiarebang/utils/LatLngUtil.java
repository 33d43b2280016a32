package dalnovex.xiaoli.jiarebang.utils;

import com.amap.api.maps2d.model.LatLng;

/** A store's (Baidu) coordinates as Gaode wants them. */
public class LatLngUtil {

    public static LatLng convert2Gaode(double lat, double lng) {
        double[] gcj = GPSUtil.bd09_To_Gcj02(lat, lng);
        return new LatLng(gcj[0], gcj[1]);
    }
}

/*
 * AMap 2D MapView subclass that adds nothing; both constructors pass straight through, so code or
 * layouts can create it.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.MapView;

/** The app's AMap 2D map view. */
public class My2dMapView extends MapView {

    public My2dMapView(Context context) {
        super(context);
    }

    public My2dMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

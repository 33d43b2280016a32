/*
 * Top-level helpers used across the pet shop screens: tagged logging, phone and number formatting,
 * mapping between order, service and pet type codes and their Chinese labels, opening the dialer,
 * and framing two points on a map.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds

import java.math.BigDecimal
import java.math.RoundingMode

private const val TAG = "MTJ"
fun logi(msg: String) {
    Log.i(TAG, "logi:$msg ")
}

fun loge(msg: String) {
    Log.e(TAG, "loge:$msg ")
}

fun logd(msg: String) {
    Log.d(TAG, "logd:$msg ")
}

/**
 * Only the length of 11 and a leading "1" are checked; the other characters are not.
 */
fun checkPhoneNum(num: String?): Boolean {
    return num != null && num.length == 11 && "1" == num.substring(0, 1)
}

/**
 * Pads on the left with zeros to length 4, e.g. "7" becomes "0007"; longer strings come back
 * unchanged.
 */
fun ft4(str: String): String {//格式为4个字符串
    var str = str
    while (str.length < 4) {
        str = "0$str"
    }
    return str
}


/**
 * Rounds half up to one decimal, e.g. 2.45 gives "2.5".
 */
fun formatToDouble1(value: Double): String {
    return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toString()
}


/**
 * Divides the numeric string by 100, e.g. "1250" gives 12.5; a non-numeric string throws
 * NumberFormatException.
 */
fun format2Point(price: String): Double {
    return price.toDouble() / 100
}

fun doubleArray(vararg data: Double): DoubleArray {
    var i = 0
    val ds = DoubleArray(data.size)
    for (datum in data) {
        ds[i++] = datum
    }
    return ds
}

fun getOrderStateDes(state: String): String {
    return when (state) {
        "initial" ->//初始状态
            "待接单"
        "store_confirm" ->//商家确认接单
            "商家确认接单"
        "rider_confirm" ->//骑手确认
            "骑手确认"
        "complete" ->//订单完成
            "订单完成"
        "in_service" ->
            "骑手服务"
        "cancel" ->
            "订单取消"
        "store_deny" ->
            "商家拒绝接单"
        else -> "未知状态"
    }
}

/**
 * Inverse of getPetTypeDes; an unknown label yields an empty string rather than a code.
 */
fun getPetType(type: String): String {
    when (type) {
        "大型犬" -> return "l_dog"
        "中型犬" -> return "m_dog"
        "小型犬" -> return "s_dog"
        "短毛猫" -> return "sh_cat"
        "长毛猫" -> return "lh_cat"
        else -> return ""
    }
}

fun getPetTypeDes(type: String): String {
    return when (type) {
        "l_dog" -> "大型犬"
        "m_dog" -> "中型犬"
        "s_dog" -> "小型犬"
        "sh_cat" -> "短毛猫"
        "lh_cat" -> "长毛猫"
        else -> "未知类型"
    }
}

fun getServiceStateDes(state: String): String {
    return when (state) {
        "wait" -> "待评价"
        "evaluated" -> "已评价"
        else -> "未知状态"
    }
}

fun callPhone(context: Context, phoneNum: String) {
    // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
    val intent = Intent(Intent.ACTION_DIAL)
    val data = Uri.parse("tel:$phoneNum")
    intent.data = data
    context.startActivity(intent)
}

@SuppressLint("CheckResult")
//地图展示两个点，适应视角
fun showBound(startLatLng: LatLng, endLatLng: LatLng, mapView: MapView) {
    val baiDuMap = mapView.map
    val latLngs = ArrayList<LatLng>()
    latLngs.add(startLatLng)
    latLngs.add(endLatLng)

    val builder = LatLngBounds.Builder()
    for (i in latLngs.indices) {
        val p = latLngs[i]
        builder.include(p)
    }

    // The bounds update reads the view's width and height when it runs, 300 ms after posting.
    mapView.postDelayed({
        baiDuMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.width, mapView.height))
        mapView.postDelayed({
            // 100 ms later the map centres on the southern point's latitude and the mean
            // longitude, one zoom level further out, e.g. (30, 120) and (31, 121) give (30,
            // 120.5).
            val south = if (startLatLng.latitude < endLatLng.latitude) startLatLng else endLatLng
            val lat = south.latitude
            val lng = (startLatLng.longitude + endLatLng.longitude) / 2
            val latLng = LatLng(lat, lng)
            baiDuMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, baiDuMap.mapStatus.zoom - 1))
        }, 100)

    }, 300)
}

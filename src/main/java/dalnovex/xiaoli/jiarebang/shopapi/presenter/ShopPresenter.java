package dalnovex.xiaoli.jiarebang.shopapi.presenter;

import dalnovex.xiaoli.jiarebang.beans.StoreRank;
import dalnovex.xiaoli.jiarebang.beans.StoreOrder;
import dalnovex.xiaoli.jiarebang.beans.PayAnalyse;
import dalnovex.xiaoli.jiarebang.beans.OrderAnalyse;
import dalnovex.xiaoli.jiarebang.beans.GoodsAnalyseList;
import java.util.ArrayList;
import java.lang.reflect.Type;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.pondteam.volley.VolleyPresenter;

import java.util.Observer;

/** The app's shop requests to the server; each method sends one request (see VolleyPresenter). */
public class ShopPresenter extends VolleyPresenter {

    public ShopPresenter(Observer observer) {
        super(observer);
    }

    // ---- issue 6: shop ----

    // ---- issue 7: me, forum, playback ----

    private static final Type STORE_RANKS = new TypeToken<ArrayList<StoreRank>>() { }.getType();
    private static final Type STORE_ORDERS = new TypeToken<ArrayList<StoreOrder>>() { }.getType();
    public static String storeOrderList_success = "storeOrderList_success";
    public static String storeOrderDeliver_success = "storeOrderDeliver_success";

    /** A page of the goods ranking of the user's store for a period (seconds, end exclusive). */
    public void getGoodsRankList(String uid, long start, long end, int page, int rows) {
        post("store/goods_rank", GoodsAnalyseList.class, "getGoodsRankList_success", "getGoodsRankList_fail",
                "uid", uid, "start", start, "end", end, "page", page, "rows", rows);
    }

    public void getOrderAnalyse(String uid, long start, long end) {
        post("store/order_analyse", OrderAnalyse.class, "getOrderAnalyse_success", "getOrderAnalyse_fail", "uid", uid, "start", start, "end", end);
    }

    /** The region's stores by their orders in a month (month "MM"). */
    public void getStoreRankList(String uid, String year, String month) {
        post("store/rank", STORE_RANKS, "getStoreRankList_success", "getStoreRankList_fail", "uid", uid, "year", year, "month", month);
    }

    public void getPaySum(String uid, long start, long end) {
        post("store/pay_sum", PayAnalyse.class, "getPaySum_success", "getPaySum_fail", "uid", uid, "start", start, "end", end);
    }

    /** The store's orders in a state (0: all) placed in a period. */
    public void storeOrderList(String uid, int state, long start, long end, int page) {
        post("store/orders", STORE_ORDERS, storeOrderList_success, "storeOrderList_fail",
                "uid", uid, "state", state, "start", start, "end", end, "page", page);
    }

    public void storeOrderDeliver(String uid, String orderCode) {
        post("store/order/deliver", null, storeOrderDeliver_success, "storeOrderDeliver_fail", "uid", uid, "order_code", orderCode);
    }

    // ---- issue 8: web, Taobao ----

}

/*
 * Sends the shop and store-management requests. Each method makes one post call with a path, a
 * result type (a class, a TypeToken list type, or null), the success and fail event names, and
 * then pairs of parameter names and values. The list types are built once as TypeToken constants
 * because generic lists need them. Observers compare an answer's event type with the public static
 * names or with the literal names used by the store methods. A few requests take the user id from
 * EmptyUtil.getSp("id") rather than from an argument.
 */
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

import com.dalmenix.pondteam.bean.BannerBean;
import com.dalmenix.pondteam.utils.EmptyUtil;
import com.google.gson.reflect.TypeToken;
import dalnovex.xiaoli.jiarebang.beans.GoodsCommentBean;
import dalnovex.xiaoli.jiarebang.beans.OrderBean;
import dalnovex.xiaoli.jiarebang.beans.ShopCartBean;
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean;
import dalnovex.xiaoli.jiarebang.beans.ShopHomeTJBean;
import dalnovex.xiaoli.jiarebang.beans.StoreListBean;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Observer;

/** The app's shop requests to the server; each method sends one request (see VolleyPresenter). */
public class ShopPresenter extends VolleyPresenter {

    /**
     * The observer is handed to VolleyPresenter and receives each request's outcome.
     */
    public ShopPresenter(Observer observer) {
        super(observer);
    }

    // ---- shop ----
    private static final Type BANNERS = new TypeToken<ArrayList<BannerBean>>() { }.getType();
    /**
     * Cart answers are read as a list of ShopCartBean.
     */
    private static final Type CART = new TypeToken<ArrayList<ShopCartBean>>() { }.getType();
    /**
     * shopNearby reads a list of StoreListBean.ListEntity entries, not a StoreListBean.
     */
    private static final Type STORES = new TypeToken<ArrayList<StoreListBean.ListEntity>>() { }.getType();
    /**
     * No request here sends getAddress_success, and it has no fail partner.
     */
    public static String getAddress_success = "getAddress_success";
    /**
     * Each name is distinct text, so an observer can tell answers apart by comparing with these
     * fields.
     */
    public static String getShopBanners_success = "getShopBanners_success";
    public static String getShopBanners_fail = "getShopBanners_fail";
    public static String getShopRecommend_success = "getShopRecommend_success";
    public static String getShopRecommend_fail = "getShopRecommend_fail";
    public static String goodsList_success = "goodsList_success";
    public static String goodsList_fail = "goodsList_fail";
    public static String goodsDetail_success = "goodsDetail_success";
    public static String goodsDetail_fail = "goodsDetail_fail";
    public static String shopCartList_success = "shopCartList_success";
    public static String shopCartList_fail = "shopCartList_fail";
    public static String goodsCategory_success = "goodsCategory_success";
    public static String goodsCategory_fail = "goodsCategory_fail";
    public static String goodsCommentList_success = "goodsCommentList_success";
    public static String goodsCommentList_fail = "goodsCommentList_fail";
    public static String goodsCommentLike_success = "goodsCommentLike_success";
    public static String goodsCommentLike_fail = "goodsCommentLike_fail";
    public static String shopNearby_success = "shopNearby_success";
    public static String shopNearby_fail = "shopNearby_fail";
    public static String orderList_success = "orderList_success";
    public static String orderList_fail = "orderList_fail";
    public static String orderEvaluate_success = "orderEvaluate_success";
    public static String orderEvaluate_fail = "orderEvaluate_fail";

    /**
     * Instance getters return the same static strings. goodsDetail_fail, shopCartList_fail,
     * goodsCategory_*, shopNearby_fail and orderList_* have none and are read from the fields.
     */
    public String getGetAddress_success() { return getAddress_success; }
    public String getGetShopBanners_success() { return getShopBanners_success; }
    public String getGetShopBanners_fail() { return getShopBanners_fail; }
    public String getGetShopRecommend_success() { return getShopRecommend_success; }
    public String getGetShopRecommend_fail() { return getShopRecommend_fail; }
    public String getGoodsList_success() { return goodsList_success; }
    public String getGoodsList_fail() { return goodsList_fail; }
    public String getGoodsDetail_success() { return goodsDetail_success; }
    public String getShopCartList_success() { return shopCartList_success; }
    public String getGoodsCommentList_success() { return goodsCommentList_success; }
    public String getGoodsCommentList_fail() { return goodsCommentList_fail; }
    public String getGoodsCommentLike_success() { return goodsCommentLike_success; }
    public String getGoodsCommentLike_fail() { return goodsCommentLike_fail; }
    public String getShopNearby_success() { return shopNearby_success; }
    public String getOrderEvaluate_success() { return orderEvaluate_success; }
    public String getOrderEvaluate_fail() { return orderEvaluate_fail; }

    public void getShopBanners() {
        // Takes no parameters beyond the path.
        post("shop/banners", BANNERS, getShopBanners_success, getShopBanners_fail);
    }

    public void getShopRecommend(String area) {
        // The area is the only parameter; the answer is one ShopHomeTJBean.
        post("shop/recommend", ShopHomeTJBean.class, getShopRecommend_success, getShopRecommend_fail, "area", area);
    }

    /** type: top category (0 all, -1 new goods); top_cate_id: category (0 or -1 all); order: 0 default, 1 sales, 2 price up, 3 price down. */
    public void goodsList(String id, int type, int top_cate_id, String keyword, int order, int page, int rows, String city) {
        // The user id and city are sent along with the filter, sort and page values.
        post("shop/goods", ShopGoodsListBean.class, goodsList_success, goodsList_fail, "user_id", id, "type", type,
                "top_cate_id", top_cate_id, "keyword", keyword, "order", order, "page", page, "rows", rows, "city", city);
    }

    public void goodsDetail(int goodsId, String city) {
        // The answer is read as one ListBean, the same type as a goods-list entry.
        post("shop/goods/detail", ShopGoodsListBean.ListBean.class, goodsDetail_success, goodsDetail_fail, "id", goodsId, "city", city);
    }

    public void shopCartList(String id, String city) {
        // Read with the CART list type.
        post("shop/cart", CART, shopCartList_success, shopCartList_fail, "user_id", id, "city", city);
    }

    public void goodsCategory() {
        // Result type null, with no parameters.
        post("shop/categories", null, goodsCategory_success, goodsCategory_fail);
    }

    /** level: 0 all, 1 good, 2 middle, 3 bad; order 1: newest first. */
    public void goodsCommentList(int goodsId, int level, int order, int page, int rows) {
        // The user id comes from the stored "id", not from the caller.
        post("shop/comments", GoodsCommentBean.class, goodsCommentList_success, goodsCommentList_fail, "goods_id", goodsId,
                "level", level, "order", order, "page", page, "rows", rows, "user_id", EmptyUtil.getSp("id"));
    }

    /** like 1 likes the comment, 0 takes the like back. */
    public void goodsCommentLike(int commentId, int like) {
        // Like goodsCommentList, this sends the stored "id" as user_id.
        post("shop/comments/like", null, goodsCommentLike_success, goodsCommentLike_fail, "id", commentId, "like", like,
                "user_id", EmptyUtil.getSp("id"));
    }

    public void shopNearby(String uid, double lat, double lng, String cityNo, int size, int page) {
        // The argument order is lat, lng, then size before page, which differs from the order of
        // the posted names; callers must match it.
        post("shop/nearby", STORES, shopNearby_success, shopNearby_fail, "user_id", uid, "lat", lat, "lng", lng,
                "city_no", cityNo, "size", size, "page", page);
    }

    public void orderList(String uid, int state) {
        // One call per order state, with no paging.
        post("shop/orders", OrderBean.class, orderList_success, orderList_fail, "user_id", uid, "state", state);
    }

    public void orderEvaluate(String orderCode, String evaluate) {
        // The user id is again the stored "id".
        post("shop/order/evaluate", null, orderEvaluate_success, orderEvaluate_fail, "order_code", orderCode,
                "evaluate", evaluate, "user_id", EmptyUtil.getSp("id"));
    }


    // ---- me, forum, playback ----

    private static final Type STORE_RANKS = new TypeToken<ArrayList<StoreRank>>() { }.getType();
    /**
     * Read as a list of StoreOrder by storeOrderList.
     */
    private static final Type STORE_ORDERS = new TypeToken<ArrayList<StoreOrder>>() { }.getType();
    /**
     * Only these two store success names are fields; the store fail names and the other store
     * events are literal strings in the calls.
     */
    public static String storeOrderList_success = "storeOrderList_success";
    public static String storeOrderDeliver_success = "storeOrderDeliver_success";

    /** A page of the goods ranking of the user's store for a period (seconds, end exclusive). */
    public void getGoodsRankList(String uid, long start, long end, int page, int rows) {
        // The observer must compare with these literal event names, since no fields hold them.
        post("store/goods_rank", GoodsAnalyseList.class, "getGoodsRankList_success", "getGoodsRankList_fail",
                "uid", uid, "start", start, "end", end, "page", page, "rows", rows);
    }

    public void getOrderAnalyse(String uid, long start, long end) {
        // The same period arguments as the ranking, with no paging.
        post("store/order_analyse", OrderAnalyse.class, "getOrderAnalyse_success", "getOrderAnalyse_fail", "uid", uid, "start", start, "end", end);
    }

    /** The region's stores by their orders in a month (month "MM"). */
    public void getStoreRankList(String uid, String year, String month) {
        // Year and month are sent as text; the answer is a list of StoreRank.
        post("store/rank", STORE_RANKS, "getStoreRankList_success", "getStoreRankList_fail", "uid", uid, "year", year, "month", month);
    }

    public void getPaySum(String uid, long start, long end) {
        // The answer is one PayAnalyse for the period.
        post("store/pay_sum", PayAnalyse.class, "getPaySum_success", "getPaySum_fail", "uid", uid, "start", start, "end", end);
    }

    /** The store's orders in a state (0: all) placed in a period. */
    public void storeOrderList(String uid, int state, long start, long end, int page) {
        // Paged by page alone; no page size is sent.
        post("store/orders", STORE_ORDERS, storeOrderList_success, "storeOrderList_fail",
                "uid", uid, "state", state, "start", start, "end", end, "page", page);
    }

    public void storeOrderDeliver(String uid, String orderCode) {
        // Result type null; success is reported under storeOrderDeliver_success.
        post("store/order/deliver", null, storeOrderDeliver_success, "storeOrderDeliver_fail", "uid", uid, "order_code", orderCode);
    }

    // ---- web, Taobao ----

}

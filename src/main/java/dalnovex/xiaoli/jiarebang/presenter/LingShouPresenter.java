package dalnovex.xiaoli.jiarebang.presenter;

import com.dalmenix.pondteam.bean.NavigationBean;
import com.dalmenix.pondteam.volley.VolleyPresenter;

import java.util.Observer;

/** The app's retail-and-forum requests to the server; each method sends one request (see VolleyPresenter). */
public class LingShouPresenter extends VolleyPresenter {

    public LingShouPresenter(Observer observer) {
        super(observer);
    }

    // ---- issue 6: shop ----
    public static final String branchSearch_success = "branchSearch_success";
    public static final String branchSearch_fail = "branchSearch_fail";
    public static final String branchSearchAll_success = "branchSearchAll_success";
    public static final String branchSearchAll_fail = "branchSearchAll_fail";

    /** The chain's stores of a city ("": all); the data is the answer's JSON text (NewNavigationBean). */
    public void newBranchSearch(String cityNo) {
        post("branch/search", null, branchSearch_success, branchSearch_fail, "city_no", cityNo);
    }


    // ---- issue 7: me, forum, playback ----

    // ---- issue 8: web, Taobao ----

    /** A page of the branch stores of a type (0: all) and city, nearest first when lng/lat are given (not -1); data: NavigationBean. */
    public void branchSearch(int type, String cityNo, String keyword, double lng, double lat, int page, int size) {
        post("branch/list", NavigationBean.class, branchSearch_success, branchSearch_fail,
                "type", type, "city_no", cityNo, "keyword", keyword, "lng", lng, "lat", lat, "page", page, "size", size);
    }

}

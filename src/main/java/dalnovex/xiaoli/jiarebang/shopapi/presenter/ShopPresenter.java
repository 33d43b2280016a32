package dalnovex.xiaoli.jiarebang.shopapi.presenter;

import com.dalmenix.pondteam.volley.VolleyPresenter;

import java.util.Observer;

/** The app's shop requests to the server; each method sends one request (see VolleyPresenter). */
public class ShopPresenter extends VolleyPresenter {

    public ShopPresenter(Observer observer) {
        super(observer);
    }

    // ---- issue 6: shop ----

    // ---- issue 7: me, forum, playback ----

    // ---- issue 8: web, Taobao ----

}

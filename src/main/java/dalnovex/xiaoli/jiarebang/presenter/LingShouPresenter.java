package dalnovex.xiaoli.jiarebang.presenter;

import com.dalmenix.pondteam.volley.VolleyPresenter;

import java.util.Observer;

/** The app's retail-and-forum requests to the server; each method sends one request (see VolleyPresenter). */
public class LingShouPresenter extends VolleyPresenter {

    public LingShouPresenter(Observer observer) {
        super(observer);
    }

    // ---- issue 6: shop ----

    // ---- issue 7: me, forum, playback ----

    // ---- issue 8: web, Taobao ----

}

package dalnovex.xiaoli.jiarebang.presenter;

import com.google.gson.JsonObject;
import com.dalmenix.pondteam.presenter.UserPresenter;
import com.dalmenix.pondteam.bean.TieZiModel;
import com.dalmenix.pondteam.bean.NavigationBean;
import com.dalmenix.pondteam.volley.VolleyPresenter;

import java.util.Observer;

/** The app's retail-and-forum requests to the server; each method sends one request (see VolleyPresenter). */
public class LingShouPresenter extends VolleyPresenter {

    public LingShouPresenter(Observer observer) {
        super(observer);
    }

    // ---- shop ----
    public static final String branchSearch_success = "branchSearch_success";
    public static final String branchSearch_fail = "branchSearch_fail";
    public static final String branchSearchAll_success = "branchSearchAll_success";
    public static final String branchSearchAll_fail = "branchSearchAll_fail";

    /** The chain's stores of a city ("": all); the data is the answer's JSON text (NewNavigationBean). */
    public void newBranchSearch(String cityNo) {
        post("branch/search", null, branchSearch_success, branchSearch_fail, "city_no", cityNo);
    }


    // ---- me, forum, playback ----

    /** The user's posts; data {list: {day: [post, ...]}} (or an empty list array). */
    public void By_Bbs_myPost(String uid, int page, int size) {
        post("bbs/my_posts", JsonObject.class, UserPresenter.By_Bbs_myPost_success, UserPresenter.By_Bbs_myPost_fail,
                "uid", uid, "page", page, "size", size);
    }

    public void By_Bbs_delPost(String uid, String postId) {
        post("bbs/del_post", null, UserPresenter.By_Bbs_delPost_success, UserPresenter.By_Bbs_delPost_fail, "uid", uid, "id", postId);
    }

    public void By_Bbs_detail(int id, String uid) {
        post("bbs/detail", TieZiModel.PostsAll.class, UserPresenter.By_Bbs_detail_success, UserPresenter.By_Bbs_detail_fail,
                "id", id, "uid", uid);
    }

    /** A page of the post's comments, newest first, each with its replies. */
    public void By_Bbs_listReply(String uid, String entityId, String lastReplyId, int page, int size) {
        post("bbs/replies", TieZiModel.class, UserPresenter.By_Bbs_listReply_success, UserPresenter.By_Bbs_listReply_fail,
                "uid", uid, "entity_id", entityId, "last_reply_id", lastReplyId, "page", page, "size", size);
    }

    /** A comment on post pid (rid "0") or a reply to comment rid, to user toUid; img: uploaded image ids, comma separated. */
    public void By_Bbs_addReply(String uid, String pid, String rid, String toUid, String content, String img, String client) {
        post("bbs/add_reply", null, UserPresenter.By_Bbs_addReply_success, UserPresenter.By_Bbs_addReply_fail,
                "uid", uid, "pid", pid, "rid", rid, "to_uid", toUid, "content", content, "img", img, "client", client);
    }

    // ---- web, Taobao ----

    /** A page of the branch stores of a type (0: all) and city, nearest first when lng/lat are given (not -1); data: NavigationBean. */
    public void branchSearch(int type, String cityNo, String keyword, double lng, double lat, int page, int size) {
        post("branch/list", NavigationBean.class, branchSearch_success, branchSearch_fail,
                "type", type, "city_no", cityNo, "keyword", keyword, "lng", lng, "lat", lat, "page", page, "size", size);
    }

}

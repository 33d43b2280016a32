/*
 * Puts uid, type and the files into one form map, reading each file fully into memory and
 * Base64-encoding it. The map is then posted as a form-encoded Volley StringRequest on one shared
 * queue. The response is parsed as JSON and handed to the UploadResult callback. Code 0 maps the
 * body to UploadImageBean, and any other code becomes a VolleyError carrying the server's msg. A
 * file read error fails the upload before any request is made.
 */
package dalnovex.xiaoli.jiarebang.utils.uploadmultipleimage;

import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalmenix.pondteam.app.MyApplication;
import com.dalmenix.pondteam.utils.Const;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dalnovex.xiaoli.jiarebang.beans.UploadImageBean;

/**
 * Uploads images to the server in one request ("upload": the user, the kind of upload and each
 * file under name[i], Base64) and reports the ids the server gave them.
 */
public class UploadImageUtils {
    /**
     * The queue is shared by all instances and created on the first upload with the application
     * context, so it does not hold any activity.
     */
    private static RequestQueue queue;
    private final String uid;
    private final String type;

    public interface UploadResult {
        void uploadSuccess(UploadImageBean response);

        void uploadFail(VolleyError error);
    }

    public UploadImageUtils(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }

    /**
     * A null path list is treated as empty, so the request then carries only uid and type.
     */
    public void beginUploadByPaths(String name, ArrayList<String> paths, UploadResult result) {
        ArrayList<File> files = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                files.add(new File(path));
            }
        }
        beginUpload(name, files, result);
    }

    public void beginUpload(String name, ArrayList<File> files, final UploadResult result) {
        final Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        try {
            for (int i = 0; i < files.size(); i++) {
                // Brackets are stripped from the name and an index is added. For example, name
                // "img[]" with two files gives the keys img[0] and img[1]. NO_WRAP keeps each
                // encoded value on one line.
                params.put(name.replace("[]", "") + "[" + i + "]", Base64.encodeToString(Files.readAllBytes(files.get(i).toPath()), Base64.NO_WRAP));
            }
        } catch (IOException e) {
            // Any file that cannot be read fails the whole batch. It is reported through the same
            // callback as network errors.
            result.uploadFail(new VolleyError(e));
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Const.baseUrl + "upload", response -> {
            JsonObject json = new JsonParser().parse(response).getAsJsonObject();
            if (json.get("code").getAsInt() == 0) {
                result.uploadSuccess(new Gson().fromJson(json, UploadImageBean.class));
            } else {
                result.uploadFail(new VolleyError(json.get("msg").getAsString()));
            }
        }, result::uploadFail) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads the form body from here, and the map was completely filled before
                // the request was built.
                return params;
            }
        };
        request.setShouldCache(false);
        // The socket timeout is 10 000 ms, with zero retries and a backoff multiplier of 1, so
        // each upload is attempted only once.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        // Lazy creation is guarded by the class lock, so concurrent first uploads build only one
        // queue.
        synchronized (UploadImageUtils.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(MyApplication.getInstance());
            }
        }
        queue.add(request);
    }
}

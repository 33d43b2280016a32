/*
 * Subclasses call post to send a form POST through one shared Volley queue. parse turns the body
 * into a ResultEntity, and deliver marks the Observable changed and notifies every registered
 * observer. All calls of one presenter share its observers, so each observer tells answers apart
 * by event type.
 */
package com.dalmenix.pondteam.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalmenix.pondteam.app.MyApplication;
import com.dalmenix.pondteam.utils.Const;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The presenters' transport: each call posts its form parameters to Const.baseUrl + action and
 * hands the answer ({code, msg, data}) to the observer, on the main thread, as a ResultEntity
 * whose event type is the success or the fail constant the caller passed.
 */
public class VolleyPresenter extends Observable {
    /**
     * Created on the first post from the application context and shared by every presenter.
     */
    private static RequestQueue queue;
    protected static final Gson GSON = new Gson();
    /**
     * Read when post builds the URL, so setBaseUrl only affects later calls.
     */
    protected String baseUrl = Const.baseUrl;

    public VolleyPresenter(Observer observer) {
        if (observer != null) {
            addObserver(observer);
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return queue;
    }

    /** keyValues: name, value, name, value, ...; null values are not sent. dataType null: data is the message. */
    protected void post(String action, final Type dataType, final String success, final String fail, Object... keyValues) {
        final Map<String, String> params = new HashMap<>();
        // Values are read two at a time, so an odd trailing name has no value and is dropped:
        // ("id", 5, "page") sends only id=5.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // Values are sent as text, so 5 becomes "5" and true becomes "true".
                params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl + action,
                response -> deliver(parse(response, dataType), success, fail),
                error -> deliver(new ResultEntity(-1, String.valueOf(error), null), success, fail)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body; the map is already filled before the
                // request is queued.
                return params;
            }
        };
        // With no caching and a 10-second timeout with 0 retries, a slow or failed call reports
        // once, as code -1 with the error's text.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue().add(request);
    }

    private static ResultEntity parse(String response, Type dataType) {
        try {
            JsonObject json = new JsonParser().parse(response).getAsJsonObject();
            // An answer without a code counts as -1, an error.
            int code = json.has("code") ? json.get("code").getAsInt() : -1;
            String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
            JsonElement data = json.get("data");
            Object value = null;
            if (data != null && !data.isJsonNull()) {
                // Data is typed only on success with a given type; otherwise it stays text, so
                // data 5 gives "5" and data {"a":1} gives its JSON text.
                if (dataType != null && code == 0) {
                    value = GSON.fromJson(data, dataType);
                } else {
                    value = data.isJsonPrimitive() ? data.getAsString() : data.toString();
                }
            }
            return new ResultEntity(code, msg, value);
        } catch (RuntimeException e) {
            return new ResultEntity(-1, "数据格式错误!~", null);
        }
    }

    private void deliver(ResultEntity entity, String success, String fail) {
        entity.setEventType(entity.code == 0 ? success : fail);
        // Without setChanged, notifyObservers would notify no one.
        setChanged();
        notifyObservers(entity);
    }
}

/*
 * Holds a server answer's code, message and data, plus the event type that VolleyPresenter sets
 * before notifying. Code 0 means success, and any other code, including -1 for transport or parse
 * failures, counts as an error.
 */
package com.dalmenix.pondteam.volley;

/** One answer of the server as the presenters hand it to their observer. */
public class ResultEntity {
    public int code;
    public String msg;
    public Object data;
    public String eventType;

    public ResultEntity(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean hasError() {
        return code != 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}

/*
 * A Gson deserializer that turns a JSON string, which may hold HTML markup, into styled text; JSON
 * null becomes empty text rather than null.
 */
package com.dalmenix.pondteam.volley;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/** Reads a server string (HTML allowed) into a Spanned field. */
public class String2Spanned implements JsonDeserializer<Spanned> {
    @Override
    public Spanned deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return Html.fromHtml(json.isJsonNull() ? "" : json.getAsString());
    }
}

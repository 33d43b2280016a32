package com.dalmenix.pondteam.utils;

import com.google.gson.Gson;

/** The one Gson the app parses the server's answers with. */
public class SingleGson {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}

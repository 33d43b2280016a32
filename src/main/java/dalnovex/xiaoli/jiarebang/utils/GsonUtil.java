/*
 * Builds Gson instances that drop fields by name when serializing and parsing: id and group_id
 * always, plus any extra names passed in.
 */
package dalnovex.xiaoli.jiarebang.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Gson instances for the device settings sent as JSON: they leave out the record's id and group_id. */
public class GsonUtil {
    public static Gson getSkipIdAndGroupIdGson(String... skipAlso) {
        final Set<String> skip = new HashSet<>(Arrays.asList("id", "group_id"));
        skip.addAll(Arrays.asList(skipAlso));
        // The check is by field name only, in every class including nested ones; each call makes a
        // new Gson.
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return skip.contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    public static Gson getSkipIdAndGroupIdGsonForAQ610() {
        // Same settings as the call with no extra names.
        return getSkipIdAndGroupIdGson();
    }

    public static Gson getSkipIdAndGroupIdGsonForPlantWallWatering() {
        return getSkipIdAndGroupIdGson();
    }
}

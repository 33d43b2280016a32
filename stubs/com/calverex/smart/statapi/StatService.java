// Stand-in for the SDK's statistics service: keeps the events it is sent, in order.
package com.calverex.smart.statapi;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatService {
    public final List<Map.Entry<String, Map<String, Object>>> events = new CopyOnWriteArrayList<>();

    public void eventObjectMap(String eventId, Map<String, Object> map) {
        events.add(new AbstractMap.SimpleEntry<>(eventId, map));
    }
}

/*
 * Carries one order event over EventBus. What happened and the order id are fixed at construction,
 * while extras can be added afterwards by key.
 */
package com.galdarix.intelligent_community_tenement.event;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus message about one order: what happened, the order id as param, and optional extras.
 */
public class OrderMessageEvent {

    private final String message;
    private final String param;
    /**
     * Only the map reference is final; putExtra keeps changing its contents.
     */
    private final Map<String, String> extras = new HashMap<>();

    public OrderMessageEvent(String message, String param) {
        this.message = message;
        this.param = param;
    }

    public String getMessage() {
        return message;
    }

    public String getParam() {
        return param;
    }

    public void putExtra(String key, String value) {
        // A second put with the same key replaces the first value.
        extras.put(key, value);
    }

    public String getExtra(String key) {
        // Null when the key was never put.
        return extras.get(key);
    }

    @Override
    public String toString() {
        return "OrderMessageEvent{" + message + ", " + param + ", " + extras + "}";
    }
}

package com.galdarix.intelligent_community_tenement.event;

/**
 * EventBus message for the home screens, e.g. "message" or "newOrder".
 */
public class HomeMessageEvent {

    /**
     * Final, because one posted event may reach several subscribers and none of them can change
     * it.
     */
    private final String message;

    public HomeMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HomeMessageEvent{" + message + "}";
    }
}

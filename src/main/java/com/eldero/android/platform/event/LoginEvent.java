package com.eldero.android.platform.event;

/**
 * One event on the {@link EventBus}: the tag it was posted under and its content.
 */
public class LoginEvent {

    public Object tag;
    public Object data;

    public LoginEvent(Object tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public Object getValue() {
        return data;
    }
}

package com.garvetor.ULife.model.event;

/**
 * 200: the operator-grab web page finished.
 */
public class WebActivityEvent {
    public int code;

    public WebActivityEvent(int code) {
        this.code = code;
    }
}

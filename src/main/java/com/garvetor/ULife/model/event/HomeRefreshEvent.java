package com.garvetor.ULife.model.event;

/**
 * 201 reloads all home data, 202 only the dynamic list.
 */
public class HomeRefreshEvent {
    public int code;

    public HomeRefreshEvent(int code) {
        this.code = code;
    }
}

package com.garvetor.ULife.model.event;

/**
 * Data grab: 1 start, 2 end, 3 cancel.
 */
public class GrabEvent {
    public int grab;

    public GrabEvent(int grab) {
        this.grab = grab;
    }
}

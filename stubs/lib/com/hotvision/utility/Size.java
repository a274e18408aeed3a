/*
 * Stand-in (not the real library) for the native face detector's frame size.
 */
package com.hotvision.utility;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

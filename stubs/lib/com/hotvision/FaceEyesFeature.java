/*
 * Stand-in (not the real library) for the native face detector's result record: face rectangle,
 * eye points, yaw and roll codes, filled by the FaceGrabber stand-in.
 */
package com.hotvision;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceEyesFeature {
    public Rect facert = new Rect();
    public Point lefteye = new Point();
    public Point righteye = new Point();
    /** 1 front, 2..4 left, 5..7 right (ModuleLiving.getYawDirection). */
    public int faceyaw;
    /** 1 upright; other codes are roll steps (ModuleLiving.getRollDegree). */
    public int faceroll;
}

/*
 * Checks one tilt, chosen by isLeft in the constructor. Each frame takes
 * ModuleLiving.getRollDirection from the face's roll, the orientation and safeMode, after
 * PoseEstimation, or after onPreExecute's run of it when isPretreat is set. A matching side passes
 * the frame, the opposite side throws PoseException, and anything else fails it. The class keeps
 * no per-attempt fields of its own, so onReset is empty.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.ModuleLiving;
import com.torrenex.sdk.exception.PoseException;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

/**
 * @decs: 检测左右歪头动作
 */

public class RollPose extends BasePose {

    private final FVSdk.FVLivingType type;
    private final int direction;

    protected RollPose(FVSdk.FVSafeMode mode, boolean isLeft) {
        super(mode);
        if (isLeft) {
            type = FVSdk.FVLivingType.FVLivingRollToLeft;
            direction = ModuleLiving.DIRECTION_LEFT;
        } else {
            type = FVSdk.FVLivingType.FVLivingRollToRight;
            direction = ModuleLiving.DIRECTION_RIGHT;
        }

        //高安全模式添加队列
        if (mode == FVSdk.FVSafeMode.FVSafeHighMode) {
            fpsData = new Vector<>(MIN_FPS_POSE);
        }
    }

    @Override
    public FVSdk.FVLivingType getType() {
        return type;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onPreExecute(FaceGrabber model, ImageBuffer buffer,
                                FaceEyesFeature face) {
        // The boolean result is ignored; the call fills face with the pose that onExecute reads
        // when isPretreat is set.
        model.PoseEstimation(buffer, face);
    }

    @Override
    protected boolean onExecute(FaceGrabber model,
                                ImageBuffer buffer, FaceEyesFeature face, int orientation) {
        boolean isRoll = false;
        // If PoseEstimation returns false, the frame fails without touching fpsData.
        if (isPretreat || model.PoseEstimation(buffer, face)) {
            int dir = ModuleLiving.getRollDirection(face, orientation, safeMode);
            LogUtils.debug(TAG, "roll=%d,dir=%d", face.faceroll, dir);
            // A recognized opposite direction throws; a 0 or front frame just fails the frame.
            if (dir == ModuleLiving.DIRECTION_LEFT || dir == ModuleLiving.DIRECTION_RIGHT) {
                // For example, for FVLivingRollToLeft a LEFT frame passes, or under FVSafeHighMode
                // counts toward MIN_FPS_POSE, and a RIGHT frame ends the check.
                isRoll = (dir == direction);
                if (!isRoll) {
                    throw new PoseException("Interrupted for roll direction");
                }
                // In high mode the direction must hold for MIN_FPS_POSE frames in a row.
                if (fpsData != null) {
                    callFPS(dir, true);
                    isRoll = fpsData.size() >= MIN_FPS_POSE;
                }
            } else if (fpsData != null) {
                callFPS(dir, false);
            }
        }
        return isRoll;
    }
}

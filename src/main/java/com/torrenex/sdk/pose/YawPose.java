/*
 * Detects a head turn toward one side chosen at construction. Each frame is classified by
 * face.faceyaw after FaceGrabber.PoseEstimation, and per-side counters require several consecutive
 * frames before ModuleLiving.getYawDirection decides the direction. A decided left or right that
 * differs from the target throws PoseException, interrupting the action. onPreExecute runs the
 * estimation early so that onExecute can reuse its result.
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
 * @decs: 检测左右转头动作
 */

public class YawPose extends BasePose {

    /**
     * Both this and direction are fixed per instance by isLeft and never change.
     */
    private final FVSdk.FVLivingType type;
    private final int direction;
    /**
     * Counts consecutive frames on each side; onReset leaves them untouched, so they carry over
     * across reset().
     */
    private int yawLeftCount;
    private int yawRightCount;

    protected YawPose(FVSdk.FVSafeMode mode, boolean isLeft) {
        super(mode);
        if (isLeft) {
            type = FVSdk.FVLivingType.FVLivingFaceToLeft;
            direction = ModuleLiving.DIRECTION_LEFT;
        } else {
            type = FVSdk.FVLivingType.FVLivingFaceToRight;
            direction = ModuleLiving.DIRECTION_RIGHT;
        }

        //高安全模式添加队列
        if (mode == FVSdk.FVSafeMode.FVSafeHighMode) {
            // Gives BasePose.reset() a queue to clear in high mode.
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
        model.PoseEstimation(buffer, face);
    }

    @Override
    protected boolean onExecute(FaceGrabber model,
                                ImageBuffer buffer, FaceEyesFeature face, int orientation) {
        boolean isYaw = false;
        // If preExecute already ran PoseEstimation on this frame, the filled face is reused
        // instead of estimating again.
        if (isPretreat || model.PoseEstimation(buffer, face)) {
            LogUtils.debug(TAG, "yaw=%d", face.faceyaw);
            // 2-4 turn left and 5-7 turn right (see ModuleLiving.getYawDirection); a front frame
            // clears both counts. Each side needs 3 frames before the direction check runs. A frame
            // on the other side clears both counts and fails.
            if (face.faceyaw >= 2 && face.faceyaw <= 4) {
                if (yawRightCount > 0) {
                    yawLeftCount = yawRightCount = 0;
                    return false;
                }
                // Example of left frames with yaw 2, 3, 3: the counts 1 and 2 return false, and
                // the third frame reaches 3 and goes on to the direction check.
                yawLeftCount++;
                // 过滤跳帧
                if (yawLeftCount < 3) {
                    return false;
                }
            } else if (face.faceyaw >= 5) {
                if (yawLeftCount > 0) {
                    yawLeftCount = yawRightCount = 0;
                    return false;
                }
                yawRightCount++;
                // 过滤跳帧
                if (yawRightCount < 3) {
                    return false;
                }
            } else if (yawLeftCount > 0 || yawRightCount > 0) {
                // Unlike the side branches, a front frame still goes on to getYawDirection after
                // clearing the counts.
                yawLeftCount = yawRightCount = 0;
            }
            int dir = ModuleLiving.getYawDirection(face, safeMode);
            LogUtils.debug(TAG, "yaw dir:%d", dir);
            // DIRECTION_NONE yields false without error; a left or right result that is not the
            // target throws, and any other value returns false.
            if (dir != ModuleLiving.DIRECTION_NONE) {
                isYaw = (dir == direction);
                if (!isYaw && (dir == ModuleLiving.DIRECTION_LEFT || dir == ModuleLiving.DIRECTION_RIGHT)) {
                    LogUtils.debug(TAG, "yaw=%d,direction=%d", face.faceyaw, direction);
                    throw new PoseException("Interrupted for yaw direction");
                }
            }
        }
        return isYaw;
    }
}

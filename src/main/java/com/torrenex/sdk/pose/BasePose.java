/*
 * Base for liveness actions: a subclass supplies the per-frame test (onExecute) and optional frame
 * preparation (onPreExecute), while this class keeps a four-state lifecycle (ready, doing, delay,
 * end) and wall-clock deadlines in milliseconds for timeout and delay. makeList turns a list of
 * living types into concrete pose objects and applies timeout and delay settings to them. The
 * caller arms deadlines with start() or delay(), then for each frame may call preExecute() before
 * execute(), and polls isTimeout() or isDelay(), which also refresh the value returned by
 * getCountDown(). reset() returns a pose to ready and clears timers, the sample queue and subclass
 * state.
 */
package com.torrenex.sdk.pose;

import com.torrenex.sdk.FVSdk;
import com.torrenex.sdk.util.LogUtils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.List;
import java.util.Vector;

/**
 * 动作基类
 *
 */
public abstract class BasePose {
    protected static final String TAG = "FacePose";

    // FPS采样最小值
    protected static final int MIN_FPS_POSE = 3;

    // 动作状态
    private static final int STATE_READY = 0;
    private static final int STATE_DOING = 1;
    private static final int STATE_DELAY = 2;
    private static final int STATE_END = 3;
    /**
     * Holds one of the STATE_* values; getState exposes the raw int, while the is* methods compare
     * it against a single state each.
     */
    protected int state;

    protected FVSdk.FVSafeMode safeMode;
    /**
     * Null unless a subclass allocates it, which is why reset() checks for null first.
     */
    protected Vector<Integer> fpsData;

    private static final long DEFAULT_DELAY = 1000;
    private static final long DEFAULT_TIMEOUT = 5000;

    protected long scheduleTime;    // delay定时时间点
    protected long timeoutTime;     // 超时定时时间点

    protected long delay;      // 延时间隔
    protected long timeout;    // 动作超时
    /**
     * Refreshed by start(), delay(), isDelay() and isTimeout(), so getCountDown() reports the
     * value from whichever of these ran last; it can go negative once a deadline has passed.
     */
    protected long countdown;  // 倒计时时间

    /**
     * 是否已执行预处理
     */
    protected boolean isPretreat;
    protected boolean gammaRunning;

    /**
     * Defaults are 1000 ms delay and 5000 ms timeout until makeList or setTime overrides them.
     */
    protected BasePose(FVSdk.FVSafeMode mode) {
        this.safeMode = mode;
        state = STATE_READY;
        delay = DEFAULT_DELAY;
        timeout = DEFAULT_TIMEOUT;
    }

    /**
     * 构建动作集合
     *
     * @param poses  动作列表
     * @param mode   活体安全等级
     * @param sample 采样动作，用于设置超时及持续时间等
     * @return 动作集合
     */
    public static BasePose[] makeList(List<FVSdk.FVLivingType> poses, FVSdk.FVSafeMode mode, BasePose sample) {
        // The per-index lists are passed as null so they are skipped; then the sample's timeout
        // and delay are copied onto every pose, and a null sample keeps the defaults.
        BasePose[] ret = makeList(poses, mode, null, null);
        if (sample != null) {
            for (BasePose pose : ret) {
                pose.timeout = sample.timeout;
                pose.delay = sample.delay;
            }
        }
        return ret;
    }

    /**
     * 构建动作集合
     *
     * @param poses    动作列表
     * @param mode     活体安全等级
     * @param timeout  超时时间
     * @param delay    持续时间
     * @return 动作集合
     */
    public static BasePose[] makeList(List<FVSdk.FVLivingType> poses, FVSdk.FVSafeMode mode, long timeout, long delay) {
        BasePose[] ret = makeList(poses, mode, null, null);
        // Passing -1 or less for both keeps the constructor defaults; otherwise both values are
        // written to every pose exactly as given.
        if (timeout > -1 || delay > -1) {
            for (BasePose pose : ret) {
                pose.timeout = timeout;
                pose.delay = delay;
            }
        }
        return ret;
    }

    /**
     * 构建动作集合，timeouts、delays仅在列表中存在时才能设置该参数
     *
     * @param poses    动作列表
     * @param mode     活体安全等级
     * @param timeouts 超时时间列表
     * @param delays   持续时间列表
     * @return 动作集合
     */
    public static BasePose[] makeList(List<FVSdk.FVLivingType> poses, FVSdk.FVSafeMode mode,
                                      List<Long> timeouts, List<Long> delays) {
        // One pose per list entry at the same index; left and right variants share a class and
        // differ by the boolean passed in.
        BasePose[] ret = new BasePose[poses.size()];
        for (int i = 0; i < ret.length; i++) {
            FVSdk.FVLivingType pose = poses.get(i);
            if (pose == FVSdk.FVLivingType.FVLivingBlink) {
                ret[i] = new BlinkPose(mode);
            } else if (pose == FVSdk.FVLivingType.FVLivingFaceToLeft) {
                ret[i] = new YawPose(mode, true);
            } else if (pose == FVSdk.FVLivingType.FVLivingFaceToRight) {
                ret[i] = new YawPose(mode, false);
            } else if (pose == FVSdk.FVLivingType.FVLivingRollToLeft) {
                ret[i] = new RollPose(mode, true);
            } else if (pose == FVSdk.FVLivingType.FVLivingRollToRight) {
                ret[i] = new RollPose(mode, false);
            } else if (pose == FVSdk.FVLivingType.FVLivingShake) {
                ret[i] = new ShakePose(mode);
            } else if (pose == FVSdk.FVLivingType.FVLivingSmile) {
                ret[i] = new SmilePose(mode);
            }
            // timeouts and delays are read at the same index as poses, so when non-null each must
            // have at least poses.size() entries.
            if (timeouts != null) {
                ret[i].timeout = timeouts.get(i);
            }
            if (delays != null) {
                ret[i].delay = delays.get(i);
            }
        }
        return ret;
    }

    public final void reset() {
        if (fpsData != null) {
            fpsData.removeAllElements();
        }
        state = STATE_READY;
        isPretreat = false;
        // Zeroing timeoutTime matters because isTimeout() treats 0 as not armed and arms a fresh
        // deadline on its next call.
        scheduleTime = 0;
        timeoutTime = 0;
        // Runs last so the subclass sees base state already cleared.
        onReset();
    }

    /**
     * 预处理图像
     */
    public final void preExecute(FaceGrabber model, ImageBuffer buffer,
                                 FaceEyesFeature face) {
        onPreExecute(model, buffer, face);
        // Tells the subclass's onExecute that work for this frame was already done (YawPose then
        // skips its own PoseEstimation); execute() clears it again.
        isPretreat = true;
    }

    /**
     * @param model  人脸检测实例
     * @param buffer ImageBuffer图像
     * @param face   人脸信息
     * @return 返回当前动作检测结果，true检测到目标动作，false为未检测到
     */
    public final boolean execute(FaceGrabber model, ImageBuffer buffer,
                                 FaceEyesFeature face, int orientation) {
        boolean isSuccess = onExecute(model, buffer, face, orientation);
        // Cleared after each execute so the flag covers only one frame; when onExecute throws, as
        // YawPose can, this line is not reached and the flag stays set until reset() or the next
        // execute.
        isPretreat = false;
        return isSuccess;
    }

    /**
     * Deadlines already computed are not moved; new values take effect at the next start(),
     * delay(), or the first isTimeout() after reset().
     */
    public void setTime(long timeout, long delay) {
        this.timeout = timeout;
        this.delay = delay;
    }

    public void setGammaRunning(boolean isRunning) {
        gammaRunning = isRunning;
    }

    /**
     * 获取当前动作状态
     */
    public int getState() {
        return state;
    }

    /**
     * 判断该动作是否可以开始
     */
    public boolean isReady() {
        return state == STATE_READY;
    }

    /**
     * 当前动作是否正在执行
     */
    public boolean isStart() {
        return state == STATE_DOING;
    }

    /**
     * 判断该动作是否已结束
     */
    public boolean isEnd() {
        return state == STATE_END;
    }

    /**
     * 判断动作是否在delay内
     */
    public boolean isDelay() {
        boolean isDelay = false;
        // Outside the delay state this returns false and leaves countdown alone. Example: delay()
        // at t=10000 with delay 1000 gives scheduleTime 11000; at t=10400 countdown is 600 and the
        // result is true, and from t=11000 it is false.
        if (state == STATE_DELAY) {
            countdown = scheduleTime - System.currentTimeMillis();
            isDelay = System.currentTimeMillis() < scheduleTime;
        }
        return isDelay;
    }

    /**
     * 判断动作是否超时
     */
    public boolean isTimeout() {
        boolean isTimeout = false;
        // When not armed, the first call only arms the deadline and returns false; later calls
        // return true once the current time is strictly past timeoutTime.
        if (timeoutTime == 0) {
            timeoutTime = System.currentTimeMillis() + timeout;
        } else {
            countdown = timeoutTime - System.currentTimeMillis();
            LogUtils.debug(TAG, "timeout=%d", timeout);
            isTimeout = System.currentTimeMillis() > timeoutTime;
        }
        return isTimeout;
    }

    /**
     * 获取当前动作所剩动作时间
     */
    public long getCountDown() {
        return countdown;
    }

    /**
     * 标记当前动作开始
     */
    public void start() {
        state = STATE_DOING;
        countdown = timeout;
        // The timeout window is measured from the moment the action starts.
        timeoutTime = System.currentTimeMillis() + timeout;
    }

    /**
     * 标记当前动作结束
     */
    public void end() {
        state = STATE_END;
    }

    /**
     * 动作延时
     */
    public void delay() {
        state = STATE_DELAY;
        countdown = delay;
        scheduleTime = System.currentTimeMillis() + delay;
        // The timeout deadline is armed at the same instant as the delay end, so the timeout
        // window includes the delay rather than following it.
        timeoutTime = System.currentTimeMillis() + timeout;
    }

    protected abstract void onReset();

    protected abstract void onPreExecute(FaceGrabber model, ImageBuffer buffer,
                                         FaceEyesFeature face);

    /**
     * @return true 为目标动作，false 不是目标
     */
    protected abstract boolean onExecute(FaceGrabber model,
                                         ImageBuffer buffer, FaceEyesFeature face, int orientation);

    /**
     * 记录FPS采样
     */
    protected void callFPS(int sample, boolean isTarget) {
        // A hit appends the sample and a miss empties the queue, so fpsData holds only the current
        // run of consecutive target samples.
        if (isTarget) {
            fpsData.addElement(sample);
        } else if (!fpsData.isEmpty()) {
            fpsData.removeAllElements();
        }
    }

    public abstract FVSdk.FVLivingType getType();

}

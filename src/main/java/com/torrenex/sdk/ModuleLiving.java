/*
 * Runs a liveness check one camera frame at a time. Each NV21 frame passed to execute is searched
 * for a face and two eyes, the face must stay roughly in place, and the current step in a list of
 * BasePose steps is then started, executed or held in delay. The step list comes from setParam
 * (blink first, then up to three shuffled actions) or from setCustomedLivingTypes, and either path
 * calls initData before frames are fed. During the blink step each frame is scored, the best frame
 * is kept for the final image, and gamma correction turns on when blink detection keeps failing.
 * Once the result field is set, it blocks all later frames. Success or failure is reported through
 * the callback, and permission is checked by a Volley request whose reply arrives in onResponse.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.android.volley.Response;
import com.android.volley.extra.RequestBuilder;
import com.android.volley.extra.VolleyResponse;
import com.torrenex.sdk.exception.PoseException;
import com.torrenex.sdk.pose.BasePose;
import com.torrenex.sdk.pose.BlinkPose;
import com.torrenex.sdk.util.LogUtils;
import com.torrenex.sdk.util.Utils;
import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/*
 * 活体检测模块
 */
public class ModuleLiving implements Response.Listener<VolleyResponse> {
    /**
     * Values returned by getRollDirection and getYawDirection; NONE also covers unknown codes and
     * turns that are too small in the stricter modes.
     */
    public static final int DIRECTION_NONE = 0;             // 人脸初始状态
    public static final int DIRECTION_LEFT = 1;             // 人脸向左
    public static final int DIRECTION_RIGHT = 2;            // 人脸向右
    public static final int DIRECTION_FRONT = 3;            // 人脸向前
    /**
     * Both fault counters trigger an interrupt exactly when they reach this value, so the third
     * consecutive multi-face frame or lost-face frame ends the check.
     */
    private static final int MIN_FACE_FAULT = 3;            // 多人脸或人脸丢失时，触发检测中断的次数
    /**
     * Size of the sliding window of blink results that decides whether gamma correction starts.
     */
    private static final int MAX_FRAME_SIZE = 15;           // 多帧计算的帧数
    private static final int MAX_STEP_RANDOM = 3;           // 可随机选取的动作个数
    /**
     * Number of -1 blink results, out of a full 15-frame window, needed to switch gamma correction
     * on.
     */
    private static final int GAMMA_TRIGGER = 12;            // 开启gamma矫正的触发因子（次数）
    private static final String TAG = "LivingComp";
    private FaceGrabber grabber;
    private ImageBuffer imageBuffer;
    /**
     * Window for the gamma decision: it begins only with three consecutive -1 blink results, then
     * takes any result until it holds MAX_FRAME_SIZE entries.
     */
    private Vector<Integer> blinkFrameData;
    private FVSdk.FVLivingMode livingMode;
    private FVSdk.FVSafeMode safeMode;
    private String savePath;                                // 界面存储活体截图的路径
    private BasePose[] livingTypes;                         // 存储活体认证类型和配置信息
    private FVSdk.FVLivingCallback callback;                // 外层接口回调
    private FVSdk sdk;
    private boolean detectStarted;                          // 是否开始检测
    /**
     * Set when a permission request is sent and cleared by onResponse, so at most one request is
     * pending.
     */
    private boolean isPermissionInChecking;                 // 权限检测是否在请求中，避免重复请求
    private boolean checkPermission;                        // 是否需要检测权限
    private boolean gammaRunning;                           // Gamma矫正是否开始
    private Rect lastDetectFaceRC;                          // 上一次检测到的人脸信息
    /**
     * Index of the current pose in livingTypes; it reaches livingTypes.length only in the frame
     * where the last pose finishes.
     */
    private int livingIndex;
    private int multiFaceCount;
    private int lostFaceCount;
    /**
     * 1 means allowed; any other value makes checkPermission fail the run with
     * FVLivingNoPermission.
     */
    private int permission;
    /**
     * Consecutive backlit frames; reset to 0 by any frame that is not backlit.
     */
    private int backLightCount;                             // 强光次数
    /**
     * Best quality score so far; a frame replaces extractData only when it scores strictly higher,
     * and it starts at 0 on each run.
     */
    private float qualityScore;                             // 分数
    private byte[] extractData;                             // 提取的有效帧
    private byte[] extractFeature;                          // 软算提取的人脸关键点信息
    /**
     * Once non-null, execute returns at its first check, so each run finishes once.
     */
    private FVSdk.FVLivingResult result;                    // 活体认证最终结果
    private HashMap<String, String> path;                   // 每个动作截图的存储路径


    /**
     * Builds the frame buffer and face detector once; the list of steps is not set up until
     * setParam or setCustomedLivingTypes.
     */
    ModuleLiving(FVSdk sdk, FVSdk.FVLivingCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
        blinkFrameData = new Vector<>(MAX_FRAME_SIZE);
        imageBuffer = new ImageBuffer();
        grabber = new FaceGrabber();
        grabber.Create(0, "");
        grabber.SetGrabberParam(8, 2, 2);
    }

    /*
     * 获取配置参数
     */
    void setParam(long defTime, long defDelay,
                  FVSdk.FVLivingMode mode,
                  FVSdk.FVSafeMode safeMode,
                  String savePath) {
        // In the random modes the step list is built here at once; in custom mode nothing is built
        // until setCustomedLivingTypes, which works only after this call has stored the custom
        // mode.
        this.livingMode = mode;
        this.safeMode = safeMode;
        this.savePath = savePath;
        if (livingMode != FVSdk.FVLivingMode.FVLivingCustomedMode) {
            List<FVSdk.FVLivingType> types = randomLivingTypes(livingMode);
            this.livingTypes = BasePose.makeList(types, safeMode, defTime, defDelay);
            this.initData();
        }
    }

    /*
     * 界面自定义检测动作类型及超时时间、间隔时间
     */
    void setCustomedLivingTypes(List<FVSdk.FVLivingType> types, List<Long> timeout, List<Long> delay) {
        // Ignored unless setParam already selected the custom mode; the timeout and delay lists go
        // to BasePose.makeList together with the types.
        if (livingMode == FVSdk.FVLivingMode.FVLivingCustomedMode) {
            this.livingTypes = BasePose.makeList(types, safeMode, timeout, delay);
            this.initData();
        }
    }

    /*
     * 单独设置检测超时时间和延时时间
     *
     * @param livingType 活体类型
     * @param time 检测超时时间
     * @param interval 检测后的延时时间
     */
    void setLivingTimes(FVSdk.FVLivingType livingType, long time, long interval) {
        // Times may only change before the first valid face sets detectStarted; initData clears
        // that flag again for a new run.
        if (detectStarted) {
            throw new RuntimeException("the living detection is started, setLivingTime method can't do it");
        }
        if (livingTypes == null) {
            throw new RuntimeException("the living types has not initialized");
        }
        // Only the first pose with a matching type is updated; a type not in the list is skipped
        // without error.
        for (BasePose pose : livingTypes) {
            if (pose.getType() == livingType) {
                pose.setTime(time, interval);
                break;
            }
        }
    }

    /*
     * 重新设置回调接口
     *
     * @param callback 回调声明接口
     */
    void setCallback(FVSdk.FVLivingCallback callback) {
        // Every notification in execute and its helpers checks callback for null first, so a null
        // callback only silences events.
        this.callback = callback;
    }

    /*
     * 离线认证检测中的重置，随机产生新的活体认证动作
     */
    void reset() {
        if (livingMode != FVSdk.FVLivingMode.FVLivingCustomedMode) {
            // The previous first pose, or null when no list exists yet, is passed to makeList in
            // place of the timeout and delay values used by setParam.
            BasePose pc = livingTypes != null ? livingTypes[0] : null;
            List<FVSdk.FVLivingType> types = randomLivingTypes(livingMode);
            this.livingTypes = BasePose.makeList(types, safeMode, pc);
        }
        // Runs in every mode, so a custom list keeps its poses but has their state, the counters,
        // the paths and the result cleared.
        initData();
    }

    /*
     * 根据不同的检测模式计算出检测动作个数
     *
     * @param mode  活体检测模式
     * @return 返回随机组合的动作，包含眨眨眨 + 微笑 + 左转 + 右转中的n个动作，n的值由mode决定
     */
    private static List<FVSdk.FVLivingType> randomLivingTypes(FVSdk.FVLivingMode mode) {
        // n counts the actions added after the mandatory blink: Fast gives 0, Base 1, Standard 2,
        // Advanced and any other mode 3.
        int n = 0;
        if (mode == FVSdk.FVLivingMode.FVLivingFastMode)
            n = 0;
        else if (mode == FVSdk.FVLivingMode.FVLivingBaseMode)
            n = 1;
        else if (mode == FVSdk.FVLivingMode.FVLivingStandardMode)
            n = 2;
        else if (mode == FVSdk.FVLivingMode.FVLivingAdvancedMode)
            n = 3;
        else
            n = 3;

        // Capacity n + 1 because blink is always placed first.
        List<FVSdk.FVLivingType> types = new ArrayList<FVSdk.FVLivingType>(n + 1);
        types.add(FVSdk.FVLivingType.FVLivingBlink);
        // 随机生成一组活体认证动作
        if (n > 0) {
            // 如果n>3，需要对value不同的对象增加相应的type类型
            List<FVSdk.FVLivingType> value = new ArrayList<FVSdk.FVLivingType>(MAX_STEP_RANDOM);
            value.add(FVSdk.FVLivingType.FVLivingSmile);
            value.add(FVSdk.FVLivingType.FVLivingFaceToLeft);
            value.add(FVSdk.FVLivingType.FVLivingFaceToRight);
            // Shuffled, then the first n are taken; for example Standard with the shuffle [Right,
            // Smile, Left] gives [Blink, Right, Smile], and n = 3 takes all three.
            Collections.shuffle(value);
            if (value.size() > n)
                types.addAll(value.subList(0, n));
            else
                types.addAll(value);
        }
        return types;
    }

    /*
     * 初始化各变量值
     */
    private void initData() {
        // Permission is assumed granted and a server check is requested again on the next ready
        // pose; the check may still refuse it.
        permission = 1;
        checkPermission = true;
        livingIndex = 0;
        // Every pose is reset so a reused list starts from its first state.
        for (BasePose pose : livingTypes) {
            pose.reset();
        }
        detectStarted = false;
        lastDetectFaceRC = null;
        extractData = null;
        extractFeature = null;
        path = null;
        result = null;
        multiFaceCount = 0;
        lostFaceCount = 0;
        // A fresh map per run; doLivingDetection adds one entry per finished pose and the success
        // branch adds FVLivingBest.
        path = new HashMap<String, String>();
        qualityScore = 0;
        gammaRunning = false;
        // Gamma correction and its window restart from scratch for each run.
        blinkFrameData.clear();
        backLightCount = 0;
    }

    /*
     * 释放底层资源
     */
    void release() {
        // After this, grabber is null and execute returns at once; a new instance is needed to
        // detect again.
        sdk = null;
        callback = null;
        livingTypes = null;
        lastDetectFaceRC = null;
        extractData = null;
        extractFeature = null;
        path = null;

        if (grabber != null) {
            grabber.Release();
            grabber = null;
        }
        if (imageBuffer != null) {
            imageBuffer.Release();
            imageBuffer = null;
        }
    }

    /*
     * 模块任务的执行方法
     *
     * @param data 帧数据
     * @param size 帧尺寸
     * @param orientation 帧与屏幕的偏移度
     */
    void execute(byte[] data, Size size, int orientation) {
        // Nothing more is done once a result exists or after release.
        if (result != null || grabber == null)
            return;

        // Safe to index because livingIndex reaches the list length only when result is also set,
        // and then the check above has returned.
        BasePose pc = livingTypes[livingIndex];
        if (pc.isEnd()) return;

        FaceGrabber argrabber = grabber;
        FaceEyesFeature feature = null;
        try {
            // detectInterrupt(String) throws, so a timed-out pose stops this frame; the generic
            // catch keeps the Failure result it set.
            if (pc.isTimeout()) {
                detectInterrupt("Interrupted for timeout");
            }
            // The frame stays attached for the whole method and is detached in finally, even when
            // a step throws.
            imageBuffer.AttachByteArray(data, ImageBuffer.HVII_NV21, size.width, size.height, 0);
            FaceEyesFeature[] faces = new FaceEyesFeature[]{new FaceEyesFeature(), new FaceEyesFeature()};
            // 开始人脸检测，返回人脸个数
            int faceNumber = argrabber.FaceDetection(imageBuffer, faces, 1);
            LogUtils.debug(TAG, "faceNumber=%d", faceNumber);
            if (faceNumber == 0) {
                // An empty rectangle marks a frame with no face, so the backlight check and later
                // frames can tell it apart from a detected face.
                faces[0].facert.set(0, 0, 0, 0);  // 用于区分相邻帧数中是否存在脸部信息
            }
            // 强光判断
            boolean isBacklight = argrabber.IsBacklighting(imageBuffer, faces[0]);
            // Example: backlit frames 1 to 3 send no event and frames 4 and later each send true;
            // any non-backlit frame resets the count and sends false.
            backLightCount = isBacklight ? backLightCount + 1 : 0;
            if (callback != null && (backLightCount > 3 /*去除强光的抖动，出现三次以上显示*/
                    || backLightCount == 0 /*状态切换为非强光时通知*/)) {
                callback.onBacklighting(sdk, isBacklight);
            }
            // Extra faces are counted only in high safe mode; in other modes such frames are
            // ignored, and the counter resets only on a single-face frame.
            if (faceNumber > 1) {
                if (safeMode == FVSdk.FVSafeMode.FVSafeHighMode) {
                    multiFaceCount++;/*超过n次，认证失败*/
                    if (multiFaceCount == MIN_FACE_FAULT) {
                        detectInterrupt("Interrupted for more face");
                    }
                }
            } else if (faceNumber >= 1) {
                // One face clears both fault counters, so only consecutive bad frames add up to
                // MIN_FACE_FAULT.
                multiFaceCount = 0;
                lostFaceCount = 0;
                feature = faces[0];
                // 人脸区域为空时直接退出，不判断眼睛
                if (feature.facert.isEmpty()) return;
                // 判断眼睛矩形区域，数据正确性
                boolean isEyeDetect = argrabber.EyeDetection(imageBuffer, feature);
                if (!isEyeDetect) {
                    LogUtils.debug(TAG, "EyeDetection false");
                } else {
                    // An eye point with a zero or negative coordinate is treated as a failed
                    // detection.
                    if (feature.lefteye.x <= 0 || feature.lefteye.y <= 0
                            || feature.righteye.x <= 0 || feature.righteye.y <= 0) {
                        isEyeDetect = false;
                        LogUtils.debug(TAG, "eye point:L(%d,%d)-R(%d,%d)",
                                feature.lefteye.x, feature.lefteye.y,
                                feature.righteye.x, feature.righteye.y);
                    }
                }
                // A frame without usable eyes neither starts detection nor counts as a lost face.
                if (!isEyeDetect) return;

                // 当成功检测到第一张有效人脸，即标记检测开始标志
                detectStarted = true;

                if (pc.isEnd()) return;
                // 人脸矩形与上一帧不符时中断检测
                if (!isDetectRectValid(feature)) {
                    detectInterrupt("Interrupted for Rect invalid");
                }
                if (callback != null) {
                    callback.onFaceLocation(sdk, feature.facert, feature.lefteye, feature.righteye);
                }

                FVSdk.FVLivingType type = pc.getType();
                // Quality scoring runs only in the blink step, and it also feeds the blink pose
                // through preExecute.
                if (type == FVSdk.FVLivingType.FVLivingBlink) {
                    evaluateQualityScore(argrabber, imageBuffer, feature, orientation, data, pc);
                }

                // 判断此次流程进行到哪一步，开始 -> 执行 -> 延迟 -> 延迟，当延迟完成时，进入执行阶段
                if (pc.isReady()) {
                    // 开始执行动作
                    pc.delay();
                    // Keeps a fallback frame from the first pose when scoring has not yet stored
                    // one, so the success branch has an image.
                    if (livingIndex == 0 && extractData == null) {
                        // 提取检测图片
                        LogUtils.debug(TAG, "extract backup data");
                        extractData = Utils.copyOf(data);
                        extractFeature = createImgTag(feature, orientation);
                    }
                    // Throws when permission was refused; the generic catch then keeps the
                    // FVLivingNoPermission result.
                    checkPermission();
                    LogUtils.debug(TAG, "======onBeginLiving:%s======", type.name());
                    LogUtils.debug(TAG, "safeMode=%s,index=%d", safeMode.name(), livingIndex);
                    if (callback != null) {
                        // 真`开始`执行动作
                        callback.onBeginLiving(sdk, type, true);
                    }
                } else if (pc.isDelay()) {
                    // 动作执行完成后到下一个动作开始之前需要延迟，此阶段需要等待
                } else {
                    // 第一次开始动作则启动动作
                    if (!pc.isStart()) {
                        LogUtils.debug(TAG, "onStart pose:%s======", type.name());
                        pc.start();
                        if (callback != null) {
                            callback.onBeginLiving(sdk, type, false);
                        }
                    }
                    // 执行检测
                    doLivingDetection(data, size, argrabber, imageBuffer, feature, orientation, pc);
                }
            } else {
                // Any detector count below one lands here; lost faces count only after detection
                // started, and the third in a row interrupts.
                if (detectStarted) {
                    // 人脸丢失
                    lostFaceCount++;
                    if (lostFaceCount == MIN_FACE_FAULT) {
                        detectInterrupt("Interrupted for not found face");
                    }
                }
            }
        } catch (PoseException e) {
            // Pose errors go to the non-throwing overload, which sets Failure and sends
            // onEndLiving.
            detectInterrupt(e);
        } catch (Exception e) {
            // Any other error becomes FVLivingException unless a result was already set, for
            // example by detectInterrupt or checkPermission.
            if (result == null) {
                result = FVSdk.FVLivingResult.FVLivingException;
            }
            LogUtils.debug(TAG, e);
        } finally {
            // Detaching in finally keeps the buffer from holding a frame after an early return or
            // an exception.
            imageBuffer.DetachByteArray(data);
        }

        // 操作结束，整理最终结果
        if (result == FVSdk.FVLivingResult.FVLivingSucceed) {
            // Sent with no listener, so its reply is not handled here.
            sdk.sendRequest(RequestBuilder.living(null));
            if (callback != null) {
                if (extractData == null) {
                    extractData = Utils.copyOf(data);
                    extractFeature = createImgTag(feature, orientation);
                }
                // The stored NV21 frame is encoded as JPEG at sdk.jpgQuality, and the 23-byte face
                // tag from createImgTag is appended after the JPEG bytes.
                YuvImage image = new YuvImage(extractData, ImageFormat.NV21, size.width, size.height, null);
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), sdk.jpgQuality, byteOutputStream);

                byte[] jpgData = byteOutputStream.toByteArray();
                byte[] taggedJpg = new byte[jpgData.length + extractFeature.length];
                System.arraycopy(jpgData, 0, taggedJpg, 0, jpgData.length);
                System.arraycopy(extractFeature, 0, taggedJpg, jpgData.length, extractFeature.length);

                String p = Utils.saveFile(savePath, "living_best", taggedJpg);
                path.put("FVLivingBest", p);
                // The bitmap is decoded from the JPEG bytes alone, without the appended tag.
                Bitmap bmp = BitmapFactory.decodeByteArray(jpgData, 0, jpgData.length);

                // Rotates by the frame orientation only when it is positive.
                if (orientation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(orientation);
                    Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    bmp.recycle();
                    bmp = newBmp;
                }
                extractData = null;
                extractFeature = null;
                callback.onFinishLiving(sdk, result, bmp, path);
            }
        } else if (result != null) {//不成功时，截取图片的数据置为null
            extractData = null;
            extractFeature = null;
            if (callback != null) {
                callback.onFinishLiving(sdk, result, null, path);
            }
        }
    }

    /*
     * 判断两次检测的人脸矩形是否为同一人脸，以及矩形的大小是否符合检测面积要求
     *
     * @param faceInfo 检测的人脸信息
     * @return 人脸矩形是否有效
     */
    private boolean isDetectRectValid(FaceEyesFeature faceInfo) {
        // The first face is accepted. Later faces must overlap the last accepted rectangle over at
        // least 60% of its width and height. Example: last (100,100,300,300), new
        // (180,120,380,320), overlap (180,120,300,300) gives 120/200 = 0.60 and 180/200 = 0.90, so
        // the face is valid.
        boolean result = false;
        if (lastDetectFaceRC != null) {
            Rect inter = new Rect(lastDetectFaceRC);
            if (!inter.intersect(faceInfo.facert)) {
                LogUtils.info("rect", "no intersect");
            } else {
                float w_r = (float) inter.width() / lastDetectFaceRC.width();
                float h_r = (float) inter.height() / lastDetectFaceRC.height();
                result = w_r >= 0.60 && h_r >= 0.60;
                if (LogUtils.Loggable && !result) {
                    LogUtils.debug("rect", "%s & %s ===> %s;w=%d,h=%d",
                            lastDetectFaceRC.toShortString(), faceInfo.facert.toShortString(),
                            inter.toShortString(), (int) (w_r * 100), (int) (h_r * 100));
                }
            }
        } else {
            result = true;
        }
        // 仅在有效时更新上一次的人脸矩形
        if (result) {
            // The reference rectangle moves only on a valid frame; an invalid frame ends the run
            // anyway.
            lastDetectFaceRC = faceInfo.facert;
        }
        return result;
    }

    /*
     * Java层计算人脸相对于摄像头初始0°，当前的角度
     *
     * @param face  人脸信息
     * @return 返回当前人脸的偏转角度
     */
    public static int getRollDegree(FaceEyesFeature face) {
        // Maps the detector roll codes to multiples of 30 degrees: codes 1 to 4 are 0, 90, 270 and
        // 180, and codes 5 to 12 fill the steps between; any other code gives -1.
        int roll = 0;
        switch (face.faceroll) {
            case 1:
                roll = 0;
                break;
            case 5:
                roll = 30;
                break;
            case 6:
                roll = 60;
                break;
            case 2:
                roll = 90;
                break;
            case 7:
                roll = 120;
                break;
            case 8:
                roll = 150;
                break;
            case 4:
                roll = 180;
                break;
            case 9:
                roll = 210;
                break;
            case 10:
                roll = 240;
                break;
            case 3:
                roll = 270;
                break;
            case 11:
                roll = 300;
                break;
            case 12:
                roll = 330;
                break;
            default:
                roll = -1;
        }
        return roll;
    }

    /*
     * 判断人脸相对于orientation的方向
     *
     * @param face  人脸信息
     * @param orientation 初始时的角度
     * @param level 识别等级
     * @return 返回当前人脸的旋转方向，支持的方向：{@link #DIRECTION_LEFT}(向左)，{@link #DIRECTION_RIGHT}(向右)，{@link #DIRECTION_FRONT}(向前)，
     * {@link #DIRECTION_NONE}(状态未知)
     */
    public static int getRollDirection(FaceEyesFeature face, int orientation, FVSdk.FVSafeMode level) {
        // The roll minus orientation is folded into (-180, 180]. Example: roll 330 with
        // orientation 0 gives -30, which is LEFT in every mode. Exactly 0 is FRONT, while plus or
        // minus 90 and 180 give NONE. Outside low mode, turns under 30 degrees give NONE.
        int result = DIRECTION_NONE;
        int roll = getRollDegree(face);
        if (roll != -1) {
            int value = roll - orientation;
            // 跨过0°时换算到(-180, 180]，如orientation为0时330°即向左30°
            if (value > 180) value -= 360;
            else if (value <= -180) value += 360;
            if (value < 0 && value > -90) {
                if (level == FVSdk.FVSafeMode.FVSafeLowMode) {
                    result = DIRECTION_LEFT;
                } else {
                    // 偏转不足30度时视为状态未知
                    result = -value < 30 ? DIRECTION_NONE : DIRECTION_LEFT;
                }
            } else if (value > 0 && value < 90) {
                if (level == FVSdk.FVSafeMode.FVSafeLowMode) {
                    result = DIRECTION_RIGHT;
                } else {
                    // 偏转不足30度时视为状态未知
                    result = value < 30 ? DIRECTION_NONE : DIRECTION_RIGHT;
                }
            } else if (value == 0) {
                result = DIRECTION_FRONT;
            }
        }
        return result;
    }

    /*
     * 人脸相对于摄像头的Y轴方向
     *
     * @param face 人脸相对于摄像头的关键信息
     * @param level 检测强度
     * @return 返回当前扫描帧的方向，支持的方向：{@link #DIRECTION_LEFT}, {@link #DIRECTION_RIGHT},{@link #DIRECTION_FRONT},{@link #DIRECTION_NONE}
     */
    public static int getYawDirection(FaceEyesFeature face, FVSdk.FVSafeMode level) {
        // Yaw codes 1 is front, 3 and 4 are left, 6 and 7 are right; codes 2 and 5 count as left
        // or right only in low safe mode, and any other code gives NONE.
        int result = ModuleLiving.DIRECTION_NONE;
        switch (face.faceyaw) {
            case 1:
                result = DIRECTION_FRONT;
                break;
            case 3:
            case 4:
                result = DIRECTION_LEFT;
                break;
            case 2:
                if (level == FVSdk.FVSafeMode.FVSafeLowMode)
                    result = DIRECTION_LEFT;
                else
                    result = DIRECTION_NONE;
                break;
            case 5:
                if (level == FVSdk.FVSafeMode.FVSafeLowMode)
                    result = DIRECTION_RIGHT;
                else
                    result = DIRECTION_NONE;
                break;
            case 6:
            case 7:
                result = DIRECTION_RIGHT;
                break;
        }
        return result;
    }

    /*
     * 计算人脸质量分数，用于截取人脸数据
     *
     * @param grabber   抓拍对象
     * @param buffer    图片数据
     * @param face  人脸信息
     * @param orientation  初始角度
     * @param data 图片数据，用于截取人脸数据
     * @param pc    动作配置类
     */
    private void evaluateQualityScore(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature face, int orientation, byte[] data, BasePose pc) {
        // The frontal and blur scores are taken before any gamma is applied; gamma, if running,
        // only brackets the blink measurement.
        float frontalScore = grabber.GetFrontalScore(buffer, face);
        int blurScore = grabber.GetBlurScore(buffer, face);
        if (gammaRunning) buffer.ApplyGamma();
        // 判断此帧是否需要眨眨眨，如需要则直接使用
        int blinkScore = -1;
        // 是否做了眨眨眨，则不需要在调此函数检测
        FVSdk.FVLivingType currentType = pc.getType();
        if (currentType == FVSdk.FVLivingType.FVLivingBlink) {
            // For the blink pose, the pose's own preExecute result is reused so blink detection
            // runs once per frame.
            pc.preExecute(grabber, buffer, face);
            blinkScore = ((BlinkPose) pc).getPreData();
        } else {
            blinkScore = grabber.BlinkDetection(buffer, face);
        }
        // The gamma window is updated only while gamma is off and the pose is blink or smile; once
        // on, gamma stays on until initData.
        if (gammaRunning) {
            buffer.CancelGamma();
        } else if (currentType == FVSdk.FVLivingType.FVLivingBlink
                || currentType == FVSdk.FVLivingType.FVLivingSmile) {
            // 利用软算判断图片的gamma值，首先存储【缓存帧数】的软算计算结果，再统计需要矫正的帧数，如果达到触发因子则开启矫正
            if (!blinkFrameData.isEmpty()) {
                // Example: three -1 results in a row fill the first slots. After that every result
                // is added, and at 15 entries a count of 12 or more -1 results turns gamma on;
                // otherwise the oldest entry is dropped and the window slides.
                if (blinkFrameData.size() < 3) {
                    if (blinkScore == -1)
                        blinkFrameData.add(blinkScore);
                    else
                        blinkFrameData.clear();
                } else {
                    blinkFrameData.add(blinkScore);
                    if (blinkFrameData.size() == MAX_FRAME_SIZE) {
                        int count = 0;
                        for (Integer v : blinkFrameData) {
                            if (v == -1) {
                                count++;
                            }
                        }
                        LogUtils.info(TAG, "gamma test count=%d", count);
                        if (count >= GAMMA_TRIGGER) {
                            // 开始矫正
                            gammaRunning = true;
                            blinkFrameData.clear();
                        } else {
                            blinkFrameData.removeElementAt(0);
                        }
                    }
                }
            } else {
                if (blinkScore == -1)
                    blinkFrameData.add(blinkScore);
            }
        }
        // The detector combines the three scores; because the comparison is strict and starts at
        // 0, a frame scoring 0 or less is never kept.
        float qualityScore = grabber.IsQualifiedFace(frontalScore, blurScore, blinkScore);
        if (qualityScore > this.qualityScore) {
            this.qualityScore = qualityScore;
            // 提取检测图片
            extractData = Utils.copyOf(data);
            extractFeature = createImgTag(face, orientation);
            LogUtils.info(TAG, "extract data:score=%f,index=%d,state=%d",
                    this.qualityScore, livingIndex, pc.getState());
        }
    }

    /**
     * Alternative scorer that skips blurry, blinking or turned faces. It then weights the frontal
     * and blur scores itself. Example: frontal 0.2 and blur 7500 give 0.35 × 0.8 + 0.65 × 0.5 =
     * 0.605.
     */
    @Deprecated
    private void evaluateImageScore(FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature face, int orientation, byte[] data, BasePose pc) {
        float frontalScore = grabber.GetFrontalScore(buffer, face);
        //如果模糊得分较小，那么说明图像是一个模糊的图像，质量得分一定不高
        float blurScore = grabber.GetBlurScore(buffer, face);
        // 过滤模糊程度大的图片
        if (frontalScore < 0 || blurScore < 1) {
            LogUtils.debug(TAG, "frontScore=%f,blueScore=%f,index=%d",
                    frontalScore, blurScore, livingIndex);
            return;
        }
        FVSdk.FVLivingType currentType = pc.getType();
        // 判断此帧是否需要眨眨眨，如需要则直接使用
        int blinkScore = -1;
        // 是否做了眨眨眨，则不需要在调此函数检测
        if (currentType == FVSdk.FVLivingType.FVLivingBlink) {
            pc.preExecute(grabber, buffer, face);
            blinkScore = ((BlinkPose) pc).getPreData();
        } else {
            blinkScore = grabber.BlinkDetection(buffer, face);
        }
        // A blink result of 0 is the eyes-closed case and is excluded from scoring.
        if (blinkScore == 0) {
            // 眨眼时的图片不参与评分
            LogUtils.debug(TAG, "blinked,index=%d", livingIndex);
            return;
        }
        // 检测是否与目标角度在偏移范围内
        boolean isOffset = false;
        if (currentType == FVSdk.FVLivingType.FVLivingFaceToLeft
                || currentType == FVSdk.FVLivingType.FVLivingFaceToRight
                || currentType == FVSdk.FVLivingType.FVLivingRollToLeft
                || currentType == FVSdk.FVLivingType.FVLivingRollToRight
                || currentType == FVSdk.FVLivingType.FVLivingShake) {
            // For turning poses the pose's own preExecute stands in for the pose estimate, so the
            // offset check counts as passed.
            pc.preExecute(grabber, buffer, face);
            isOffset = true;
        } else {
            // 正脸时勾边判断
            isOffset = grabber.PoseEstimation(buffer, face);
        }
        if (!isOffset) return;
        // Both direction checks use high mode, so only turns of 30 degrees or more reject a frame.
        int direction = getYawDirection(face, FVSdk.FVSafeMode.FVSafeHighMode);
        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
            // 侧脸图片不参于评分
            return;
        }
        direction = getRollDirection(face, orientation, FVSdk.FVSafeMode.FVSafeHighMode);
        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
            // 侧脸图片不参于评分
            return;
        }
        // 综合正脸分数(取 1.0f - frontalScore)与清晰度计算质量分数，分数越大图像越好
        float score = 0.35f * (1.0f - frontalScore) + 0.65f * (blurScore / 15000);
        LogUtils.info(TAG, "frontScore=%f,blueScore=%f,score=%f,index=%d",
                frontalScore, blurScore, score, livingIndex);
        if (score > qualityScore) {//排除最小位置的帧
            qualityScore = score;
            extractData = Utils.copyOf(data);
            extractFeature = createImgTag(face, orientation);
            LogUtils.info(TAG, "extract data:score=%f,index=%d",
                    qualityScore, livingIndex);
        }
    }

    /*
     * 待检测人脸正确，按照设定好的活体动作执行
     *
     * @param grabber   抓拍对象
     * @param buffer    图片数据
     * @param face  人脸信息
     * @param orientation  初始角度
     * @param data 图片数据
     * @param pc    动作配置类
     */
    private void doLivingDetection(byte[] data, Size size,
                                   FaceGrabber grabber, ImageBuffer buffer, FaceEyesFeature face, int orientation,
                                   BasePose pc) {
        FVSdk.FVLivingType type = pc.getType();

        // Gamma is applied around execution only for smile; for blink it is applied in
        // evaluateQualityScore.
        if (gammaRunning && type == FVSdk.FVLivingType.FVLivingSmile) {
            buffer.ApplyGamma();
        }
        // 执行动作检测
        boolean isFinished = pc.execute(grabber, buffer, face, orientation);
        if (gammaRunning && type == FVSdk.FVLivingType.FVLivingSmile) {
            buffer.CancelGamma();
        }
        // A finished pose is ended and the index advances before the callback, so the next type
        // can be looked up.
        if (isFinished) {
            pc.end();
            livingIndex++;
            if (callback != null) {
                LogUtils.debug(TAG, "------onEndLiving------");
                Bitmap bitmap = null;
                byte[] jpgData;
                YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width, size.height), sdk.jpgQuality, byteOutputStream);
                byte[] temp = byteOutputStream.toByteArray();
                // The saved file is the JPEG of the finishing frame with the face tag appended,
                // stored under the pose type's name in path.
                byte[] feature = createImgTag(face, orientation);
                jpgData = new byte[temp.length + feature.length];
                System.arraycopy(temp, 0, jpgData, 0, temp.length);
                System.arraycopy(feature, 0, jpgData, temp.length, feature.length);

                // 保存动作完成时的检测图片
                String p = Utils.saveFile(savePath, Utils.livingImgName(type), jpgData);
                path.put(type.name(), p);
                // The buffer still holds this frame because execute detaches it only in its
                // finally block.
                bitmap = buffer.ToBitmap();

                if (orientation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(orientation);
                    Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = newBmp;
                }
                // Next pose type, or null when the last pose just finished.
                type = livingIndex < livingTypes.length ? livingTypes[livingIndex].getType() : null;
                callback.onEndLiving(sdk, pc.getType(), type,
                        true/* 是否执行结束 */,
                        bitmap);
            }
            // Success is set only when the last pose finishes and no other result came first.
            if (livingIndex == livingTypes.length) {
                if (result == null) {
                    result = FVSdk.FVLivingResult.FVLivingSucceed;
                }
            }
        }
    }

    /*
     * 返回人脸信息
     *
     * @param target 检测人脸信息
     * @param orientation 初始角度
     */
    private byte[] createImgTag(FaceEyesFeature target, int orientation) {
        // 返回int类型数据 short16位
        byte[] buffer = new byte[21 + 2];
        // Builds a 23-byte little-endian tag: a 4-byte marker, a 2-byte version, eight 2-byte
        // values for the face rectangle and both eye points, then 1 orientation byte; coordinates
        // are cut to 16 bits.
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(33642054);                    // 软算检测过的人脸图像标志
        byteBuffer.putShort((short) 1);                 // 版本号1.0
        // 人脸矩形和两个眼睛的位置
        byteBuffer.putShort((short) target.facert.left);
        byteBuffer.putShort((short) target.facert.top);
        byteBuffer.putShort((short) target.facert.right);
        byteBuffer.putShort((short) target.facert.bottom);
        byteBuffer.putShort((short) target.lefteye.x);
        byteBuffer.putShort((short) target.lefteye.y);
        byteBuffer.putShort((short) target.righteye.x);
        byteBuffer.putShort((short) target.righteye.y);
        // 图像方向属性，1--0度 2--90度或270度 3--其他角度
        switch (orientation) {
            // Only exactly 0, 90 and 270 get their own codes; 180 and any other angle give 3.
            case 0:
                byteBuffer.put((byte) 1);
                break;
            case 270:
            case 90:
                byteBuffer.put((byte) 2);
                break;
            default:
                byteBuffer.put((byte) 3);
                break;
        }
        return buffer;
    }

    /*
     * 检测中断或者失败
     */
    private void detectInterrupt(RuntimeException e) {
        // Sets Failure even when another result exists and reports onEndLiving with no next type,
        // false and no image; this overload does not throw.
        LogUtils.debug(TAG, e.getMessage());
        result = FVSdk.FVLivingResult.FVLivingFailure;
        if (callback != null) {
            FVSdk.FVLivingType type = livingTypes[livingIndex].getType();
            callback.onEndLiving(sdk, type, null, /* 将要执行的类型 */
                    false, /* 不是执行结束 */
                    null/* 截图 */);
        }
    }

    /*
     * 检测中断或者失败，并抛出异常结束本帧的检测
     */
    private void detectInterrupt(String message) {
        // Throws after notifying so the rest of the frame is skipped; execute's generic catch
        // keeps the Failure result.
        RuntimeException e = new RuntimeException(message);
        detectInterrupt(e);
        throw e;
    }

    /*
     * 检测权限，如果无权限，此处抛异常
     */
    private void checkPermission() {
        // A refused permission fails at once; otherwise a single request is sent, and none is sent
        // while one is pending or after a successful reply.
        if (permission != 1) {
            result = FVSdk.FVLivingResult.FVLivingNoPermission;
            throw new RuntimeException("you have no permission to call living detect");
        }
        if (!isPermissionInChecking && checkPermission) {
            LogUtils.debug(TAG, "checkPermission");
            isPermissionInChecking = true;
            sdk.sendRequest(RequestBuilder.permission(this));
        }
    }

    @Override
    public void onResponse(VolleyResponse response) {
        // Clears the pending flag on every reply. Only a successful reply stops further checks and
        // stores the permission, which defaults to 1 when the key is absent. After an unsuccessful
        // reply, the next ready pose sends the request again.
        isPermissionInChecking = false;
        if (response.isSuccess()) {
            checkPermission = false;
            permission = response.getBusinessData().optInt("permission", 1);
        }
    }
}

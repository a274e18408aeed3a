/*
 * Static helpers for the SDK: integer-to-text conversion, URL query building, camera lookup and
 * opening, choice of preview format and sizes, JPEG compression of a Bitmap, 270-degree rotation
 * of rectangles and points, byte copying, image names per living type, and writing bytes to a
 * file. The helpers are independent of each other, except that openCamera relies on getCameraID,
 * and getPreviewSize and getPictureSize share getCameraSize.
 */
package com.torrenex.sdk.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;

import com.torrenex.sdk.FVSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 公共功能
 *
 */
public final class Utils {
    /**
     * int转换为String，其中0-10、99使用静态字符串
     *
     * @param number int值；
     * @return 返回该int值的String形式；
     */
    public static String int2String(int number) {
        String numberString;
        // The listed cases return literal constants with the same text Integer.toString gives,
        // e.g. 7 gives "7", while 42 falls through to Integer.toString.
        switch (number) {
            case 0:
                numberString = "0";
                break;
            case 1:
                numberString = "1";
                break;
            case 2:
                numberString = "2";
                break;
            case 3:
                numberString = "3";
                break;
            case 4:
                numberString = "4";
                break;
            case 5:
                numberString = "5";
                break;
            case 6:
                numberString = "6";
                break;
            case 7:
                numberString = "7";
                break;
            case 8:
                numberString = "8";
                break;
            case 9:
                numberString = "9";
                break;
            case 10:
                numberString = "10";
                break;
            case 99:
                numberString = "99";
                break;
            default:
                numberString = Integer.toString(number);
                break;
        }
        return numberString;
    }

    /**
     * URL请求参数拼接
     */
    public static String urlBuildQuery(String url, Map<String, String> params, String charset) {
        // Null or empty params return url unchanged. Otherwise '?' is added unless url already
        // ends with it, keys are appended as-is, and only values are encoded with charset, in map
        // iteration order; e.g. "/api" with {a: "x y"} gives "/api?a=x+y".
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            if (!url.endsWith("?")) {
                sb.append('?');
            }
            try {
                boolean appended = false;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (appended) {
                        sb.append('&');
                    } else {
                        appended = true;
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(URLEncoder.encode(entry.getValue(), charset));
                }
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }
            // After an UnsupportedEncodingException, the text built up to that point is still
            // returned.
            url = sb.toString();
        }
        return url;
    }

    /**
     * 打开前置/后置摄像头
     *
     * @param isFront true为获取前置摄像头，false为获取后置摄像头
     * @return 返回摄像头实例
     */
    public static Camera openCamera(boolean isFront, Camera.CameraInfo info) {
        Camera camera = null;
        // The result is null when no camera has the requested facing or when Camera.open throws.
        int cameraID = getCameraID(isFront, info);
        if (cameraID >= 0) {
            try {
                camera = Camera.open(cameraID);
            } catch (Exception e) {
                if (camera != null) {
                    try {
                        camera.release();
                    } catch (Exception ignore) {
                        // do nothing
                    }
                }
            }
        }
        return camera;
    }

    /**
     * 获取前置/后置摄像头 Camera.CameraInfo.CAMERA_FACING_FRONT
     *
     * @param isFront true为获取前置摄像头，false为获取后置摄像头
     * @return cameraId
     */
    public static int getCameraID(boolean isFront, Camera.CameraInfo info) {
        // When the caller passes info, it is filled with the data of the last camera inspected,
        // which is the matching one when one is found.
        if (info == null) {
            info = new Camera.CameraInfo();
        }
        int number = Camera.getNumberOfCameras();
        // The lowest index with the requested facing wins; -1 means none was found.
        for (int i = 0; i < number; i++) {
            Camera.getCameraInfo(i, info);
            if (isFront) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return i;
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int getPreviewFormat(Camera.Parameters parameters, int expectFormat) {
        // NV21 is used when expectFormat is not among the supported formats.
        int format = ImageFormat.NV21;
        List<Integer> formats = parameters.getSupportedPreviewFormats();
        // The expected format is used only if the camera lists it as a supported preview format.
        if (formats != null && !formats.isEmpty() && formats.contains(expectFormat)) {
            format = expectFormat;
        }
        return format;
    }

    /**
     * 预览效果较好的图像大小
     *
     * @param parameters 参数配置
     * @param desire     最佳大小的最大边长
     * @param hvRatio    最佳长宽比大小
     * @return 返回一个比较合理的预览大小
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, int desire, float hvRatio) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        return getCameraSize(sizes, desire, hvRatio);
    }

    /**
     * 拍照效果较好的图像大小
     *
     * @param parameters 参数配置
     * @param desire     最佳大小的最大边长
     * @param hvRatio    最佳长宽比大小
     * @return 返回一个比较合理的拍照大小
     */
    public static Camera.Size getPictureSize(Camera.Parameters parameters, int desire, float hvRatio) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        return getCameraSize(sizes, desire, hvRatio);
    }

    /**
     * Sorts the caller's list in place by width. Square sizes and sizes whose longer side is below
     * desire are skipped. Every size whose longer side equals desire becomes a candidate, and so
     * does the first larger one if it comes before any exact match. Example: desire 1280, hvRatio
     * 1.78, sizes 640x480, 1280x720, 1280x960 give two candidates with ratios 1.78 and 1.33, so
     * 1280x720 is chosen.
     */
    private static Camera.Size getCameraSize(List<Camera.Size> sizes, int desire, float hvRatio) {
        Camera.Size size;
        //按照宽度排序
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width - rhs.width;
            }
        });
        //筛选尺寸
        List<Camera.Size> candidates = new ArrayList<>();
        for (Camera.Size temp : sizes) {
            if (temp.width == temp.height) {
                continue;
            }
            int maxSize = Math.max(temp.width, temp.height);
            if (maxSize < desire) {
                continue;
            }
            if (maxSize == desire) {
                candidates.add(temp);
            } else if (candidates.isEmpty()) {
                candidates.add(temp);
            }
        }
        if (candidates.isEmpty()) {
            // With no candidate, the widest size is used, since it is last after the sort.
            size = sizes.get(sizes.size() - 1);
        } else if (candidates.size() == 1) {
            size = candidates.get(0);
        } else {
            int i = 0;
            int index = 0;
            // Starts far above any realistic ratio gap, so the first candidate always sets index;
            // on ties the earlier candidate stays.
            float hvRatioShift = 100;
            while (i < candidates.size()) {
                Camera.Size candidate = candidates.get(i);
                float ratio = (float) candidate.width / candidate.height;
                // Using long side over short side keeps the ratio at 1 or above, so portrait and
                // landscape sizes compare the same way against hvRatio.
                if (candidate.width < candidate.height) {
                    ratio = (float) candidate.height / candidate.width;
                }
                ratio = Math.abs(hvRatio - ratio);
                if (ratio < hvRatioShift) {
                    index = i;
                    hvRatioShift = ratio;
                }
                i++;
            }
            size = candidates.get(index);
        }
        return size;
    }

    /**
     * 将bitmap转换为byte[]
     *
     * @param bitmap  Bitmap实例
     * @param quality 压缩质量
     * @param recycle 是否回收该Bitmap
     * @return 返回byte[]
     */
    public static byte[] bitmap2bytes(Bitmap bitmap, int quality, boolean recycle) {
        // Returns null if compression throws; because recycling happens in finally, the bitmap is
        // recycled when recycle is true even after a failure.
        byte[] bytes = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            bytes = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception ignore) {
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
        return bytes;
    }

    /**
     * 旋转Rect
     *
     * @param rect  Rect实例
     * @param sw    图像宽度
     * @param sh    图像高度
     * @param angle 旋转角度
     * @return 返回旋转后的Rect实例
     */
    public static Rect rotateRect(Rect rect, int sw, int sh, int angle) {
        // Only 270 builds a new Rect; 0, 90, 180 and any other angle return the same instance.
        // Example: sw=640, sh=480 and rect (10,20,110,220) give (260,530,460,630).
        switch (angle) {
            case 270:    // 逆时针270度
                int left = sh - rect.bottom;
                int top = sw - rect.right;
                int right = sh - rect.top;
                int bottom = sw - rect.left;
                rect = new Rect(left, top, right, bottom);
                break;
            case 0:
            case 180:
            case 90:
                break;
        }
        return rect;
    }

    /**
     * 旋转Point
     *
     * @param point Point实例
     * @param sw    图像宽度
     * @param sh    图像高度
     * @param angle 旋转角度
     * @return 返回旋转后的Point实例
     */
    public static Point rotatePoint(Point point, int sw, int sh, int angle) {
        switch (angle) {
            case 270:    // 逆时针270度
                // Example: sw=640, sh=480 and point (100,50) give (430,540).
                point = new Point(sh - point.y, sw - point.x);
                break;
            case 0:
            case 180:
            case 90:
                break;
        }
        return point;
    }

    /**
     * byte[]深度复制
     *
     * @param src 原始byte[]
     * @return 返回原始byte[]的副本。
     */
    public static byte[] copyOf(byte[] src) {
        // Copies element by element into a new array of equal length; a null src throws
        // NullPointerException.
        byte[] dst = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
        return dst;
    }

    public static String livingImgName(FVSdk.FVLivingType type) {
        // Any type not listed yields null.
        String name = null;
        if (type == FVSdk.FVLivingType.FVLivingBlink) {
            name = "living_blink";
        } else if (type == FVSdk.FVLivingType.FVLivingSmile) {
            name = "living_smile";
        } else if (type == FVSdk.FVLivingType.FVLivingFaceToLeft) {
            name = "living_fLeft";
        } else if (type == FVSdk.FVLivingType.FVLivingFaceToRight) {
            name = "living_fRight";
        } else if (type == FVSdk.FVLivingType.FVLivingRollToLeft) {
            name = "living_rLeft";
        } else if (type == FVSdk.FVLivingType.FVLivingRollToRight) {
            name = "living_rRight";
        } else if (type == FVSdk.FVLivingType.FVLivingShake) {
            name = "living_shake";
        }
        return name;
    }

    /**
     * 保存文件
     *
     * @param dir      保存目录
     * @param fileName 文件名称
     * @param data     文件数据
     * @return 返回保存文件路径
     */
    public static String saveFile(String dir, String fileName, byte[] data) {
        // A null or empty dir returns "" without writing anything. Otherwise a separator is added
        // unless dir ends with '/', e.g. dir "cache" and fileName "a.jpg" give "cache/a.jpg".
        String path = "";
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (dir.endsWith("/")) {
                path = String.format("%s%s", dir, fileName);
            } else {
                path = String.format("%s/%s", dir, fileName);
            }
            file = new File(path);
            FileOutputStream outputStream = null;
            // A failed write returns "", as a missing dir does.
            try {
                // If the file already exists, createNewFile just returns false, and the stream
                // then truncates and overwrites the existing content.
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                outputStream.write(data);
                outputStream.flush();
            } catch (IOException e) {
                path = "";
            } finally {
                // Errors while closing are ignored and leave the returned path as it is.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        return path;
    }
}

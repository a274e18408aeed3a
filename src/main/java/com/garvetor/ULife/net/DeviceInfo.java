/*
 * Collects device, network and location details into a single shared instance and copies them into
 * every outgoing request JSON. init reads each value through the private helpers, and several of
 * them cache their result and return it unchanged on later calls. init must run before fillParams,
 * or those fields are still null. When the phone-state permission or the data is missing,
 * identifiers fall back to a random UUID kept in the default shared preferences, so the same value
 * survives restarts. The IP address is set only from outside, through setIpAddress.
 */
package com.garvetor.ULife.net;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garvetor.ULife.helper.JsonBuilder;

import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import static android.text.TextUtils.isEmpty;

/**
 * description:手机设备信息工具类
 */
public class DeviceInfo {
    private String imei; // 手机IMEI
    private String imsi; // sim卡IMSI
    private String machineId; // 设备ID
    private String ipAddress; // IP地址
    private String channel; // 友盟渠道
    private String screenSize; // 手机分辨率
    private String latitude;//纬度
    private String longitude;//经度
    private String netType;//网络类型
    private String carrierName;//运营商
    private String stationInfo;//基站信息
    private String macAddress;//mac地址
    private String phoneNumber;// 手机号
    /**
     * Guards the lazy identifier getters; buildMachineId runs while getMachineId holds this lock.
     */
    private Lock lock = new ReentrantLock();

    //使用初始化Holder来持有单例实例.只有在调用getInstance时，静态内部类会被加载，单例实例也会被初始化
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; class initialization makes it a single instance
         * without any explicit locking.
         */
        private static final DeviceInfo instance = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        // getMachineId reads the device and subscriber ids again through the telephony service
        // rather than reusing these fields.
        imei = getImei(context.getApplicationContext());
        imsi = getImsi(context.getApplicationContext());
        screenSize = getScreenSize(context.getApplicationContext());
        machineId = getMachineId(context.getApplicationContext());
        // buildMachineId's fallback may already have cached macAddress, in which case this call
        // simply returns that value.
        macAddress = getMacAddress(context.getApplicationContext());
        // Location, cell and network details are recomputed on each init, but a lookup that yields
        // nothing keeps the previous values.
        updateLocation(context.getApplicationContext());
        updateCellInfo(context.getApplicationContext());
        updateNetworkType(context.getApplicationContext());
        channel = getChannel(context.getApplicationContext());
    }

    public void fillParams(JsonBuilder builder) {

        if (builder != null) {
            builder.put("imei_mob", imei);
            builder.put("imsi_mob", imsi);
            builder.put("id_machine", machineId);
            builder.put("ip_address",  ipAddress);
            builder.put("flag_chnl", "1");
            builder.put("ver_app", String.valueOf(17012201));
            builder.put("code_app", "com.garvetor.garvetorLife");
            builder.put("screen", screenSize);
            builder.put("latitude", latitude);
            builder.put("longitude", longitude);
            builder.put("net_type", netType);
            builder.put("net_work", carrierName);
            builder.put("station_info", stationInfo);
            // Read fresh on each fill, unlike the cached fields, so every request carries its own
            // timestamp.
            builder.put("current_time", "" + System.currentTimeMillis());
            builder.put("phone_number", phoneNumber);

            //系统参数
            builder.put("manufacturer", Build.MANUFACTURER); // 手机生产厂商
            builder.put("mobile_model", Build.MODEL); // 手机型号
            // Put as an int, while the other values are strings.
            builder.put("os_sdk", Build.VERSION.SDK_INT); // sdk版本号
            builder.put("os_mobile", Build.VERSION.RELEASE); // android系统版本号
            builder.put("os_release", Build.VERSION.RELEASE); // android系统版本号

            builder.put("android_chnl", channel); // 渠道名称

        }
    }

    // 更新经纬度参数
    private void updateLocation(Context context) {
        // 检测是否有位置权限
        if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Returns with latitude and longitude unchanged when neither location permission is
            // granted.
            return;
        }
        // 获取地理位置管理器
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // 获取上一次已知位置
        try {
            // A GPS fix is preferred; the network provider is asked only when GPS has no last
            // known location.
            location = mgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return;
        }


        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

    }

    // 更新运营商相关信息
    private void updateCellInfo(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        if (TextUtils.isEmpty(operator))
            return;
        // The operator string carries the MCC in its first three digits and the MNC in the rest;
        // for example, "12345" gives mcc 123 and mnc 45.
        int mcc = Integer.parseInt(operator.substring(0, 3));
        int mnc = Integer.parseInt(operator.substring(3));
        int lac = 0;
        int cellId = 0;

        CellLocation cellLocation = tm.getCellLocation();
        if (cellLocation == null) return;

        // An MNC of 0 or 1 expects a GSM cell and any other MNC a CDMA cell. If the type does not
        // match, carrierName stays unchanged and lac and cellId stay at 0.
        if (mnc == 0 || mnc == 1) {
            if (cellLocation instanceof GsmCellLocation) {
                cellId = ((GsmCellLocation) cellLocation).getCid();
                lac = ((GsmCellLocation) cellLocation).getLac();
                carrierName = mnc == 0 ? "中国移动" : "中国联通";
            }
        } else {
            if (cellLocation instanceof CdmaCellLocation) {
                // For CDMA the network id goes into cellId and the base station id into lac.
                cellId = ((CdmaCellLocation) cellLocation).getNetworkId();
                lac = ((CdmaCellLocation) cellLocation).getBaseStationId();
                carrierName = "中国电信";
            }
        }
        // The format is mcc,mnc,lac,cellId, for example "123,45,0,0" when the cell type did not
        // match.
        stationInfo = String.valueOf(mcc) + "," + mnc + "," + lac + "," + cellId;
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            phoneNumber = tm.getLine1Number();
        }
    }

    // 获取网络类型
    private void updateNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            // Any type besides mobile or wifi is reported as "other"; with no active network,
            // netType keeps its last value.
            netType = type == ConnectivityManager.TYPE_MOBILE ? "mobile" : type == ConnectivityManager.TYPE_WIFI ? "wifi" : "other";
        }
    }

    // 读取持久化唯一id
    private String getOrCreateUuid(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String myuuid = sp.getString("uuid", null);

        // A random UUID is generated and stored under "uuid" only when none is stored yet. apply
        // writes it asynchronously, and later calls return the stored value.
        if (isEmpty(myuuid)) {
            final UUID uuid = UUID.randomUUID();
            myuuid = uuid.toString();
            sp.edit().putString("uuid", myuuid).apply();
        }

        return myuuid;
    }

    // 获取手机imei
    private String getImei(Context context) {
        try {
            lock.lock();
            // Once set, imei is returned as is, and the UUID fallback means it is never null after
            // this point.
            if (imei == null) {
                if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    imei = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }

                if (imei == null) {
                    imei = getOrCreateUuid(context);
                }
            }

            return imei;
        } finally {
            lock.unlock();
        }
    }

    // 获取sim卡imsi
    private String getImsi(Context context) {
        try {
            lock.lock();

            // This follows the same pattern as getImei; when both fall back, imsi and imei hold
            // the same persisted UUID.
            if (imsi == null) {
                if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    imsi = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                }

                if (imsi == null) {
                    imsi = getOrCreateUuid(context);
                }
            }
            return imsi;
        } finally {
            lock.unlock();
        }
    }

    // 获取设备号
    private String getMachineId(Context context) {
        try {
            lock.lock();
            if (machineId == null) {
                machineId = buildMachineId(context);
            }

            return machineId;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes the first non-empty source in this order: device id plus subscriber id, then the MAC
     * address, then the persisted UUID. Without the phone-state permission it goes straight to the
     * UUID.
     */
    private String buildMachineId(Context context) {
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice = tm.getDeviceId();
            final String tmSerial = tm.getSubscriberId();

            String serial = (isEmpty(tmDevice) ? "" : tmDevice) + (isEmpty(tmSerial) ? "" : tmSerial);

            if (isEmpty(serial)) {
                serial = getMacAddress(context);
            }

            if (isEmpty(serial)) {
                return getOrCreateUuid(context);
            }

            // Both halves come from the same hashCode. For hash 1 the most significant bits are 1
            // and the least are 0x0000000100000001. A negative hash sign-extends and fills the
            // upper 32 bits of the low half with ones.
            final UUID deviceUuid = new UUID(serial.hashCode(), ((long) serial.hashCode() << 32) | serial.hashCode());
            return deviceUuid.toString();
        } else {
            return getOrCreateUuid(context);
        }
    }

    // 获取当前app的渠道
    private String getChannel(Context context) {
        // UNKNOWN is kept only when there is no meta-data or the package lookup fails; meta-data
        // without the key yields null.
        String channel = "UNKNOWN";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    // 是否有个权限
    private boolean hasPermission(Context context, String permName) {
        return ActivityCompat.checkSelfPermission(context, permName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取本机Mac地址
     */
    private String getMacAddress(Context context) {
        // Queried only while nothing is cached yet and the wifi-state permission is granted;
        // otherwise the cached value, possibly null, is returned.
        if (macAddress == null && hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    // 获取手机分辨率
    private String getScreenSize(Context context) {
        if (screenSize == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width then height in pixels, for example "1080*1920".
            screenSize = metrics.widthPixels + "*" + metrics.heightPixels;
        }
        return screenSize;
    }

    // 更新Ip地址
    public void setIpAddress(String ipAddress) {
        // A null or unchanged address is ignored, so the previous value stays.
        if (ipAddress != null && !ipAddress.equals(this.ipAddress)) {
            this.ipAddress = ipAddress;
        }
    }
}

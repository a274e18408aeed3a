/*
 * Hashing and signing helpers for the fingerprint request. buildSignString turns device info into
 * a sorted, URL-encoded string ending in its own SHA-256 sign. generateSignature HMAC-SHA1 signs
 * packageStr, partnerCode and platform with the secret key, and parseDeviceToken turns a JSON
 * reply into a FingerprintInfo. Most errors are logged or swallowed and come back as empty or null
 * results.
 */
package com.brivavia.android.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivavia.android.entity.FingerprintInfo;
import com.brivavia.android.entity.SignRequest;

public class CryptoUtils {

    /**
     * Lower-case digits, so every hex string produced here is lower case.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns "" for null or empty input or on any failure, otherwise the first 16 hex characters
     * of the MD5 digest.
     */
    public static String md5Hex(String str) {
        String myInfo = "";
        if (str == null || str.equalsIgnoreCase("")){
            return myInfo;
        }

        try {
            MessageDigest myMd5 = MessageDigest.getInstance("MD5");
            myMd5.update(str.getBytes());
            myInfo = bytesToShortHex(myMd5.digest());
        } catch (Exception e) {

        }
        return myInfo;
    }

    private static String bytesToShortHex(byte[] value) {
        final int len = value.length;
        StringBuilder strBuilder = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            // Masking after the shift undoes sign extension: byte 0xF3 (-13) >> 4 is -1, and -1 &
            // 0x0f is 15, giving 'f', then the low half gives '3'.
            strBuilder.append(HEX_DIGITS[(value[i] >> 4) & 0x0f]);
            strBuilder.append(HEX_DIGITS[value[i] & 0x0f]);
        }
        // Keeps only the first 16 characters, that is 8 of the digest's bytes, so the input needs
        // at least 8 bytes.
        return strBuilder.toString().substring(0, 16);
    }

    private static String sha256Hex(String str, String type) {

        MessageDigest md;
        byte[] result = str.getBytes();
        String sha256 = "";

        try {
            // A null or empty type falls back to SHA-256; on failure the error is logged and "" is
            // returned.
            md = MessageDigest.getInstance(type == null || type.equals("") ? "SHA-256" : type);
            md.update(result);
            sha256 = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.error("SHA256Hex Generate Error -> NoSuchAlgorithm");
        }catch (Exception e) {
            Logger.error("SHA256Hex Generate Error -> " + e.getMessage());
        }
        return sha256;
    }

    private static String bytesToHex(byte[] bytes) {
        String hex = "";
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Adding 256 maps a signed byte to 0-255 and the zero pad keeps two digits: -5 becomes
            // 251, "fb", and 10 becomes "0a".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hex += "0";
            }
            hex += Integer.toHexString(digital);
        }
        return hex;
    }
    /**
     * 将字节转换成十六进制字符串
     **/
    private static String byteToHex(byte b) {
        char[] buf = new char[2];
        buf[0] = HEX_DIGITS[(b >>> 4) & 0x0f];
        buf[1] = HEX_DIGITS[b & 0x0f];
        return new String(buf);
    }

    /**
     * Returns the HMAC-SHA1 of value under keyStr as 40 lower-case hex characters, both encoded
     * with the platform default charset; any exception is logged and gives "".
     */
    private static String hmacSha1Hex(String keyStr, String value) {
        String encoder = "";
        try {
            // KEY
            byte[] key = keyStr.getBytes();

            // 还原密钥
            SecretKeySpec restoreSecretKey = new SecretKeySpec(key, "HmacSHA1");

            // 实例化mac
            Mac mac = Mac.getInstance(restoreSecretKey.getAlgorithm());

            // 初始化mac
            mac.init(restoreSecretKey);
            // 执行消息摘要
            byte[] digest = mac.doFinal(value.getBytes());

            // 循环每个字符 将计算结果拼装为字符串
            StringBuilder hexSb = new StringBuilder();
            for (byte byteDigest : digest) {
                hexSb.append(byteToHex(byteDigest));
            }

            encoder = hexSb.toString();
        } catch (Exception e) {
            Logger.error("HMACSHA1HEX Generate Error -> " + e.getMessage());
            encoder = "";
        }

        return encoder;
    }

    public static String buildSignString(Map<String, String> deviceInfo) {
        // The TreeSet sorts the keys, so the string, and with it its hash, does not depend on the
        // map's iteration order.
        Set<String> keys = new TreeSet<>(deviceInfo.keySet());
        StringBuilder buffer = new StringBuilder();

        for (String key : keys) {
            try {
                String value = deviceInfo.get(key) != null ? deviceInfo.get(key) : "";
                // Null values count as empty, and only the encoded value is upper-cased, so {b: "x
                // y", a: "1"} gives a=1&b=X%20Y; one encoding failure makes the whole result
                // empty.
                buffer.append(urlEncode(key)).append("=").append(urlEncode(value).toUpperCase()).append("&");
            } catch (Exception e) {
                return "";
            }
        }


        String str = buffer.toString();
        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        //sha256 签名
        String sha256 = sha256Hex(str, "SHA-256").toLowerCase();

        // An empty map leaves no pairs, so no separator is added and the result is just sign=
        // followed by the digest.
        if (str.length() > 0) {
            str += "&";
        }

        str = str + "sign=" + sha256;
        return str;
    }

    public static String generateSignature(String secretKey, SignRequest signRequest) {
        String signature = null;
        try {
            StringBuilder signStr = new StringBuilder();

            // Fields go in fixed alphabetical order; a null field makes the encoding throw, which
            // the catch turns into a null signature.
            signStr.append("packageStr=")
                    .append(urlEncode(signRequest.getPackageStr()))
                    .append("&partnerCode=")
                    .append(urlEncode(signRequest.getPartnerCode()))
                    .append("&platform=")
                    .append(urlEncode(signRequest.getPlatform()));

            Logger.debug(signStr.toString());

            signature = CryptoUtils.hmacSha1Hex(secretKey, signStr.toString()).toLowerCase();
        }catch (Exception e){
            Logger.error("Request Signature Generate Failed");
            signature = null;
        }

        return signature;
    }

    public static FingerprintInfo parseDeviceToken(JSONObject jObject) {
        FingerprintInfo fingerprintInfo = null;
        try {
            // All four fields are required and a missing one gives null, while a non-numeric
            // expiration throws NumberFormatException to the caller.
            String deviceId = jObject.getString("deviceId");
            String expiration = jObject.getString("expiration");
            String signature = jObject.getString("signature");
            String traceId = jObject.getString("traceId");

            fingerprintInfo = new FingerprintInfo(deviceId, Long.valueOf(expiration), signature, traceId);
        } catch (JSONException e) {
            Logger.error("JSON_TO_UD Catch JSONException");
            fingerprintInfo = null;
        }

        return fingerprintInfo;
    }


    private static String urlEncode(String str) {
        try {
            // Form encoding is adjusted so a space becomes %20 and ! ' ( ) ~ stay literal: "a b!"
            // encodes to "a+b%21" and ends as "a%20b!".
            str = URLEncoder.encode(str, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {

        }
        return str;
    }


}

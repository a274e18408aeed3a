/*
 * Independent static helpers for formatting dates from epoch milliseconds, validating name,
 * identity-number and mobile-number input, labelling and masking bank cards, trimming URLs,
 * showing toasts that tolerate a null context, and sharing one Gson. The only state kept is the
 * lazily created Gson.
 */
package com.garvetor.ULife.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvetor.ULife.model.BankCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFormatter {
    private static Gson gson;

    public DateFormatter() {
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the same Gson
     * instance.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    /**
     * A new formatter is built on every call, so no SimpleDateFormat instance is shared across
     * threads. The date is rendered in the device's default time zone. All four format methods
     * follow this shape and differ only in their pattern.
     */
    public static String formatChineseDate(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    /**
     * 格式化为 yyyy-MM-dd
     */
    public static String formatDate(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatDateTime(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    public static String formatMonthDay(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", Locale.CHINA);
        String dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    public static boolean isChineseOnly(String sequence) {
        boolean result = false;
        if (TextUtils.isEmpty(sequence)) {
            return result;
        }

        // The whole string must consist of characters in U+4E00 to U+9FA5. Any digit, letter,
        // space or other symbol makes the result false, and empty or null input returns false
        // before the regex runs.
        String regex = "[\\u4e00-\\u9fa5]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sequence);
        result = matcher.matches();
        return result;
    }

    public static boolean isIdCard(String sequence) {
        boolean result = false;
        if (TextUtils.isEmpty(sequence)) {
            return result;
        }

        // Accepts only 18-character values. The layout is: a nonzero digit and five more digits, a
        // four-digit year not starting with 0, month 00 to 12, day 00 to 31, three digits, and
        // finally a digit or X/x.
        String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sequence);
        result = matcher.matches();
        return result;
    }

    public static boolean isMobileNumber(String sequence) {
        boolean result = false;
        // Only the length of 11 and a leading "1" are checked. For example, "13800000000" passes
        // and a ten-character value fails.
        if (TextUtils.isEmpty(sequence) || sequence.length() != 11) {
            return result;
        }

        return sequence.startsWith("1");
    }

    public static String formatBankCard(BankCard card) {
        String cardNo = card.card_no;

        // When card_no is null the result is the bank name alone. Otherwise, card_type "2" with
        // card_no ending in 5678 gives the name followed by " 储蓄卡 (尾号5678)", and any other type
        // gets the 信用卡 label instead.
        StringBuilder builder = new StringBuilder(card.bank_name);
        if (card.card_no != null) {
            int strLen = card.card_no.length();
            cardNo = card.card_no.substring(strLen - 4);
            if ("2".equals(card.card_type)) {
                builder.append(" 储蓄卡 (尾号");
            } else {
                builder.append(" 信用卡 (尾号");
            }
            builder.append(cardNo).append(')');
        }
        return builder.toString();
    }

    public static String getBaseUrl(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }

        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * A null context is silently ignored instead of reaching Toast.makeText. The int overloads
     * take a string resource id, and the two-argument forms default to LENGTH_LONG.
     */
    public static void showToast(Context context, int message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static String maskNumber(String bankNumber) {
        String maskNumber = "****";
        // Keeps the first three and last four characters around four asterisks, so "1234567890"
        // becomes "123****7890". Null input, or input shorter than four characters, gives just
        // "****".
        if (bankNumber != null && bankNumber.length() >= 4) {
            maskNumber = bankNumber.substring(0, 3) + maskNumber + bankNumber.substring(bankNumber.length() - 4, bankNumber.length());
        }
        return maskNumber;
    }
}

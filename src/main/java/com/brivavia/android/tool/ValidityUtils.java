/*
 * A token counts as unexpired while expiration plus current, in milliseconds, exceeds the clock;
 * 1000 and 5000 stay valid until 6000.
 */
package com.brivavia.android.tool;

public class ValidityUtils {

    public static boolean isEnabled(){
        return true;
    }

    public static boolean isNotExpired(String expiration,String current){
        return Long.valueOf(expiration) + Long.valueOf(current) > System.currentTimeMillis();
    }

}
